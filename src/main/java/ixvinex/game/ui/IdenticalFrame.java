/*
 * A frame that switches among several textures by id. An index picks an entry of textureids, and
 * drawing binds that id in place of the frame's texture while keeping the same quad, UVs and size.
 * The size and UVs come from the texture given at construction or from the first id, so every id
 * is drawn with them.
 */
package ixvinex.game.ui;

import javax.microedition.khronos.opengles.GL10;

import ixvinex.game.fruitcut3d.fruit.GLTextures;
import ixvinex.game.layer.GLPerspective;
import ixvinex.game.model3d.Texture;

public class IdenticalFrame extends Frame {
	
	protected int _index;
	protected int[] textureids;
	
	public IdenticalFrame(Texture texture, int[] ids) {
		super(texture);
		this.textureids = ids;
	}
	
	public IdenticalFrame(GLTextures textures, int[] ids) {
		super(textures, ids[0]);
		this.textureids = ids;
	}
	
	/**
	 * get current index
	 */
	public int getIndex() {
		return this._index;
	}
	
	public void setIndex(int index) {
		// Wraps the index: with 4 ids, index 6 becomes 2. Java's remainder keeps the sign, so only
		// non-negative indexes wrap into range, and an empty id array throws ArithmeticException.
		_index = index % textureids.length;
	}
	
	public int length() {
		return this.textureids.length;
	}
	
	@Override
	public void drawing(GLPerspective perspective) {
		// Runs before the visibility check, so dirty vertices are copied even while the frame is
		// hidden.
		update();
		if (!this.isVisible)
			return;
		
		GL10 gl = perspective.gl;
		// Unlike the parent drawing, no alpha tint is applied.
		perspective.bindTexture(textureids[_index]);
		gl.glPushMatrix();
		gl.glTranslatef(x, y, z);

		if(mScale != 1.0f)
			gl.glScalef(mScale, mScale, mScale);
		
		if(mDegree != 0.0f)
			gl.glRotatef(mDegree, 0.0f, 0.0f, 1.0f);
		
		gl.glTranslatef(mOffsetX, mOffsetY, 0.0f);
		// UV, vertex and index data
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mTextureBytes);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mVerticesBytes);
		gl.glDrawElements(GL10.GL_TRIANGLES, mIndexNumber, GL10.GL_UNSIGNED_SHORT, mIndicesBytes);
		gl.glPopMatrix();
	}

	public int[] getTextureids() {
		return textureids;
	}

	public void setTextureids(GLTextures textures, int[] ids) {
		// Size, UVs and centering are reset from ids[0] before the list is replaced; the current
		// index is kept.
		this.resetTexture(textures.getGLTexture(ids[0]));
		this.textureids = ids;
	}
	
}
