/*
 * A SwipeRefreshLayout that stops intercepting a gesture once it has moved sideways past the
 * system touch slop, so a child that scrolls horizontally, such as a WebView, keeps the gesture
 * while vertical pulls still reach the refresh handling. ACTION_DOWN records downX, and each
 * ACTION_MOVE compares the pointer's x position with it.
 */
package com.telsalix.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class SwipeToRefreshLayoutForWebView extends SwipeRefreshLayout {

    private float downX;
    private int touchSlop;

    public SwipeToRefreshLayoutForWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The slop is in pixels, already scaled for screen density.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
                // getAction is not masked, so secondary-pointer events carry index bits, match
                // neither case and go straight to the superclass.
                int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_MOVE:

                // Horizontal drags are left to the child view
                if(Math.abs(event.getX() - downX) > touchSlop){
                    return false;
                }

                break;
            case MotionEvent.ACTION_DOWN:

                downX = event.getX();
                break;
        }

        return super.onInterceptTouchEvent(event);
    }
}
