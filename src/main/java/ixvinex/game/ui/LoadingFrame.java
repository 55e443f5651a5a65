/*
 * Draws the frame's quad with a texture id supplied by the caller, so one frame's geometry can
 * show any loaded texture.
 */
package ixvinex.game.ui;

import javax.microedition.khronos.opengles.GL10;

import ixvinex.game.model3d.Texture;

public class LoadingFrame extends Frame {

	public LoadingFrame(Texture texture) {
		super(texture);
	}

	public void drawing(GL10 gl, int textureId) {
		update();
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
		gl.glPushMatrix();
		gl.glTranslatef(x, y, z);
		// Rotating before the offset applies the offset in the rotated axes, so the quad pivots on
		// (x, y, z).
		if (mDegree != 0) {
			gl.glRotatef(mDegree, 0.0f, 0.0f, 1.0f);
		}
		gl.glTranslatef(mOffsetX, mOffsetY, 0);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mTextureBytes);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mVerticesBytes);
		gl.glDrawElements(GL10.GL_TRIANGLES, mIndexNumber, GL10.GL_UNSIGNED_SHORT, mIndicesBytes);
		gl.glPopMatrix();
	}
}
