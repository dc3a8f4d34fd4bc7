/*
 * Takes card details typed into the layout, turns them into a Stripe token using the publishable
 * key from Global, and posts the token with the package name and Global.NETCOST to a charge
 * endpoint. The charge reply decides whether status "1" or "0", plus the balance transaction id,
 * is posted to the payment-mail endpoint; a failed charge request also sends "0". A successful
 * mail reply shows the server's result, sets Global.ISPAY and finishes the activity. The Stripe
 * client is built in onCreate, before submitCard can use it.
 */
package com.stripe;

import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;
import com.stripe.android.view.CardInputWidget;

import sylarix.thepaathshala.R;
import sylarix.thepaathshala.json.JSONUtils;
import sylarix.thepaathshala.json.RegisterResponse;
import sylarix.thepaathshala.json.StripeResponse;
import sylarix.thepaathshala.utils.AppController;
import sylarix.thepaathshala.utils.Constant;
import sylarix.thepaathshala.utils.Global;

import java.util.HashMap;
import java.util.Map;

public class StripeActivity extends AppCompatActivity {
    TextView actionBarTitle;
    CardInputWidget cardInputWidget;
    Stripe stripe;
    Token cardToken;
    Card card;
    Integer amount;
    String description;
    private ProgressDialog progressbar;
    private StripeResponse stripeResponse;
    private RegisterResponse registerResponse;
    /**
     * The status codes posted to the mail endpoint: "1" for a succeeded charge, "0" otherwise.
     */
    private String resSuccess = "1", resFailure = "0";
    /**
     * Carries the charge's balance transaction id from the charge reply into the mail request; it
     * is emptied on any failure.
     */
    String  balance_txnid = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stripe);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true); // show or hide the default home button
        actionBar.setDisplayShowTitleEnabled(false); // disable the default title element here

        LayoutInflater inflater = LayoutInflater.from(this);
        // The inflated view replaces the default title; its title text view gets the app font and
        // a fixed caption.
        View v = inflater.inflate(R.layout.loginactionbar, null);

        //assign the view to the actionbar
        actionBarTitle = (TextView) v.findViewById(com.facebook.R.id.title);
        // Apply our Custom Font
        actionBarTitle.setTypeface(Global.AppsFont);
        //Set the text for the title TextView
        actionBarTitle.setText("Stripe Payment Gateway");
        actionBar.setCustomView(v);
        actionBar.setDisplayShowCustomEnabled(true);

        getSupportActionBar().setLogo(getResources().getDrawable(R.mipmap.action_bar));
        getSupportActionBar().setDisplayUseLogoEnabled(true);

        ColorDrawable colorDrawable	=	new ColorDrawable(getResources().getColor(R.color.action));
        getSupportActionBar().setBackgroundDrawable(colorDrawable);

        // The package name becomes the charge description that getChargeData sends.
        description = Global.PACKAGE_NAME;

        try {
            // Construction errors are caught and printed, so the screen still opens.
            stripe = new Stripe(getApplicationContext(), Global.STRIPE_PKEY);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the five text fields, builds a Card, and asks Stripe for a token; a token leads to
     * getChargeData. The View parameter is unused.
     */
    public void submitCard(View view) {

        TextView cardNumber = (TextView)findViewById(R.id.cardNumber);
        TextView month = (TextView)findViewById(R.id.month);
        TextView year = (TextView)findViewById(R.id.year);
        TextView cvc = (TextView)findViewById(R.id.cvc);
        TextView cardName = (TextView)findViewById(R.id.cardName);

        try {
            // Integer.valueOf throws NumberFormatException for an empty or non-numeric month or
            // year, such as "" or "ab". The card number and CVC are passed on as plain text
            // without checks here.
            card = new Card(
                    cardNumber.getText().toString(),
                    Integer.valueOf(month.getText().toString()),
                    Integer.valueOf(year.getText().toString()),
                    cvc.getText().toString());
        } catch (NumberFormatException e) {
            Toast.makeText(this, "Enter the expiry month and year", Toast.LENGTH_SHORT).show();
            return;
        }

        card.setCurrency(Global.CURRENCY);
        card.setName(cardName.getText().toString());

        // The dialog covers only token creation; both token callbacks dismiss it.
        progressbar = new ProgressDialog(this);
        progressbar.setMessage("Please Wait...");
        progressbar.setIndeterminate(false);
        progressbar.setCancelable(false);
        progressbar.show();

        stripe.createToken(card, Global.STRIPE_PKEY, new TokenCallback() {
            @Override
            public void onSuccess(Token token) {

                if (progressbar != null) {
                    progressbar.dismiss();
                }
                cardToken = token;
                Log.d("Token", cardToken.getId());
                // The amount is sent as text built from Global.NETCOST, and the description comes
                // from onCreate.
                getChargeData(description, token.getId(), "" + Global.NETCOST);
            }

            @Override
            public void onError(Exception error) {
                if (progressbar != null) {
                    progressbar.dismiss();
                }
                // A token error is only logged: no charge, no mail, and the activity stays open.
                Log.d("Stripe", error.getLocalizedMessage());
            }
        });
    }

    /**
     * Posts the token, description and amount to the charge endpoint. Every outcome, whether a
     * success reply, a failure reply or a network error, leads to exactly one sendResonseEmail
     * call.
     */
    public void getChargeData(final String strDescription, final String strToken, final String strAmount) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constant.STRIPE_CHARGE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.e("Response123", response);
                        stripeResponse = JSONUtils.getStripeCharge(response);
                        // Assigned before the check, then overwritten with an empty string in the
                        // failure branch.
                        balance_txnid = stripeResponse.balance_transaction;
                        // Success needs both result "Success" and status "succeeded"; any other
                        // combination, such as "Success" with "pending", takes the failure branch.
                        if(stripeResponse.result.equals("Success") && stripeResponse.status.equals("succeeded")) {
                            balance_txnid = stripeResponse.balance_transaction;

                            sendResonseEmail(resSuccess);

                        }else{
                            balance_txnid="";
                            // The server's message is shown before the failure status is mailed.
                            Toast.makeText(StripeActivity.this,stripeResponse.message,Toast.LENGTH_SHORT).show();
                            sendResonseEmail(resFailure);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A charge that got no answer is recorded and mailed as failed.
                        balance_txnid = "";
                        Toast.makeText(StripeActivity.this, Constant.Neterror, Toast.LENGTH_SHORT).show();
                        sendResonseEmail(resFailure);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // A fixed method field is sent next to the charge data.
                params.put("method", "charge");
                params.put("description", strDescription);
                params.put("source", strToken);
                params.put("amount", strAmount);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }

        };

        AppController.getInstance().addToRequestQueueSpecial(stringRequest);

    }

    /**
     * response is resSuccess or resFailure. Shows a non-cancelable dialog and posts the outcome; a
     * reply ends in transactionStatus, while an error only clears the voucher data and dismisses
     * the dialog.
     */
    private void sendResonseEmail(final String response) {
        progressbar = new ProgressDialog(this);
        progressbar.setMessage("Please Wait...");
        progressbar.setIndeterminate(false);
        progressbar.setCancelable(false);
        progressbar.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constant.SEND_PAYMENT_MAIL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String resp) {

                        Log.e("Response123", resp);
                        registerResponse = JSONUtils.SendEmailResponse(resp);
                        // transactionStatus finishes the activity, but the cleanup below still
                        // runs in this callback.
                        transactionStatus(registerResponse.result);
                        // The voucher and discount are cleared after either reply, so they are not
                        // applied to a later purchase.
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
                params.put("status", response);
                params.put("orderid", Global.TXID);
                params.put("studentid", Global.StudentID);
                params.put("studentname", Global.profileDetail.name);
                params.put("packageid", Global.PACKAGE_ID);
                params.put("packagename", Global.PACKAGE_NAME);
                // The amount is always Global.NETCOST, the value that was sent to the charge
                // endpoint, not an amount taken from the charge reply.
                params.put("amount", Global.NETCOST);
                // The balance transaction id goes under the payumoneyid key; it is empty for
                // failed charges.
                params.put("payumoneyid", balance_txnid);
                params.put("email", Global.profileDetail.email);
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
     * Runs for any successful mail reply, so ISPAY is set whether the charge succeeded or not.
     */
    private void transactionStatus(String status) {
        Toast.makeText(this, status, Toast.LENGTH_SHORT).show();
        Global.ISPAY = true;
        finish();

    }
}
