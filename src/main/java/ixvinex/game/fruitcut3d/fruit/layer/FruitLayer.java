/*
 * Holds every fruit and bomb in flight: each is taken from a pool for its kind and kept in one
 * list guarded by its own lock. Each update copies the list into a snapshot, advances each living
 * fruit, decides whether it is still on screen (once cut, it decides this for each of its two
 * halves), reports each fruit that has just died to the listener, then removes and recycles the
 * dead ones. Drawing works from its own snapshot, so the lock is held only while copying. update
 * calls the listener, which starts as null, so setListener must run before the first update.
 */
package ixvinex.game.fruitcut3d.fruit.layer;

import java.util.Iterator;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.util.pool.Pool;

import ixvinex.game.cache.ListBuffer;
import ixvinex.game.frames.Frames;
import ixvinex.game.fruitcut3d.fruit.GLTextures;
import ixvinex.game.fruitcut3d.fruit.GameActivity;
import ixvinex.game.fruitcut3d.fruit.GameConstant;
import ixvinex.game.fruitcut3d.fruit.GameContext;
import ixvinex.game.fruitcut3d.fruit.shooter.ShootRequest;
import ixvinex.game.fruitcut3d.fruit.view3d.BombDrawable;
import ixvinex.game.fruitcut3d.fruit.view3d.FruitBanana;
import ixvinex.game.fruitcut3d.fruit.view3d.FruitWatermelon;
import ixvinex.game.fruitcut3d.model3d.GLModels;
import ixvinex.game.layer.GLPerspective;
import ixvinex.game.layer.Layer;
import ixvinex.game.model3d.FruitDrawable;
import ixvinex.game.model3d.Transform3d;

/**
 * 
 * manager, collect all active fruit objects. Update list of {@code FruitDrawable}
 * Update visiable of objects after movements.
 * 
 *
 */
public class FruitLayer extends Layer {
	
	public static final int	CONTEXT_FRUIT = 0;
	
	/**
	 * Caps capacity: the live list and both snapshot arrays are sized to it, and the plain fruit
	 * pool starts at this size.
	 */
	public static final int MAX_FRUIT = 32;

	public static final float SLICE_SPEED = 3.5f;
	public static final float SLICE_ROTATE_MULTIP = 1.2f;
	
	/**
	 * object is flying without external forces.
	 */
	public static final int MOVING_ANIMATION = 0;
	
	/**
	 * object is cut by slicer, it flying apart.
	 */
	public static final int SLICE_ANIMATION = 1;

	
	 public Pool<FruitBanana> _bananaPool = new Pool<FruitBanana>(16) {
			@Override
			protected FruitBanana onAllocatePoolItem() {
				return new FruitBanana();
			}
	};
	 
	 public Pool<FruitDrawable> _fruitPool = new Pool<FruitDrawable>(MAX_FRUIT) {
			@Override
			protected FruitDrawable onAllocatePoolItem() {
				return new FruitDrawable();
			}
	};
	 
	 public Pool<FruitWatermelon> _watermelonPool = new Pool<FruitWatermelon>(16) {
			@Override
			protected FruitWatermelon onAllocatePoolItem() {
				return new FruitWatermelon();
			}
	};
	
	/**
	 * Every bomb is built around the one shared spark frames object, so all bombs share the
	 * alignment and 0.17 scale the constructor gives it.
	 */
	public Pool<BombDrawable> _bombPool;
	
	/**
	 * visible frames
	 */
	private Frames mBombSpire = new Frames(_context.textures, GLTextures.SPARKS);
	
	/**
	 * Snapshot for drawing.
	 */
	private FruitDrawable[] drawSnap = null;
	
	/**
	 * Border around screen, fruits can fly into the border, 
	 * if fruit fly out, it will be die.
	 */
	private float fruitBorder = 80.0f;
	
	
	/**
	 * active fruits
	 */
	private ListBuffer<FruitDrawable> fruits = null;
	
	/**
	 * A fruit drop out the border
	 * 
	 */
	public interface FruitListener {
		void fruitFallOut(FruitDrawable fruit);
	}
	
	/**
	 * A null listener is replaced by FruitEventAdapter.instance, so update can call the listener
	 * without a null check.
	 */
	public void setListener(FruitListener l) {
		if (l == null)
			listener = FruitEventAdapter.instance;
		else 
			listener = l;
	}
	
