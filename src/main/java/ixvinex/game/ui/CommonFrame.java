/*
 * Describes one rectangle as two indexed triangles. rectVertexes holds four corner points and
 * textureVertexes holds their UV pairs, and the alignment and size methods write into these arrays
 * and mark the frame dirty. drawing calls update() first so a subclass can copy the arrays into
 * its GL buffers, then draws the same way as its parent. The index and UV template arrays are
 * static and shared by all instances.
 */
package ixvinex.game.ui;

import javax.microedition.khronos.opengles.GL10;

import ixvinex.game.layer.GLPerspective;
import ixvinex.game.model3d.Texture;
import ixvinex.game.utils.ByteUtil;

/**
 * A common frame, defines shared static arrays
 * probably will be extended as a super class 
 */
public abstract class CommonFrame extends CommonDrawable {
    public static final int SHORT_TO_BYTES = 2;
    public static final int FLOAT_TO_BYTES = 4;
    public static final int FRAME_POINTS = 4;
    public static final int FRAME_INDEXES = 6;
    /**
     * 12 floats: 4 points times x, y, z.
     */
    public static final int FRAME_POINT_FLOATS = FRAME_POINTS * 3;
    public static final int FRAME_INDEX_BYTES = FRAME_INDEXES * SHORT_TO_BYTES;
    /**
     * 48 bytes of vertex data per quad.
     */
    public static final int FRAME_POINT_BYTES = FRAME_POINTS * 3 * FLOAT_TO_BYTES;
    /**
     * 32 bytes of UV data per quad, which is 8 floats.
     */
    public static final int FRAME_TEXTURE_BYTES = FRAME_POINTS * 2 * FLOAT_TO_BYTES;
    public static final int FRAME_TEXTURE_FLOATS = FRAME_TEXTURE_BYTES / FLOAT_TO_BYTES;
	protected static float[] COLORS_ARRAY = new float[] {
    	1.0f, 1.0f, 1.0f, 1.0f,
    	1.0f, 1.0f, 1.0f, 1.0f,
    	1.0f, 1.0f, 1.0f, 1.0f,
    	1.0f, 1.0f, 1.0f, 1.0f
	};
	
	/**
	 * Filled in the static block as 0,1,3 and 1,2,3: triangles ltop-lbottom-rtop and
	 * lbottom-rbottom-rtop, sharing the lbottom-rtop diagonal.
	 */
	protected static short[] INDICES_ARRAY = null;
	/**
	 * UVs for the whole texture, in the same corner order as rectVertexes.
	 */
	protected static float[] TEXTURE_ARRAY = new float[] {
	    0.0f, 0.0f, //ltop
	    0.0f, 1.0f, // lbottom
	    1.0f, 1.0f, // rbottom
	    1.0f, 0.0f, // rtop
	};
	
	/**
	 * 0-ltop, 1-lbottom, 2-rbottom, 3-rtop
	 */
	public float[] rectVertexes = null;
	
	protected float texturex = 0;
	protected float texturey = 0;
	
	/**
	 * Holds u,v per corner in rectVertexes order; initTexture fills it.
	 */
	public float[] textureVertexes = new float[FRAME_TEXTURE_FLOATS];
	
	static {
		INDICES_ARRAY = new short[] {0, 1, 3, 1, 2, 3};
	}
	
	/**
	 * One quad needs 6 indices; the corners stay at 0 until a size is set.
	 */
	public CommonFrame() {
		this.rectVertexes = new float[FRAME_POINT_FLOATS];
		mIndexNumber = FRAME_INDEXES;
	}
	
	public void initAsSingleFrame() {
		mTextureBytes = ByteUtil.byteBuffer(FRAME_TEXTURE_BYTES);
		mVerticesBytes = ByteUtil.byteBuffer(FRAME_POINT_BYTES);
		// FRAME_INDEXES * SHORT_TO_BYTES equals FRAME_INDEX_BYTES, 12 bytes.
		mIndicesBytes = ByteUtil.byteBuffer(FRAME_INDEXES * SHORT_TO_BYTES);
	}
	
	/**
	 * For example, numbers 3 gives 96 UV bytes, 144 vertex bytes and 36 index bytes; mIndexNumber
	 * is not changed here.
	 */
	public void initAsMultiFrames(int numbers) {
		mTextureBytes = ByteUtil.byteBuffer(numbers * FRAME_TEXTURE_BYTES);
		mVerticesBytes = ByteUtil.byteBuffer(numbers * FRAME_POINT_BYTES);
		mIndicesBytes = ByteUtil.byteBuffer(numbers * FRAME_INDEX_BYTES);
	}

    
	/**
	 * UVs span 0..texturex across and 0..texturey down. Only the textureVertexes array changes, so
	 * the caller still has to copy it into a GL buffer, as Frame's constructors do.
	 */
	public void initTexture(Texture texture) {		
		this.mTexture = texture;
		this.texturex = texture.texturex;
		this.texturey = texture.texturey;
		alineTextureX(0.0f, texturex);
		this.alineTextureY(0.0f, texturey);
		this.isDirty = true;
	}

