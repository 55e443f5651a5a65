/*
 * A button made of a background frame and a tip frame, both taken from a texture set and centered.
 * drawing places the background at the button's position with scale mScale times appendingScale
 * and rotation mDegree. drawingTip is a separate pass that draws the tip 25 units lower, rotated
 * by tipDegree and shifted by tipx/tipy. The status, speed and acceleration fields are only stored
 * by the methods shown.
 */
package ixvinex.game.ui;

import javax.microedition.khronos.opengles.GL10;

import ixvinex.game.fruitcut3d.fruit.GLTextures;
import ixvinex.game.layer.GLPerspective;
import ixvinex.game.model3d.FruitDrawable;

/**
 * A class of fruit button defines the button controllers of fruit demo
 */
public class FruitButton extends AbstractDrawable {
	public static final int STATUS_ENLARGE = 0;
	public static final int STATUS_SHRINK = 1;
	public static final int STATUS_SMALLEST = 2;
	public static final int STATUS_LARGEST = 3;
	
	public float acc = 0.0f;
	
	public float appendingScale = 1.0f;
	public Frame background;
	public int buttonid = 0;
	
	/**
	 * mark whether the button is disabled
	 */
	public boolean disabled = false;
	
	/**
	 * temporary fruit drawable
	 */
	public FruitDrawable fruit = null;
	
	/**
	 * rotation speed
	 */
	public float rotateSpeed = 0.0f;
	public float speedx;
	public float speedy;
	
	/**
	 * Default status is smallest
	 */
	public int status = 2;
	public Frame tip;

	public float tipDegree = 0.0f;
	public float tipx = 0.0f;
	public float tipy = 0.0f;
	
	public FruitButton(int buttonid, GLTextures textures, int bgres, int resid) {
		this.buttonid = buttonid;
		background = new Frame(textures, bgres);
		tip = new Frame(textures, resid);
		// This scale applies inside the tip's own drawing, on top of the scale set by drawingTip.
		tip.mScale = 0.9f;
	}
	
	public void modifyTip(float tipx, float tipy, float degree) {
		// The parameters shadow the tipx and tipy fields, so the position goes to the tip frame
		// and the fields keep their values.
		tip.setPosition(tipx, tipy);
		this.tipDegree = degree;
	}
	
	@Override
	public void drawing(GLPerspective perspective) {
		if (!this.isVisible)
			return;
		
		GL10 gl = perspective.gl;
		gl.glPushMatrix();
		gl.glTranslatef(x, y, 0.0f);
		// For example, mScale 0.8 and appendingScale 1.25 give 1.0, so glScalef is skipped.
		float _scale = mScale * appendingScale;
		if (_scale != 1.0f)
			gl.glScalef(_scale, _scale, _scale);
		if (mDegree != 0.0f)
			gl.glRotatef(mDegree, 0.0f, 0.0f, 1.0f);
		
		// The background's own translate, scale and offset are applied inside this matrix.
		background.drawing(perspective);
		
		gl.glPopMatrix();
	}

	public void drawingTip(GLPerspective perspective) {
		if (!this.isVisible)
			return;
		
		GL10 gl = perspective.gl;
		gl.glPushMatrix();
		gl.glTranslatef(x, y - 25.0f, 0.0f);
		
		// Only mScale is used here, not appendingScale.
		if (mScale != 1.0f)
			gl.glScalef(mScale, mScale, mScale);
		if (tipDegree != 0.0f)
			gl.glRotatef(tipDegree, 0.0f, 0.0f, 1.0f);
		
		// Applied after the rotation, so the tip offset moves along the rotated axes.
		gl.glTranslatef(tipx, tipy, 0.0f);
		tip.drawing(perspective);
		gl.glPopMatrix();
	}
	
	public void setTouchParam(float x, float y, float acc) {
		this.speedx = x;
		this.speedy = y;
		this.acc = acc;
	}
	
	public void Shrink() {
		this.status = STATUS_SHRINK;
	}
	
}
