/*
 * Builds one mesh that repeats a single texture over a grid of cells, so the whole grid draws as
 * one frame. Constructors store the row and column counts first, because init reads them. init
 * then fills CommonFrame's vertex, index and texture-coordinate bytes and sets the size and the
 * index count. Cells in a row are separated by margin; rows follow each other with no gap.
 */
package ixvinex.game.fruitcut3d.frames;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import ixvinex.game.model3d.Texture;
import ixvinex.game.model3d.TextureSplit;
import ixvinex.game.ui.CommonFrame;
import ixvinex.game.utils.ByteUtil;

public class RepeatFrame extends CommonFrame {
    
    /**
     * Defaults to one row, which the constructors that take only a column count keep.
     */
    protected int _row = 1;
    protected int _col = 1;
    protected float charwidth;
    protected float charheight;
    protected float _marginx;
    protected float _marginy;
    protected FloatBuffer verticesBuffer = null;
    protected ShortBuffer indicesBuffer = null;

    protected void init(Texture texture, float charWidth, float charHeight, float margin ){
        _marginx = margin;
        mTexture = texture;
        initAsMultiFrames(_row * _col );
        
        verticesBuffer = ByteUtil.asFloatBuffer(mVerticesBytes);
        indicesBuffer = ByteUtil.asShortBuffer(mIndicesBytes);
        
        // Each cell adds four vertices, so its six indices are INDICES_ARRAY shifted by four per
        // earlier cell; the third cell uses vertices 8 to 11.
        short vertexOffset = 0;
        float cellwidth = charwidth = charWidth;
        float cellheight = charheight = charHeight;
        
        float currentheight = 0;
        short[] indexarr = new short[6];
        float[] unit = new float[8];
        // The texture's corner coordinates are converted to bytes once and appended for every
        // cell, so each cell shows the same image.
        TextureSplit.fillTexture(unit, mTexture);
        byte[] cellTexCoords = ByteUtil.toBytes(unit);
        mTextureBytes.position(0);
        
        verticesBuffer.position(0);
        for( int y=0;y<_row;y++ ){
            float currentwidth = 0;
            
            float offsetY = currentheight + cellheight;
            // The row's vertical span runs from currentheight to currentheight plus cellheight,
            // and the next row starts where this one ends.
            alineY(currentheight, offsetY);
            currentheight = offsetY;
            
            for( int x=0; x < _col ; x++ ){
                float offsetX = currentwidth + cellwidth;
                alineX(currentwidth,offsetX);
                // The next cell starts after this one plus margin.
                currentwidth = offsetX + margin;
                
                verticesBuffer.put(rectVertexes);
                
                for( int i=0;i<6;i++ ){
                    indexarr[i] = (short)(INDICES_ARRAY[i] + vertexOffset);
                }
                indicesBuffer.put(indexarr);
                
                vertexOffset += 4;
                
                mTextureBytes.put(cellTexCoords);
            }
        }
        
        // Positions go back to 0 because GL10 pointer calls read a buffer from its current
        // position.
        indicesBuffer.position(0);
        verticesBuffer.position(0);
        mTextureBytes.position(0);
        
        // Margins fall only between cells: 3 columns of width 10 with margin 2 give 3*12-2 = 34.
        mWidth = _col * (cellwidth + margin) - margin;
        mHeight = cellheight * _row;
        
        // Six indices per cell, for two triangles.
        mIndexNumber = 6 * _row * _col;
    }
    
    public RepeatFrame(Texture texture, float charWidth,float charHeight, float margin, int row, int col ){
        _row = row;
        _col = col;
        init(texture, charWidth, charHeight, margin);
    }
    
    public RepeatFrame(Texture texture, float margin, int rowcount, int colcount ){
        _row = rowcount;
        _col = colcount;
        // The cell size is the texture's own width and height.
        init(texture, texture.width, texture.height, margin);
    }
    
    public RepeatFrame(Texture texture,float margin, int colcount ){
        _col = colcount;
        init(texture, texture.width, texture.height, margin);
    }
    
    public RepeatFrame(Texture texture, int colcount ){
        _col = colcount;
        init(texture, texture.width, texture.height, 0);
    }
}
