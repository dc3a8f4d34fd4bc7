/*
 * Exercises the news, inbox, compose and bookmark screens of MainActivity, each opened for a
 * student and a screen index through openMain. Tests click list rows, wait for the matching detail
 * fragment to reach the top, and read its fields. Where the app writes, the test queries the
 * portal directly to confirm that the change was stored. Helpers are shared across test classes:
 * TestListTest supplies onTop and waitForToast, and ReportTest supplies filled, top and text.
 */
package sylarix.thepaathshala;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import sylarix.thepaathshala.fragments.BookMarkDetailFragment;
import sylarix.thepaathshala.fragments.InboxComposeFragment;
import sylarix.thepaathshala.fragments.InboxDetailFragment;
import sylarix.thepaathshala.fragments.NewsDetailFragment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class NewsInboxTest extends PortalTest {

    /**
     * The first wait makes sure the inbox list has loaded before compose is pressed. The last wait
     * is for the recipient spinner's adapter, so the returned form is ready to fill and send.
     */
    static InboxComposeFragment compose(final MainActivity activity) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((ListView) activity.findViewById(R.id.list)).getAdapter() != null;
            }
        });
        activity.findViewById(R.id.ivcompose).performClick();
        waitFor(TestListTest.onTop(activity, InboxComposeFragment.class));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((Spinner) activity.findViewById(R.id.spadmin)).getAdapter() != null;
            }
        });
        return (InboxComposeFragment) ReportTest.top(activity);
    }

    @Test
    public void newsMailsAndBookmarksOpen() throws Exception {
        // Judging by the fragments reached below, screen index 4 opens the news list and index 7
        // opens the inbox.
        MainActivity news = openMain("1", 4);
        ListView newsList = (ListView) news.findViewById(R.id.list);
        waitFor(ReportTest.filled(newsList));
        newsList.performItemClick(null, 0, 0);
        waitFor(TestListTest.onTop(news, NewsDetailFragment.class));
        assertEquals("Exam calendar published", ReportTest.text(ReportTest.top(news), R.id.tvnewstitle));
        final TextView description = (TextView) ReportTest.top(news).getView().findViewById(R.id.tvnewsdescription);
        assertTrue(description.getText().toString().contains("The exam calendar for the next year is out."));
        // The description is a Spanned that holds an image. The first ImageSpan's drawable has
        // zero width until its picture is ready, which is why the test waits before measuring.
        final ImageSpan image = ((Spanned) description.getText()).getSpans(0, description.length(), ImageSpan.class)[0];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return image.getDrawable().getBounds().width() > 0;
            }
        });
        // Sizes are given in dp. With a density of 1.5, 48 dp becomes (int) 72.0 = 72 px wide and
        // 24 dp becomes 36 px high, the same casts the assertions use.
        float density = news.getResources().getDisplayMetrics().density;
        assertEquals((int) (48 * density), image.getDrawable().getBounds().width());
        assertEquals((int) (24 * density), image.getDrawable().getBounds().height());

        final MainActivity inbox = openMain("1", 7);
        ListView mails = (ListView) inbox.findViewById(R.id.list);
        waitFor(ReportTest.filled(mails));
        mails.performItemClick(null, 0, 0);
        waitFor(TestListTest.onTop(inbox, InboxDetailFragment.class));
        assertEquals("Welcome", ReportTest.text(ReportTest.top(inbox), R.id.tvsubject));
        // The mail detail shows the sender in the view with id tvnewstitle, so the name is read
        // from there.
        assertEquals("Portal Admin", ReportTest.text(ReportTest.top(inbox), R.id.tvnewstitle));

        // Each part opens a fresh MainActivity, so it starts from its own screen with no detail
        // fragment on top.
        MainActivity writer = openMain("1", 7);
        Fragment form = compose(writer);
        assertEquals("Compose", writer.getTitle().toString());
        ((EditText) form.getView().findViewById(R.id.etsubject)).setText("Doubt in question 5");
        ((EditText) form.getView().findViewById(R.id.etmessage)).setText("Please explain the matrix question.");
        form.getView().findViewById(R.id.btnsend).performClick();
        TestListTest.waitForToast("Mail sent");
        // The send is checked on the portal as well as by the toast: the student's mail must now
        // hold the subject.
        assertTrue(portal("getmail", "studentid", "1").toString().contains("Doubt in question 5"));

        MainActivity bookmarks = openMain("1", 7);
        // Bookmarks are reached by placing BookMarkDetailFragment directly with
        // displayFragmentWithArg.
        bookmarks.displayFragmentWithArg(new BookMarkDetailFragment());
        waitFor(TestListTest.onTop(bookmarks, BookMarkDetailFragment.class));
        ListView languages = (ListView) ReportTest.top(bookmarks).getView().findViewById(R.id.list);
        waitFor(ReportTest.filled(languages));
        // Clicking the first language fills the second list, list2, with that language's
        // bookmarked questions; the seeded data gives two.
        languages.performItemClick(null, 0, 0);
        final ListView questions = (ListView) ReportTest.top(bookmarks).getView().findViewById(R.id.list2);
        waitFor(ReportTest.filled(questions));
        assertEquals(2, questions.getAdapter().getCount());
        questions.performItemClick(null, 0, 0);
        // Clicking a question opens a confirmation, and its positive button removes the bookmark.
        // The wait for one row and the portal's count of one prove that the removal reached both
        // the list and the server.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return questions.getAdapter().getCount() == 1;
            }
        });
        assertEquals(1, portal("getbookmark", "studentid", "1", "languageid", "1").getAsJsonArray("bookmarkquestion").size());
    }

    @Test
    public void anEmptyNewsListAndAnEmptyMailAreSaidSo() throws Exception {
        // Student 9 has no news, so the screen must show its datanotavailable view.
        final MainActivity news = openMain("9", 4);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return news.findViewById(R.id.datanotavailable).getVisibility() == View.VISIBLE;
            }
        });

        MainActivity writer = openMain("9", 7);
        // The mail count is read before the send, so the comparison at the end proves that nothing
        // was stored.
        int before = portal("getmail", "studentid", "9").getAsJsonArray("mail").size();
        Fragment form = compose(writer);
        // Sending with both fields empty sets an error on each field, and no mail is added for the
        // student.
        form.getView().findViewById(R.id.btnsend).performClick();
        assertEquals("Enter subject", ((EditText) form.getView().findViewById(R.id.etsubject)).getError().toString());
        assertEquals("Enter message", ((EditText) form.getView().findViewById(R.id.etmessage)).getError().toString());
        assertEquals(before, portal("getmail", "studentid", "9").getAsJsonArray("mail").size());
    }
}