	/**
	 * Callback for fruit die
	 */
	private FruitListener listener = null;
	
	private Random random = new Random();
	private float screenHalfHeight = 0;
	private float screenHalfWidth = 0;
	
	/**
	 * Screen half-size plus the 80-unit border; e.g. a 480-wide screen gives 240 + 80 = 320. Fruit
	 * centres and cut halves are tested against these, projected bounds against the plain
	 * half-size.
	 */
	private float screenMargeHeight = 0;
	private float screenMargeWidth = 0;
	/**
	 * Number of fruits still alive after the last update, not the number that are visible.
	 */
	private int showingFruit = 0;
	
	/**
	 * Kept apart from drawSnap so an update and a draw running at the same time never copy into
	 * the same array.
	 */
	private FruitDrawable[] updateSnap = null;
	private Transform3d transform3d;
	
	public FruitLayer(GameContext context) 
	{
		super(context);
		mBombSpire.aline(-0.5f, -0.55f);
		mBombSpire.mScale = 0.17f;
		
		_bombPool = new Pool<BombDrawable>(8) {
			@Override
			protected BombDrawable onAllocatePoolItem() {
				return new BombDrawable(mBombSpire);
			}	
		};
		
		fruits = new ListBuffer<FruitDrawable>(FruitLayer.MAX_FRUIT);
		updateSnap = new FruitDrawable[MAX_FRUIT];
		drawSnap = new FruitDrawable[MAX_FRUIT];
		// Screen coordinates are centred on zero, so the visibility tests compare against plus and
		// minus these values.
		screenMargeWidth = GameConstant.screenWidth / 2 + fruitBorder;
		screenMargeHeight = GameConstant.screenHeight / 2 + fruitBorder;
		screenHalfWidth = GameConstant.screenWidth / 2;
		screenHalfHeight = GameConstant.screenHeight / 2;
		transform3d = new Transform3d();
	}

	@Override
	public void reset() {
		
	}
	
