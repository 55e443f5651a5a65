/*
 * A conveyor-belt game mode: a belt panel shows a queue of fruit icons, and the player must cut
 * the fruit that matches the icon at the head of the belt. Each frame in status 0, updateModel
 * calls updateBelt, which spawns icons through updateBeltPushing and addBeltFruit and slides them
 * left with translate. It then calls randomShoot, which picks a difficulty from elapsed time,
 * launches fruits and rewrites their ids from the front of the belt. fruitTouched compares each
 * cut with the belt head: a match removes the icon and scores, and a miss starts or extends a
 * punishment that speeds the belt. When the belt stays full long enough, status switches to 4 and
 * the game-over tip is shown.
 */
package ixvinex.game.fruitcut3d.fruit.adapter;

import java.util.Iterator;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import ixvinex.game.GameSettings;
import ixvinex.game.cache.ListBuffer;
import ixvinex.game.fruitcut3d.frames.RepeatFrame;
import ixvinex.game.fruitcut3d.fruit.GLTextures;
import ixvinex.game.fruitcut3d.fruit.GameConstant;
import ixvinex.game.fruitcut3d.fruit.GameContext;
import ixvinex.game.fruitcut3d.fruit.SoundAdapter;
import ixvinex.game.fruitcut3d.fruit.layer.TouchPoint;
import ixvinex.game.fruitcut3d.fruit.shooter.ShootRequest;
import ixvinex.game.fruitcut3d.pool.BeltFruit;
import ixvinex.game.fruitcut3d.pool.BeltPool;
import ixvinex.game.layer.GLPerspective;
import ixvinex.game.model3d.FruitDrawable;
import ixvinex.game.model3d.Texture;
import ixvinex.game.ui.Frame;

public class PipelineGameAdapter extends AbstractGameAdapter {

	/**
	 * Number of belt slots; fruitPosArray is sized by it, addBeltFruit never grows mBeltShowing
	 * past it, and a full belt is detected by lockCount reaching it.
	 */
	protected static final int MAX_FRUITS = 6;
	protected static final int LEVEL_BEGIN = 0;
	protected static final int LEVEL_NORMAL = 1;
	protected static final int LEVEL_DIFFICULT = 2;
	protected static final int LEVEL_HARD = 3;

	/**
	 * Limit for beltLockTime, which grows by the frame stride while the belt is full; passing it
	 * ends the round.
	 */
	protected static final float MAX_FULL_TIME = 45f;

	/**
	 * Belt movement per stride unit; updateBeltPushing raises it in steps as time passes.
	 */
	private float speed = 3.4f;
	/**
	 * Replaced in the constructor by the wrap distance used when scrolling the belt texture.
	 */
	private float beltMinX = 3f;

	/**
	 * Times below are in the milliseconds returned by timer.getTimePass().
	 */
	protected float nextshoottime = 0;
	protected float wavestart = 0;
	protected float waveend = 0;
	protected float nextbeltfruit = 0;
	protected float beltLockTime = 0;
	/**
	 * Number of icons pinned against the left end of the belt in the last translate pass.
	 */
	protected int lockCount;

	protected boolean punish;
	protected long punishEnd;
	protected long punishTime = 1200;
	/**
	 * Stride multiplier while punish is set (punishSpeed / speed), reset to 1 when the punishment
	 * ends.
	 */
	protected float punishParam = 1;
	protected float punishSpeed = 8.5f;
	protected long nextBonus = 0;
	/**
	 * -1 hides the alarm; 0 and 1 alternate between strong and faint alarm shading.
	 */
	protected int alarmindex;

	protected static final float marginTop = 5, marginRight = 5;
	private static final float marginBelt = 8f;
	private static final float marginBorder = 10f;

	protected float unitwidth;
	protected float fruitExit;
	protected float fruitEnter;
	/**
	 * x of each slot centre along the belt, measured from the inner edge of the border.
	 */
	private float[] fruitPosArray;
	private float mIconOffsetY;

	protected Frame[] iconFrames;
	/**
	 * Icons are taken from this pool and recycled back to it when they are cut or when the round
	 * restarts.
	 */
	protected BeltPool mBeltPool = new BeltPool(8);
	/**
	 * Queued bonus icons waiting to enter the belt, consumed front first by addBeltFruit.
	 */
	protected ListBuffer<BeltFruit> mBeltRequest = new ListBuffer<BeltFruit>(
			16);
	/**
	 * Icons currently on the belt; index 0 is the leftmost one and the fruit the player must cut
	 * next.
	 */
	protected ListBuffer<BeltFruit> mBeltShowing = new ListBuffer<BeltFruit>(8);

	protected Random random = new Random();

	private float left, bottom;
	/**
	 * Belt clip rectangle as x, y, width, height in unscaled screen units; it is scaled to pixels
	 * for glScissor.
	 */
	public float[] _clips;

