/*
 * Robolectric tests of the study material screen. `pages` sets the external storage state and
 * waits until the pager holds both lists with adapters. `open` clicks a row and takes the next
 * intent the main activity started. The tests then build each viewer activity by hand from such an
 * intent and check what it shows, the "detail" dialogs some rows open instead, and the toasts for
 * a missing file or a type with no viewer. The storage state is set before the screen loads, so
 * the same document row can lead to the local PDF viewer or to the remote web viewer.
 */
package sylarix.thepaathshala;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.joanzapata.pdfview.PDFView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import sylarix.thepaathshala.fragments.StudyMaterialFragment;
import sylarix.thepaathshala.utils.Global;

import java.io.File;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StudyMaterialTest extends PortalTest {

    /** The study material screen's two pages, documents then videos, once both have loaded. */
    static ListView[] pages(MainActivity activity, String storage) throws Exception {
        // Set first, so the state is in place before the global setup call and before the study
        // material fragment comes up.
        ShadowEnvironment.setExternalStorageState(storage);
        Global.AssignGlobalVariables(RuntimeEnvironment.getApplication());
        // The condition holds once the fragment in the frame container is a StudyMaterialFragment.
        waitFor(TestListTest.onTop(activity, StudyMaterialFragment.class));
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpagerchild);
        final ListView[] lists = new ListView[2];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The loop only runs while the pager holds exactly two children, so lists[1] stays
                // null and the condition answers false until both pages exist.
                for (int i = 0; i < 2 && pager.getChildCount() == 2; i++) {
                    lists[i] = (ListView) pager.getChildAt(i).findViewById(R.id.list);
                }
                // The adapters are checked too, since a page's ListView can exist before its data
                // has come. lists[0] needs no null check: one call sets it before lists[1].
                return lists[1] != null && lists[0].getAdapter() != null && lists[1].getAdapter() != null;
            }
        });
        return lists;
    }

    /**
     * Builds the row's view from the adapter and clicks it, as a tap would. It then takes the next
     * intent in Robolectric's record of started activities. getNextStartedActivity removes that
     * intent, so each call sees the launch that follows the previous one.
     */
    static Intent open(final MainActivity activity, ListView list, int row) throws Exception {
        list.getAdapter().getView(row, null, list).performClick();
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                started[0] = shadowOf(activity).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    /**
     * Document row 0 is a PDF downloaded to a file that PDFViewer hands to its PDFView, and row 1
     * is a Word file that DocViewerActivity embeds in an online viewer. Video row 0 plays its URL,
     * while document row 2 and video row 1 open a "detail" dialog instead of an activity.
     */
    @Test
    public void documentsAndVideosOpenInTheirViewers() throws Exception {
        MainActivity activity = openMain("1", 6);
        ListView[] lists = pages(activity, Environment.MEDIA_MOUNTED);
        // The row indexes used below depend on these five documents and their order.
        assertEquals(5, lists[0].getAdapter().getCount());

        Intent pdf = open(activity, lists[0], 0);
        assertEquals(PDFViewer.class.getName(), pdf.getComponent().getClassName());
        File downloaded = new File(pdf.getStringExtra("filepath"));
        // A non-empty file shows the download finished before the intent was sent; the path is the
        // failure message.
        assertTrue(downloaded.getPath(), downloaded.length() > 0);
        // Robolectric only records a started activity, so the viewer is built here from the
        // captured intent.
        PDFViewer viewer = Robolectric.buildActivity(PDFViewer.class, pdf).create().get();
        assertEquals(downloaded, ((PDFView) viewer.findViewById(R.id.pdfview)).getFile());

        Intent office = open(activity, lists[0], 1);
        assertEquals("application/vnd.openxmlformats-officedocument.wordprocessingml.document", office.getStringExtra("mimeType"));
        DocViewerActivity docViewer = Robolectric.buildActivity(DocViewerActivity.class, office).create().get();
        // The file's address is percent-encoded inside the viewer URL, so the check matches the
        // encoded form.
        assertTrue(shadowOf((android.webkit.WebView) docViewer.findViewById(R.id.webview1)).getLastLoadDataWithBaseURL().data
                .contains("<iframe src='http://docs.google.com/viewer?embedded=true&url=https%3A%2F%2Fportal.example%2Fuploaded%2Fdocument%2Fbanking-terms.docx'"));

        // setup() takes the player through create, start and resume, not only create as the
        // viewers above.
        VideoViewActivity player = Robolectric.buildActivity(VideoViewActivity.class, open(activity, lists[1], 0)).setup().get();
        assertEquals("https://learning.portal.example/uploaded/video/percentages.mp4",
                shadowOf((VideoView) player.findViewById(R.id.VideoView)).getVideoURIString());

        // This row shows a dialog tagged "detail" rather than starting an activity, so nothing is
        // taken from the started intents.
        lists[0].getAdapter().getView(2, null, lists[0]).performClick();
        final MainActivity screen = activity;
        // The dialog's view exists only after its fragment transaction has run, so the condition
        // needs both the fragment and its view.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                DialogFragment detail = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("detail");
                return detail != null && detail.getView() != null;
            }
        });
        DialogFragment detail = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("detail");
        assertEquals("Current Affairs Summary", ((TextView) detail.getView().findViewById(R.id.doc_Name)).getText().toString());
        // Dismissed before the video row is clicked, because that row shows another dialog under
        // the same "detail" tag.
        detail.dismiss();

        lists[1].getAdapter().getView(1, null, lists[1]).performClick();
        final String[] page = new String[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                DialogFragment video = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("detail");
                // A missing dialog, view or WebView load each gives null, so the condition stays
                // false until page data has been loaded into the dialog's WebView.
                ShadowWebView.LoadDataWithBaseURL loaded = video == null || video.getView() == null ? null
                        : shadowOf((WebView) video.getView().findViewById(R.id.doc_detail)).getLastLoadDataWithBaseURL();
                page[0] = loaded == null ? null : loaded.data;
                return page[0] != null;
            }
        });
        // The #t= media fragment limits playback to seconds 315 to 560 of the video.
        assertTrue(page[0], page[0].contains("<iframe width=\"100%\" height=\"300\" src=\"https://learning.portal.example/uploaded/video/percentages.mp4#t=315,560\">"));
    }

    /**
     * Builds a DocDetailDialog from a bundle with only a name and a two-letter description and
     * shows it directly, with no list row involved.
     */
    @Test
    public void aShortTextShowsAsItIs() throws Exception {
        MainActivity activity = openMain("1", 6);
        DocDetailDialog note = new DocDetailDialog();
        Bundle bundle = new Bundle();
        bundle.putString("videoName", "Note");
        bundle.putString("videoDesc", "Hi");
        note.setArguments(bundle);
        note.show(activity.getSupportFragmentManager(), "note");
        // Runs the main looper's queued tasks so the show transaction commits and the dialog has a
        // view before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Note", ((TextView) note.getView().findViewById(R.id.doc_Name)).getText().toString());
    }

    /**
     * Document row 4 has no file to show and row 3 has a type with no viewer; each is checked by
     * the toast its viewer raises. A second main screen, opened with storage unmounted, sends row
     * 0 to PDFViwerActivity, which loads the PDF through an online viewer URL.
     */
    @Test
    public void aMissingFileAndATypeWithNoViewerAreSaidSoAndWithNoStorageAPdfOpensRemotely() throws Exception {
        MainActivity activity = openMain("1", 6);
        ListView[] lists = pages(activity, Environment.MEDIA_MOUNTED);
        // Only create() runs, and the toast is read straight after, so creation alone must raise
        // it.
        Robolectric.buildActivity(PDFViewer.class, open(activity, lists[0], 4)).create();
        assertEquals("file not available", ShadowToast.getTextOfLatestToast());
        Robolectric.buildActivity(DocViewerActivity.class, open(activity, lists[0], 3)).create();
        assertEquals("No preview for this type of file", ShadowToast.getTextOfLatestToast());

        // A fresh main screen, so the unmounted state is set before this screen's study material
        // loads.
        MainActivity noStorage = openMain("1", 6);
        lists = pages(noStorage, Environment.MEDIA_UNMOUNTED);
        PDFViwerActivity remote = Robolectric.buildActivity(PDFViwerActivity.class, open(noStorage, lists[0], 0)).create().get();
        assertEquals("http://docs.google.com/gview?embedded=true&url=https%3A%2F%2Fportal.example%2Fuploaded%2Fdocument%2Fpolity-notes.pdf",
                shadowOf((android.webkit.WebView) remote.findViewById(R.id.webView1)).getLastLoadedUrl());
    }
}
