/*
 * Draws an untextured, solid-colored rectangle of the given width and height at (x, y), faded by a
 * clamped alpha, for use as a screen mask. Texturing is switched off only for this draw, and the
 * global color is restored afterwards.
 */
package ixvinex.game.ui;

import java.nio.Buffer;

import javax.microedition.khronos.opengles.GL10;

import ixvinex.game.layer.GLPerspective;
import ixvinex.game.utils.ByteUtil;

public class MaskFrame extends Frame {
	private float[] mColors = null;
	public float mAlpha = 0.0f;
	public float mBlue = 0.0f;
	public float mGreen = 0.0f;
	public float mRed = 0.0f;

	/**
	 * The color buffer is filled from the constructor arguments, which are also kept in the public
	 * fields.
	 */
	public MaskFrame(float red, float green, float blue, float alpha, float width, float height) {
		mWidth = width;
		mHeight = height;
		// Four vertices of RGBA each; the alpha slot in the buffer is always written as 1, and the
		// alpha argument reaches only mAlpha.
		mColors = new float[4 * 4];
		for (int i = 0; i < mColors.length; i += 4) {
			mColors[i] = red;
			mColors[i + 1] = green;
			mColors[i + 2] = blue;
			mColors[i + 3] = 1;
		}
		mColorBuffer = ByteUtil.floatBuffer(mColors.length);
		mColorBuffer.put(mColors);
		((Buffer) mColorBuffer).position(0);
		mRed = red;
		mGreen = green;
		mBlue = blue;
		mAlpha = alpha;
	}

	@Override
	public void drawing(GLPerspective perspective) {
		update();
		// Nothing is drawn at zero or negative alpha, but update() has already run by this point.
		if (mAlpha <= 0.0f) {
			return;
		}
		GL10 gl = perspective.gl;
		gl.glPushMatrix();
		gl.glTranslatef(x, y, 0);
		boolean bAlphaTransparent = false;
		// A non-opaque alpha scales all four components of the current color; it is reset to
		// opaque white after the draw.
		if (mAlpha != 1.0f) {
			gl.glColor4f(mAlpha, mAlpha, mAlpha, mAlpha);
			bAlphaTransparent = true;
		}
		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glPushMatrix();
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mTextureBuffer);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mVerticesBuffer);
		gl.glColorPointer(4, GL10.GL_FLOAT, 0, mColorBuffer);
		gl.glDrawElements(GL10.GL_TRIANGLES, mIndicesBuffer.capacity(), GL10.GL_UNSIGNED_SHORT,
				mIndicesBuffer);

		gl.glPopMatrix();
		gl.glEnable(GL10.GL_TEXTURE_2D);
		if (bAlphaTransparent) {
			gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		}
		gl.glPopMatrix();
	}

	public void setAlpha(float alpha) {
		// Clamps into [0, 1]: for example 1.3 becomes 1 and -0.2 becomes 0.
		if (alpha > 1) {
			mAlpha = 1;
		} else if (alpha < 0) {
			mAlpha = 0;
		} else {
			mAlpha = alpha;
		}
	}

}
