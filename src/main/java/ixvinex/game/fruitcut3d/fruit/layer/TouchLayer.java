/*
 * Records swipe points, draws them as a textured trail and finds which fruits the swipe cuts.
 * addTouchPoint takes points from a pool into the touchpoints list under its lock. update
 * snapshots that list, marks points older than SCRATCH_LIFE invisible and builds world-space
 * rectangles for up to five of the newest points. It then tests each fruit from the fruit layer's
 * snapshot against them: a circle test first for fastTouch fruits, then a projected-bounds check
 * and the fruit's own detectTouch. A hit starts the slice animation, notifies the listener and
 * plays the slice sound. postTouch then returns invisible points to the pool, and drawing reads
 * its own snapshot.
 */
package ixvinex.game.fruitcut3d.fruit.layer;

import cache.Cache3d;

import java.util.Iterator;
import java.util.Random;

import math.Matrix4;
import math.Transforms;
import math.Vector3;

import org.anddev.andengine.util.pool.Pool;
import org.dyn4j.game2d.geometry.Circle;
import org.dyn4j.game2d.geometry.CollisionDetector;
import org.dyn4j.game2d.geometry.Polygon;
import org.dyn4j.game2d.geometry.Rectangle;
import org.dyn4j.game2d.geometry.Transform;
import org.dyn4j.game2d.geometry.Vector2;
import org.dyn4j.game2d.geometry.Vector2Pool;

import ixvinex.game.cache.ListBuffer;
import ixvinex.game.fruitcut3d.fruit.GLTextures;
import ixvinex.game.fruitcut3d.fruit.GameConstant;
import ixvinex.game.fruitcut3d.fruit.GameContext;
import ixvinex.game.layer.GLPerspective;
import ixvinex.game.layer.Layer;
import ixvinex.game.model3d.FruitDrawable;
import ixvinex.game.model3d.Transform3d;
import ixvinex.game.view3d.DynamicLine;

public class TouchLayer extends Layer {

	/**
	 * isSkipTouch excludes a fruit before any test, fruitTouched is called on each hit, and
	 * checkCombo is called once per update after detection.
	 */
	public static interface FruitTouchListener {
		public void fruitTouched(FruitDrawable fruit, TouchPoint touch);

		public boolean isSkipTouch(FruitDrawable fruit);

		public void checkCombo(GameContext context);
	}

	private final int TP_ADDING = 32;

	/**
	 * Capacity of the touch list and of both snapshot arrays that takeSnap fills.
	 */
	private final static int SLICE_MAX = 64;

	public static final float indentLength = 250f;

	private static int[] slices = { GLTextures.SLICE_BODY_01, GLTextures.SLICE_BODY_02, GLTextures.SLICE_BODY_03,
			GLTextures.SLICE_BODY_04, GLTextures.SLICE_BODY_05, GLTextures.SLICE_BODY_06 };

	private Pool<TouchPoint> mTouchPointPool = new Pool<TouchPoint>(TP_ADDING) {
		@Override
		protected TouchPoint onAllocatePoolItem() {
			return new TouchPoint();
		}

	};

	private Vector3 _bVector = new Vector3();
	private Vector3 _bVectorRes = new Vector3();
	private Circle circle = null;
	private Transform circleTransform = null;
	private CollisionDetector detector = null;
	public boolean disableNewTouch = false;
	public boolean disableTouch = false;

	private TouchPoint[] drawSnap = null;
	private FruitDrawable[] fruitSnap = null;
	private FruitLayer fruitlayer = null;

	private DynamicLine line = null;
	/**
	 * Never null: setListener falls back to this adapter when given null.
	 */
	private FruitTouchListener listener = FruitEventAdapter.instance;
	private float maxWidth = 12;

	private Transform projTransform = null;
	private Random random = new Random();
	/**
	 * One reusable rectangle per checked touch point; detectTouch checks at most five points.
	 */
	private Rectangle[] rect = null;
	private Transform scratchTransform = null;

	private ListBuffer<TouchPoint> touchpoints = null;

	private Transform3d transform3d = null;
	private Polygon tri = null;

	private TouchPoint[] updateSnap = null;

	public TouchLayer(GameContext igame) {
		super(igame);

		fruitlayer = igame.fruitlayer;

		maxWidth = 12f;
		touchpoints = new ListBuffer<TouchPoint>(SLICE_MAX);
		updateSnap = new TouchPoint[SLICE_MAX];
		drawSnap = new TouchPoint[SLICE_MAX];
		line = new DynamicLine(GLTextures.SLICE_BODY_03, 138);
		fruitSnap = new FruitDrawable[32];

		scratchTransform = new Transform();
		projTransform = new Transform();
		circleTransform = new Transform();
		tri = new Polygon();
		circle = new Circle();
		rect = new Rectangle[5];
		for (int i = 0; i < rect.length; i++)
			rect[i] = new Rectangle();

		Vector2[] v2 = new Vector2[3];
		for (int i = 0; i < 3; i++)
			v2[i] = Vector2Pool.directInstance();

		tri.setVertices(v2);

		detector = new CollisionDetector();
		transform3d = new Transform3d();
	}

