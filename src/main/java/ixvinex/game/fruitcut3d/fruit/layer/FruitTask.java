/*
 * Tracks a level task of up to five target fruit ids and draws their icons as a row of tiles.
 * setFruits loads the targets, turns each id into its icon tile and counts how many of each id
 * remain. fruitTouched takes one off that count per cut and records a mistake once an id is cut
 * more often than required. isFinish and isClean read the count, and resetFruitCount rebuilds it
 * from the stored ids.
 */
package ixvinex.game.fruitcut3d.fruit.layer;

import javax.microedition.khronos.opengles.GL10;

import ixvinex.game.fruitcut3d.frames.TileFrames;
import ixvinex.game.fruitcut3d.fruit.GameConstant;
import ixvinex.game.layer.GLPerspective;
import ixvinex.game.model3d.Texture;

public class FruitTask extends TileFrames {

	/**
	 * Remaining cuts per fruit id, so ids must lie in 0 to 9; an entry goes negative once that id
	 * is over-cut.
	 */
	private int[] _fruitidCheck;
	private int _fruitCount;
	private int[] _fruitid;
	public int _mode;
	private int _fruitLeft;
	private int _fruitMistakes;
	public float _offset = 0;
	
	public int[] digits = null;
	
	public FruitTask(Texture tex, float charWidth, float charHeight,
			float padding, int MaxChars) 
	{
		super(tex, charWidth, charHeight, padding, MaxChars);
		digits = new int[MaxChars];
		_fruitidCheck = new int[10];
		_fruitid = new int[5];
	}
	
	public FruitTask(Texture tex,  float padding, int MaxChars) 
	{
		super(tex, padding, MaxChars);
		digits = new int[MaxChars];
		_fruitidCheck = new int[10];
		_fruitid = new int[5];
	}
	
	public int[] getFruitid() {
		return _fruitid;
	}

	public void setFruits(int[] fruits, int start, int count, int mode) {
		_mode = mode;
		// count may be at most 5 (the size of _fruitid) and at most MaxChars (the size of digits).
		System.arraycopy(fruits, start, _fruitid, 0, count);
		_fruitCount = count;
		_fruitLeft = _fruitCount;
		_fruitMistakes = 0;
		for (int i=0; i<_fruitidCheck.length; i++)
		{
			_fruitidCheck[i] = 0;
		}
		int tid = 0;
		// Example: ids {2, 2, 5} give check[2] = 2, check[5] = 1 and three tiles.
		for (int i=0; i<count; i++) {
			tid = fruits[i + start];
			digits[i] = GameConstant.ALL_ICONS[tid];
			_fruitidCheck[tid]++;
		}
		
		// Rebuilds the tiles from the icon codes, then re-applies the current alignment.
		update(digits, 0, count);
		aline(mPercentX, mPercentY);
	}
	
	public void resetFruitCount() 
	{
		// Skipped when nothing has been cut or missed, because the count is then still as
		// setFruits left it.
		if (_fruitMistakes > 0 || _fruitLeft < _fruitCount) {
			for (int i=0; i<_fruitidCheck.length; i++)
			{
				_fruitidCheck[i] = 0;
			}
			for (int i=0; i<_fruitCount; i++) 
			{
				_fruitidCheck[_fruitid[i]]++;
			}
			_fruitLeft = _fruitCount;
			_fruitMistakes = 0;
		}
	}
	
	public boolean isClean() 
	{
		return _fruitLeft == _fruitCount && _fruitMistakes == 0;
	}
	
	public int getFruitCount() {
		return _fruitCount;
	}
	
	public boolean isFinish() {
		return _fruitLeft == 0 && _fruitMistakes ==0;
	}
	
	public boolean fruitTouched(int fruitId) 
	{
		// The count drops even on a miss: with {2, 2, 5}, a third cut of 2 takes check[2] to -1
		// and records one mistake, and each further 2 adds another.
		if (--_fruitidCheck[fruitId] < 0) {
			//not match the fruit queue
			_fruitMistakes++;
			return false;
		}
		
		_fruitLeft--;
		return true;
	}

	@Override
	public void drawing(GLPerspective g) 
	{

		GL10 gl = g.gl;

		g.bindTexture(mTexture);
		
		gl.glPushMatrix();
		gl.glTranslatef(x, y, z);
		if (mScale != 1) {
			gl.glScalef(mScale, mScale, mScale);
		}
		
		gl.glTranslatef(mOffsetX, mOffsetY, 0);
		// Specifies location and format of the texture coordinate array.
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mTextureBytes);

		// Specifies the location and data format of an array of vertex
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mVerticesBuffer);
		gl.glDrawElements(GL10.GL_TRIANGLES, mIndexNumber, GL10.GL_UNSIGNED_SHORT, indicesBuffer);	
		gl.glPopMatrix();
	}
	
	public void drawingOffset(GLPerspective g) 
	{

		GL10 gl = g.gl;

		g.bindTexture(mTexture);
		
		gl.glPushMatrix();
		// Same as drawing, except that y is shifted by _offset.
		gl.glTranslatef(x, y + this._offset, z);
		if (mScale != 1) {
			gl.glScalef(mScale, mScale, mScale);
		}
		
		gl.glTranslatef(mOffsetX, mOffsetY, 0);
		// Specifies location and format of the texture coordinate array.
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mTextureBytes);

		// Specifies the location and data format of an array of vertex
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mVerticesBuffer);
		gl.glDrawElements(GL10.GL_TRIANGLES, mIndexNumber, GL10.GL_UNSIGNED_SHORT, indicesBuffer);	
		gl.glPopMatrix();
	}

}