	/**
	 * Check fruit is deaded. Or out of the screen,
	 * 
	 */
	private void updateVisiable(FruitDrawable fruit) {
		
		// Dead fruit keep their last visibility flags.
		if (!fruit.alive) {
			return;
		}
		// A cut fruit is tested as two halves, at the centre plus and minus the apart offset, each
		// against the bordered screen. A half past a side counts as moving out only if its x speed
		// (fruit speed plus or minus apart speed) points away. A half below the bottom counts only
		// if it is falling. A half above the top is hidden but never counts as moving out. The
		// fruit dies only when both halves are moving out.
		if (fruit.touched) {
			float centerx = fruit.getX();
			float centery = fruit.getY();
			float offsetx = fruit.getApartX();
			float offsety = fruit.getApartY();
			
			float rightx = centerx + offsetx;
			float righty = centery + offsety;
			
			boolean aliveTestR = true;
			boolean moveOutR = false;
			
			if (rightx > screenMargeWidth) {
				aliveTestR = false;
				if (fruit.getSpeedX() + fruit.getApartSpeedX() > 0)
					moveOutR = true;
			} else if (rightx < -screenMargeWidth) {
				aliveTestR = false;
				if (fruit.getSpeedX() + fruit.getApartSpeedX() < 0)
					moveOutR = true;
			}
			
			if (aliveTestR) {
				if (righty > screenMargeHeight) {
					aliveTestR = false;		
				} else if (righty < -screenMargeHeight) {
					aliveTestR = false;
					if (!moveOutR && fruit.getSpeedY() + fruit.getApartSpeedY() < 0) {
						moveOutR = true;
					}	
				}
			}	
			
			fruit.visiableRight = aliveTestR;
			
			
			float leftX = centerx - offsetx;
			float leftY = centery - offsety;
			
			boolean aliveTestL = true;
			boolean moveOutL = false;
			if (leftX > screenMargeWidth) {
				aliveTestL = false;
				if (fruit.getSpeedX() - fruit.getApartSpeedX() > 0)
					moveOutL = true;
			} else if (leftX < -screenMargeWidth) {
				aliveTestL = false;
				if (fruit.getSpeedX() - fruit.getApartSpeedX() < 0)
					moveOutL = true;
			}
			
			if (aliveTestL) {
				if (leftY > screenMargeHeight) {
					aliveTestL = false;
				} else if (leftY < -screenMargeHeight) {
					aliveTestL = false;
					if (!moveOutL &&fruit.getSpeedY() - fruit.getApartSpeedY() < 0) {
						moveOutL = true;
					}
				}
			}
			fruit.visiableLeft = aliveTestL;
			
			// Example with a 480 by 480 screen (margins 320): right half at x 350 moving right and
			// left half at y -330 falling set both move-out flags, so the fruit dies.
			if (moveOutR && moveOutL) {
				fruit.alive = false;
			}
			
			return ;
			
		}
		
		
		// When the projected bounds are current, the whole object is tested against the unbordered
		// screen. Fully below the bottom while falling, or fully past a side while moving outward,
		// hides and kills it. If it is out but heading back, the method returns with visibility
		// unchanged.
		if (!fruit.proj.isDirty())
		{
			if (fruit.proj.projTop < -screenHalfHeight)
			{
				if (fruit.getSpeedY() < 0) {
					fruit.visiable = false;
					fruit.alive = false;
				}
				return ;
			} 
			else if (fruit.proj.projLeft > screenHalfWidth)
			{
				if (fruit.getSpeedX() > 0) {
					fruit.visiable = false;
					fruit.alive = false;
				}
				return ;
				
			} 
			else if (fruit.proj.projRight < -screenHalfWidth)
			{
				if (fruit.getSpeedX() < 0) {
					fruit.visiable = false;
					fruit.alive = false;
				}
				return ;
			}
		}
		
		// Reached when the projection is stale or the projected object is not out. This fallback
		// uses the centre with the border: past a side hides it and kills it only if it moves
		// away. Below the bottom it is hidden and dies only if falling. Above the top it is just
		// hidden, so a rising fruit survives and can fall back into view.
		float centerX = fruit.getX();
		if (centerX > screenMargeWidth)
		{
			fruit.visiable = false;
			if (fruit.getSpeedX() > 0) {
				fruit.alive = false;
			}
		} 
		else if (centerX < -screenMargeWidth)
		{
			fruit.visiable = false;
			if (fruit.getSpeedX() < 0) {
				fruit.alive = false;
			}
		} 
		else 
		{
			float centerY = fruit.getY();
			if (centerY < -screenMargeHeight)
			{
				fruit.visiable = false;
				if (fruit.getSpeedY() < 0) {
					fruit.alive = false;
				}
			} 
			else if (centerY > screenMargeHeight)
			{
				fruit.visiable = false;
			}
			else
				fruit.visiable = true;
		}

	
	}
	
	/**
	 * Collect all deaded fruit. 
	 */
	public void fruitGc() {
		// Holding the list lock means no snapshot or add sees the list mid-removal. The iterator's
		// remove keeps the loop valid while deleting, and each fruit is recycled only after it has
		// left the list.
		synchronized (fruits) {
			Iterator<FruitDrawable> iterator =
				fruits.iterator();
			
			FruitDrawable f = null;
			while (iterator.hasNext()) {
				f = iterator.next();
				if (!f.alive) {
					iterator.remove();
					f.recycle();
				}
			}
		}
	}
	
	
	/**
	 *  Draw all fruit in a snapshot, it reduce action in synchronized block.
	 */
	@Override
	public void onDrawFrame(GLPerspective g) {
		// The snapshot is copied under the lock and drawing then runs without it, so a fruit added
		// in the meantime is drawn on the next frame.
		int count = takeSnap(drawSnap);
		FruitDrawable f = null;
		GL10 gl = g.gl;
		// Depth testing orders the 3D models, and alpha testing drops fragments with alpha of 0.1
		// or less. Both are switched off at the end so later layers draw without them.
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glDepthFunc(GL10.GL_LESS);
		gl.glEnable(GL10.GL_ALPHA_TEST);
		gl.glAlphaFunc(GL10.GL_GREATER, 0.1f);
		for (int i=0; i<count; i++) {
			f = drawSnap[i];
			// Dead fruit can stay in the snapshot until the next fruitGc, so they are skipped
			// here.
			if (f.alive) {
				// Each fruit is drawn 100 along z inside its own push and pop, so the offset does not
				// build up over the loop.
				g.gl.glPushMatrix();
				g.gl.glTranslatef(0, 0, 100.0f);
				f.drawing(g, transform3d);
				g.gl.glPopMatrix();
			}
		}
		
		gl.glDisable(GL10.GL_ALPHA_TEST);
		gl.glDisable(GL10.GL_DEPTH_TEST);
	}
	
