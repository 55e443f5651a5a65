/*
 * Holds one fruit's flight and slice state and renders it with OpenGL ES, either as a whole model
 * or as two halves drifting apart. A game loop calls update each frame to move the fruit by its
 * velocity and acceleration and, once slicing animates, to spin and separate the halves; drawing
 * then reads the same fields. The shared Transform3d builds each half's rotation, which is packed
 * into scratchMatrixF and multiplied onto the GL matrix stack. onObtain resets the fields reused
 * when the object comes back from its pool.
 */
package ixvinex.game.model3d;

import javax.microedition.khronos.opengles.GL10;

import math.Matrix4;
import math.Vector3;

import org.dyn4j.game2d.geometry.CollisionDetector;
import org.dyn4j.game2d.geometry.Transform;

import ixvinex.game.fruitcut3d.fruit.GLTextures;
import ixvinex.game.fruitcut3d.fruit.layer.TouchPoint;
import ixvinex.game.fruitcut3d.model3d.FruitModel;
import ixvinex.game.fruitcut3d.model3d.Model;
import ixvinex.game.layer.GLPerspective;
import ixvinex.game.ui.Frame;
import ixvinex.game.view3d.IDrawAble;

public class FruitDrawable extends Model3d implements IDrawAble
{
	private static final long	serialVersionUID	= -735702170625067996L;
	//方向
	public float _degree = 0;
	public float getDegree() {
		return _degree;
	}
	public void setDegree(float degree) {
		_degree = degree;
	}
	/**
	 * Starting angles, in degrees, for the two halves; update adds their spin speeds while
	 * sliceAnima is set.
	 */
	public float _degree_l = 1;
	public float _degree_r = 2;
	//旋转速度
	public float _rotatespeed = 0;
	public float getRotateSpeed() {
		return _rotatespeed;
	}
	public void setRotateSpeed(float rotateSpeed) {
		_rotatespeed = rotateSpeed;
	}
	
	//比例
	public float _scale = 1;
	public float getScale() {
		return _scale;
	}
	public void setScale(float scale) {
		_scale = scale;
	}
	public float getDegreeLeft() {
		return _degree_l;
	}
	public void setDegreeLeft(float degreeLeft) {
		_degree_l = degreeLeft;
	}
	public float getDegreeRight() {
		return _degree_r;
	}
	public void setDegreeRight(float degreeRight) {
		_degree_r = degreeRight;
	}
	public float _rotatespeed_l = 0;
	public float _rotatespeed_r = 0;
	
	public float getRotateSpeedL() {
		return _rotatespeed_l;
	}
	public void setRotateSpeedL(float rotateSpeedL) {
		_rotatespeed_l = rotateSpeedL;
	}
	public float getRotateSpeedR() {
		return _rotatespeed_r;
	}
	public void setRotateSpeedR(float rotateSpeedR) {
		_rotatespeed_r = rotateSpeedR;
	}

	/**
	 * Half-distance between the two halves: the right half is offset by (+x, +y) and the left by
	 * (-x, -y), each multiplied by scale.
	 */
	public float _apart_x;
	public float _apart_y;
	public float getApartX() {
		return _apart_x;
	}
	public void setApartX(float apartX) {
		_apart_x = apartX;
	}
	public float getApartY() {
		return _apart_y;
	}
	public void setApartY(float apartY) {
		_apart_y = apartY;
	}
	public float _apart_speedx;
	public float _apart_speedy;
	public float getApartSpeedX() {
		return _apart_speedx;
	}
	public void setApartSpeedX(float apartSpeedX) {
		_apart_speedx = apartSpeedX;
	}
	public float getApartSpeedY() {
		return _apart_speedy;
	}
	public void setApartSpeedY(float apartSpeedY) {
		_apart_speedy = apartSpeedY;
	}
	
	/**
	 * Added to the y speed per unit of interval in update.
	 */
	public float _acclerate = 0.5f;
	
