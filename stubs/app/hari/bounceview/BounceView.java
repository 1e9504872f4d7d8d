// Stand-in for the BounceView library (hari.bounceview), which no registry here serves:
// the view shrinks a little while pressed and springs back when released.
package hari.bounceview;

import android.view.MotionEvent;
import android.view.View;

public class BounceView {

    public static void addAnimTo(View view) {
        // A clickable view is sent the whole gesture, release included.
        view.setClickable(true);
        view.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.animate().scaleX(0.9f).scaleY(0.9f).setDuration(100);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                v.animate().scaleX(1f).scaleY(1f).setDuration(100);
            }
            return false;
        });
    }
}
