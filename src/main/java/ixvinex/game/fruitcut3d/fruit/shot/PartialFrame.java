/*
 * A textured quad that shows only a sub-rectangle of a larger whole size, with texture coordinates
 * cropped to match; TaskProgress uses this to draw a partly filled bar without rescaling its
 * image. setWholeSize fixes the full extent and the per-unit texture factors paramx and paramy.
 * setSize(x, y, w, h) then picks the visible part, rewrites the vertex and texture buffers, and
 * reapplies the stored alignment. drawing binds the texture and draws the quad with translation,
 * an optional uniform scale and the alignment offset.
 */
package ixvinex.game.fruitcut3d.fruit.shot;

import java.nio.Buffer;

import javax.microedition.khronos.opengles.GL10;

import ixvinex.game.layer.GLPerspective;
import ixvinex.game.model3d.Texture;
import ixvinex.game.ui.Frame;

public class PartialFrame extends Frame {
	public PartialFrame(Texture texture) {
		this(texture, texture.width, texture.height);
	}
	public PartialFrame(Texture texture, float width, float height) {
		mTexture = texture;
		
		texturex = texture.texturex;
		texturey = texture.texturey;
		
		// Order matters: the alignment fractions are stored first so setSize can reapply them.
		// setWholeSize runs while wWidth and wHeight are still 0, so its scale ratios are
		// infinite, and the final setSize call supplies the real visible rectangle.
		setAline(-0.5f, -0.5f);
		setWholeSize(width, height);
		setSize(width, height);
	}
	@Override
	public void setSize(float width, float height) {
		setSize(0, 0, width, height);
	}

	protected float startx, starty;
	protected float wWidth, wHeight;
	protected float percentx = 0, percenty = 0;
	
	protected float paramx = 1, paramy = 1;   //texturex/wWidth of image
	
	/**
	 * Maps the visible rectangle into texture space through paramx and paramy: with texturex 0.5
	 * over a whole width of 64, x from 0 to 32 gives u from 0 to 0.25. Each buffer is rewound
	 * after its put so the next draw reads from the start.
	 */
	public void setSize(float x, float y, float width, float height) {
		startx = x;
		starty = y;
		
		super.setSize(width, height);
		mVerticesBuffer.put(rectVertexes);
		((Buffer) mVerticesBuffer).position(0);
		
		alineTextureX(paramx * x, paramx * (x + width));
		alineTextureY(paramy * y, paramy * (y + height));
		
		mTextureBuffer.put(textureVertexes);
		((Buffer) mTextureBuffer).position(0);
		
		
		aline(percentx, percenty);
	}

	public void setWholeSize(float width, float height) {
		// The ratios of new to old whole size rescale the current visible rectangle, so a part
		// that was half shown stays half shown after a resize.
		float phw = width / wWidth;
		float phh = height / wHeight;
		
		wWidth = width;
		wHeight = height;
		
		//change texture
		paramx = texturex / width;
		paramy = texturey / height;
		
		setSize(startx * phw,  starty * phh, mWidth * phw, mHeight * phh);
	}
	@Override
	public void drawing(GLPerspective pers) {
		GL10 gl = pers.gl;
		
		pers.bindTexture(mTexture);
		gl.glPushMatrix();
		gl.glTranslatef(x, y, z);
		if (mScale != 1.0f) {
			gl.glScalef(mScale, mScale, mScale);
		}
		gl.glTranslatef(mOffsetX, mOffsetY, 0);
		
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mTextureBytes);
		
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mVerticesBytes);
		gl.glDrawElements(GL10.GL_TRIANGLES, mIndexNumber, GL10.GL_UNSIGNED_SHORT, mIndicesBytes);
		
		gl.glPopMatrix();
		
	}
	
	public void setAline(float x, float y) {
		percentx = x;
		percenty = y;
		
		aline(x, y);
		
	}
}
