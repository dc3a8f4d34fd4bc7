/*
 * Tests registration, password recovery and social sign-in against the portal, including the
 * checks that refuse bad input. Global.configure and both courselist statics are cleared before
 * each test, so every activity loads them again and the waits can tell when loading is done.
 * signUp fills the registration form and pickFirstCourse drives the course dialog. Outcomes are
 * read from toasts through TestListTest.waitForToast and from the next activity a screen starts.
 * Emails include System.nanoTime so repeated runs against the same portal do not hit accounts made
 * earlier.
 */
package sylarix.thepaathshala;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.facebook.SocialSignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import sylarix.thepaathshala.utils.Global;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SignUpTest extends PortalTest {

    @Before
    public void forgetEarlierLoads() {
        Global.configure = null;
        RegistrationActivity.courselist = null;
        LoginActivity.courselist = null;
    }

    @After
    public void signOut() {
        // Clears the account given to SocialSignIn.setAccount so it does not carry into the next
        // test.
        SocialSignIn.setAccount(null, null, null);
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Opens the course picker from its label, ticks the first course and confirms it. */
    static void pickFirstCourse(View courseLabel) {
        courseLabel.performClick();
        // Takes the most recent dialog, so it must run right after the click that opens the
        // picker. Row 0 is ticked by clicking its built view, then OK confirms.
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView list = (ListView) picker.findViewById(R.id.dlg_spcourse);
        list.getAdapter().getView(0, null, list).performClick();
        picker.findViewById(R.id.dlg_cource_lst_ok).performClick();
    }

    private RegistrationActivity signUp(String email, String password) throws Exception {
        final RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        // Waits for configure and the course list, both cleared before each test, to load before
        // the form is filled and a course picked.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return Global.configure != null && RegistrationActivity.courselist != null;
            }
        });
        View root = activity.getWindow().getDecorView();
        type(root, R.id.name, "Neha Singh");
        type(root, R.id.email, email);
        type(root, R.id.password, password);
        // The confirmation field gets the same password so the two match.
        type(root, R.id.cinpassword, password);
        type(root, R.id.mobileno, "9000000001");
        pickFirstCourse(activity.findViewById(R.id.textView1));
        // The click only sends the request. Callers wait for the toast carrying the portal's
        // answer.
        activity.findViewById(R.id.signup).performClick();
        return activity;
    }

    @Test
    public void aNewStudentSignsUpAndThenLogsIn() throws Exception {
        String email = "neha" + System.nanoTime() + "@example.com";
        RegistrationActivity activity = signUp(email, "neha1234");
        // A successful signup shows this toast and starts LoginActivity. Logging in with the new
        // details then finishes LoginActivity and loads a profile with the new email.
        TestListTest.waitForToast("Profile Created Successfully");
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login.getWindow().getDecorView(), R.id.email, email);
        type(login.getWindow().getDecorView(), R.id.password, "neha1234");
        login.findViewById(R.id.login).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
        assertEquals(email, Global.profileDetail.email);
    }

    @Test
    public void aKnownEmailGetsItsPasswordSent() throws Exception {
        ForgetPasswordActivity activity = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(activity.getWindow().getDecorView(), R.id.etemail, "asha@example.com");
        activity.findViewById(R.id.submitemail).performClick();
        TestListTest.waitForToast("Password is sent to your email id!");
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewSocialAccountPicksItsCourseAndLandsInMainActivity() throws Exception {
        String email = "meera" + System.nanoTime() + "@example.com";
        SocialSignIn.setAccount("Meera Das", email, "0");
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // For an account the portal does not know, social login shows a dialog fragment tagged
        // course that asks for a course and a mobile number.
        activity.findViewById(R.id.sociallogin).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.getSupportFragmentManager().findFragmentByTag("course") != null
                        && LoginActivity.courselist != null && Global.configure != null;
            }
        });
        // The dialog fragment's own view holds the course label, the mobile field and the confirm
        // button.
        View dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("course")).getView();
        pickFirstCourse(dialog.findViewById(R.id.textView1));
        type(dialog, R.id.dlg_mobileno, "9000000002");
        dialog.findViewById(R.id.dlg_btlogin).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(email, Global.profileDetail.email);
        assertEquals("Meera Das", Global.profileDetail.name);
    }

    @Test
    public void theChecksRefuseADuplicateEmailAnUnknownRecoveryAndANineDigitMobile() throws Exception {
        // An email already registered gets the refusal toast, and no next activity is started.
        RegistrationActivity registration = signUp("asha@example.com", "asha1234");
        TestListTest.waitForToast("Email id is already registered");
        assertNull(shadowOf(registration).getNextStartedActivity());

        ForgetPasswordActivity forgot = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(forgot.getWindow().getDecorView(), R.id.etemail, "nobody@example.com");
        forgot.findViewById(R.id.submitemail).performClick();
        TestListTest.waitForToast("Email id is not registered");
        assertNull(shadowOf(forgot).getNextStartedActivity());

        SocialSignIn.setAccount("Kiran Rao", "kiran" + System.nanoTime() + "@example.com", "1");
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.sociallogin).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return login.getSupportFragmentManager().findFragmentByTag("course") != null
                        && LoginActivity.courselist != null && Global.configure != null;
            }
        });
        View dialog = ((DialogFragment) login.getSupportFragmentManager().findFragmentByTag("course")).getView();
        pickFirstCourse(dialog.findViewById(R.id.textView1));
        // Nine digits are refused on the spot: the error is already on the field right after the
        // click, with no wait, and LoginActivity starts nothing.
        type(dialog, R.id.dlg_mobileno, "900000000");
        dialog.findViewById(R.id.dlg_btlogin).performClick();
        assertEquals("Number Is Invalid Or Duplicate", ((EditText) dialog.findViewById(R.id.dlg_mobileno)).getError().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