	private int mClipX, mClipY, mClipWidth, mClipHeight;
	private Frame borderFrame;
	private RepeatFrame beltFrame;
	private Frame alarmFrame;

	/**
	 * Builds the belt geometry from the texture sizes. Example: a 320-wide border gives unitwidth
	 * (320 - 20) / 6 = 50, slot centres 25, 75, …, 275, fruitExit 25 (the first slot) and
	 * fruitEnter 325, just past the right end.
	 */
	public PipelineGameAdapter(GameContext context) {
		super(context, 83);

		Texture bgtex = mContext.textures.getGLTexture(114);
		Texture alarmTex = mContext.textures.getGLTexture(112);
		Texture fruitsTex = mContext.textures.getGLTexture(148);
		Texture beltTex = mContext.textures.getGLTexture(113);

		fruitPosArray = new float[MAX_FRUITS];

		// icon lay vi tri o giua mang
		unitwidth = (bgtex.width - marginBorder*2) / MAX_FRUITS;
		for (int i = 0; i < MAX_FRUITS; i++) {
			fruitPosArray[i] = unitwidth * (0.5f + i);
		}

		int icons[] = GameConstant.ALL_ICONS;
		iconFrames = new Frame[icons.length];
		for (int i = 0; i < icons.length; i++) {
			Frame frame = new Frame(fruitsTex, icons[i]);
			// Aligning by half the width centres each icon on its mPosX.
			frame.aline(-0.5f, 0f);
			iconFrames[i] = frame;
		}

		fruitExit = unitwidth * 0.5f;
		fruitEnter = unitwidth * (MAX_FRUITS + 0.5f);
		float fruitHeight = fruitsTex.height;
		float beltHeight = beltTex.height;
		// Centres the icons vertically within the belt strip.
		mIconOffsetY = (beltHeight - fruitHeight) / 2;

		// The panel sits in the top-right corner, marginRight and marginTop in from the edges, in
		// coordinates centred on the screen.
		left = GameConstant.screenWidth / 2 - bgtex.width - marginRight;
		bottom = GameConstant.screenHeight / 2 - bgtex.height - marginTop;

		_clips = new float[4];
		// Uses the same corner as left and bottom but measured from the screen's lower-left, as
		// glScissor expects, and shifted in by marginBelt on each side.
		_clips[0] = GameConstant.screenWidth - bgtex.width - marginRight + marginBelt;
		_clips[1] = GameConstant.screenHeight - bgtex.height - marginTop;
		_clips[2] = bgtex.width - marginBelt - marginBelt;
		_clips[3] = bgtex.height;

		mClipX = Math.round(_clips[0] * GameConstant.scale);
		mClipY = Math.round(_clips[1] * GameConstant.scale);
		mClipWidth = Math.round(_clips[2] * GameConstant.scale);
		mClipHeight = Math.round(_clips[3] * GameConstant.scale);

		borderFrame = new Frame(bgtex);
		borderFrame.alineCorner();
		// Enough tiles to cover the inner width plus two spares, so the strip stays covered while
		// it scrolls; for example, an inner width of 304 with 32-wide tiles gives 9 + 2 = 11.
		beltFrame = new RepeatFrame(beltTex, -marginBelt-0.5f, (int) ((bgtex.width-marginBelt-marginBelt) / beltTex.width)+2);
		beltMinX = beltTex.width - 0.484375f;

		alarmFrame = new Frame(alarmTex);
		// Centres the alarm image over the border frame.
		alarmFrame.setOffset(-(alarmTex.width - bgtex.width) / 2,
				-(alarmTex.height - bgtex.height) / 2);
	}

	/**
	 * Does nothing until nextshoottime; updateShootLevel both picks the level and schedules the
	 * next shot. A wave is active only inside the window wavestart to waveend, which updateWave
	 * renews once waveend has passed. With a normal icon at the head, it launches up to the
	 * leading normal run plus 0 or 1. When the head and tail are both bonus icons, it fires a
	 * bonus volley only for a run longer than 3. A bonus head with a normal tail always fires a
	 * bonus volley, and an empty belt gets plain fruit.
	 */
	protected void randomShoot(GameContext context) {
		long timepass = timer.getTimePass();
		if (timepass < nextshoottime) {
			return;
		}
		int level = updateShootLevel(timepass);
		boolean isWave = false;
		if (timepass > waveend) {
			updateWave(timepass);
		}
		if (timepass > wavestart && timepass < waveend) {
			isWave = true;
		}
		int backSize = mBeltShowing.size();
		if (backSize > 0) {
			BeltFruit beltFruit = mBeltShowing.get(0);
			if (!beltFruit.isBonus) {
				shootNormal(timepass, countNoBonus() + random.nextInt(2), level,
						isWave);
			} else {
				if (mBeltShowing.get(backSize - 1).isBonus) {
					int bonusCount = countBonus();
					if (bonusCount > 3) {
						shootBonus(beltFruit.mFruitId, bonusCount);
					} else {
						shootNormal(timepass, random.nextInt(3), level, isWave);
					}
				} else {
					shootBonus(beltFruit.mFruitId, countBonus());
				}
			}
		} else {
			shootEmpty();
		}
	}

