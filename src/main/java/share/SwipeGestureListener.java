/*
 * Touch events go from onTouch to a GestureDetector, whose listener classifies flings by direction
 * and confirmed taps. It then calls the hooks, which do nothing unless a subclass overrides them.
 */
package share;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns touches into horizontal swipes and single taps. Subclasses override the hooks they need.
 */
public class SwipeGestureListener implements View.OnTouchListener {

    /**
     * Distance is in pixels and fling velocity in pixels per second, as MotionEvent and
     * GestureDetector report them.
     */
    public static final int SWIPE_DISTANCE = 100;
    public static final int SWIPE_VELOCITY = 100;

    public final GestureDetector gestureDetector;

    public SwipeGestureListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Must be true, otherwise the rest of the gesture is not delivered.
                return true;
            }

            // This fires only after the double-tap timeout passes with no second tap, so
            // onSingleTap arrives slightly late.
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onSingleTap();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // For example, dx 150, dy 40 and velocityX 300 give a right swipe. dx -80 gives
                // nothing, since 80 does not exceed 100.
                if (Math.abs(dx) > Math.abs(dy) && Math.abs(dx) > SWIPE_DISTANCE && Math.abs(velocityX) > SWIPE_VELOCITY) {
                    if (dx > 0) {
                        onSwipeRight();
                    } else {
                        onSwipeLeft();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detector's result tells the view whether the event was consumed.
        return gestureDetector.onTouchEvent(event);
    }

    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }

    public void onSingleTap() {
    }
}
