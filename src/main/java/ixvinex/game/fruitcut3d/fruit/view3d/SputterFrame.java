/*
 * Draws a textured mesh as a sprite and fades it out. update(GameContext) holds it at full alpha
 * while lasting counts down by each frame's stride, then moves alpha by fadespeed per stride until
 * it reaches zero and sets isFinish. drawing applies position, rotation, scale and alpha around
 * one indexed draw call.
 */
package ixvinex.game.fruitcut3d.fruit.view3d;

import javax.microedition.khronos.opengles.GL10;

import ixvinex.game.fruitcut3d.fruit.GLTextures;
import ixvinex.game.fruitcut3d.fruit.GameContext;
import ixvinex.game.layer.GLPerspective;
import ixvinex.game.model.ISprite;
import ixvinex.game.model3d.Texture;
import ixvinex.game.ui.Frame;

public class SputterFrame extends Frame implements ISprite<GameContext> {
	private static final long serialVersionUID = -586339651119088450L;
	public static final int STATUS_FIX = 0;
	public static final int STATUS_FADING = 1;
	public static final int STATUS_NONE = 2;
	public float fadespeed = 0.0f;
	public float lasting = 0.0f;
	/**
	 * Lifecycle runs FIX, then FADING, then NONE; NONE has no case in update, so a finished frame
	 * stops changing.
	 */
	public int status = STATUS_FIX;

	public SputterFrame(GLTextures textures, int index) {
		super(textures, index);
	}

	public SputterFrame(Texture texture) {
		super(texture);
	}

	@Override
	public void drawing(GLPerspective glp) {
		update();
		GL10 gl = glp.gl;
		glp.bindTexture(mTexture);

		gl.glPushMatrix();
		gl.glTranslatef(x, y, z);
		if (mDegree != 0.0f) {
			gl.glRotatef(mDegree, 0, 0, 1);
		}
		if (mScale != 1.0f) {
			gl.glScalef(mScale, mScale, mScale);
		}

		// offsets for center rotation
		gl.glTranslatef(mOffsetX, mOffsetY, z);

		// color stuff
		final float alpha = mAlpha;
		// Alpha goes into all four color channels, so the texture is darkened along with its
		// transparency; the color is reset to opaque white afterwards so later draws are
		// unaffected.
		if (alpha != 1.0f) {
			gl.glColor4f(alpha, alpha, alpha, alpha);
		}

		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, this.mTextureBuffer);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, this.mVerticesBuffer);
		gl.glDrawElements(GL10.GL_TRIANGLES, this.mIndicesBuffer.capacity(), GL10.GL_UNSIGNED_SHORT, this.mIndicesBuffer);
		if (alpha != 1.0f) {
			gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		}

		gl.glPopMatrix();
	}

	@Override
	public void update(GameContext data) {
		final float stride = data.getStride();
		switch (status) {
			case STATUS_FIX: {
				lasting -= stride;
				if (lasting <= 0.0f) {
					status = STATUS_FADING;
					// The fade starts in the same tick that lasting runs out. Alpha falls only
					// when fadespeed is negative: with -2 and stride 0.1, alpha goes from 1.0 to
					// 0.8.
					float alpha = this.mAlpha + fadespeed * stride;
					lasting = 0.0f;
					if (alpha <= 0.0f) {
						this.isFinish = true;
						this.mAlpha = 0.0f;
					} else {
						this.mAlpha = alpha;
					}
				}
				break;
			}
			case STATUS_FADING: {
				float alpha = this.mAlpha + fadespeed * stride;
				if (alpha <= 0.0f) {
					this.isFinish = true;
					status = STATUS_NONE;
					this.mAlpha = 0.0f;
				} else {
					this.mAlpha = alpha;
				}
				break;
			}
		}
	}
}
