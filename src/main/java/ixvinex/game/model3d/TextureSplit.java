/*
 * Computes texture coordinates for each tile of an evenly split texture, eight floats per tile in
 * row-major order, and fills single quads in the same layout.
 */
package ixvinex.game.model3d;

/**
 * 
 * 先去将纹理平均分成行和列个数相等的小块
 *纹理平铺的顺序是
	 *1	2	3	4
	 *5	6	7	8
	 *9	10	11	12
 */
public class TextureSplit
{
	public static float[] split(Texture texture)
	{
		int row = texture.row;
		int col = texture.col;
		
		float[] data = new float[row*col*8];
		float unity_texture = texture.getSplitHeight() / texture.wrapheight;
		float unitx_texture = texture.getSplitWidth() / texture.wrapwidth;
		
		float texturey = 0;
		int index = 0;
		for(int rw =0; rw < row; ++ rw)
		{
			float texturex = 0;
			float nexty = texturey + unity_texture;
			for(int cl =0; cl< col; ++ cl)
			{
				/**
				 *1, 2
					7, 8
				 */
				data[index + 0] = data[index + 2] = texturex;
				// Each tile stores left-top, left-bottom, right-bottom, right-top pairs. Example:
				// a 2 by 2 grid filling the wrap area gives the first tile 0,0, 0,0.5, 0.5,0.5,
				// 0.5,0.
				data[index + 1] = data[index + 7] = texturey;
				
				texturex += unitx_texture;
				
				data[index + 6] = data[index + 4] = texturex;
				data[index + 5] = data[index + 3] = nexty;
				
				index+=8;
				
			}
			texturey = nexty;
		}
		return data;
	}
	
	public static void fillTexture(float []tarr,Texture t){
		// Uses the whole image area, from 0,0 to the texture's used fractions.
		fillTexture(tarr,0,0,t.texturex,t.texturey);
	}
	public static void fillTexture(float []tarray,float texturexleft,float textureytop,float texturexright,float textureybottom){
		//1
		tarray[2]=tarray[0]=texturexleft;
		//2
		tarray[6]=tarray[4]=texturexright;
		//3
		tarray[7]=tarray[1]=textureytop;
		//4
		tarray[5]=tarray[3]=textureybottom;
	}
}