	public boolean movingAnima = false;
	public boolean sliceAnima = false;
	public boolean touched = false;
	public int _fruitId;
	
	//附加音效
	public int extraSound = 0;
	
	//左右模型互换
	public boolean reverse = false;
	
	//是否存活
	public boolean alive = true;
	
	public boolean visiable = true;
	public boolean visiableLeft = true;
	public boolean visiableRight = true;
	
	//刀痕
	public float scratchRadius = 0;
	
	/**
	 * Double-precision matrix storage; copyMatrix narrows it into scratchMatrixF, the float form
	 * glMultMatrixf takes.
	 */
	public double [] scratchMatrix = null;
	public float [] scratchMatrixF = null;
	
	public Vector3 scratchVector = null;
	
	/**
	 * Rotation axis of the whole fruit; aixLeft and aixRight are the spin axes of each half, all
	 * set to unit vectors in the constructor.
	 */
	public Vector3 aix = null;
	
	public Vector3 aixLeft = null;
	public Vector3 aixRight = null;
	
	public FruitModel fruitmodel = null;
	
	//暂停时间
	public float freezetime = 0;
	
	public float spackFrame = 0;
	
	public float getAcclerate() {
		return _acclerate;
	}
	public void setAcclerate(float acceleration) {
		_acclerate = acceleration;
	}
	
	public boolean isReverse() {
		return reverse;
	}
	public void setReverse(boolean reverse) {
		this.reverse = reverse;
	}
	
	
	/**
	 * Allocates the 16-element matrix buffers once so drawing can reuse them each frame.
	 */
	public FruitDrawable(){
		scratchVector = new Vector3(0.0f,1f,0.0f);
		
		aix = new Vector3(0.0f,1.0f,0.0f);
		aixLeft = new Vector3(0.0f,0,1.0f);
		aixRight = new Vector3(0.0f,0,1.0f);
		scratchMatrix = new double[16];
		scratchMatrixF = new float[16];
		proj = new Projection();
		
		extraSound = 0;
		scale = 1;
	}
	
	public boolean isBomb()
	{
		return false;
	}
	
	public void copyMatrix()
	{
		int ct = scratchMatrix.length;
		for(int i =0; i< ct; ++i)
		{
			scratchMatrixF[i] = (float)scratchMatrix[i];
		}
	}
	
