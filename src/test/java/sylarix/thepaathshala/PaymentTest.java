/*
 * Buys test packages through the app's Paytm and Stripe flows and checks the result on the
 * student's test list. A package is picked, optionally given a coupon, and a gateway button starts
 * a payment intent, which is then run as its own Robolectric activity. The answerPaid switches of
 * the two payment libraries decide whether a payment succeeds, and they are reset after every
 * test. Success is judged by the toast and by how many rows the student's test list reaches when
 * it is loaded again.
 */
package sylarix.thepaathshala;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;

import com.paytm.PaytmActivity;
import com.paytm.pgsdk.PaytmPGService;
import com.stripe.StripeActivity;
import com.stripe.android.Stripe;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sylarix.thepaathshala.fragments.BuyPackageFragment;
import sylarix.thepaathshala.fragments.TestDetailPackageFragment;
import sylarix.thepaathshala.json.Packages;
import sylarix.thepaathshala.utils.Global;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PaymentTest extends PortalTest {

    @After
    public void unpaid() {
        Stripe.answerPaid(false);
        PaytmPGService.answerPaid(false);
    }

    /**
     * Clicks every row whose package name matches, then waits for the buy screen and for its
     * Stripe button to show before returning the fragment.
     */
    static Fragment buy(final MainActivity activity, String name) throws Exception {
        ListView packages = (ListView) activity.findViewById(R.id.list);
        waitFor(ReportTest.filled(packages));
        for (int i = 0; i < packages.getAdapter().getCount(); i++) {
            if (((Packages) packages.getAdapter().getItem(i)).name.equals(name)) {
                packages.performItemClick(null, i, i);
            }
        }
        waitFor(TestListTest.onTop(activity, BuyPackageFragment.class));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ReportTest.top(activity).getView().findViewById(R.id.btnstripe).isShown();
            }
        });
        return ReportTest.top(activity);
    }

    static void coupon(Fragment buy, String code) {
        ((EditText) buy.getView().findViewById(R.id.etcoupon)).setText(code);
        buy.getView().findViewById(R.id.btncoupon).performClick();
    }

    static Intent pay(MainActivity activity, Fragment buy, int gateway) {
        // Returns the intent that the gateway click started, for the caller to run as that
        // gateway's activity.
        buy.getView().findViewById(gateway).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    static StripeActivity card(Intent intent, String number) {
        // Fills every card field and presses pay. The activity is returned so the caller can check
        // whether it finished.
        StripeActivity stripe = Robolectric.buildActivity(StripeActivity.class, intent).setup().get();
        ((EditText) stripe.findViewById(R.id.cardName)).setText("Meena Iyer");
        ((EditText) stripe.findViewById(R.id.cardNumber)).setText(number);
        ((EditText) stripe.findViewById(R.id.month)).setText("12");
        ((EditText) stripe.findViewById(R.id.year)).setText("2099");
        ((EditText) stripe.findViewById(R.id.cvc)).setText("123");
        stripe.findViewById(R.id.pay).performClick();
        return stripe;
    }

    /** Whether the test list of the student, loaded whole, holds the test. */
    static boolean listed(String studentId, String testname, int rows) throws Exception {
        // rows is the count the full list must reach before the lookup, so a test that is missing
        // is not confused with a list that is still loading. A negative index from row means the
        // test is absent.
        ListView list = TestListTest.testList(openMain(studentId, 2));
        waitFor(TestListTest.rows(list, rows));
        return TestListTest.row(list, testname) >= 0;
    }

    @Test
    public void aCouponKeptAfterBackIsPaidThroughPaytmOnlyWhenPaidAndOpensThePackagesTests() throws Exception {
        final MainActivity activity = openMain("7", 1);
        waitFor(ReportTest.filled((ListView) activity.findViewById(R.id.list)));
        assertEquals(2, ((ListView) activity.findViewById(R.id.list)).getAdapter().getCount());
        final Fragment buy = buy(activity, "Banking Mock Series");
        // An unknown code is refused with a toast. SAVE100 brings the net cost to 399.
        coupon(buy, "FREE");
        TestListTest.waitForToast("Invalid coupon code");
        coupon(buy, "SAVE100");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ReportTest.text(buy, R.id.tvnetcost).equals("399");
            }
        });
        // Back is pressed straight after the tests button, before the load settles. The latest
        // dialog must not be left showing, and the coupon's price must survive the round trip
        // through the package's test list.
        buy.getView().findViewById(R.id.btntests).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        activity.onBackPressed();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ReportTest.settle();
        buy.getView().findViewById(R.id.btntests).performClick();
        waitFor(TestListTest.onTop(activity, TestDetailPackageFragment.class));
        waitFor(ReportTest.filled((ListView) ReportTest.top(activity).getView().findViewById(R.id.list)));
        assertEquals(3, ((ListView) ReportTest.top(activity).getView().findViewById(R.id.list)).getAdapter().getCount());
        activity.onBackPressed();
        waitFor(TestListTest.onTop(activity, BuyPackageFragment.class));
        assertEquals("399", ReportTest.text(buy, R.id.tvnetcost));

        // While paid is false, the Paytm activity reports a failure, and the package's test is
        // still missing from a list of three rows.
        Robolectric.buildActivity(PaytmActivity.class, pay(activity, buy, R.id.btnpaytm)).setup();
        TestListTest.waitForToast("Payment failed.");
        assertFalse(listed("7", "Quantitative Aptitude Mock", 3));

        // The retry carries the coupon and its net cost in Global. The paid answer adds the
        // package's tests, which brings the list to six rows.
        PaytmPGService.answerPaid(true);
        Intent retry = pay(activity, buy, R.id.btnpaytm);
        assertEquals("SAVE100 399", Global.vouchercode + " " + Global.NETCOST);
        Robolectric.buildActivity(PaytmActivity.class, retry).setup();
        TestListTest.waitForToast("Payment successful. The test series is yours.");
        assertTrue(listed("7", "Quantitative Aptitude Mock", 6));
    }

    @Test
    public void aPackagePaidThroughStripeOpensItsTests() throws Exception {
        MainActivity activity = openMain("3", 1);
        Fragment buy = buy(activity, "Reasoning Booster");
        Stripe.answerPaid(true);
        Intent intent = pay(activity, buy, R.id.btnstripe);
        // Pressing pay with empty card fields is refused on the expiry first. After card fills
        // every field, the paid answer finishes the activity and the package's test appears in a
        // list of five rows.
        Robolectric.buildActivity(StripeActivity.class, intent).setup().get().findViewById(R.id.pay).performClick();
        assertEquals("Enter the expiry month and year", ShadowToast.getTextOfLatestToast());
        StripeActivity stripe = card(intent, "4242 4242 4242 4242");
        TestListTest.waitForToast("Payment successful. The test series is yours.");
        assertTrue(stripe.isFinishing());
        assertTrue(listed("3", "Reasoning Practice", 5));
    }
}