	/**
	 * Length of the leading run of bonus icons that share the head's fruit id; for example, [bonus
	 * A, bonus A, bonus B] gives 2, and a normal head gives 0.
	 */
	private int countBonus() {
		int size = mBeltShowing.size();
		if (size == 0) {
			return 0;
		}
		int count = 0;
		int preFruit = mBeltShowing.get(0).mFruitId;
		Iterator<BeltFruit> it = mBeltShowing.iterator();
		while (it.hasNext()) {
			BeltFruit beltFruit = it.next();
			if (!beltFruit.isBonus) {
				break;
			}
			if (beltFruit.mFruitId != preFruit) {
				break;
			}
			count++;
			preFruit = beltFruit.mFruitId;
		}
		return count;
	}

	/**
	 * Length of the leading run of non-bonus icons; it stops at the first bonus icon.
	 */
	private int countNoBonus() {
		int size = mBeltShowing.size();
		if (size == 0) {
			return 0;
		}
		int count = 0;
		Iterator<BeltFruit> it = mBeltShowing.iterator();
		while (it.hasNext()) {
			BeltFruit beltFruit = it.next();
			if (!beltFruit.isBonus) {
				count++;
			} else {
				break;
			}
		}
		return count;
	}

	/**
	 * Lets the shooter build its bonus volley, then forces the first min(bonusCount, belt size)
	 * requests to the bonus fruit and clears their bomb flag, so they can be cut against the
	 * queued icons.
	 */
	private void shootBonus(int fruitId, int bonusCount) {
		shooter.shootBonusPipeline(bonusCount);
		ListBuffer<ShootRequest> requests = shooter.getRequest();
		synchronized (requests) {
			Iterator<ShootRequest> it = requests.iterator();
			int index = 0;
			int backSize = mBeltShowing.size();
			while (it.hasNext()) {
				ShootRequest req = it.next();
				if (index < backSize && index < bonusCount) {
					req.fruitid = fruitId;
					req.isbomb = false;
					index++;
				} else {
					break;
				}
			}
		}
	}

	/**
	 * random.nextInt(1) is always 0, so this always launches two fruits.
	 */
	private void shootEmpty() {
		shooter.shootFruitsPipeline(random.nextInt(1) + 2);
	}

	/**
	 * Picks the volley size (2–4 in a wave, otherwise 2–3) and how many fruits copy belt ids.
	 * While punished, 1–3 or 1–2 fruits copy ids and the next shot is pushed back 300 ms.
	 * Otherwise 2–3 or 2–5 are chosen and capped at fruitCount; for example, a roll of 5 with
	 * fruitCount 2 gives 2.
	 */
	private void shootNormal(long timepass, int fruitCount, int level,
			boolean isWave) {
		int shootcount;
		if (isWave) {
			shootcount = 2 + random.nextInt(3);
		} else {
			shootcount = 2 + random.nextInt(2);
		}
		ListBuffer<ShootRequest> reqs = shooter.createFruitRequest(shootcount);
		int beltcount = 0;
		if (punish) {
			if (isWave) {
				beltcount = 1 + random.nextInt(3);
			} else {
				beltcount = 1 + random.nextInt(2);
			}
			nextshoottime += 300f;
		} else {
			if (isWave) {
				beltcount = 2 + random.nextInt(2);
			} else {
				beltcount = 2 + random.nextInt(4);
			}
			if (beltcount > fruitCount) {
				beltcount = fruitCount;
			}
		}
		switch (level) {
		case LEVEL_BEGIN: // begin
			shootBegin(reqs);
			break;
		case LEVEL_NORMAL:
			shootNormal(reqs);
			break;
		case LEVEL_DIFFICULT:
			shootDifficult(reqs);
			break;
		case LEVEL_HARD:
			shootHard(reqs);
			break;
		default:
			shootExtHard(reqs, isWave);
			break;
		}
		// Ids are assigned after launching, in belt order, so the first requests match the icons
		// the player must cut next; the loop also stops at the end of the request list or the
		// belt.
		shooter.shootRequests(reqs);
		// set fruits for requests
		ListBuffer<ShootRequest> requests = shooter.getRequest();
		synchronized (requests) {
			Iterator<ShootRequest> it = requests.iterator();
			int index = 0;
			int backSize = mBeltShowing.size();
			while (it.hasNext()) {
				ShootRequest req = it.next();
				if (index < backSize && index < beltcount) {
					req.fruitid = mBeltShowing.get(index).mFruitId;
					req.isbomb = false;
					index++;
				} else {
					break;
				}
			}
		}
	}