	/**
	 * Add fruit, it comes from shooter
	 */
	public FruitDrawable addFruit(ShootRequest fruitRequest) {
		FruitDrawable f = null;
		// Only the pool access happens inside the lock. The fruit is configured outside it, while
		// it is not yet in the list and no snapshot can reach it.
		synchronized (fruits) {
			if (!fruitRequest.isbomb)
				switch(fruitRequest.fruitid) {
				case GLModels.MODEL_FRUIT_WATERMELON: f = _watermelonPool.obtainPoolItem(); break;
				case GLModels.MODEL_FRUIT_BANANA: f = _bananaPool.obtainPoolItem(); break;
				// Pineapple and banana requests share the banana pool, and any id not listed gets
				// a plain FruitDrawable.
				case GLModels.MODEL_FRUIT_PINEAPPLE: f = _bananaPool.obtainPoolItem(); break;
				default: f = _fruitPool.obtainPoolItem();
				} 
			else 
				f = _bombPool.obtainPoolItem();
		}
		
		f._fruitId =  fruitRequest.fruitid;
		
		f.setX(fruitRequest.posx);
		f.setY(fruitRequest.posy);
		f.startMoving(fruitRequest.speedx, fruitRequest.speedy, fruitRequest.acclerate);
		
		f.setModel(GLModels.instance.getModel(fruitRequest.fruitid));
		
		// Only bombs get a burning-sound handle in extraSound, which stopBombSounds later passes
		// back to stop the sound.
		if (fruitRequest.isbomb) {
			f.extraSound = GameActivity.playBurning();
		}
		
		
		f.setRotateSpeed(12);
		// The start angle is random in [0, 90) degrees, and the spin axis is taken from the
		// request.
		f.setDegree(random.nextFloat() * 90);
		f.aix.set(fruitRequest.aix[0] ,fruitRequest.aix[1],fruitRequest.aix[2]);
		synchronized (fruits) {
			fruits.add(f);
		}
		return f;
	}
	
	
	/**
	 * add new fruit in fixed place. use for building model.
	 */
	public FruitDrawable addFruit(int type) {
		// Unlike the shooter version, this sets no position or speed and picks a random unit spin
		// axis through randomRotate.
		FruitDrawable f = null;
		synchronized (fruits) {
			switch (type) {
			case GLModels.MODEL_BOMB: f =  _bombPool.obtainPoolItem(); break;
			case GLModels.MODEL_FRUIT_BANANA: f =  _bananaPool.obtainPoolItem(); break;
			case GLModels.MODEL_FRUIT_WATERMELON: f =  _watermelonPool.obtainPoolItem(); break;
			case GLModels.MODEL_FRUIT_PINEAPPLE: f =  _bananaPool.obtainPoolItem(); break;
			default: f =  _fruitPool.obtainPoolItem();
			}
		
		}
		f._fruitId =  type;
		
		f.setModel(GLModels.instance.getModel(type));
		
		randomRotate(f);
		
		synchronized (fruits) {
			fruits.add(f);
		}
		return f;
	}
	
	public FruitDrawable addFruit(int type, float scale) {
		FruitDrawable f = null;
		synchronized (fruits) {
			switch (type) {
			case GLModels.MODEL_BOMB: f =  _bombPool.obtainPoolItem(); break;
			case GLModels.MODEL_FRUIT_BANANA: f =  _bananaPool.obtainPoolItem(); break;
			case GLModels.MODEL_FRUIT_WATERMELON: f =  _watermelonPool.obtainPoolItem(); break;
			case GLModels.MODEL_FRUIT_PINEAPPLE: f =  _bananaPool.obtainPoolItem(); break;
			default: f =  _fruitPool.obtainPoolItem();
			}
			
		}
		// The scale is both stored on the fruit and applied to the model.
		f._scale = scale;
		f._fruitId = type;
		
		f.setModelScale(GLModels.instance.getModel(type), scale);
		
		randomRotate(f);
		
		synchronized (fruits) {
			fruits.add(f);
		}
		return f;
	}
	