	/**
	 * Offsets are fractions of the size: width 100 with percentx -0.5 gives mOffsetX -50.
	 */
	public void aline(float percentx, float percenty) {
		mOffsetX = mWidth * percentx;
		mOffsetY = mHeight * percenty;
	}
	
	/**
	 * For example, absx 10, paramx 0.5 and width 100 give mOffsetX 10 - 50 = -40.
	 */
	public void aline(float paramx, float paramy, float absx, float absy) {
		mOffsetX = absx - mWidth * paramx;
		mOffsetY = absy - mHeight * paramy;
	}
	
	protected void alineY(float top, float bottom) {
		// Top goes to the y of ltop and rtop (slots 1 and 10), bottom to lbottom and rbottom (4
		// and 7).
		rectVertexes[1] = rectVertexes[10] = top;
		rectVertexes[4] = rectVertexes[7] = bottom;
	}
	
	protected void alineX(float left, float right) {
		// Left goes to the x of ltop and lbottom (0 and 3), right to rbottom and rtop (6 and 9).
		rectVertexes[0] = rectVertexes[3] = left;
		rectVertexes[6] = rectVertexes[9] = right;
	}
	
	protected void alineTextureX(float left, float right) {
		// u of the left corners sits at 0 and 2, u of the right corners at 4 and 6.
		textureVertexes[0] = textureVertexes[2] = left; // lx
		textureVertexes[4] = textureVertexes[6] = right; // rx
	}
	
	protected void alineTextureY(float top, float bottom) {
		// v of the top corners sits at 1 and 7, v of the bottom corners at 3 and 5.
		textureVertexes[1] = textureVertexes[7] = top; // yt
		textureVertexes[3] = textureVertexes[5] = bottom; // yb
	}
	
	/**
	 * Centers the rectangle on the pivot; this uses the current size, so it must run again after a
	 * resize.
	 */
	public void alineCenter() {
		aline(-0.5f, -0.5f);
	}
	
	/**
	 * Puts the rectangle's bottom-left corner at the pivot, since setSize places the bottom at 0
	 * and the top at +height.
	 */
	public void alineCorner() {
		aline(0.0f, 0.0f);
	}
	
	public void flipx() {
		// Negating each x mirrors the quad about the pivot: x from 0..100 becomes 0..-100.
		for (int i = 0;i < FRAME_POINT_FLOATS; i+=3) {
			rectVertexes[i] = -rectVertexes[i];
		}
		isDirty = true;
	}
	
	public void flipy() {
		// Steps of 3 from slot 1 visit every y coordinate.
		for (int i = 1;i < FRAME_POINT_FLOATS; i+=3) {
			rectVertexes[i] = -rectVertexes[i];
		}
		isDirty = true;
	}
	
	@Override
	public void drawing(GLPerspective perspective) {
		if(!isVisible) 
			return;
		
		// Runs before the pointers are set, so vertex data changed since the last draw is used in
		// this one.
		update();
		
		GL10 gl = perspective.gl;		
		boolean changedColor = false;
		if(mAlpha != 1.0f) {
			changedColor = true;
			gl.glColor4f(mAlpha, mAlpha, mAlpha, mAlpha);
		}
		
		perspective.bindTexture(mTexture);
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
		if(changedColor)
			gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
	}
	
	/**
	 * For subclass to override to update vertex buffer
	 */
	protected void update() {}
	
	/**
	 * For resizing the frame
	 * @param width
	 * @param height
	 */
	public void setSize(float width, float height) {
		this.mWidth = width;
		this.mHeight = height;
		// Offsets are left as they were; re-align after resizing if the anchor should follow the
		// new size.
		this.alineX(0, width);
		// Top is at +height and bottom at 0, as in setHeight.
		this.alineY(height, 0);
		this.isDirty = true;
	}
	
	@Override
	public void setWidth(float width) {
		this.mWidth = width;
		// Only the right corners move; the left edge stays at 0.
		this.alineX(0, width);
		this.isDirty = true;
	}
	
	@Override
	public void setHeight(float cellHeight) {
		this.mHeight = cellHeight;
		// As in setSize, top is at +height and bottom at 0.
		this.alineY(mHeight, 0);
		this.isDirty = true;
	}
	
	@Override
	public float getWidth() {		
		return mWidth;
	}
	
	@Override
	public float getHeight() {		
		return mHeight;
	}
	
}