	public void drawing(GLPerspective perspective, Transform3d transform)
	{
		GL10 gl = perspective.gl;
		
		// Bomb models are skipped here entirely; only visible non-bomb fruit is drawn.
		if(visiable)
		{
			FruitModel fmodel = fruitmodel;
			if(!fmodel.isBomb)
			{
			
			if(touched)
			{
				
				//left, right模型之间的距离
				float apartx = getApartX();
				float aparty = getApartY();
				
				// Resetting the shared transform makes each half's rotation start from identity
				// instead of stacking on whatever the caller left in it.
				transform.loadIdentity();
				
				Matrix4.set(transform.currentMatrix(), scratchMatrix);
				gl.glPushMatrix();
				
				// GL order is fruit position, then half offset, then rotation, then scale, so each
				// half is scaled and spun about its own centre before being pushed apart. Example:
				// apart_x 3 and scale 2 put the right half at +6 and the left at -6 on x.
				gl.glTranslatef(getX(), getY(), getZ());
				
				//充分利用双模型， 削一半便生成新的模型 Right
				float paramScale = fmodel.scale * scale;
				float paramApartx = apartx * scale;
				float paramAparty = aparty * scale;
				
				if(visiableRight)
				{
					// pushMatrix and popMatrix around each half keep the right half's rotation out
					// of the left half's matrix.
					transform.pushMatrix();
					transform.rotate(getDegreeRight(), aixRight);
					Matrix4.pack(transform.currentMatrix(), scratchMatrixF);
					gl.glPushMatrix();
					gl.glTranslatef(paramApartx, paramAparty, 0.0f);
					gl.glMultMatrixf(scratchMatrixF, 0);
					gl.glScalef(paramScale,paramScale,paramScale);
					// reverse swaps which mesh is drawn on each side, mirroring the halves without
					// changing offsets or spin.
					if(reverse)
					{
						drawModelLeft(fmodel, gl, perspective);
					}else
					{
						drawModelRight(fmodel, gl, perspective);
					}
					gl.glPopMatrix();
					
					transform.popMatrix();
				}
				//充分利用双模型， 削一半便生成新的模型 Left
				if(visiableLeft)
				{
					transform.pushMatrix();
					transform.rotate(getDegreeLeft(), aixLeft);
					Matrix4.pack(transform.currentMatrix(), scratchMatrixF);
					
					gl.glPushMatrix();
					gl.glTranslatef(-paramApartx, -paramAparty, 0);
					
					gl.glMultMatrixf(scratchMatrixF, 0);
					
					gl.glScalef(paramScale, paramScale, paramScale);
					
					if(reverse)
					{
						drawModelRight(fmodel, gl, perspective);
					}else
					{
						drawModelLeft(fmodel, gl, perspective);
					}
					
					gl.glPopMatrix();
					
					transform.popMatrix();
				}
				gl.glPopMatrix();
				
				
			}else
			{
				gl.glPushMatrix();
				gl.glTranslatef(getX(), getY(), getZ());
				gl.glRotatef(getDegree(), (float)aix.a1, (float)aix.a2, (float)aix.a3);
				
				// setModelScale sets isChangeScale, and then scaleMenu replaces the fmodel.scale *
				// scale product.
				if(fmodel.isChangeScale)
				{
					gl.glScalef(fmodel.scaleMenu,fmodel.scaleMenu,fmodel.scaleMenu);
				}else
				{
					float s = fmodel.scale * scale;
					gl.glScalef(s,s,s);
				}
				drawModel(fmodel.textureid, fmodel.modelWhole, perspective);
				gl.glPopMatrix();
			}
			} 
		}
	}
	
	
	public void drawModelRight(FruitModel fmodel,GL10 gl, GLPerspective perspective)
	{
		// models[0] is the right half and models[1] the left; reverse in drawing decides which
		// side each appears on.
		drawModel(fmodel.textureid, fmodel.models[0], perspective);
	}
	public void drawModelLeft(FruitModel fmodel, GL10 gl, GLPerspective perspective)
	{
		drawModel(fmodel.textureid, fmodel.models[1], perspective);
	}
	
	protected void drawModel(int textureId, Model modelelement, GLPerspective perspective)
	{
		GL10 gl = perspective.gl;
		perspective.bindTexture(textureId);
		modelelement.draw(gl);
	}
	
	
	public void setModel(FruitModel model)
	{
		// The flag lives on the FruitModel object, so it affects every drawable holding the same
		// model.
		model.isChangeScale = false;
		fruitmodel = model;
	}
	
	public void setModelScale(FruitModel model, float scale)
	{
		model.isChangeScale = true;
		model.scaleMenu = scale;
		fruitmodel = model;
	}
	
	
	//投射
	public class Projection
	{
		/**
		 * volatile so a change made on one thread is seen by another; onObtain sets it and
		 * doProject clears it.
		 */
		public volatile boolean dirty = true;
		public float _radius;
		public float projBottom = 0.0F;
		public float projLeft = 0.0F;
		public float projRight = 0.0F;
		public float projTop = 0.0F;
		
		public boolean isDirty()
		{
			return dirty;
		}
		
		public void makeDirty()
		{
			dirty = true;
		}
		
		public void clean()
		{
			dirty = false;
		}
	}
	
	public Projection proj = null;
	
	@Override
	public void drawing(GLPerspective perspective){
		
	}
	
