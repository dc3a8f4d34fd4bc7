/*
 * Shows a package from the fragment's arguments with its current net cost, and offers its test
 * list, a coupon check and payment. Each time the view is created it fetches payment data, copies
 * it into Global statics and shows the button of each gateway the server lists. A successful
 * coupon check replaces netcost, vouchercode and discountamount in this fragment; a gateway tap
 * copies those, with a new order id, into Global before starting that gateway's activity.
 */
package sylarix.thepaathshala.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.paytm.PaytmActivity;
import com.stripe.StripeActivity;

import sylarix.thepaathshala.MainActivity;
import sylarix.thepaathshala.R;
import sylarix.thepaathshala.json.CouponVerificationResponse;
import sylarix.thepaathshala.json.JSONUtils;
import sylarix.thepaathshala.json.PaymentData;
import sylarix.thepaathshala.utils.AppController;
import sylarix.thepaathshala.utils.Constant;
import sylarix.thepaathshala.utils.Global;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * A test series to buy: its details and tests, a coupon, and a payment through one of the
 * gateways the portal takes.
 */
public class BuyPackageFragment extends Fragment {
    /**
     * Kept for the click listeners and the coupon request, which read packageId and packagecost
     * after onCreateView has returned.
     */
    Bundle bundle;
    TextView tvnetcost;
    EditText etcoupon;
    /** The verified coupon's figures, kept while the view is rebuilt, for the gateway to read. */
    String netcost, vouchercode = "", discountamount = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_buypackage, container, false);
        // Expected keys are name, Description, startdate, enddate, totalpractice,
        // totalexamination, packagecost and packageId; a missing one gives null, which the joined
        // texts show as "null".
        bundle = getArguments();
        ((TextView) view.findViewById(R.id.tvname)).setText(bundle.getString("name"));
        ((TextView) view.findViewById(R.id.tvdescription)).setText(bundle.getString("Description"));
        ((TextView) view.findViewById(R.id.tvdates)).setText(bundle.getString("startdate") + " to " + bundle.getString("enddate"));
        ((TextView) view.findViewById(R.id.tvcounts)).setText(bundle.getString("totalpractice") + " practice tests, "
                + bundle.getString("totalexamination") + " examination tests");
        tvnetcost = (TextView) view.findViewById(R.id.tvnetcost);
        etcoupon = (EditText) view.findViewById(R.id.etcoupon);
        // The fields outlive the view, so netcost is null only on first creation: if packagecost
        // is "500" and a coupon set "450", coming back from the tests screen still shows 450.
        if (netcost == null) {
            netcost = bundle.getString("packagecost");
        }
        tvnetcost.setText(netcost);
        view.findViewById(R.id.btntests).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TestDetailPackageFragment tests = new TestDetailPackageFragment();
                Bundle args = new Bundle();
                // The tests screen receives the id under the key "packageID", spelled differently
                // from the key it is read from here.
                args.putString("packageID", bundle.getString("packageId"));
                tests.setArguments(args);
                ((MainActivity) getActivity()).displayFragmentWithArg(tests);
            }
        });
        view.findViewById(R.id.btncoupon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyCoupon();
            }
        });
        Map<String, String> params = new HashMap<String, String>();
        params.put("studentid", Global.profileDetail.id);
        // Fetched on every view creation; until the response arrives the gateway buttons keep the
        // visibility set in the layout.
        AppController.getInstance().post(Constant.GET_PAYMENT_DATA, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                final PaymentData data = JSONUtils.getPaymentData(response);
                // The gateway activities are started with an Intent that carries no extras, so
                // anything they need has to be in these shared statics before a button is tapped.
                Global.KEY = data.MID;
                Global.CHANNEL_ID = data.CHANNEL_ID;
                Global.INDUSTRY_TYPE_ID = data.INDUSTRY_TYPE_ID;
                Global.WEBSITE = data.WEBSITE;
                Global.STRIPE_PKEY = data.STRIPE_PKEY;
                Global.CURRENCY = data.CURRENCY;
                gateway(view, R.id.btnpaytm, data, "paytm", PaytmActivity.class);
                gateway(view, R.id.btnstripe, data, "stripe", StripeActivity.class);
            }
        });
        return view;
    }

    /** Shows the button of a gateway the portal takes; it opens that gateway for a new order. */
    void gateway(View view, int button, PaymentData data, String name, final Class<?> screen) {
        View pay = view.findViewById(button);
        // gateways is a comma-separated list matched entry by entry: "paytm,stripe" shows both
        // buttons, "paytm, stripe" shows only btnpaytm because the second entry is " stripe", and
        // null hides both.
        pay.setVisibility(data.gateways != null && Arrays.asList(data.gateways.split(",")).contains(name) ? View.VISIBLE : View.GONE);
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built at tap time, so each tap gets a new order id: StudentID "42" at 123456 ms
                // gives "ORD42_123456".
                Global.TXID = "ORD" + Global.StudentID + "_" + System.currentTimeMillis();
                // Read at tap time, so a coupon verified after the payment data loaded but before
                // the tap is still passed on.
                Global.NETCOST = netcost;
                Global.vouchercode = vouchercode;
                Global.discountamount = discountamount;
                startActivity(new Intent(getActivity(), screen));
            }
        });
    }

    /**
     * Always sends the original packagecost as the amount, not the current netcost, so a second
     * coupon is worked out from the full price and replaces the first instead of adding to it.
     */
    void verifyCoupon() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("studentid", Global.profileDetail.id);
        params.put("packageid", bundle.getString("packageId"));
        params.put("vouchercode", etcoupon.getText().toString().trim());
        params.put("amount", bundle.getString("packagecost"));
        AppController.getInstance().post(Constant.COUPON_VERIFICATION_URL, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CouponVerificationResponse coupon = JSONUtils.getCouponVerification(response);
                if ("success".equals(coupon.result)) {
                    // The stored code is the trimmed text, the same value that was sent in the
                    // request.
                    vouchercode = etcoupon.getText().toString().trim();
                    discountamount = coupon.discountamount;
                    netcost = coupon.netcost;
                    tvnetcost.setText(netcost);
                } else {
                    // On failure the server's result text is the message, and the figures of any
                    // earlier coupon stay in place.
                    Toast.makeText(getActivity(), coupon.result, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
