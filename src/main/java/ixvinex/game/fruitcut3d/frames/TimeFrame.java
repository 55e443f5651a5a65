package ixvinex.game.fruitcut3d.frames;

import ixvinex.game.layer.GLPerspective;
import ixvinex.game.model3d.Texture;
import ixvinex.game.utils.DigitUtil;

/**
 * Shows seconds as minutes, colon tile and two-digit seconds.
 */
public class TimeFrame extends NumberFrames{
    protected int seconds = 0;
    protected int colon;
    
    public TimeFrame(Texture texture, float margin, int maxchars) {
        super(texture, margin, maxchars);
    }

    @Override
    public void drawing(GLPerspective perspective) {
        //Update
        if( seconds != mPrevious ){
            mPrevious = seconds;
            int min = seconds / 60;
            int sec = seconds % 60;
            int begindigit = DigitUtil.intToDigits(sec, digits);
            //0 prefix.
            int secondDigits = mMaxChars - begindigit;
            // Pads the seconds with zeros to two digits: 5 seconds becomes 05.
            for( int x=0;x<2-secondDigits;x++ ){
                digits[--begindigit] = 0;
            }
            if( min > 0 ){
                // The colon tile id comes from setColon and must be set before any time is drawn.
                digits[--begindigit] = colon;
                begindigit = DigitUtil.intToDigits(min, digits, begindigit);
            } else {
                // Under a minute, a leading 0 and the colon tile are written as the minute part and
                // separator; for 5 seconds with colon 10 the tiles are 0, 10, 0, 5.
                digits[--begindigit] = colon;
                digits[--begindigit] = 0;
            }
            update(digits, begindigit, mMaxChars - begindigit);
        }
        super.drawing(perspective);
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
   }
 
    public void setColon( int colon ){
        this.colon = colon;
    }
}
