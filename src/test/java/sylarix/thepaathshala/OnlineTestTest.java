/*
 * Takes the app's online tests from end to end. A test is found in the list, languages are chosen
 * on its instruction screen, each question type is answered, the student moves between questions,
 * and the test is submitted so its scored result and feedback can be read. Time is simulated by
 * idling the main looper, so the question and section timers can be asserted as strings. The
 * static helpers startTest, begin, next and submit are also used by PauseResumeTest, and answerAll
 * depends on the General Knowledge test's seeded order of question types: single choice, multiple
 * choice, true or false, fill-in and matrix. Answers are checked on screen and through the
 * portal's saved pause data and report.
 */
package sylarix.thepaathshala;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sylarix.thepaathshala.adapter.MultiSelectionSpinner;
import sylarix.thepaathshala.fragments.OnlineTestFragment;
import sylarix.thepaathshala.fragments.TestFeedbackFragment;
import sylarix.thepaathshala.fragments.TestInstructionFragment;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OnlineTestTest extends PortalTest {

    /**
     * Opens the named test from the student's list and begins it with English as the only
     * language.
     */
    static OnlineTestFragment startTest(final MainActivity activity, String testname) throws Exception {
        TestListTest.open(TestListTest.testList(activity), testname);
        return begin(activity, "English");
    }

    /** Picks the languages on the test's instructions, agrees to them and starts the test. */
    static OnlineTestFragment begin(final MainActivity activity, String... picked) throws Exception {
        // Each wait matches one load: the instruction fragment, then the language choices, then
        // the first question number after starting, which stays empty until the first question is
        // shown.
        waitFor(TestListTest.onTop(activity, TestInstructionFragment.class));
        final MultiSelectionSpinner languages = (MultiSelectionSpinner) activity.findViewById(R.id.spisortby);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return languages.getAdapter().getCount() > 0;
            }
        });
        // The agreement box is ticked before the start button is pressed, in the same order a
        // student would use.
        languages.setSelection(picked);
        activity.findViewById(R.id.cbagreement).performClick();
        activity.findViewById(R.id.btstatetest).performClick();
        waitFor(TestListTest.onTop(activity, OnlineTestFragment.class));
        // The fragment is taken from the frame container and returned, so callers can hold on to
        // the running test.
        final OnlineTestFragment test = (OnlineTestFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) test.getView().findViewById(R.id.quetionnumber)).getText().length() > 0;
            }
        });
        return test;
    }

    /** A student takes a few seconds over a question. */
    static void read() {
        // Advances the looper clock by three seconds and runs whatever became due, so the
        // countdown texts move on by about three seconds. Because of that, the tests compare only
        // prefixes such as 00:01:5.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void next(MainActivity activity) {
        activity.findViewById(R.id.nextQuestion).performClick();
        // idle() runs the work the click posted, so the next question is on screen before the
        // caller reads it or clicks on it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the five questions of the General Knowledge test, the prime numbers one wrongly. */
    static void answerAll(final MainActivity activity) throws Exception {
        // Option 2 is the pick for the first question; answerFromTheSecond then covers questions
        // two to five.
        activity.findViewById(R.id.radioOption2).performClick();
        answerFromTheSecond(activity);
    }

    static void answerFromTheSecond(final MainActivity activity) throws Exception {
        // Question two gets its first box ticked, three is answered true, four is a fill-in
        // answered Jupiter, and five is a matrix. The portal later stores these as "1,", "true",
        // "Jupiter,,,,,,,,,,,," and "1-2,2-1,".
        next(activity);
        ((CheckBox) activity.findViewById(R.id.checkOption1)).setChecked(true);
        next(activity);
        activity.findViewById(R.id.Radiobuttontrue).performClick();
        next(activity);
        ((EditText) activity.findViewById(R.id.EtOption1)).setText("Jupiter");
        next(activity);
        // The matrix rows are built after the question shows, so the test waits for three children
        // before answering rows 1 and 2 with options 2 and 1.
        final LinearLayout matrix = (LinearLayout) activity.findViewById(R.id.linearMatrix);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return matrix.getChildCount() == 3;
            }
        });
        matrix.getChildAt(1).findViewById(R.id.radioOptions2).performClick();
        matrix.getChildAt(2).findViewById(R.id.radioOptions1).performClick();
    }

    static AlertDialog submit(MainActivity activity) throws Exception {
        // Submit asks for confirmation first, and the result comes later. The wait runs until the
        // latest alert dialog's message contains scored, and that result dialog is returned.
        activity.findViewById(R.id.btnsubmit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null
                        && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("scored");
            }
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void aSubmittedTestIsScoredAndTakesFeedback() throws Exception {
        final MainActivity activity = openMain("3", 2);
        startTest(activity, "General Knowledge Practice");
        // The calculator button starts CalculatorDemo as a separate activity; only the started
        // intent is checked here.
        activity.findViewById(R.id.l_calc).performClick();
        assertEquals(CalculatorDemo.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.radioOption2).performClick();
        // The solution button opens a dialog holding the explanation view. It is dismissed before
        // the test goes on, so the dialogs read later are the latest ones.
        activity.findViewById(R.id.btn_solution).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.tvexplanation) != null;
            }
        });
        ShadowDialog.getLatestDialog().dismiss();
        answerFromTheSecond(activity);

        AlertDialog result = submit(activity);
        // The dialog's score and the percentage in the portal's practice report for student 3 must
        // agree.
        assertEquals("Good effort!\nYou have scored 75%", shadowOf(result).getMessage().toString());
        JsonObject report = portal("getsubmitpractisetestreport", "studentid", "3", "testid", "1");
        assertEquals("75", report.getAsJsonObject("testfeedback").get("percentage").getAsString());

        // The result dialog's negative button leads to the feedback screen. The like and dislike
        // counts load there before like is pressed, and one like then reads 1 liked, 0 disliked.
        result.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(TestListTest.onTop(activity, TestFeedbackFragment.class));
        final TextView likes = (TextView) activity.findViewById(R.id.tvlikes);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return likes.getText().length() > 0;
            }
        });
        activity.findViewById(R.id.btnlike).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return likes.getText().toString().equals("1 liked, 0 disliked");
            }
        });
    }

    /** Presses the calculator's buttons by their labels. */
    static String press(CalculatorDemo calculator, String... labels) {
        // Every key in the grid is compared with every label and no search stops early, so a label
        // carried by two keys clicks both and an unknown label clicks nothing. The display text
        // after the last press is returned.
        GridLayout keys = (GridLayout) calculator.findViewById(R.id.keys);
        for (String label : labels) {
            for (int i = 0; i < keys.getChildCount(); i++) {
                if (((Button) keys.getChildAt(i)).getText().toString().equals(label)) {
                    keys.getChildAt(i).performClick();
                }
            }
        }
        return ((TextView) calculator.findViewById(R.id.display)).getText().toString();
    }

    @Test
    public void theCalculatorAddsAndTakesFactorials() {
        CalculatorDemo calculator = Robolectric.buildActivity(CalculatorDemo.class).setup().get();
        // 1, 2, + 3, 0 gives 12 + 30 = 42. Then C clears, and 5 followed by n! gives 5·4·3·2·1 =
        // 120.
        assertEquals("42", press(calculator, "1", "2", "+", "3", "0", "="));
        assertEquals("120", press(calculator, "C", "5", "n!"));
    }

    @Test
    public void theScreenRefusesWhatItGuardsAgainstAndStoresEachAnswerType() throws Exception {
        MainActivity activity = openMain("4", 2);
        startTest(activity, "General Knowledge Practice");
        // Going back from the first question is refused with a toast, before any answer is given.
        activity.findViewById(R.id.previousQuestion).performClick();
        assertEquals("This is first question", ShadowToast.getTextOfLatestToast());
        answerAll(activity);
        // After stepping back from question five, the portal is polled until the fifth saved
        // answer is non-empty. The array is kept in a one-element array because the anonymous
        // Callable can only capture effectively final locals.
        activity.findViewById(R.id.previousQuestion).performClick();
        final JsonArray[] saved = new JsonArray[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                saved[0] = portal("getpausetest", "studentid", "4", "testid", "1").getAsJsonArray("allanswer");
                return saved[0] != null && saved[0].get(4).getAsJsonObject().get("answer").getAsString().length() > 0;
            }
        });
        // One stored string per question, in test order, matching what answerAll entered.
        String[] expected = {"2", "1,", "true", "Jupiter,,,,,,,,,,,,", "1-2,2-1,"};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], saved[0].get(i).getAsJsonObject().get("answer").getAsString());
        }

        MainActivity compulsory = openMain("4", 2);
        startTest(compulsory, "Quantitative Aptitude Mock");
        // This mock will not move on while a question is unanswered. Once option 3 is picked,
        // pressing next offers to finish the test.
        next(compulsory);
        assertEquals("Attempt question is compulsory!", ShadowToast.getTextOfLatestToast());
        compulsory.findViewById(R.id.radioOption3).performClick();
        next(compulsory);
        assertEquals("Are you sure to want to Finish?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void aTestOfTwoTimedSectionsInTwoLanguagesThatCannotBeSavedIsTakenToItsResult() throws Exception {
        MainActivity activity = openMain("5", 2);
        TestListTest.open(TestListTest.testList(activity), "Bilingual Sectional Practice");
        begin(activity, "English");
        // Both timers count down. Three seconds in, the question timer reads 00:01:5x and the
        // section timer 00:04:5x, so only the prefixes are compared.
        read();
        assertTrue(text(activity, R.id.quewisetimer).startsWith("00:01:5"));
        assertTrue(text(activity, R.id.sectionwisetimer).startsWith("00:04:5"));
        activity.findViewById(R.id.radioOption2).performClick();
        next(activity);
        read();
        // The second question has its own timer, which reads 00:00:57 after three seconds, so it
        // began at one minute: 60 − 3 = 57.
        assertEquals("2 00:00:57", text(activity, R.id.quetionnumber) + " " + text(activity, R.id.quewisetimer));

        // Item 1 of the language chooser is picked, after which the true option's label carries
        // the text of both languages.
        activity.findViewById(R.id.frg_onlineTest_spisortby).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("Trueसही", text(activity, R.id.Radiobuttontrue));
        activity.findViewById(R.id.Radiobuttontrue).performClick();
        next(activity);
        // Leaving the first section asks for confirmation. Once accepted, question 3 shows, the
        // subject spinner moves to position 1, and the section timer starts again at 00:04:5x
        // after three seconds.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        read();
        assertEquals("3", text(activity, R.id.quetionnumber));
        assertEquals(1, ((Spinner) activity.findViewById(R.id.Sptestsubjects)).getSelectedItemPosition());
        assertTrue(text(activity, R.id.sectionwisetimer).startsWith("00:04:5"));
        activity.findViewById(R.id.radioOption2).performClick();
        // storequestionimage also moves on to the next question, as the question number 4 shows.
        activity.findViewById(R.id.storequestionimage).performClick();
        read();
        assertEquals("4", text(activity, R.id.quetionnumber));
        activity.findViewById(R.id.Radiobuttontrue).performClick();

        // After the network drops, comes back and the lost-network dialog is answered, the app
        // asks to finish. Accepting gives the result, and with every answer right the score is
        // 100%.
        PauseResumeTest.cancelOnLostNetwork(activity);
        read();
        assertEquals("Are you sure to want to Finish?", PauseResumeTest.message());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return PauseResumeTest.message().contains("scored");
            }
        });
        assertEquals("Excellent!\nYou have scored 100%", PauseResumeTest.message());
    }

    @Test
    public void anAllQuestionTestShowsItsRemainingTimeAndBackFromItsFeedbackReturnsToIt() throws Exception {
        final MainActivity activity = openMain("5", 2);
        TestListTest.open(TestListTest.testList(activity), "Mental Ability Practice");
        waitFor(TestListTest.onTop(activity, TestInstructionFragment.class));
        // The instruction screen shows the whole test's time before the test starts.
        assertEquals("00:08:00", text(activity, R.id.tvRemaining));
        begin(activity, "English");
        read();
        activity.findViewById(R.id.radioOption3).performClick();
        next(activity);
        read();
        activity.findViewById(R.id.Radiobuttontrue).performClick();
        next(activity);
        ((EditText) activity.findViewById(R.id.EtOption1)).setText("5");
        // Going back one question and forward again keeps the first blank. The second blank is
        // filled on return, and the test still scores 100%.
        activity.findViewById(R.id.previousQuestion).performClick();
        next(activity);
        ((EditText) activity.findViewById(R.id.EtOption2)).setText("7");
        AlertDialog result = submit(activity);
        assertEquals("Excellent!\nYou have scored 100%", shadowOf(result).getMessage().toString());

        result.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(TestListTest.onTop(activity, TestFeedbackFragment.class));
        // Back from feedback returns to the test fragment, which shows question 1 again.
        activity.onBackPressed();
        waitFor(TestListTest.onTop(activity, OnlineTestFragment.class));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(activity, R.id.quetionnumber).equals("1");
            }
        });
        read();
    }
}
