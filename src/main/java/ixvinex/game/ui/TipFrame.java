/*
 * Draws a textured tip frame with separate horizontal (mScale) and vertical (scaley) scale, tinted
 * by its alpha, and restores the default color afterwards.
 */
package ixvinex.game.ui;

import javax.microedition.khronos.opengles.GL10;

import ixvinex.game.fruitcut3d.fruit.GLTextures;
import ixvinex.game.layer.GLPerspective;

public class TipFrame extends Frame
{
	public float scaley = 1;
	public TipFrame(GLTextures textures, int resourceid)
	{
		super(textures, resourceid);
	}

	public void drawing(GLPerspective glPerspective)
	{
		GL10 gl = glPerspective.gl;
		update();
		glPerspective.bindTexture(mTexture);
		gl.glPushMatrix();
		gl.glTranslatef(x, y, 0);
		float alphaTmp = mAlpha;
		// Writing alpha into all four channels fades the quad; a fully opaque frame skips both
		// this step and the reset below.
		if (alphaTmp != 1) {
			gl.glColor4f(alphaTmp, alphaTmp, alphaTmp, alphaTmp);
		}
		gl.glScalef(mScale, scaley, 1);
		gl.glTranslatef(mOffsetX, mOffsetY, 0);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mTextureBuffer);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mVerticesBuffer);
		gl.glDrawElements(GL10.GL_TRIANGLES,
				mIndicesBuffer.capacity(), GL10.GL_UNSIGNED_SHORT, mIndicesBuffer);
		// Re-set alpha value
		if (alphaTmp != 1) {
			gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		}
		gl.glPopMatrix();
	}
}