	/**
	 * 找到touch
	 * @param fruit
	 * @param tp
	 */
	private void findTouch(FruitDrawable fruit, TouchPoint tp) {
		initFruitAnimation(fruit, tp);
		listener.fruitTouched(fruit, tp);	
		_context.sound.playEffect(fruit.fruitmodel.sliceSound);		
	}

	@Override
	public void reset() {
		
	}

	/**
	 * 同步lock下，copy touchpoint集合到array
	 * @param array
	 * @return
	 */
	private int takeSnap(TouchPoint[] array) {
		synchronized (touchpoints) {
			int size = touchpoints.size();
			touchpoints.toArray(array);
			return size;
		}
	}

	/**
	 * 设置fitruit的proj结果为脏
	 * @param array
	 * @param size
	 */
	private void destroyProject(FruitDrawable[] array, int size) {
		int i = 0;
		while (i < size)
			array[i++].proj.makeDirty();
	}

	/**
	 * slice显示颜色
	 */
	private void randomSliceColor() {
		line.setTexture(slices[random.nextInt(slices.length)]);
	}

	/**
	 * 创建touchrect
	 * @param tp
	 * @param rect
	 */
	private void createTouchRect(TouchPoint tp, Rectangle rect) {
		tp.touchRect = null;
		rect.resetRect(this.maxWidth, tp.distance);
		rect.symmetryTopCenter();

		// Rotation by the segment angle and then translation to the point moves the rectangle's
		// vertices into world space.
		scratchTransform.identity();
		scratchTransform.rotate(tp.radius);
		scratchTransform.translate(tp.mPositionX, tp.mPositionY);

		Vector2[] vertices = rect.getVertices();
		for (Vector2 vertex : vertices) {
			scratchTransform.transform(vertex);
		}

		scratchTransform.transform(rect.getCenter());
		// The transform is reset to identity because wideAABB and detectTouch pass
		// scratchTransform as the rect's transform. The vertices are already in world space.
		scratchTransform.identity();

		rect.initAABB();
		tp.touchRect = rect;
	}

	/**
	 * touchRect与fruit投影的AABB是否相交
	 * @param proj
	 * @param tp
	 * @return
	 */
	private boolean projAABB(FruitDrawable.Projection proj, TouchPoint tp) {
		// Bottom is below top here; edges that only touch count as separate.
		Rectangle r1 = tp.touchRect;
		if (r1.left >= proj.projRight || proj.projLeft >= r1.right || r1.top <= proj.projBottom
				|| proj.projTop <= r1.bottom)
			return false;
		return true;
	}

	/**
	 * 宽AABB检查：先用fruit外接正方形粗判，再用圆与touchRect做碰撞检测
	 * @param fruit
	 * @param tp
	 * @return
	 */
	private boolean wideAABB(FruitDrawable fruit, TouchPoint tp) {
		Rectangle r = tp.touchRect;
		float fx = fruit.getX();
		float fy = fruit.getY();
		float frs = fruit.fruitmodel.width;

		// A cheap rejection against the square of half-side width around the fruit, before the
		// exact circle-versus-rectangle test.
		if (r.left >= fx + frs || r.right <= fx - frs || r.top <= fy - frs || r.bottom >= fy + frs)
			return false;

		circle.setCenter(fruit.getX(), fruit.getY());
		circle.setRadius(frs);
		circleTransform.identity();

		return detector.detect(circle, circleTransform, r, scratchTransform);

	}

