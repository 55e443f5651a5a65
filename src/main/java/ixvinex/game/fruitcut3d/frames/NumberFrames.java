/*
 * Shows an integer as a row of tiles. updateDigit splits the number into digit tile ids with
 * DigitUtil, may add a prefix tile in front, and passes the run to TileFrames.update.
 */
package ixvinex.game.fruitcut3d.frames;

import ixvinex.game.model3d.Texture;
import ixvinex.game.utils.DigitUtil;

public class NumberFrames extends TileFrames {
    public int number = 0; 
    /**
     * Starts at Integer.MIN_VALUE, so the first updateDigit rebuilds the tiles unless the number
     * equals that value.
     */
    public int mPrevious = Integer.MIN_VALUE;
    
    public int[] digits = null;
    /**
     * -1 means no prefix tile.
     */
    public int prefix = -1;
    
    public NumberFrames(Texture texture, float margin, int maxchars ) {
        super(texture, margin, maxchars);
        digits = new int[maxchars];
    }
    
    public NumberFrames(Texture texture, float charWidth,float charHeight, float margin, int maxchars ) {
        super(texture, charWidth, charHeight, margin, maxchars);
        digits = new int[maxchars];
    }

    public NumberFrames(Texture texture, float charWidth,float charHeight, float margin, int maxchars, TileMapper tileMapper) {
        this(texture, charWidth, charHeight, margin, maxchars);
        mTileMapper = tileMapper;
    }
    
    public void setNumber(int n){
        this.number = n;
        updateDigit();
    }
    
    public void updateDigit(){
        // Only the number is compared, so a new prefix shows only after the number next changes.
        if( number != mPrevious ){
            mPrevious = number;
            // The digits fill digits[begindigit] to digits[mMaxChars-1]. A prefix takes the slot
            // before them, so it needs a number with fewer than mMaxChars digits.
            int begindigit = DigitUtil.intToDigits(number, digits,  mMaxChars);
            if( prefix != -1 )
            {
                digits[--begindigit] = prefix;
            }
            update(digits, begindigit, mMaxChars - begindigit);
        }
    }
    
    public void setPrefix(int prefix) {
        this.prefix = prefix;
    }
}
