/*
 * Runs the classic mode of the fruit game on top of AbstractGameAdapter. Each updateModel call
 * advances a status machine from gaming, through a bomb laser burst and a mask that fades out and
 * back in, to the game-over tip; onDrawFrame draws whatever the current status needs. fruitFallOut
 * costs a life for each untouched fruit, and doFruitTouch ends the round on a bomb, unless revive
 * chances remain and AdsHandler is on. In that case showNoti wires the dialog buttons either to a
 * revive or to the closeBomb/closeHeart endings. Markers for missed fruit are recycled between
 * mOutSide and mOutSideUsed under mOutSide's lock, and randomShoot paces launches and raises bomb
 * counts as time passes.
 */
package ixvinex.game.fruitcut3d.fruit.adapter;

import activities.handler.AdsHandler;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.fruitslice.slicefruit2211.R;

import java.util.Iterator;

import listener.OnTouchClickListener;

import ixvinex.game.cache.ListBuffer;
import ixvinex.game.fruitcut3d.frames.FadeFrame;
import ixvinex.game.fruitcut3d.fruit.GameActivity;
import ixvinex.game.fruitcut3d.fruit.GameConstant;
import ixvinex.game.fruitcut3d.fruit.GLTextures;
import ixvinex.game.fruitcut3d.fruit.GameContext;
import ixvinex.game.fruitcut3d.fruit.SoundAdapter;
import ixvinex.game.fruitcut3d.fruit.layer.FruitLayer;
import ixvinex.game.fruitcut3d.fruit.layer.TouchLayer;
import ixvinex.game.fruitcut3d.fruit.layer.TouchPoint;
import ixvinex.game.layer.GLPerspective;
import ixvinex.game.model3d.FruitDrawable;
import ixvinex.game.ui.LaserFrames;
import ixvinex.game.ui.LifeFrame;
import ixvinex.game.ui.MaskFrame;
import ixvinex.game.utils.Utils;

/**
 * The fruit layer reports fruits falling out and the touch layer reports slices through these two
 * interfaces.
 */
