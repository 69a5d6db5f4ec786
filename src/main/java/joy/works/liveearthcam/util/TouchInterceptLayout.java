package joy.works.liveearthcam.util;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/*Layout wrapping the map view to pass its touch events to a listener*/
public class TouchInterceptLayout extends FrameLayout {

    private TouchListener touchListener;

    public TouchInterceptLayout(Context context) {
        super(context);
    }

    /**
     * The listener sees every event before the children do, and cannot consume it. Dispatch always
     * continues.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        if (touchListener != null) {
            touchListener.onTouch(motionEvent);
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * Replaces any earlier listener. Passing null stops forwarding.
     */
    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    /*Listener for getting touch event from touch screen*/
    public interface TouchListener {
        void onTouch(MotionEvent event);
    }
}