	private void randomRotate(FruitDrawable f) {
		// Each component falls in [0.1, 1.0), so none is zero before normalising; e.g. (0.5, 0.5,
		// 0.5) has length about 0.866 and becomes about (0.577, 0.577, 0.577).
		double aix1 = random.nextDouble() * 0.9 + 0.1;
		double aix2 = random.nextDouble() * 0.9 + 0.1;
		double aix3 = random.nextDouble() * 0.9 + 0.1;
		int flipAxis = random.nextInt();
		
		// Integer.MIN_VALUE stays negative after negation. Its remainder by 3 is -2, which reaches
		// the default case and flips nothing. Any other value gives 0, 1 or 2 and flips one axis
		// component.
		if (flipAxis < 0) 
			flipAxis = -flipAxis;
		
		double length = Math.sqrt(Math.pow(aix1, 2) + Math.pow(aix2, 2) + Math.pow(aix3, 2));
		f.setRotateSpeed(7);
		f.setDegree(random.nextFloat() * 90);
		f.aix.set(aix1/ length , aix2 / length, aix3 / length);
		
		switch (flipAxis % 3) {
		case 0:  f.aix.a1 = -f.aix.a1;break;
		case 1:  f.aix.a2 = -f.aix.a2;break;
		case 2:  f.aix.a3 = -f.aix.a3;break;
		default: break;
		}
		
		f.movingAnima = true;
	}


	public int getFruitsShowing() {
		return showingFruit;
	}
	
	public int getFruitCount() 
	{
		// Counts the live list, which can still hold dead fruit that fruitGc has not yet
		// collected.
		synchronized (fruits) {
			return fruits.size();
		}
	}
	
	/**
	 * Clears every fruit at once: each is marked dead, removed and recycled, leaving the list
	 * empty.
	 */
	public void wipeFruit() {
		synchronized (fruits) {
			Iterator<FruitDrawable> iterator =
				fruits.iterator();
			
			FruitDrawable f = null;
			while (iterator.hasNext()) {
				f = iterator.next();
				f.alive = false;
				iterator.remove();
				f.recycle();
			}
		}
	}

	/**
	 * Stops each fruit's sound handle and sets it to zero, so a later call passes zero for that
	 * fruit.
	 */
	public void stopBombSounds() {
		synchronized (fruits) {
			Iterator<FruitDrawable> iterator =
				fruits.iterator();
			
			FruitDrawable f = null;
			while (iterator.hasNext()) {
				f = iterator.next();
				GameActivity.stopBombSounds(f.extraSound);
				f.extraSound = 0;
			}
		}
	}
	
	/**
	 *  Take a snapshot of active fruits, it use for draw and update. It reduce 
	 *  actions in synchronized block.
	 */
	public int takeSnap(FruitDrawable[] snap) {
		// The size is read in the same locked block as the copy, so the count matches the copied
		// entries. Both snapshot arrays here are MAX_FRUIT long, matching the list's capacity.
		synchronized (fruits) {
			int count = fruits.size();
			fruits.toArray(snap);
			return count;
		}
	}
	
	public ListBuffer<FruitDrawable> getFruits() 
	{
		// Returns the live list itself; code that iterates it should hold its lock, as the methods
		// here do.
		return fruits;
	}
	
	public void update(float stride) 
	{
		// Advances each living fruit by stride and re-tests its visibility. Each fruit that dies
		// in this step is reported to the listener once, since fruit already dead are skipped and
		// then collected.
		int count = takeSnap(updateSnap);
		FruitDrawable f = null;
		int vCount = 0;
		for (int i=0; i<count; i++) {
			 f = updateSnap[i];
			if(!f.alive)
				continue;
			 f.update(stride);
			 updateVisiable(f);
			 if (f.alive)
				 vCount++;
			 else {
				 listener.fruitFallOut(f);
			 }
		}
		fruitGc();
		this.showingFruit = vCount;
	}

	/**
	 * Same steps as update(float), taking the stride from the game context.
	 */
	@Override
	public void update(GameContext g) 
	{
		int count = takeSnap(updateSnap);
		FruitDrawable f = null;
		int vCount = 0;
		for (int i=0; i<count; i++) {
			 f = updateSnap[i];
			 if (!f.alive)
				 continue;
			 f.update(g.getStride());
			 updateVisiable(f);
			 if (f.alive)
				 vCount++;
			 else
				 listener.fruitFallOut(f);
		}
		fruitGc();
		this.showingFruit = vCount;
	}
}