	/**
	 * 启动slice动画
	 * @param fruit
	 * @param tp
	 */
	private void initFruitAnimation(FruitDrawable fruit, TouchPoint tp) {

		fruit.sliced();

		// px equals cos(radius) and py equals -sin(radius). For radius 0, scratchVector becomes
		// (0, -1.2, 1) and normalizes to about (0, -0.77, 0.64).
		float px = (float) Math.sin(tp.radius + Math.PI / 2);
		float py = (float) Math.cos(tp.radius + Math.PI / 2);
		float maxRan = 1.0f;

		fruit.scratchRadius = tp.radius;
		fruit.scratchVector.a1 = py;
		fruit.scratchVector.a2 = px;
		Vector3.multiply(fruit.scratchVector, -1.2f);
		fruit.scratchVector.a3 = 1;
		Vector3.normalize(fruit.scratchVector);

		float rs = fruit.getRotateSpeed() * 0.25f;

		// Both halves use the same merge but opposite signs of the 3.5 factor, so they turn apart.
		float rotateSpeedRight = Transforms.mergeRotate(fruit.aix, rs, fruit.scratchVector, -3.5f,
				fruit.aixRight);

		fruit.setDegreeRight(0);
		fruit.setRotateSpeedR(rotateSpeedRight);

		float rotateSpeedLeft = Transforms.mergeRotate(fruit.aix, rs, fruit.scratchVector, 3.5f,
				fruit.aixLeft);

		fruit.setDegreeLeft(0);
		fruit.setRotateSpeedL(rotateSpeedLeft);

		// Speed lies in [3, 5), and the halves separate along (cos radius, sin radius).
		float speed = random.nextFloat() * 2 + 3;
		float xspeed = px * speed;
		float yspeed = -py * speed;

		fruit.setApartSpeedX(xspeed);
		fruit.setApartSpeedY(yspeed);

		fruit.setApartX(xspeed * maxRan);
		fruit.setApartY(yspeed * maxRan);

		// matrix
		boolean reverse = alineFruit(fruit.aix, fruit.getDegree(), fruit.fruitmodel.normal, fruit.scratchRadius, fruit.scratchMatrix);
		fruit.copyMatrix();
		fruit.reverse = reverse;	
		fruit.sliceAnima = true;

	}
	
	/**
	 * Rotates the model normal by the fruit's current rotation, then adds the rotation that turns
	 * it toward the in-plane direction (cos r, sin r, 0). The result is packed into result. The
	 * angle is asin of the cross-product length, so it is at most 90 degrees. When the normal
	 * points away from the target, the axis is flipped so the normal turns toward the opposite
	 * direction, and true is returned. Vectors taken from Cache3d are freed in both branches.
	 */
	public boolean alineFruit(Vector3 aix, float fdegree, Vector3 normal, final float scratchRadius, double[] result) {
		Transform3d current = transform3d;
		current.loadIdentity();
		current.rotate(fdegree, aix);
		Vector3 fnormal = current.transform(normal);		
			
		Vector3 toNormal = Cache3d.instance.newVector(Math.cos(scratchRadius), Math.sin(scratchRadius), 0);		
		Vector3 rotateAix = fnormal.cross(toNormal);				
		boolean reverse = fnormal.dot(toNormal) < 0; // nromal 旋转到 左（右）
		
		double len = rotateAix.norm();
		// Normal and target are nearly parallel, so only the current rotation is packed.
		if(len < 0.001) {
			Matrix4.pack(current.currentMatrix(), result);
			Cache3d.instance.freeVector(fnormal);
			Cache3d.instance.freeVector(rotateAix);
			Cache3d.instance.freeVector(toNormal);
		} else {
			if(reverse) {
				Vector3.multiply(rotateAix, -1);
			}
			Vector3 raix = rotateAix.normalize();	
			current.rotateR( (float) Math.asin(len), raix);	
			Matrix4.pack(current.currentMatrix(), result);
			Cache3d.instance.freeVector(toNormal);
			Cache3d.instance.freeVector(raix);
			Cache3d.instance.freeVector(fnormal);
			Cache3d.instance.freeVector(rotateAix);			
		}
		return reverse;
	}

	/**
	 * Post touch
	 */
	private void postTouch() {
		synchronized (touchpoints) {
			Iterator<TouchPoint> it = touchpoints.iterator();
			while (it.hasNext()) {
				TouchPoint f = it.next();
				if (f.visiable == false) {
					it.remove();
					f.recycle();
				}
			}
		}
	}

	public void drawScratch(GLPerspective perspective) {
		int size = takeSnap(drawSnap);
		if (size == 0)
			return;

		// The 10 extra units keep the widest segment below maxWidth / 2.
		float fullDistance = 10;

		for (int i = 0; i < size; i++)
			fullDistance += drawSnap[i].distance;

		float textureStep = 1.0f / GLTextures.SLICE_HEIGHT;

		float fullHeight = fullDistance * textureStep;
		// Width grows along the trail in proportion to the distance covered. For example, segments
		// of 20 and 30 give fullDistance 60 and wide 0.1, so the widths are 2 and 5.
		float wide = maxWidth / fullDistance * 0.5f;

		if (size == 1) {
			line.reset();
			TouchPoint tp = drawSnap[0];
			line.startLine(tp.mPositionX, tp.mPositionY, tp.radius, tp.distance * wide, tp.distance, tp.distance
					* textureStep);
		} else {

			line.reset();
			TouchPoint tp = drawSnap[0];

			float currentWide = tp.distance * wide;
			float currentHeight = tp.distance * textureStep;

			line.startLine(tp.mPositionX, tp.mPositionY, tp.radius, currentWide, tp.distance, currentHeight);

			for (int i = 1; i < size; i++) {
				tp = drawSnap[i];
				currentWide += tp.distance * wide;
				currentHeight += tp.distance * textureStep;
				line.addLine(tp.mPositionX, tp.mPositionY, tp.radius, currentWide, currentHeight);
			}
		}

		TouchPoint tp = drawSnap[size - 1];
		float radius = tp.radius;
		// The tip is placed maxWidth from the last point along (-sin r, cos r), and the full
		// texture length is used.
		line.endLine(tp.mPositionX + maxWidth * -(float) Math.sin(radius), tp.mPositionY + maxWidth
				* (float) Math.cos(radius), fullHeight);
		line.update();
		line.drawing(perspective);
	}

