package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for Paytm's payment gateway (a billing service, not rebuilt here). A transaction
 * answers unpaid, as a failed one; only a test's own call to answerPaid makes it answer paid.
 */
public class PaytmPGService {
    private static boolean paid;
    private static int transactions;
    private PaytmOrder order;

    public static PaytmPGService getProductionService() {
        return new PaytmPGService();
    }

    /** For tests only: whether the next transactions succeed. */
    public static void answerPaid(boolean answer) {
        paid = answer;
    }

    public void initialize(PaytmOrder order, Object certificate) {
        this.order = order;
    }

    public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParamsToPG,
                                        PaytmPaymentTransactionCallback callback) {
        // Calls back at once with a made-up response that succeeds only after answerPaid(true);
        // Paytm's SDK opens its payment page and answers with its server's result.
        Bundle response = new Bundle();
        response.putString("ORDERID", order.params.get("ORDER_ID"));
        response.putString("TXNAMOUNT", order.params.get("TXN_AMOUNT"));
        response.putString("TXNID", "PTM" + (++transactions));
        response.putString("BANKTXNID", paid ? "BANK" + transactions : "");
        response.putString("PAYMENTMODE", "UPI");
        response.putString("STATUS", paid ? "TXN_SUCCESS" : "TXN_FAILURE");
        response.putString("RESPCODE", paid ? "01" : "227");
        response.putString("RESPMSG", paid ? "Txn Successful." : "Your payment has been declined by your bank.");
        callback.onTransactionResponse(response);
    }
}
