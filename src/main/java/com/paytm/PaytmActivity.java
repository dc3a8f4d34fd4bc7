/*
 * Runs a Paytm payment for the order held in the shared Global fields. On creation it posts the
 * order parameters to a checksum endpoint, then passes the same parameters plus the returned
 * CHECKSUMHASH to the Paytm production service, which shows its own payment screen. When the SDK
 * reports a transaction response, the result values are kept in instance fields and posted to a
 * payment-mail endpoint; that endpoint's reply is toasted, Global.ISPAY is set and the activity
 * finishes. SDK errors and back-press cancellation open MainActivity instead. The checksum request
 * must finish before onStartTransaction runs, because the hash is read from the field it fills.
 */
package com.paytm;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import sylarix.thepaathshala.MainActivity;
import sylarix.thepaathshala.R;
import sylarix.thepaathshala.json.JSONUtils;
import sylarix.thepaathshala.json.PaymentData;
import sylarix.thepaathshala.json.PaytmResponse;
import sylarix.thepaathshala.json.RegisterResponse;
import sylarix.thepaathshala.utils.AppController;
import sylarix.thepaathshala.utils.Constant;
import sylarix.thepaathshala.utils.Global;

import java.util.HashMap;
import java.util.Map;

public class PaytmActivity extends FragmentActivity {