	@Override
	public void onDrawFrame(GLPerspective perspective) {
		drawScratch(perspective);
	}

	public void addTouchPoint(float x, float y, float dis, float disx, float disy, float degree, float radius) {
		if (disableNewTouch)
			return;

		synchronized (touchpoints) {
			TouchPoint tp = mTouchPointPool.obtainPoolItem();
			tp.mPositionX = x;
			tp.mPositionY = y;
			tp.disx = disx;
			tp.disy = disy;
			tp.degree = degree;
			tp.distance = dis;
			tp.radius = radius;
			tp.visiable = true;
			// The timestamp is what detectTouch later compares with SCRATCH_LIFE.
			tp._nanoTime = _context.getCurrentNanoTime();
			touchpoints.add(tp);
		}
	}

	public void showBombSlice() {
	}

	public void wipe() {
		synchronized (touchpoints) {
			Iterator<TouchPoint> it = touchpoints.iterator();
			while (it.hasNext()) {
				TouchPoint f = it.next();
				f.visiable = false;
				it.remove();
				f.recycle();

			}
		}
	}

	@Override
	public void update(GameContext igame) {
		// Detection must come before postTouch so expired points are marked before they are
		// removed.
		detectTouch(igame);
		postTouch();
		listener.checkCombo(igame);
	}

	public void detectTouch(GameContext gc) {	
		int size = takeSnap(updateSnap);
		int dead = -1;
		long now = gc.getCurrentNanoTime();
		int i = 0;
		int fruitsize = 0;

		// Points are appended in time order, so the scan stops at the first unexpired one; dead
		// ends as the index of the last expired point.
		while (i < size) {
			TouchPoint tp = updateSnap[i];
			if (now - tp._nanoTime <= GameConstant.SCRATCH_LIFE)
				break;
			else {
				dead = i;
				tp.visiable = false;
			}
			i++;
		}

		fruitsize = fruitlayer.takeSnap(fruitSnap);
		// Projections are invalidated even when touch is disabled.
		destroyProject(fruitSnap, fruitsize);

		if (disableTouch)
			return;

		// Moves the live points to the front; for example size 8 and dead 2 copy five points from
		// index 3.
		System.arraycopy(updateSnap, dead + 1, updateSnap, 0, size - dead - 1);
		size = size - dead - 1;

		if (size == 0) {
			// With no live points, a new trail texture is chosen, so the next swipe may use a
			// different colour.
			randomSliceColor();
			return;
		}

		// 只检测最近的5个touchpoint
		int start = size - 6;
		// Clamped so the loops cover at most five points, newest first. For example, size 8 gives
		// start 2 and indices 7 down to 3, matching the five rectangles.
		if (start < -1)
			start = -1;

		int j = 0;
		for (i = size - 1; i > start; i--) {
			TouchPoint tp = updateSnap[i];
			createTouchRect(tp, rect[j++]);
		}

		i = 0;
		while (i < fruitsize) {
			// Checked on each fruit and each point, so a change to disableTouch stops detection
			// mid-pass.
			if (disableTouch)
				break;
			FruitDrawable fruit = fruitSnap[i++];

			if (listener.isSkipTouch(fruit))
				continue;
			if (fruit.touchImmunity())
				continue;
			// last detect TouchPoint

			for (j = size - 1; j > start; j--) {
				if (disableTouch)
					return;
				TouchPoint tp = updateSnap[j];
				// If the circle test misses, a fastTouch fruit still falls through to the
				// projection test.
				if (fruit.fruitmodel.fastTouch && wideAABB(fruit, tp)) {
					findTouch(fruit, tp);
					break;
				}

				// The dirty flag makes the projection computed at most once per fruit per update.
				if (fruit.proj.dirty)
					fruit.doProject(transform3d, _bVector, _bVectorRes);

				if (projAABB(fruit.proj, tp)
						&& fruit.detectTouch(detector, projTransform, tp, scratchTransform)) {
					findTouch(fruit, tp);
					break;
				}
			}
		}
	}

	public void setListener(FruitTouchListener listener) {
		if (listener == null)
			this.listener = FruitEventAdapter.instance;
		else
			this.listener = listener;
	}

}
