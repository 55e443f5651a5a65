package listener;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * A touch listener that counts a tap as a click: onClick fires on ACTION_UP when the finger ended
 * less than distance dp (distance times the screen density, in px) from where it went down.
 * Consumes every event.
 */
public class OnTouchClickListener implements View.OnTouchListener {

    public interface OnClickListener {
        void onClick(View v);
    }

    private final OnClickListener listener;
    private final float maxDistance;
    private float downX, downY;

    public OnTouchClickListener(OnClickListener listener, int distance, Context context) {
        this.listener = listener;
        // Converted to px once: a distance of 10 on a density-2 screen allows 20 px.
        this.maxDistance = distance * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Only the down and up points count, so a drag that comes back near its start
                // still clicks. The distance must be strictly less.
                if (Math.hypot(event.getX() - downX, event.getY() - downY) < maxDistance) {
                    listener.onClick(v);
                }
                break;
        }
        // Returning true on ACTION_DOWN makes the view deliver the rest of the gesture here. The
        // view's own click handling never sees it.
        return true;
    }
}
