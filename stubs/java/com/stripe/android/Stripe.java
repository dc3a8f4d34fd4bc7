package com.stripe.android;

import android.content.Context;

import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import java.util.Calendar;
import java.util.UUID;

/**
 * Stand-in for Stripe's client (a billing service, not rebuilt here). It checks the card and makes
 * a token for it; a charge with the token is declined unless a test's own call to answerPaid made
 * the token a paid one.
 */
public class Stripe {
    private static boolean paid;

    public Stripe(Context context, String publishableKey) {
        if (publishableKey == null || publishableKey.isEmpty()) {
            throw new IllegalArgumentException("Invalid publishable key");
        }
    }

    /** For tests only: whether the next tokens pay. */
    public static void answerPaid(boolean answer) {
        paid = answer;
    }

    public void createToken(Card card, String publishableKey, TokenCallback callback) {
        // Answers synchronously from a local check; Stripe's client sends the card to Stripe's
        // servers and calls back later.
        String error = card.validate(Calendar.getInstance());
        if (error != null) {
            callback.onError(new Exception(error));
        } else {
            callback.onSuccess(new Token((paid ? "tok_paid_" : "tok_") + UUID.randomUUID().toString().replace("-", "")));
        }
    }
}