	public void update(float interval)
	{
		// While frozen the whole update is skipped, so neither flight nor slice animation
		// advances; sliced sets this pause to 5 units of interval.
		if(freezetime > 0)
		{
			freezetime -= interval;
			return;
		}
		
		if(movingAnima)
		{
			//x
			setX(getX() + getSpeedX() * interval);
			setDegree(getDegree() + getRotateSpeed() * interval);
			//y
			float speedy = getSpeedY();
			// y uses the average of old and new speed. Example: speed 2, acceleration 0.5 and
			// interval 1 give new speed 2.5 and y grows by 2.25, while x moves only by speed times
			// interval.
			float speedy_ = getAcclerate() * interval + speedy;
			setY(getY() + ((speedy + speedy_)/2) * interval);
			setSpeedY(speedy_);
		}
		
		if(sliceAnima)
		{
			setDegreeLeft(getDegreeLeft() + getRotateSpeedL() * interval);
			setDegreeRight(getDegreeRight() + getRotateSpeedR() * interval);
			setApartX(getApartX() + getApartSpeedX() * interval);
			setApartY(getApartY() + getApartSpeedY() * interval);
		}
	}
	
	public void startMoving(float speed_x, float speed_y, float acceleration)
	{
		setSpeedX(speed_x);
		setSpeedY(speed_y);
		setAcclerate(acceleration);
		movingAnima = true;
	}
	
	/**
	 * Switches drawing to the two halves and makes touchImmunity return true; sliceAnima is not
	 * set here.
	 */
	public void sliced()
	{
		touched = true;
		freezetime = 5f;
	}
	
	public boolean detectTouch(CollisionDetector collisionDetector, Transform projTransform, TouchPoint tp, Transform transform)
	{
		return false;
	}
	
	public void doProject(Transform3d transform, Vector3 toGround, Vector3 toCeiling)
	{
		proj.clean();
	}
	
	@Override
	public void onObtain() {
		// Degrees, rotation speeds, z and acceleration are not reset here, so whoever launches the
		// fruit sets them again.
		reverse = false;
		alive = true;
		visiable = true;
		visiableLeft = true;
		visiableRight = true;
		touched = false;
		
		freezetime = 0;
		fruitmodel = null;
		userData = -1;
		spackFrame = 0;
		proj .makeDirty();
		
		scale = 1;
		extraSound = 0;
		movingAnima = false;
		sliceAnima = false;
		
		setX(0f);
		setY(0f);
		setSpeedX(0f);
		setSpeedY(0f);
		setApartSpeedX(0f);
		setApartSpeedY(0f);
		
		setApartX(0f);
		setApartY(0f);
	}
	
	/**
	 * 水果切完或者消失后不可再被触碰
	 */
	public boolean touchImmunity()
	{
		if(!alive)
		{
			return true;
		}
		
		return touched || !visiable;
	}
	
	public void debugDraw(GLPerspective perspective, Transform3d transform, GLTextures textures)
	{
		// Draws a circle around the fruit's x and y, then the fruit, then the same circle again
		// shifted 100 along z.
		drawTest(perspective, textures);
		GL10 gl = perspective.gl;
		drawing(perspective, transform);
		
		gl.glPushMatrix();
		gl.glTranslatef(0,0,100);
		drawTest(perspective, textures);
		gl.glPopMatrix();
	}
	
	protected void drawTest(GLPerspective perspective, GLTextures textures)
	{
		Frame circleFrame = textures.circleFrame;
		
		FruitModel fnmodel = fruitmodel;
		// The frame is sized to twice the model width before it is centred and placed at the
		// fruit's x and y.
		circleFrame.setSize(fnmodel.width*2, fnmodel.width * 2);
		circleFrame.update();
		circleFrame.alineCenter();
		circleFrame.setPosition(_x, _y);
		circleFrame.drawing(perspective);
	}
	
	public int userData = 0;

	public float scale = 1;

}
