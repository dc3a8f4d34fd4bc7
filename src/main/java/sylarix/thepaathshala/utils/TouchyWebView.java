/*
 * Extends WebView only to change touch handling; both constructors pass straight through, so the
 * view can be built in code or inflated from a layout.
 */
package sylarix.thepaathshala.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * A WebView that keeps its touches when it sits inside a scrolling parent.
 */
public class TouchyWebView extends WebView {

    public TouchyWebView(Context context) {
        super(context);
    }

    public TouchyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Runs on every touch and asks the parents not to intercept the rest of the gesture, so an
        // enclosing scroll view cannot take over a drag meant for the page.
        requestDisallowInterceptTouchEvent(true);
        return super.onTouchEvent(event);
    }
}
