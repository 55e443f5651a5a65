package ixvinex.game.ui;

import javax.microedition.khronos.opengles.GL10;

import ixvinex.game.fruitcut3d.fruit.GLTextures;
import ixvinex.game.layer.GLPerspective;

/**
 * A frame whose vertical scale (scaley) is set apart from mScale, so it can stretch or squash in
 * height only.
 */
public class TipFrame extends Frame
{
	public float scaley = 1;
	public TipFrame(GLTextures textures, int resourceid)
	{
		super(textures, resourceid);
	}

	public void drawing(GLPerspective glPerspective)
	{
		GL10 mGL10 = glPerspective.gl;
		update();
		glPerspective.bindTexture(mTexture);
		mGL10.glPushMatrix();
		mGL10.glTranslatef(x, y, 0);
		float alphaTmp = mAlpha;
		// Colors are set to alpha for premultiplied blending and reset to opaque white after the
		// draw, so later frames are not tinted.
		if (alphaTmp != 1) {
			mGL10.glColor4f(alphaTmp, alphaTmp, alphaTmp, alphaTmp);
		}
		mGL10.glScalef(mScale, scaley, 1);
		mGL10.glTranslatef(mOffsetX, mOffsetY, 0);
		mGL10.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mTextureBuffer);
		mGL10.glVertexPointer(3, GL10.GL_FLOAT, 0, mVerticesBuffer);
		mGL10.glDrawElements(GL10.GL_TRIANGLES,
				mIndicesBuffer.capacity(), GL10.GL_UNSIGNED_SHORT, mIndicesBuffer);
		// Re-set alpha value
		if (alphaTmp != 1) {
			mGL10.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		}
		mGL10.glPopMatrix();
	}
}
