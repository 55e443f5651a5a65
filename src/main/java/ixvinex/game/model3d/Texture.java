/*
 * Describes an image placed inside a larger wrap area, storing the fraction used on each axis and
 * optionally splitting it into a grid of tiles whose texture coordinates come from TextureSplit.
 */
package ixvinex.game.model3d;

import ixvinex.game.utils.ByteUtil;

public class Texture {

	
	public String name;
	public int textureIndex = 0;
	public float texturex =0;
	public float texturey =0;
	public float width =0;
	public float height =0;
	public float wrapwidth =0;
	public float wrapheight =0;
	
	public int row=1;
	public int col=1;
	
	public boolean isLoaded;
	
	public TextureParameters _parameter;
	
	public byte[] tileBytes=null;
	
	
	public Texture (String name, float width, float height, float wrapwidth, float wrapheight){
		this.name = name;
		this.width = width;
		this.height =height;
		this.wrapwidth= wrapwidth;
		this.wrapheight = wrapheight;
		
		// Fraction of the wrap area the image covers. Example: width 100 in a wrap width of 128
		// gives 0.78125.
		this.texturex = (width / wrapwidth);
		this.texturey = (height / wrapheight);
	}

	public float getSplitWidth()
	{
		return width / col;
	}
	
	public float getSplitHeight()
	{
		return height / row;
	}
	
	public void setTiles(int rows, int cols)
	{
		row=rows;
		col=cols;
	}
	
	
	public Texture (String name, float width, float height, float wrapwidth, float wrapheight, int row, int col){
		this(name, width, height, wrapwidth, wrapheight);
		this.row = row;
		this.col = col;
		
		// tileBytes follows row and col as set here; setTiles later changes only those two fields.
		tileBytes = ByteUtil.toBytes(TextureSplit.split(this));
	}
}
