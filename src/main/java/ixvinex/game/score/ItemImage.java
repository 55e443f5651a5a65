package ixvinex.game.score;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The rank number of a high score row.
 */
public class ItemImage extends TextView {

    public ItemImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The number is shown exactly as given, with no formatting or padding.
     */
    public void setTextNumber(String number) {
        setText(number);
    }
}
