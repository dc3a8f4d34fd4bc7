/*
 * A TextView that sets the app font from assets in all three constructors, so XML inflation and
 * code construction look the same.
 */
package sylarix.thepaathshala.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextView extends TextView {

    public MyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // isInEditMode is true in the layout editor, where the asset font is skipped so the
        // preview still renders.
        if (!isInEditMode()) init();
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) init();
    }

    public MyTextView(Context context) {
        super(context);
        if (!isInEditMode()) init();
    }

    public void init() {
        // Each view loads its own Typeface from assets; nothing is cached between instances.
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), Constant.AppFont);
        this.setTypeface(tf, Typeface.NORMAL);
    }
}