public class ClassicGameAdapter extends AbstractGameAdapter implements FruitLayer.FruitListener,
		TouchLayer.FruitTouchListener {
	private float mBaseLength = 60;
	private LaserFrames mLaser = null;
	private int mLaserCount = 10;
	/**
	 * Beam buffer sized for mLaserCount beams; createLaser rewrites it in place for every
	 * explosion and mLaser draws from it.
	 */
	private float laserData[] = null;
	/**
	 * Upper bound, in stride units, on the random gap between the start times of consecutive
	 * beams.
	 */
	private float laserDelay = 6;
	/**
	 * Once mLaser.timeused reaches this, the laser phase hands over to the mask fade.
	 */
	private float laserShowTime = 12f;
	private float laserSpeed = 200.f;

	/**
	 * 命
	 */
	private int mLife = 3;
	private LifeFrame mLifeFrame = null;
	private Activity activity;
	private GameContext gameContext;
	private MaskFrame mask = null;
	private float maskSpeed = 0.1f;
	private ListBuffer<FadeFrame> mOutSide = null;
	private ListBuffer<FadeFrame> mOutSideUsed = null;
	/**
	 * Stays true for the first 60 s of play; while true, randomShoot launches bombs one at a time.
	 */
	protected boolean shortTime = true;
	/**
	 * Stride accumulated since the last launch; randomShoot fires once it passes 40.
	 */
	protected float time = 0.0f;
	private float wideRate = 0.004f;
	private float widthHeightRate = 0.06f;
	private boolean tempLivesGranted = false;
	/**
	 * 复活机会的剩余次数
	 */
	private int secondChance = 3;

	public ClassicGameAdapter(GameContext gamecontext, Activity activity) {
		super(gamecontext, 81);
		/**
		 * 命的图片
		 */
		mLifeFrame = new LifeFrame(gamecontext.textures.getGLTexture(GLTextures.LIFE), -2f, 3);
		mLifeFrame.setAline(-1f, -1f);
		// Coordinates are centred on the screen middle, so this places the life icons 5 and 10
		// units in from the positive-x and positive-y edges.
		mLifeFrame.setPosition(GameConstant.screenWidth / 2 - 5, GameConstant.screenHeight / 2 - 10);

		laserData = LaserFrames.createLaser(mLaserCount);
		mLaser = new LaserFrames(laserData, 0);
		mLaser.baselength = mBaseLength;
		mLaser.wideRate = wideRate;
		mLaser.widthHeightRate = widthHeightRate;
		mLaser.speed = laserSpeed;
		mask = new MaskFrame(1f, 1f, 1f, 0f, GameConstant.screenWidth, GameConstant.screenHeight);
		
		
		// Active missed-fruit markers and spare ones waiting for reuse; both lists are only
		// touched while holding mOutSide's monitor.
		mOutSide = new ListBuffer<FadeFrame>(10);
	    mOutSideUsed = new ListBuffer<FadeFrame>(10);
	    this.activity=activity;
	    this.gameContext=gamecontext;
	}

	public GameContext getGameContext() {
		return gameContext;
	}

	/**
	 * Gives each of the mLaserCount beams a random angle in [0,360) and a start time after the
	 * previous beam's. The gap is below laserDelay, or below 30% of it with 30% chance, so with
	 * laserDelay 6 the first beam starts at 0 and a short gap stays under 1.8. addLaser returns
	 * the next write index, which reset receives as the used length.
	 */
	public void createLaser() {
		int laser = 0;
		float delay = 0.0f;
		int index = 0;
		while (laser < mLaserCount) {
			float degree = random.nextFloat() * 360.0f;
			float gap = random.nextFloat() * laserDelay;
			if (random.nextFloat() < 0.3f) {
				gap = random.nextFloat() * laserDelay * 0.3f;
			}
			index = LaserFrames.addLaser(laserData, index, delay, degree);
			laser++;
			delay += gap;
		}
		mLaser.reset(laserData, index);
	}

	@Override
	public void onStart() {
		// Lives, revive count, the revive flag and bomb pacing all return to their starting values
		// so a replay behaves like a fresh game.
		super.onStart();
		AdsHandler.getInstance().setRewarded(false);
		mLife = 3;
		secondChance=3;
		tempLivesGranted=false;
		mLifeFrame.setLife(mLife);
		shortTime=true;
	}

	@Override
	public void onStop() {
		fruitlayer.stopBombSounds();
		super.onStop();
		sputterlayer.wipe();
		effectLayer.wipe();
		wipeOutside();
	}

	/**
	 * Hides every active marker, zeroes its timer and moves it to the spare pool, so the next
	 * addOutsideTip starts from a clean marker.
	 */
	private void wipeOutside() {
	    synchronized(mOutSide) {
	      Iterator<FadeFrame> i = mOutSide.iterator();
	      while(i.hasNext()) {
	        FadeFrame tip = i.next();
	        tip.isVisible = false;
	        mOutSideUsed.add(tip);
	        i.remove();
	        tip.mKeepShowing = 0;
	      }
	    }
	  }

	protected void drawLife(GLPerspective perspective) {
		mLifeFrame.drawing(perspective);
		
		synchronized(mOutSide) {
		      int N = mOutSide.size();
		      for(int i = 0;i< N;i++) {
		        FadeFrame tip = mOutSide.get(i);
		        tip.drawing(perspective);
		        // Finished markers are only hidden here; updateOutsideTips moves hidden ones to
		        // the spare pool on the next update.
		        if(tip.isVisible && tip.isFinish) {
		          tip.isVisible = false;
		        }
		      }
		    }
	}

	@Override
	public void onDrawFrame(GLPerspective perspective) {
		super.onDrawFrame(perspective);
		drawLife(perspective);
		// The laser keeps drawing during STATUS_SHOWMASK so the mask darkens over it;
		// STATUS_GAMING draws nothing beyond the base layers and lives.
		switch (status) {
		case STATUS_SHOWLASER: {
			mLaser.drawing(perspective);
			break;
		}
		case STATUS_SHOWMASK: {
			mLaser.drawing(perspective);
			mask.drawing(perspective);
			break;
		}
		case STATUS_HIDEMASK: {// 慢慢消失mask
			mask.drawing(perspective);
			break;
		}
		case STATUS_SHOWGAMEOVER: {// 显示游戏结束
			gameoverTip.drawing(perspective);
			mask.drawing(perspective);
			break;
		}
		case STATUS_FINISH: {// 显示游戏结束
			gameoverTip.drawing(perspective);
			mask.drawing(perspective);
			break;
		}
		}
	}

	@Override
	public void updateModel(GameContext gameContext) {
		updateAccLerate();
		Utils.checkHackScore(score, qw);
		// A new best score is pushed to the score layer, the field and setHighScore in the same
		// update.
		if (score > highScore) {
			scoreLayer.setBestScore(score);
			highScore = score;
			as = Utils.hashHighScore(highScore);

			setHighScore(score);
		}
		switch (status) {
		case STATUS_GAMING: {// 游戏中
			scoreLayer.setScore(score);
			touchLayer.update(gameContext);
			background.update(gameContext);
			sputterlayer.update(gameContext);
			shooter.update(gameContext);
			fruitlayer.update(gameContext);
			effectLayer.update(gameContext);
			scoreLayer.update(gameContext);
			randomShoot(gameContext);
			updateOutsideTips(gameContext);// 飞出屏幕之外的水果
			// Also reached after fruitFallOut returns early to leave room for a revive. With
			// chances left and AdsHandler on, the heart dialog opens; otherwise the game-over tip
			// starts and touches are disabled.
			if (mLife <= 0) {
				Log.i("testDead()", "mLife <= 0");
				if(secondChance>0&& AdsHandler.getInstance().isTurnOn()){
					showNoti();	
				}else {
					gameoverTip.reset();
					status = STATUS_SHOWGAMEOVER;
					touchLayer.disableTouch = true;
				}
			}
			break;
		}
		case STATUS_SHOWLASER: {// 炸弹来了
			mLaser.timeused += gameContext.getStride();
			// With laserShowTime 12, the beams stay on screen for 12 stride units before the mask
			// begins from alpha 0.
			if (mLaser.timeused >= laserShowTime) {
				status = STATUS_SHOWMASK;
				mask.mAlpha = 0;
			}
			break;
		}
		case STATUS_SHOWMASK: {// 屏幕全黑
			mLaser.timeused += gameContext.getStride();

			// The mask rises by 0.1 per stride unit, so it reaches full black about 10 units after
			// starting from 0. The board is wiped only then, while nothing is visible.
			float alpha = mask.mAlpha + maskSpeed * gameContext.getStride();
			if (alpha >= 1) {
				mask.setAlpha(1);
				fruitlayer.wipeFruit();
				sputterlayer.wipe();
				effectLayer.wipe();
				touchLayer.wipe();
				wipeOutside();
				mContext.sendMessage(40);
				status = STATUS_HIDEMASK;
			} else {
				mask.setAlpha(alpha);
			}
			break;
		}

		case STATUS_HIDEMASK: {
			float alpha = mask.mAlpha - maskSpeed * gameContext.getStride();
			mask.setAlpha(alpha);
			// Falling from 1 at 0.1 per unit, alpha drops below 0.3 after a little over 7 units,
			// and the game-over tip appears while the mask keeps fading.
			if (alpha < 0.3) {
				gameoverTip.reset();
				status = STATUS_SHOWGAMEOVER;
				touchLayer.disableTouch = true;
			}

			break;
		}
		case STATUS_SHOWGAMEOVER: {// 游戏结束
			// Layers keep animating here, but nothing is shot and missed-fruit markers are no
			// longer updated.
			scoreLayer.setScore(score);
			touchLayer.update(gameContext);
			background.update(gameContext);
			sputterlayer.update(gameContext);
			fruitlayer.update(gameContext);
			effectLayer.update(gameContext);
			scoreLayer.update(gameContext);

			mask.setAlpha(mask.mAlpha - maskSpeed * gameContext.getStride());

			updateGameOverTip(gameContext, 35);
			break;
		}
		}
	}


	/**
	 * Moves hidden markers to the spare pool and counts down each marker's display time, marking
	 * it finished at zero so drawLife hides it.
	 */
	public void updateOutsideTips(GameContext gameContext) {
	   
	    synchronized(mOutSide)
	    {
	      Iterator<FadeFrame> i = mOutSide.iterator();
	      while(i.hasNext()) {
	        FadeFrame tip =  i.next();
	        if(!tip.isVisible) {
	          mOutSideUsed.add(tip);
	          i.remove();
	        }
	        tip.mKeepShowing -= gameContext.getStride();
	        if(tip.mKeepShowing <= 0) {
	          tip.isFinish = true;
	        }
	      }
	    }
	  }

	
	public void addOutsideTip(float x) {

		  synchronized(mOutSide)
		    {
		     try{
		    	FadeFrame tip = null;
		      if(mOutSideUsed.size() > 0) {
		        // A marker is taken from the end of the spare pool and is only constructed when
		        // the pool is empty.
		        tip = mOutSideUsed.removeLast();
		      }
		      if(tip == null) {
		      try{  
		    	  tip = new FadeFrame(mContext.textures, GLTextures.FRUITOUT_TIP);
		        tip.mScale = 0.5f;
		        // y is set only at construction, so recycled markers keep it and only x is updated
		        // per use.
		        tip.y = - GameConstant.screenHeight/2 + 16;
		      }catch(Throwable t){
		    	  t.printStackTrace();
		      }
		      }
		      tip.x = x;
		      tip.isFinish = false;
		      tip.isVisible = true;
		      // The marker shows for 10 stride units before updateOutsideTips marks it finished.
		      tip.mKeepShowing = 10;
		      mOutSide.add(tip);
		     }catch(Throwable t){
		    	 
		     }
		    }
		   
		  }
	
	/**
	 * 用户点击屏幕<br>
	 */
	@Override
	public void doFruitTouch(final FruitDrawable fruit, TouchPoint tp) {
		if (fruit.isBomb()) {
			Log.i("testDead()", "doFruitTouch()");
			if(secondChance>0&& AdsHandler.getInstance().isTurnOn()){
				showNoti(fruit);				
			}else {
				// This bomb ending matches closeBomb, minus the message that closes the dialog.
				mLaser.setPosition(fruit.getX(), fruit.getY());
				touchLayer.disableTouch = true;
				touchLayer.disableNewTouch = true;
				touchLayer.showBombSlice();
				createLaser();
				fruitlayer.stopBombSounds();
				status = STATUS_SHOWLASER;
				mContext.sendMessage(42);
				mContext.sound.playEffect(SoundAdapter.SLICE_BOMB);
			}
		} else {
			// tempLivesGranted is set by the revive-for-lives choice, which sets mLife to 10 so the game
			// keeps running while the ad shows; the first normal slice after that drops lives back
			// to 1.
			if(tempLivesGranted){
				tempLivesGranted=false;
				mLife = 1;
			}
			super.doFruitTouch(fruit, tp);
		}
	}

	/**
	 * 水果掉出屏幕
	 * 	<br>
	 */
	@Override
	public void fruitFallOut(final FruitDrawable fruit) {
		// 炸弹掉出屏幕不减命
		if (fruit.isBomb()) {
			// A bomb falling out only silences its own extra sound and costs no life.
			GameActivity.stopBombSounds(fruit.extraSound);
			fruit.extraSound = 0;
		} else if (!fruit.touched) {
			mLife--;
			if (status == STATUS_GAMING) {
				fruitlayer.stopBombSounds();
				mContext.sound.playEffect(SoundAdapter.FRUIT_FALLOUT);
				addOutsideTip(fruit.getX());
			}

			if (mLife <= 0) {
				// Returning here leaves the status at gaming and the life display unchanged; the
				// next updateModel sees mLife <= 0 and opens the revive dialog.
				if(secondChance>0&& AdsHandler.getInstance().isTurnOn()){
					return;
				}
				mask.mAlpha = 0;
				mLife = 0;
				mLifeFrame.setLife(0);
				if (status == STATUS_GAMING)
					mContext.sound.playEffect(SoundAdapter.GAMEOVER_MUSIC);
				status = STATUS_SHOWGAMEOVER;
			} else {
				// While tempLivesGranted is true the life display is left alone, so the temporary 10 lives
				// from a revive never reach the screen.
				if(!tempLivesGranted){
					mLifeFrame.setLife(mLife);
				}
			}
		}
	}

	/***
	 * 随机扔水果
	 */
	protected void randomShoot(GameContext gameContext) {
		// Example: strides of 1 fire on the 41st update; subtracting 40 instead of resetting keeps
		// the remainder for the next interval.
		time += gameContext.getStride();
		if (time > 40) {
			time -= 40;
			int fruit = random.nextInt(3) + 4;
			switch (random.nextInt(4)) {
			case 0:
				shooter.shootBonus(fruit);
				break;
			case 1:
				shooter.shootNormalFruits(random.nextInt(4) + 1);
				break;
			case 2:
				shooter.shootSpecialFruits(random.nextInt(2) + 1);
				break;
			case 3:
				long timePass = timer.getTimePass();
				// Before 30 s a bomb comes only when fewer than 4 fruits are showing, and from 30
				// s to 60 s one comes every time this case is drawn.
				if (shortTime) {
					if (timePass > 60 * 1000) {
						shortTime = false;
					} else if (timePass > 30 * 1000) {
						shooter.shootBombs(1);
					} else if (fruitlayer.getFruitsShowing() < 4) {
						shooter.shootBombs(1);
					}
				}

				if (!shortTime) {
					// The bomb chance grows with time, capped at 0.7: at 90 s it is 0.6, and from
					// 105 s it stays at 0.7.
					if (random.nextFloat() < Math
							.min(0.7f, timePass / (150f * 1000f))) {
						shooter.shootBombs(2);
						if (fruitlayer.getFruitsShowing() < 4) {
							shooter.shootBombs(1);
						}
						break;
					} else {
						// shortTime only turns false after 60 s, so the bound is at least 1. At 90
						// s this gives exactly one bomb, and from 120 s on it gives one or two.
						shooter.shootBombs(random.nextInt(Math.min(2,
								(int) (timePass / (60 * 1000)))) + 1);
					}
				}
				break;
			}

		}
	}

	/**
	 * 暂停游戏 <br>
	 */
	@Override
	public void onPause() {

		super.onPause();
		fruitlayer.stopBombSounds();
	}
	/**
	 * Bomb revive dialog: the first message depends on the remaining chances (1 to 3, none
	 * otherwise), and the buttons are rebound each time the dialog opens.
	 */
	public void showNoti(final FruitDrawable fruit) {
		switch (secondChance) {
		case 1:
			mContext.sendMessage(201);
			break;
		case 2:
			mContext.sendMessage(202);
			break;
		case 3:
			mContext.sendMessage(203);
			break;
		default:
			break;
		}
		AdsHandler.getInstance().setRewarded(false);
		mContext.sendMessage(180);

		
		mContext.sendMessage(4);
		mContext.sendMessage(8);
		mContext.sendMessage(11);

		activity.findViewById(R.id.img_close)
				.setOnTouchListener(
						new OnTouchClickListener(new OnTouchClickListener.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Declining or closing plays the normal bomb ending through
								// closeBomb.
								closeBomb(fruit);
								mContext.sendMessage(400);
							}
						}, 20, activity));
		
		activity.findViewById(R.id.btn_yes).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
						// The chance is spent before the interstitial is requested; the bomb fruit
						// is passed with it.
						secondChance--;
						AdsHandler.getInstance().displayInterstitial(
								ClassicGameAdapter.this, fruit, 1);					
						mContext.sendMessage(181);
					}
				});
		activity.findViewById(R.id.btn_no)
				.setOnTouchListener(
						new OnTouchClickListener(new OnTouchClickListener.OnClickListener() {

							@Override
							public void onClick(View v) {
								closeBomb(fruit);
								mContext.sendMessage(400);
							}
						}, 20, activity));

	}

	/**
	 * Runs the same bomb ending as doFruitTouch's no-revive branch, after first sending the
	 * dialog-close message.
	 */
	public void closeBomb(FruitDrawable fruit) {
		mContext.sendMessage(181);
		mLaser.setPosition(fruit.getX(), fruit.getY());
		touchLayer.disableTouch = true;
		touchLayer.disableNewTouch = true;
		touchLayer.showBombSlice();
		createLaser();
		fruitlayer.stopBombSounds();
		status = STATUS_SHOWLASER;
		mContext.sendMessage(42);
		mContext.sound.playEffect(SoundAdapter.SLICE_BOMB);
		
		
	}
	/**
	 * Life-loss revive dialog, with the same message and binding pattern as the bomb variant but
	 * its own message codes.
	 */
	public void showNoti() {
		switch (secondChance) {
		case 1:
			mContext.sendMessage(301);
			break;
		case 2:
			mContext.sendMessage(302);
			break;
		case 3:
			mContext.sendMessage(303);
			break;
		default:
			break;
		}
		AdsHandler.getInstance().setRewarded(false);
		mContext.sendMessage(180);


		mContext.sendMessage(4);
		mContext.sendMessage(8);
		mContext.sendMessage(11);

		activity.findViewById(R.id.img_close)
				.setOnTouchListener(
						new OnTouchClickListener(new OnTouchClickListener.OnClickListener() {

							@Override
							public void onClick(View v) {
								closeHeart();
								mContext.sendMessage(400);
							}
						}, 20, activity));
		
		activity.findViewById(R.id.btn_yes).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						tempLivesGranted=true;
						secondChance--;
						// Ten lives keep the game from ending again while the interstitial shows;
						// doFruitTouch later cuts them back to one.
						mLife=10;
						AdsHandler.getInstance().displayInterstitial(
								ClassicGameAdapter.this, null, 2);
						mContext.sendMessage(181);
					}
				});
		activity.findViewById(R.id.btn_no)
				.setOnTouchListener(
						new OnTouchClickListener(new OnTouchClickListener.OnClickListener() {

							@Override
							public void onClick(View v) {
								closeHeart();
								mContext.sendMessage(400);
							}
						}, 20, activity));

	}

	/**
	 * Ends the round as fruitFallOut does with no revive left, and also resets the game-over tip
	 * and disables touches, since updateModel will not do so once the status has changed.
	 */
	public void closeHeart() {
		mContext.sendMessage(181);
		mask.mAlpha = 0;
		mLife = 0;
		mLifeFrame.setLife(0);
		if (status == STATUS_GAMING)
			mContext.sound.playEffect(SoundAdapter.GAMEOVER_MUSIC);
		status = STATUS_SHOWGAMEOVER;
		gameoverTip.reset();
		touchLayer.disableTouch = true;
		
	}

	

}
