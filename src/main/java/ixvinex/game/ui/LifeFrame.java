package ixvinex.game.ui;

import javax.microedition.khronos.opengles.GL10;

import ixvinex.game.fruitcut3d.frames.NumberFrames;
import ixvinex.game.layer.GLPerspective;
import ixvinex.game.model3d.Texture;

public class LifeFrame extends NumberFrames {

	protected int life = 0;
	
	public LifeFrame(Texture texture, float xoffset, int maxchars) {
		super(texture, xoffset, maxchars);
		// Width and index count cover all maxchars slots, not just the digits shown.
		this.mWidth = getWidth(maxchars);
		this.mIndexNumber = maxchars * FRAME_INDEXES;
	}

	/**
	 * Draws tile 1 for each remaining life and tile 0 for the rest,
	 * filling the slots from the end
	 */
	@Override
	public void drawing(GLPerspective perspective) {
		// Tiles are rebuilt only when the life count changes.
		if (life != mPrevious) {
			mPrevious = life;
			// Filling starts at the last slot: for life 2 of 5 slots, slots 3 and 4 get 1 and
			// slots 0 to 2 get 0.
			int _index = mMaxChars;
			int i = life;
			while (i > 0) {
				digits[_index - 1] = 1;
				i--;
				_index--;
			}
			i = life;
			// The slots left over get 0, however low life is.
			while (_index > 0) {
				digits[_index - 1] = 0;
				i++;
				_index--;
			}
			update(digits, 0, mMaxChars);
		}
		
		GL10 gl = perspective.gl;
		perspective.bindTexture(mTexture);
		gl.glPushMatrix();
		gl.glTranslatef(x, y, z);
		gl.glTranslatef(mOffsetX, mOffsetY, 0.0f);
		// UV, vertex and index data
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mTextureBytes);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mVerticesBuffer);
		gl.glDrawElements(GL10.GL_TRIANGLES, mIndexNumber, GL10.GL_UNSIGNED_SHORT, indicesBuffer);
		gl.glPopMatrix();
	}
	
	/**
	 * Using this method to update tiles of the number
	 */
	@Override
	public void update(int[] chars, int start, int length) {
		mTileMapper.mapping(chars, start, length);
		mTextureBytes.position(0);
		int end = start + length;
		for (int i = start;i < end;i++) {
			// Each slot copies one tile's 32 UV bytes in slot order.
			mTextureBytes.put(mTexture.tileBytes, chars[i] * FRAME_TEXTURE_BYTES, FRAME_TEXTURE_BYTES);
		}
		mTextureBytes.position(0);
	}
	
	public void setLife(int life) {
		// Life above the slot count is capped; negative values are kept, and then every slot
		// gets tile 0.
		this.life = life > mMaxChars ? mMaxChars : life;
	}
	
	@Override
	public void setAline(float x, float y) {
		super.setAline(x, y);
		this.aline(x, y);
	}
	
}
