/*
 * Draws a line of tiles taken from one tile sheet texture. init builds maxchars quads once, side
 * by side with margin gaps. update then lets the TileMapper rewrite the ids, writes texture
 * coordinates for the first len quads from the texture's tile bytes, and sets the width and how
 * many indices to draw. drawing recomputes the alignment offset from the stored percentages, then
 * draws only those quads with the position, scale, rotation and alpha.
 */
package ixvinex.game.fruitcut3d.frames;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

import ixvinex.game.layer.GLPerspective;
import ixvinex.game.model3d.Texture;
import ixvinex.game.ui.CommonFrame;
import ixvinex.game.utils.ByteUtil;

public class TileFrames extends CommonFrame {
    protected float charwidth = 0;
    protected float charheight = 0;
    protected FloatBuffer mVerticesBuffer = null;
    protected ShortBuffer indicesBuffer = null;
    public float margin = 0;
    
    protected Texture mTexture;
    public int charcount = 0;
    protected TileMapper mTileMapper = SequentTileMapper.instance;
    /**
     * The number of quads init builds.
     */
    public int mMaxChars = 0;
    protected float mPercentX = 0;
    protected float mPercentY = 0;
    
    protected TileFrames(){}
    public TileFrames(Texture texture, float charWidth,float charHeight, float margin, int maxchars ){
        init(texture, charWidth, charHeight, margin, maxchars);
    }
    
    public TileFrames(Texture texture,float margin, int maxchars ){
        init(texture, texture.getSplitWidth(), texture.getSplitHeight(), margin, maxchars);
    }

    protected void init(Texture texture, float charWidth, float charHeight, float margin, int maxchars ) {
        this.mMaxChars = maxchars;
        this.margin = margin;
        this.mTexture = texture;
        initAsMultiFrames(maxchars);
        
        this.mVerticesBuffer = ByteUtil.asFloatBuffer(mVerticesBytes);
        this.indicesBuffer   = ByteUtil.asShortBuffer(mIndicesBytes);
        
        short vertexOffset = 0;
        float cellwidth = this.charwidth = charWidth;
        float cellheight = this.charheight = charHeight;
        // Width starts as one cell until update sets it for the length shown.
        mWidth = cellwidth;
        mHeight = charheight;
        // Every quad spans the same vertical range, from the cell height down to 0.
        alineY(mHeight,0);
        
        float currentwidth = 0;
        short[] indexarr = new short[6];
        mVerticesBuffer.position(0);
        for( int x=0; x < maxchars ; x++ ){
            float offsetX = currentwidth + cellwidth;
            alineX(currentwidth,offsetX);
            currentwidth = offsetX + margin;
            
            mVerticesBuffer.put(rectVertexes);
            
            // Quad k uses vertices 4k to 4k+3, so its indices are INDICES_ARRAY plus 4k.
            for( int i=0;i<6;i++ ){
                indexarr[i] = (short)(INDICES_ARRAY[i] + vertexOffset);
            }
            indicesBuffer.put(indexarr);
            
            vertexOffset += 4;
        }
        
        // Positions go back to 0 because GL10 pointer calls read from the current position.
        indicesBuffer.position(0);
        mVerticesBuffer.position(0);
    }
    
    public void setAline(float x, float y){
        mPercentX = x;
        mPercentY = y;
    }
    
    public void setMapper( TileMapper tileMapper ){
        // A null mapper is ignored and the current one is kept.
        if( tileMapper!=null )
            mTileMapper = tileMapper;
    }
    
    public void update( int[] chars, int begin, int len ){
        // The mapper may rewrite chars in place before they are read as tile indices.
        mTileMapper.mapping( chars, begin, len );
        // Coordinates are written from quad 0 whatever begin is, so chars[begin] shows in the
        // first quad.
        mTextureBytes.position(0);
        int end = begin+len;
        for( int i=begin; i< end; i++ ){
            // Each tile's coordinates are 32 bytes, eight floats, in tileBytes; tile id 3 reads
            // bytes 96 to 127.
            mTextureBytes.put( mTexture.tileBytes, chars[i]*32, 32 );
        }
        mTextureBytes.position(0);
        mWidth = getWidth(len);
        
        // Only the first len quads are drawn.
        mIndexNumber = len * 6;
    }
    
    public float getWidth(int len){
        // Four tiles 16 wide with margin 2 give 4*18-2 = 70; gaps fall only between tiles.
        return  len * (charwidth + margin) - margin;
    }
    
    public void aline(float percentX, float percentY) {
        // The offsets come from the percentages stored by setAline, not from the arguments. With
        // setAline(-0.5f, 0) and width 70, the x offset is -35, which centres the row on x.
        mOffsetX = mWidth * mPercentX;
        mOffsetY = mHeight * mPercentY;
        isDirty = true;
    }
    
    public void aline(float paramX, float paramY, float absX, float absY) {
        // Places the point at fraction paramX of the width on absX: width 70, paramX 0.5 and absX
        // 100 give an offset of 65.
        mOffsetX = absX - mWidth * paramX;
        mOffsetY = absY - mHeight * paramY;
        isDirty = true;
    }
    
    public void drawing(GLPerspective perspective) {
        GL10 gl  = perspective.gl;
        
        boolean showAlpha = false; 
        
        // Recomputed on every draw, so the offset follows width changes from update.
        aline( mPercentX, mPercentY );
        
        // All four colour components get the alpha, and the colour is set back to opaque white
        // afterwards.
        if (mAlpha != 1.0f) {
            showAlpha = true;
            gl.glColor4f(mAlpha, mAlpha, mAlpha, mAlpha);
        }

        perspective.bindTexture(mTexture );
        gl.glPushMatrix();
        gl.glTranslatef(x,y,z);
        
        if (mScale!=1.0f)gl.glScalef(mScale, mScale, mScale);
        if (mDegree!=0) gl.glRotatef(mDegree, 0.0f, 0.0f, 1.0f);
        
        // The offset comes after scale and rotation, so the row scales and turns about the point
        // x, y.
        gl.glTranslatef(mOffsetX,mOffsetY, 0);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mTextureBytes);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mVerticesBuffer);
        
        // mIndexNumber limits drawing to the quads that update filled.
        gl.glDrawElements(GL10.GL_TRIANGLES, mIndexNumber, GL10.GL_UNSIGNED_SHORT, indicesBuffer);
        
        gl.glPopMatrix();
        
        if (showAlpha) {
            gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
        }
    }
}