	/**
	 * Used above level 3. In a wave it works through the requests in chunks: more than 4 left
	 * fires a random spray of 4, exactly 4 left fires one of three 3-fruit patterns, and any
	 * remaining fruits go to one pattern. For example, 4 requests become a 3-fruit pattern, then a
	 * single-fruit pattern.
	 */
	private void shootExtHard(ListBuffer<ShootRequest> reqs, boolean isWave) {
		int max = reqs.size();
		int shooted = 0;
		if (isWave) {
			while (shooted < max) {
				int left = max - shooted;
				if (left > 4) {
					// phun mua
					shooter._shootRandom(reqs, shooted, 4, 5f);
					shooted += 4;
					continue;
				}
				if (left > 3) {
					switch (random.nextInt(3)) {
					case 0:
						shooter.shootCascadePipeline(reqs, shooted, 3, 8f, 65f);
						break;
					case 1:
						shooter._shootRandom(reqs, shooted, 3, 4.2f);
						break;
					case 2:
						shooter._shootFollowingPipeline(reqs, shooted, 3, 5.5f, 0.55f);
						break;
					}
					shooted += 3;
					continue;
				}
				switch (random.nextInt(4)) {
				case 0:
					shooter._shootRandom(reqs, shooted, left, 4f);
					break;
				case 1:
					shooter.shootCascadePipeline(reqs, shooted, left, 8f, 65f);
					break;
				case 2:
					shooter.shootSpringPipeline(reqs, shooted, left, 4.5f, 80f);
					break;
				case 3:
					shooter._shootFollowingPipeline(reqs, shooted, left, 7f, 0.6f);
					break;
				}
				shooted = max;
			}
			return;
		}
		switch (random.nextInt(3)) {
		case 0:
			shooter.shootCascadePipeline(reqs, 0, max, 8f, 65f);
			break;
		case 1:
			shooter._shootRandom(reqs, 0, max, 4f);
			break;
		case 2:
			shooter.shootSpringPipeline(reqs, 0, max, 4.5f, 80f);
			break;
		}
	}

	/**
	 * Volleys under 3 also allow the spring pattern; the following pattern here uses 0.75 against
	 * 0.5 at the difficult level.
	 */
	private void shootHard(ListBuffer<ShootRequest> reqs) {
		int max = reqs.size();
		if (max < 3) {
			switch (random.nextInt(4)) {
			case 0:
				shooter._shootRandom(reqs, 0, max, 4f);
				break;
			case 1:
				shooter.shootCascadePipeline(reqs, 0, max, 8f, 65f);
				break;
			case 2:
				shooter.shootSpringPipeline(reqs, 0, max, 4.5f, 80f);
				break;
			case 3:
				shooter._shootFollowingPipeline(reqs, 0, max, 7f, 0.75f);
				break;
			}
		} else {
			switch (random.nextInt(3)) {
			case 0:
				shooter.shootCascadePipeline(reqs, 0, max, 8f, 65f);
				break;
			case 1:
				shooter._shootRandom(reqs, 0, max, 4f);
				break;
			case 2:
				shooter._shootFollowingPipeline(reqs, 0, max, 7f, 0.75f);
				break;
			}
		}
	}

	private void shootDifficult(ListBuffer<ShootRequest> reqs) {
		int max = reqs.size();
		if (max < 3) {
			switch (random.nextInt(4)) {
			case 0:
				shooter.shootCascadePipeline(reqs, 0, max, 8f, 65f);
				break;
			case 1:
				shooter._shootRandom(reqs, 0, max, 4f);
				break;
			case 2:
				shooter.shootSpringPipeline(reqs, 0, max, 4.5f, 80f);
				break;
			case 3:
				shooter._shootFollowingPipeline(reqs, 0, max, 7f, 0.5f);
				break;
			}
		} else {
			switch (random.nextInt(3)) {
			case 0:
				shooter.shootCascadePipeline(reqs, 0, max, 8f, 65f);
				break;
			case 1:
				shooter._shootRandom(reqs, 0, max, 4f);
				break;
			case 2:
				shooter._shootFollowingPipeline(reqs, 0, max, 7f, 0.5f);
				break;
			}
		}

	}

	/**
	 * Only cascade and random patterns for 3 or more fruits; smaller volleys may also use spring.
	 */
	private void shootBegin(ListBuffer<ShootRequest> reqs) {
		int max = reqs.size();
		if (max < 3) {
			switch (random.nextInt(3)) {
			case 0:
				shooter.shootCascadePipeline(reqs, 0, max, 8f, 65f);
				break;
			case 1:
				shooter._shootRandom(reqs, 0, max, 4f);
				break;
			case 2:
				shooter.shootSpringPipeline(reqs, 0, max, 4.5f, 80f);
				break;
			}
		} else {
			switch (random.nextInt(2)) {
			case 0:
				shooter.shootCascadePipeline(reqs, 0, max, 8f, 65f);
				break;
			case 1:
				shooter._shootRandom(reqs, 0, max, 4f);
				break;
			}
		}
	}

