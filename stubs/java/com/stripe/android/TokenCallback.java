package com.stripe.android;

import com.stripe.android.model.Token;

/**
 * Stand-in for Stripe's token callback (Stripe is a billing service, not rebuilt here).
 */
public abstract class TokenCallback {
    public abstract void onSuccess(Token token);

    public abstract void onError(Exception error);
}
