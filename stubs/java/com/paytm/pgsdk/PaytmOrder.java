package com.paytm.pgsdk;

import java.util.HashMap;

/**
 * Stand-in for Paytm's order (Paytm's payment gateway is a billing service, not rebuilt here):
 * the order's parameters.
 */
public class PaytmOrder {
    final HashMap<String, String> params;

    public PaytmOrder(HashMap<String, String> params) {
        this.params = params;
    }
}
