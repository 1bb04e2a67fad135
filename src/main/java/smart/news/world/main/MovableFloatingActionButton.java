package smart.news.world.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * A FAB that can be dragged inside its parent. A touch that ends less than 10 px from where it
 * started on both axes counts as a click.
 */
public class MovableFloatingActionButton extends FloatingActionButton
        implements View.OnTouchListener {

    public float downRawX, downRawY;
    public float offsetX, offsetY;

    public MovableFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOnTouchListener(this);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN: {

                downRawX = motionEvent.getRawX();
                downRawY = motionEvent.getRawY();
                // The offset keeps the button at the same position relative to the finger instead
                // of jumping to it. E.g. view x=100 and touch rawX=130 give offsetX=-30; a move to
                // rawX=200 places it at 170.
                offsetX = view.getX() - downRawX;
                offsetY = view.getY() - downRawY;
                return true; // Consumed
            }
            case MotionEvent.ACTION_MOVE: {

                int viewWidth = view.getWidth();
                int viewHeight = view.getHeight();

                View viewParent = (View) view.getParent();
                int parentWidth = viewParent.getWidth();
                int parentHeight = viewParent.getHeight();

                float newX = motionEvent.getRawX() + offsetX;
                newX = Math.max(0, newX); // Don't allow the FAB past the left hand side of the parent
                // If the parent is narrower than the view, min wins and newX goes negative.
                newX = Math.min(parentWidth - viewWidth, newX); // Don't allow the FAB past the right hand side of the parent

                float newY = motionEvent.getRawY() + offsetY;
                newY = Math.max(0, newY); // Don't allow the FAB past the top of the parent
                newY = Math.min(parentHeight - viewHeight, newY); // Don't allow the FAB past the bottom of the parent

                // A duration of 0 moves the view at once.
                view.animate()
                        .x(newX)
                        .y(newY)
                        .setDuration(0)
                        .start();

                return true; // Consumed
            }
            case MotionEvent.ACTION_UP: {

                float upRawX = motionEvent.getRawX();
                float upRawY = motionEvent.getRawY();

                float upDX = upRawX - downRawX;
                float upDY = upRawY - downRawY;

                // Raw-pixel threshold, compared against the ACTION_DOWN position, not the last
                // move.
                if (Math.abs(upDX) < 10 && Math.abs(upDY) < 10) // A click
                {
                    return performClick();
                } else // A drag
                {
                    return true; // Consumed
                }
            }
            default: {
                // Other actions, such as ACTION_CANCEL, go to the view's own onTouchEvent.
                return super.onTouchEvent(motionEvent);
            }
        }
    }
}
