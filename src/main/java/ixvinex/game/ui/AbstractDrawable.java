package ixvinex.game.ui;

import ixvinex.game.layer.GLPerspective;

/**
 * Base of every frame, button and HUD item: position, depth, scale, alpha, rotation in degrees,
 * an anchor offset applied after scale and rotation, and the unscaled size.
 */
public abstract class AbstractDrawable {
	public float x = 0;
	public float y = 0;
	protected float z = 0;

	public float mScale = 1.0f;
	public float mAlpha = 1.0f;
	public float mDegree = 0;

	protected float mOffsetX = 0;
	protected float mOffsetY = 0;

	/**
	 * Unscaled size: the drawn extent is mWidth * mScale, so a width of 100 at mScale 0.5 covers
	 * 50.
	 */
	protected float mWidth = 0;
	protected float mHeight = 0;

	public boolean isVisible = true;

	public abstract void drawing(GLPerspective perspective);

	/**
	 * Leaves z, the offset and the scale unchanged.
	 */
	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void setOffset(float offsetX, float offsetY) {
		this.mOffsetX = offsetX;
		this.mOffsetY = offsetY;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	public void setWidth(float width) {
		this.mWidth = width;
	}

	public void setHeight(float height) {
		this.mHeight = height;
	}
}