	/**
	 * Weighted choice: under 3 fruits, 20% following, 26% cascade, 27% random and 27% spring;
	 * otherwise 20% following, 26% cascade and 54% random.
	 */
	private void shootNormal(ListBuffer<ShootRequest> reqs) {
		int max = reqs.size();
		if (max < 3) {
			float rand = random.nextFloat();
			if (rand < 0.2f) {
				shooter._shootFollowingPipeline(reqs, 0, max, 7f, 0.25f);
			} else if (rand < 0.46f) {
				shooter.shootCascadePipeline(reqs, 0, max, 8f, 55f);
			} else if (rand < 0.73f) {
				shooter._shootRandom(reqs, 0, max, 4f);
			} else {
				shooter.shootSpringPipeline(reqs, 0, max, 4.5f, 80f);
			}
		} else {
			float rand = random.nextFloat();
			if (rand < 0.2f) {
				shooter._shootFollowingPipeline(reqs, 0, max, 7f, 0.25f);
			} else if (rand < 0.46f) {
				shooter.shootCascadePipeline(reqs, 0, max, 8f, 55f);
			} else {
				shooter._shootRandom(reqs, 0, max, 4f);
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Resets every schedule so a restarted round begins at the easiest level, with one normal
		// fruit launched immediately.
		nextshoottime = 0;
		wavestart = 0;
		waveend = 0;
		float height = GameConstant.screenHeight / 2;
		shooter.updateGuns(-0.8f, height - 160,
				height - 70, 350, GameConstant.screenWidth * 0.25f);
		shooter.setAcclerate(-0.8f);
		shooter.screenTop = height - 70;
		shooter.shootNormalFruits(1);
		lockCount = 0;
		beltLockTime = 0;
		nextbeltfruit = 0;
		alarmindex = -1;
		// change config
		if (GameSettings.isOnChange()) {
			final float scaleX = (float) GameSettings.onchangeWidth
					/ GameSettings.screenWidth;
			final float scaleY = (float) GameSettings.onchangeHeight
					/ GameSettings.screenHeight;
			mClipX = Math.round(_clips[0] * scaleX);
			mClipY = Math.round(_clips[1] * scaleY);
			mClipWidth = Math.round(_clips[2] * scaleX);
			mClipHeight = Math.round(_clips[3] * scaleY);
		}
		// recycle items
		Iterator<BeltFruit> it = mBeltRequest.iterator();
		while (it.hasNext()) {
			BeltFruit beltFruit = it.next();
			it.remove();
			beltFruit.recycle();
		}
		it = mBeltShowing.iterator();
		while (it.hasNext()) {
			BeltFruit beltFruit = it.next();
			it.remove();
			beltFruit.recycle();
		}
		punishEnd = 0;
		punish = false;
		nextBonus = 0;
	}

	@Override
	protected void updateGunAcclerate(float acc) {
		final float height = GameConstant.screenHeight / 2;
		shooter.updateGuns(acc, height - 160,
				height - 70, 350, GameConstant.screenWidth * 0.25f);
		shooter.setAcclerate(acc);
	}

	/**
	 * Moves icons left by speed * stride, which is scaled by punishParam while punished. The head
	 * stops at fruitExit; once one icon is pinned, each later icon stops at its own slot centre,
	 * and lc counts the pinned icons. Once all six are pinned, the icons freeze, but the belt
	 * texture keeps scrolling.
	 */
	protected void translate(GameContext context) {
		float stride = context.getStride();
		if (punish) {
			stride *= punishParam;
		}
		if (lockCount < MAX_FRUITS) {
			int lc = 0;
			boolean isLeftFull = false;
			int index = 0;
			Iterator<BeltFruit> it = mBeltShowing.iterator();
			while (it.hasNext()) {
				BeltFruit beltFruit = it.next();
				float nextPos = beltFruit.mPosX - speed * stride;
				if (isLeftFull) {
					if (nextPos < fruitPosArray[index]) {
						isLeftFull = true;
						nextPos = fruitPosArray[index];
						lc++;
					}
				} else {
					if (nextPos < fruitExit) {
						isLeftFull = true;
						nextPos = fruitExit;
						lc++;
					}
				}
				beltFruit.mPosX = nextPos;
				index++;
			}
			lockCount = lc;
		}
		float x = beltFrame.x - speed * stride;
		// Wraps the texture by beltMinX, close to one tile width, so the repeated strip appears to
		// move endlessly.
		if (x < -beltMinX) {
			x += beltMinX;
		}
		beltFrame.x = x;
	}

	/**
	 * Ends the punishment once its time has passed. Until then, each frame pulls the next spawn
	 * earlier by (punishParam - 1) * stride * 50 ms; for example, speed 5 gives punishParam 1.7
	 * and 35 ms per stride unit.
	 */
	protected void updateBelt(GameContext context) {
		long timepass = timer.getTimePass();
		if (punish) {
			if (timepass > punishEnd) {
				punish = false;
				punishParam = 1;
			} else {
				nextbeltfruit -= ((punishParam - 1) * context.getStride() * 50);
			}
		}
		if (timepass < nextbeltfruit) {
			translate(context);
			return;
		}
		// A spawn is due: it refreshes speed and the next spawn time before adding an icon.
		updateBeltPushing(timepass);
		addBeltFruit();
		translate(context);
	}

	@Override
	public void updateModel(GameContext context) {
		// Status 0 is play and status 4 is game over, where the shooter and belt are no longer
		// updated.
		updateAccLerate();
		if (score > highScore) {
			scoreLayer.setBestScore(score);
		}
		switch (status) {
		case 0:
			scoreLayer.setScore(score);
			touchLayer.update(context);
			background.update(context);
			sputterlayer.update(context);
			shooter.update(context);
			fruitlayer.update(context);
			effectLayer.update(context);
			scoreLayer.update(context);

			// update conveyor belt
			updateBelt(context);
			randomShoot(context);
			// While the belt is full, the lock time grows toward MAX_FULL_TIME.
			if (lockCount >= MAX_FRUITS) {
				beltLockTime += context.getStride();
				if (beltLockTime > MAX_FULL_TIME) {
					beltLockTime = 0;
					status = 4;
					touchLayer.disableTouch = true;
				}
				// Switches every 10 stride units, for example 0–10 → 0 and 10–20 → 1; the alarm
				// sound plays only on the switch to 0.
				int nextindex = ((int) (beltLockTime / 10)) & 0x1;
				if (alarmindex != nextindex) {
					if (nextindex == 0) {
						mContext.sound.playEffect(15);
					}
				}
				alarmindex = nextindex;
			}
			break;
		case 4:
			scoreLayer.setScore(score);
			touchLayer.update(context);
			background.update(context);
			sputterlayer.update(context);
			fruitlayer.update(context);
			effectLayer.update(context);
			scoreLayer.update(context);
			updateGameOverTip(context, 153);
			break;
		}
	}

	/**
	 * Adds at most one icon per call, and only after the last icon has moved a full unitwidth away
	 * from fruitEnter, so icons never overlap. When nextBonus is due, it queues 4–6 bonus icons of
	 * one random kind, stopping if the queue is full. Queued icons enter first; otherwise a random
	 * normal fruit is used.
	 */
	protected void addBeltFruit() {
		int size = mBeltShowing.size();
		if (size < MAX_FRUITS) {
			if (size > 0) {
				BeltFruit back = mBeltShowing.get(size - 1);
				if (back.mPosX + unitwidth > fruitEnter) {
					return;
				}
			}
			long timepass = timer.getTimePass();
			if (timepass > nextBonus) {
				updateNextBonus(timepass);
				int bonus = 4 + random.nextInt(3);
				int index = random.nextInt(10);
				for (int i = 0; i < bonus && !mBeltRequest.isFull(); i++) {
					BeltFruit beltFruit = mBeltPool.obtainPoolItem();
					beltFruit.isBonus = true;
					beltFruit.mFruitId = GameConstant.ALL_FRUIT[index];
					beltFruit.mIcon = iconFrames[index];
					mBeltRequest.add(beltFruit);
				}
			}
			BeltFruit nextFruit = null;
			int nextIndex = random.nextInt(10);
			if (mBeltRequest.size() > 0) {
				nextFruit = mBeltRequest.remove(0);
			} else {
				nextFruit = mBeltPool.obtainPoolItem();
				nextFruit.mIcon = iconFrames[nextIndex];
				nextFruit.mFruitId = GameConstant.ALL_FRUIT[nextIndex];
			}
			nextFruit.mPosX = fruitEnter;
			mBeltShowing.add(nextFruit);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		sputterlayer.wipe();
		effectLayer.wipe();
	}

	@Override
	public void onDrawFrame(GLPerspective perspective) {
		background.onDrawFrame(perspective);
		sputterlayer.onDrawFrame(perspective);
		drawCurrentLayer(perspective);
		fruitlayer.onDrawFrame(perspective);
		effectLayer.onDrawFrame(perspective);
		touchLayer.onDrawFrame(perspective);
		scoreLayer.onDrawFrame(perspective);
		if (status == 4
				|| status == 5) {
			gameoverTip.drawing(perspective);
		}
	}

	/**
	 * Draws in the panel's frame: belt strip, then border, then alarm tint, then icons. The belt
	 * and icons are scissored to the inner clip, so icons entering at fruitEnter stay hidden until
	 * they cross the edge.
	 */
	private void drawCurrentLayer(GLPerspective perspective) {
		GL10 gl = perspective.gl;
		gl.glPushMatrix();
		gl.glTranslatef(left, bottom, 0f);
		// draw belt
		gl.glTranslatef(marginBelt, 0f, 0f);
		gl.glEnable(GL10.GL_SCISSOR_TEST);
		gl.glScissor(mClipX, mClipY, mClipWidth, mClipHeight);
		beltFrame.drawing(perspective);
		gl.glDisable(GL10.GL_SCISSOR_TEST);
		gl.glTranslatef(-marginBelt, 0f, 0f);

		// draw border
		borderFrame.drawing(perspective);

		if (alarmindex == 0) {// anh ko trong suot
			// Alarm index 0 draws the alarm at 0.7 and index 1 at 0.4; the colour is reset to
			// white afterwards so later draws are not tinted.
			gl.glColor4f(0.7f, 0.7f, 0.7f, 0.7f);
			alarmFrame.drawing(perspective);
			gl.glColor4f(1, 1, 1, 1);
		} else if (alarmindex == 1) {// anh trong suot
			gl.glColor4f(0.4f, 0.4f, 0.4f, 0.4f);
			alarmFrame.drawing(perspective);
			gl.glColor4f(1, 1, 1, 1);
		}

		gl.glEnable(GL10.GL_SCISSOR_TEST);
		gl.glScissor(mClipX, mClipY, mClipWidth, mClipHeight);
		// Icons are offset by marginBorder, so mPosX is measured from the inner edge of the
		// border, as fruitPosArray assumes.
		gl.glTranslatef(marginBorder, mIconOffsetY, 0);
		Iterator<BeltFruit> it = mBeltShowing.iterator();
		while (it.hasNext()) {
			it.next().drawing(perspective);
		}
		gl.glDisable(GL10.GL_SCISSOR_TEST);
		gl.glPopMatrix();
	}

	@Override
	public void fruitFallOut(FruitDrawable fruit) {

	}

	/**
	 * Ages only the latest entry of the touch streak; after 5 stride units without another correct
	 * cut, the streak is sent as a combo.
	 */
	@Override
	public void checkCombo(GameContext context) {
		try {
			if (mTouchCount > 0) {
				mTouchQueue[mTouchCount - 1] += context.getStride();
				if (mTouchQueue[mTouchCount - 1] > 5f) {
					sendCombo(mTouchCount);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resets the streak whatever its length; only 2 or more cuts score and play a sound.
	 */
	@Override
	protected void sendCombo(int count) {
		if (count > 1) {
			doFindCombo(count, mLastFruitX, mLastFruitY);
		}
		mTouchCount = 0;
		mTouchQueue[0] = 0f;
		if (count > 2) {
			mContext.sound.playEffect(SoundAdapter.SUPER_COMBO);
		} else if (count > 1) {
			mContext.sound.playEffect(SoundAdapter.COMBO);
		}
	}

	/**
	 * 3 or more cuts give a super combo worth 10 points, and 2 cuts give a combo worth 5.
	 */
	@Override
	public void doFindCombo(int count, float x, float y) {
		if (count > 2) {
			effectLayer.addCombo(x, y, GLTextures.SUPER_COMBO, 30f);
			scoreGains(10);
		} else if (count > 1) {
			effectLayer.addCombo(x, y, GLTextures.COMBO, 24f);
			scoreGains(5);
		}
	}

	@Override
	public void fruitTouched(FruitDrawable fruit, TouchPoint event) {
		// A correct cut clears the full-belt countdown and the alarm.
		if (isRightFruit(fruit, event)) {// dung item
			lockCount = 0;
			beltLockTime = 0;
			alarmindex = -1;
			scoreGains(fruit.fruitmodel.score);
		} else {// sai item
			// A first miss starts the punishment, and a miss during punishment extends it.
			if (!punish) {
				punish = true;
				updatePunish();
			} else {
				updateCoPunish();
			}
		}
		scoreLayer.setScore(score);
		sputterlayer.addSputter(fruit, event);
		effectLayer.addSlice(fruit, event);
		fruit.setAcclerate(-2.2f);
	}

	/**
	 * Makes the punished belt move at punishSpeed regardless of level; for example, speed 5 gives
	 * punishParam 1.7 and 5 * 1.7 = 8.5. Clamping speed to at least 1 keeps punishParam at 8.5 or
	 * less.
	 */
	protected void updatePunish() {
		if (speed < 1f) {
			speed = 1f;
		}
		punishParam = punishSpeed / speed;
		punishEnd = timer.getTimePass() + punishTime;
	}

	/**
	 * Extends the punishment to 2200 ms from now and adds 20 to the lock time, bringing game over
	 * nearer.
	 */
	protected void updateCoPunish() {
		punishEnd = timer.getTimePass() + punishTime + 1000;
		beltLockTime += 20;
	}

	/**
	 * Records the cut position for the combo effect. A full streak is sent first, so the write
	 * into mTouchQueue stays in range. A match removes and recycles the head icon and extends the
	 * streak; a miss sends the current streak.
	 */
	protected boolean isRightFruit(FruitDrawable fruit, TouchPoint event) {
		mLastFruitX = fruit.getX();
		mLastFruitY = fruit.getY();
		if (mTouchCount >= mMaxTouchQueue) {
			sendCombo(mTouchCount);
		}
		int fruitid = fruit._fruitId;
		if (mBeltShowing.size() > 0) {
			BeltFruit fruitTarget = mBeltShowing.get(0);
			if (fruitTarget.mFruitId == fruitid) {
				mBeltShowing.remove(0).recycle();
				mTouchQueue[mTouchCount] = 0f;
				mTouchCount++;
				return true;
			}
		}
		sendCombo(mTouchCount);
		return false;
	}

	/**
	 * The bonus interval grows with elapsed time; for example, at 40 s the next bonus is 15–20 s
	 * later.
	 */
	protected void updateNextBonus(long timepass) {
		if (timepass > 90 * 1000) { // 90s
			nextBonus = timepass + ((28 + random.nextInt(6)) * 1000);
		} else if (timepass > 60 * 1000) { // 60s
			nextBonus = timepass + ((20 + random.nextInt(8)) * 1000);
		} else if (timepass > 30 * 1000) { // 30s
			nextBonus = timepass + ((15 + random.nextInt(6)) * 1000);
		} else {
			nextBonus = timepass + ((12 + random.nextInt(4)) * 1000);
		}
	}

	/**
	 * Shorter shot intervals at higher levels. Past 90 s it returns level 4, which falls through
	 * to shootExtHard, with intervals of 825–1175 ms.
	 */
	protected int updateShootLevel(long timepass) {
		int level = 0;
		if (timepass > 90 * 1000) { // 90s
			nextshoottime = timepass + 1000 + random.nextFloat() * 350 - 175;
			level = LEVEL_HARD + 1;
		} else if (timepass > 60 * 1000) { // 60s
			nextshoottime = timepass + 1100 + random.nextInt(300);
			level = LEVEL_HARD;
		} else if (timepass > 30 * 1000) { // 30s
			nextshoottime = timepass + 1400 + random.nextInt(500);
			level = LEVEL_DIFFICULT;
		} else if (timepass > 15 * 1000) { // 15s
			nextshoottime = timepass + 1800 + random.nextInt(800);
			level = LEVEL_NORMAL;
		} else {
			nextshoottime = timepass + 2000 + random.nextInt(800);
			level = LEVEL_BEGIN;
		}
		return level;
	}

	/**
	 * Faster belt and more frequent spawns at each time step, from speed 3 every 1800 ms up to
	 * speed 7.5 every 770 ms.
	 */
	protected void updateBeltPushing(long timepass) {
		if (timepass > 120 * 1000) { // 120s
			nextbeltfruit = timepass + 770;
			speed = 7.5f;
		} else if (timepass > 90 * 1000) { // 90s
			nextbeltfruit = timepass + 800;
			speed = 7f;
		} else if (timepass > 60 * 1000) { // 60s
			nextbeltfruit = timepass + 900;
			speed = 6f;
		} else if (timepass > 30 * 1000) { // 30s
			nextbeltfruit = timepass + 1000;
			speed = 5f;
		} else if (timepass > 15 * 1000) { // 15s
			nextbeltfruit = timepass + 1300;
			speed = 4f;
		} else {
			nextbeltfruit = timepass + 1800;
			speed = 3f;
		}
	}

	/**
	 * Sets a window ending 10–28 s ahead, depending on the time bracket; the wave takes only its
	 * final 2–5.5 s, because wavestart is set back from waveend.
	 */
	private void updateWave(long timepass) {
		if (timepass > 90 * 1000) { // 90s
			waveend = timepass + 20000 + random.nextFloat() * 8000;
			wavestart = waveend - (2000 + random.nextFloat() * 2000);
		} else if (timepass > 60 * 1000) { // 60s
			waveend = timepass + 15000 + random.nextFloat() * 8000;
			wavestart = waveend - (3000 + random.nextFloat() * 2000);
		} else if (timepass > 30 * 1000) { // 30s
			waveend = timepass + 10000 + random.nextFloat() * 8000;
			wavestart = waveend - (3000 + random.nextFloat() * 2000);
		} else if (timepass > 15 * 1000) { // 15s
			waveend = timepass + 10000 + random.nextFloat() * 8000;
			wavestart = waveend - (3500 + random.nextFloat() * 2000);
		} else {
			waveend = timepass + 10000 + random.nextFloat() * 8000;
			wavestart = waveend - (3500 + random.nextFloat() * 2000);
		}
	}
}
