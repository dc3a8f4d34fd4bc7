package com.stripe.android.model;

import java.util.Calendar;

/**
 * Stand-in for Stripe's card (a billing service, not rebuilt here): the card's details and the
 * checks a token needs.
 */
public class Card {
    private final String number, cvc;
    private final Integer expMonth, expYear;
    private String currency, name;

    public Card(String number, Integer expMonth, Integer expYear, String cvc) {
        this.number = number;
        this.expMonth = expMonth;
        this.expYear = expYear;
        this.cvc = cvc;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The reason the card can't make a token, or null: a Luhn-valid number, a future expiry, a CVC. */
    public String validate(Calendar now) {
        String digits = number == null ? "" : number.replace(" ", "");
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(digits.length() - 1 - i) - '0';
            if (d < 0 || d > 9) {
                return "Your card number is incorrect.";
            }
            sum += i % 2 == 1 ? (d * 2 > 9 ? d * 2 - 9 : d * 2) : d;
        }
        if (digits.length() < 12 || sum % 10 != 0) {
            return "Your card number is incorrect.";
        }
        int year = expYear < 100 ? expYear + 2000 : expYear;
        if (expMonth < 1 || expMonth > 12 || year * 12 + expMonth < now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1) {
            return "Your card's expiration date is invalid.";
        }
        if (cvc == null || !cvc.matches("\\d{3,4}")) {
            return "Your card's security code is invalid.";
        }
        return null;
    }
}
