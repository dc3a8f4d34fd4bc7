package com.stripe.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Stand-in for Stripe's card entry view (a billing service, not rebuilt here); the app only
 * declares it.
 */
public class CardInputWidget extends LinearLayout {

    /**
     * An empty layout with no card fields and no getCard, unlike Stripe's widget.
     */
    public CardInputWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