    private MainActivity mainActivity;
    private PaymentData mData;
    /**
     * Created only in sendResonseEmail, so it is still null while the checksum request runs; the
     * null checks in the checksum listeners rely on this.
     */
    private ProgressDialog progressbar;
    private PaytmResponse paytmResponse;
    /**
     * Set only by the checksum response and read by onStartTransaction; null until the checksum
     * endpoint has answered.
     */
    private String checksumhash;
    private RegisterResponse registerResponse;
    /**
     * Filled from the SDK's response bundle in onTransactionResponse. sendResonseEmail's getParams
     * reads them when Volley builds the request body, so they must be set before that request is
     * queued.
     */
    private String status, txnId, amount, respcode, bankTxnId, paymentmode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paytm);
        mainActivity = new MainActivity();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Starts the whole payment chain. Any new onCreate, such as a recreation of the activity,
        // sends a fresh checksum request and opens a new transaction.
        getChecksum();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Applied again on every start, because onStart also runs when the activity becomes
        // visible after the payment screen closes.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Asynchronous first step: the response listener stores the hash and calls onStartTransaction.
     * The error listener only dismisses a dialog, so on failure the payment screen is never
     * opened.
     */
    public void getChecksum() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constant.CHECKSUM_GENERATER,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Checksum response", response);
                        // The hash is taken from the parsed reply's CHECKSUMHASH field; nothing
                        // else in the reply is used.
                        paytmResponse = JSONUtils.getPaytmResponse(response);

                        checksumhash = paytmResponse.CHECKSUMHASH;
                        Log.e("Checksum", checksumhash);
                        // Called only from here, so a transaction never starts without a hash from
                        // the server.
                        onStartTransaction();
                        if (progressbar != null) {
                            progressbar.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        if (progressbar != null) {
                            progressbar.dismiss();
                        }

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // These nine values are sent again in onStartTransaction together with the hash,
                // so the two maps have to stay identical.
                params.put("ORDER_ID", Global.TXID);
                params.put("MID", Global.KEY);
                params.put("CUST_ID", Global.StudentID);
                params.put("CHANNEL_ID", Global.CHANNEL_ID);
                params.put("INDUSTRY_TYPE_ID", Global.INDUSTRY_TYPE_ID);
                params.put("WEBSITE", Global.WEBSITE);
                params.put("TXN_AMOUNT", Global.NETCOST);
                params.put("CALLBACK_URL", Constant.CHECKSUM_VERIFY);
                // Joins student and package ids with an underscore; for example, student "42" and
                // package "7" give "42_7".
                params.put("MERC_UNQ_REF", Global.StudentID + "_" + Global.PACKAGE_ID);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Matches getParams, which Volley sends as a form-encoded body.
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }

        };

        // Queued asynchronously; Volley delivers the listener callbacks later on the main thread.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Builds the order from the same Global values as getChecksum plus the stored hash, then hands
     * control to the SDK. Every outcome comes back through the callback object below.
     */
    public void onStartTransaction() {

        PaytmPGService service = PaytmPGService.getProductionService();
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("ORDER_ID", Global.TXID);
        paramMap.put("MID", Global.KEY);
        paramMap.put("CUST_ID", Global.StudentID);
        paramMap.put("CHANNEL_ID", Global.CHANNEL_ID);
        paramMap.put("INDUSTRY_TYPE_ID", Global.INDUSTRY_TYPE_ID);
        paramMap.put("WEBSITE", Global.WEBSITE);
        paramMap.put("TXN_AMOUNT", Global.NETCOST);
        paramMap.put("CALLBACK_URL", Constant.CHECKSUM_VERIFY);
        // Holds whatever getChecksum stored. This is the only entry that getChecksum's map lacks.
        paramMap.put("CHECKSUMHASH", checksumhash);
        paramMap.put("MERC_UNQ_REF", Global.StudentID + "_" + Global.PACKAGE_ID);

        // The cast succeeds because paramMap was created as a HashMap just above.
        PaytmOrder order = new PaytmOrder((HashMap<String, String>) paramMap);

        service.initialize(order, null);

        service.startPaymentTransaction(this, true, true,
                new PaytmPaymentTransactionCallback() {
                    @Override
                    public void onTransactionResponse(Bundle bundle) {
                        Log.d("LOG", "Payment Success : " + bundle);
                        String resultMessage = bundle.getString("RESPMSG");
                        // Both branches store the same bundle values and send the result mail, so
                        // failed transactions are reported too; only the toast text differs,
                        // because it shows the SDK's own message.
                        if (resultMessage.equals("Txn Successful.")) {

                            status = bundle.getString("STATUS");
                            txnId = bundle.getString("TXNID");
                            amount = bundle.getString("TXNAMOUNT");
                            respcode = bundle.getString("RESPCODE");
                            bankTxnId = bundle.getString("BANKTXNID");
                            paymentmode = bundle.getString("PAYMENTMODE");

                            // The mail request must come after the fields are assigned, because
                            // its getParams reads them.
                            sendResonseEmail();
                            Log.e("Status", status);
                        } else {

                            status = bundle.getString("STATUS");
                            txnId = bundle.getString("TXNID");
                            amount = bundle.getString("TXNAMOUNT");
                            respcode = bundle.getString("RESPCODE");
                            bankTxnId = bundle.getString("BANKTXNID");
                            paymentmode = bundle.getString("PAYMENTMODE");

                            sendResonseEmail();
                            Log.e("Status", status);
                        }
                        Toast.makeText(getApplicationContext(), resultMessage, Toast.LENGTH_LONG).show();

                    }

                    @Override
                    public void networkNotAvailable() {
                        Log.d("LOG", "Network not available.");

                        Toast.makeText(getApplicationContext(), " Network not available. ", Toast.LENGTH_LONG).show();

                        // Network, authentication, UI, web-page and back-press failures all start
                        // MainActivity with a toast. None of them sends the result mail.
                        startActivity(new Intent(getApplicationContext(), MainActivity.class));
                    }

                    @Override
                    public void clientAuthenticationFailed(String inErrorMessage) {
                        Log.d("LOG", "UI Error Occur." + inErrorMessage);

                        startActivity(new Intent(getApplicationContext(), MainActivity.class));

                        Toast.makeText(getApplicationContext(), " Severside Error ", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void someUIErrorOccurred(String inErrorMessage) {
                        Log.d("LOG", "UI Error Occur." + inErrorMessage);
                        startActivity(new Intent(getApplicationContext(), MainActivity.class));
                        Toast.makeText(getApplicationContext(), " UI Error Occur. ", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {
                        startActivity(new Intent(getApplicationContext(), MainActivity.class));
                        Toast.makeText(getApplicationContext(), " Error Loading Webpage. ", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onBackPressedCancelTransaction() {
                        Toast.makeText(getApplicationContext(), " Transaction Cancelled. ", Toast.LENGTH_LONG).show();
                        startActivity(new Intent(getApplicationContext(), MainActivity.class));

                    }

                    @Override
                    public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
                    }


                });

    }

    /**
     * Shows a non-cancelable dialog and posts the stored transaction result together with student
     * and package details. On success, transactionStatus toasts the server's message and finishes
     * the activity.
     */
    private void sendResonseEmail() {

        progressbar = new ProgressDialog(this);
        progressbar.setMessage("Please Wait...");
        progressbar.setIndeterminate(false);
        progressbar.setCancelable(false);
        progressbar.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constant.SEND_PAYMENT_MAIL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.e("Response123", response);
                        registerResponse = JSONUtils.SendEmailResponse(response);
                        // transactionStatus calls finish(), but the lines below still run, because
                        // finish() does not return early from this method.
                        transactionStatus(registerResponse.result);
                        // The voucher and discount are cleared after either reply, so a later
                        // purchase does not reuse them.
                        Global.discountamount = "";
                        Global.vouchercode = "";

                        if (progressbar != null) {
                            progressbar.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Global.discountamount = "";
                        Global.vouchercode = "";
                        if (progressbar != null) {
                            progressbar.dismiss();
                        }

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The status sent is the bundle's RESPCODE, not its STATUS value.
                params.put("status", respcode);
                params.put("orderid", Global.TXID);
                params.put("studentid", Global.StudentID);
                params.put("studentname", Global.profileDetail.name);
                params.put("packageid", Global.PACKAGE_ID);
                params.put("packagename", Global.PACKAGE_NAME);
                params.put("amount", amount);
                // The Paytm TXNID is sent under the payumoneyid key.
                params.put("payumoneyid", txnId);
                params.put("email", Global.profileDetail.email);
                // Null voucher and discount values become empty strings, so the form body never
                // holds a null.
                params.put("vouchercode", Global.vouchercode != null ? Global.vouchercode : "");
                params.put("discountamount", Global.discountamount != null ? Global.discountamount : "");

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }

        };

        AppController.getInstance().addToRequestQueueSpecial(stringRequest);
    }

    /**
     * Called for any successful reply from the mail endpoint, so ISPAY becomes true whatever the
     * payment outcome was. The status text is shown as it came from the server.
     */
    private void transactionStatus(String status) {
        Toast.makeText(this, status, Toast.LENGTH_SHORT).show();
        Global.ISPAY = true;
        finish();
    }

}
