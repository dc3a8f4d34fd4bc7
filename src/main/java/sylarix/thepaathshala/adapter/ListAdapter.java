/*
 * Binds one list of server records to two-line rows, casting each item to the record class that
 * the TypeOfData value names, so the list and the type must match. getView fills the title and
 * detail lines. For reports, videos and documents it also sets a click action: reports open
 * FragmentReportDetails, videos play or show their HTML, and documents open by mime type. PDFs are
 * first copied to the document folder on a background task. fileUrls runs parallel to items, and
 * fm is needed by every action that shows a fragment.
 */
package sylarix.thepaathshala.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import sylarix.thepaathshala.DocDetailDialog;
import sylarix.thepaathshala.DocViewerActivity;
import sylarix.thepaathshala.PDFViewer;
import sylarix.thepaathshala.PDFViwerActivity;
import sylarix.thepaathshala.R;
import sylarix.thepaathshala.VideoViewActivity;
import sylarix.thepaathshala.json.BookmarkLanguagesDetail;
import sylarix.thepaathshala.json.DocumentDetail;
import sylarix.thepaathshala.json.Inbox;
import sylarix.thepaathshala.json.News;
import sylarix.thepaathshala.json.PackageDetail;
import sylarix.thepaathshala.json.Packages;
import sylarix.thepaathshala.fragments.FragmentReportDetails;
import sylarix.thepaathshala.json.ExamTestDetail;
import sylarix.thepaathshala.json.MissTestReportDetail;
import sylarix.thepaathshala.json.ReportDetail;
import sylarix.thepaathshala.json.ReportQuestionAnswersDetail;
import sylarix.thepaathshala.json.TestMissedSolutionReportDetail;
import sylarix.thepaathshala.json.TestSolutionReportDetail;
import sylarix.thepaathshala.json.TimeTakenInSubjectDetail;
import sylarix.thepaathshala.json.VideoDetail;
import sylarix.thepaathshala.utils.Constant;
import sylarix.thepaathshala.utils.Global;
import sylarix.thepaathshala.model.TypeOfData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.List;

/**
 * The rows of every list screen, chosen by TypeOfData: a title and a line of details. The list is
 * kept by reference, so a screen that adds to it only calls notifyDataSetChanged.
 */
public class ListAdapter extends BaseAdapter {
    Context context;
    List<?> items;
    TypeOfData type;
    FragmentManager fm;
    /**
     * Same order and length as items for video and document lists, where index i is the file of
     * item i; other lists pass null.
     */
    List<String> fileUrls;

    public ListAdapter(Context context, List<?> items, TypeOfData type) {
        this(context, items, type, null, null);
    }

    public ListAdapter(Context context, List<?> items, TypeOfData type, FragmentManager fm) {
        this(context, items, type, fm, null);
    }

    /**
     * The shorter constructors pass null for fm and fileUrls, so they suit only lists whose rows
     * never open a dialog, report or file.
     */
    public ListAdapter(Context context, List<?> items, TypeOfData type, FragmentManager fm, List<String> fileUrls) {
        this.context = context;
        this.items = items;
        this.type = type;
        this.fm = fm;
        this.fileUrls = fileUrls;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row, not the record, when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list offers one, instead of inflating a new one.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        TextView title = (TextView) row.findViewById(android.R.id.text1);
        TextView detail = (TextView) row.findViewById(android.R.id.text2);
        Object item = items.get(position);
        switch (type) {
            case Test:
            case PracticeTest:
            case ExamTest:
                ExamTestDetail test = (ExamTestDetail) item;
                title.setText(test.testname);
                // Test type 2 adds its time window, for example "50 questions, 200 marks, 60 min,
                // " followed by start and end date and time; other types stop after the minutes.
                detail.setText(test.totalquestions + " questions, " + test.totalmarks + " marks, "
                        + test.duration + " min" + (test.testtype.equals("2")
                        ? ", " + test.startdate + " " + test.starttime + " to " + test.enddate + " " + test.endtime : ""));
                break;
            case Report:
            case ReportPractise:
            case ReportExam:
            case missedtest:
                final ReportDetail report = (ReportDetail) item;
                title.setText(report.testname);
                // A missed test shows its end date instead of marks, so its item must be a
                // MissTestReportDetail.
                detail.setText(type == TypeOfData.missedtest ? "Missed, ended " + ((MissTestReportDetail) report).enddate
                        : report.marks + " of " + report.totalmarks + " marks, " + report.percentage + "%");
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openReport(report);
                    }
                });
                break;
            case TimeTakenInSubject:
            case TimeTakenInTopic:
            case DifficultyLevel:
                TimeTakenInSubjectDetail part = (TimeTakenInSubjectDetail) item;
                title.setText(part.name);
                detail.setText(part.attempt + " attempted, " + part.wrong + " wrong, " + part.leftquestion + " left; marks +"
                        + part.rightmark + " -" + part.wrongmark + "; time " + part.totaltime);
                break;
            case QuestionAnswerReport:
                ReportQuestionAnswersDetail answer = (ReportQuestionAnswersDetail) item;
                title.setText(Html.fromHtml(answer.question));
                detail.setText("Your answer: " + answer.youranswer + " (" + answer.status + "); right answer: "
                        + answer.rightanswer + "; time " + answer.takentime);
                break;
            case VideoDetail:
                final VideoDetail video = (VideoDetail) item;
                // Read at the same position, so fileUrls must hold one URL per video.
                final String videoUrl = fileUrls.get(position);
                title.setText(video.name);
                // Video type 2 is embedded HTML, so the row shows a fixed label and a tap opens
                // the HTML in a dialog; other types play the file URL in VideoViewActivity.
                detail.setText(Html.fromHtml(video.videotype.equals("2") ? "Embedded video" : video.description));
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (video.videotype.equals("2")) {
                            showDetail(video.name, video.description);
                        } else {
                            context.startActivity(new Intent(context, VideoViewActivity.class).putExtra("filepath", videoUrl));
                        }
                    }
                });
                break;
            case DocumentDetail:
                final DocumentDetail document = (DocumentDetail) item;
                // Read at the same position, so fileUrls must hold one URL per document.
                final String documentUrl = fileUrls.get(position);
                title.setText(document.name);
                detail.setText(document.mimetype);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openDocument(document, documentUrl);
                    }
                });
                break;
            case News:
                News news = (News) item;
                title.setText(Html.fromHtml(news.name));
                detail.setText(news.date);
                break;
            case Inbox:
                Inbox mail = (Inbox) item;
                title.setText(mail.subject);
                detail.setText(mail.name + ", " + mail.date);
                break;
            case BookmarkLanguages:
                title.setText(((BookmarkLanguagesDetail) item).name);
                detail.setText("Bookmarked questions");
                break;
            case Packages:
                Packages pack = (Packages) item;
                title.setText(pack.name);
                detail.setText("Rs. " + pack.packagecost + ", till " + pack.enddate);
                break;
            case TestDetail:
                PackageDetail packageTest = (PackageDetail) item;
                title.setText(packageTest.testname);
                detail.setText(packageTest.totalquestions + " questions, " + packageTest.duration + " min");
                break;
            case solutionQuestionList:
                TestMissedSolutionReportDetail solution = (TestMissedSolutionReportDetail) item;
                title.setText(Html.fromHtml(solution.question));
                // Only solutions of attempted tests (TestSolutionReportDetail) carry the student's
                // answer; missed ones show just the right answer and the solution.
                detail.setText(Html.fromHtml((solution instanceof TestSolutionReportDetail
                        ? "Your answer: " + ((TestSolutionReportDetail) solution).youranswer + "<br>" : "")
                        + "Answer: " + solution.answer + "<br>" + solution.solution));
                break;
            default:
                break;
        }
        return row;
    }

    /** Shows an HTML text or an embedded video in DocDetailDialog. */
    void showDetail(String name, String description) {
        DocDetailDialog dialog = new DocDetailDialog();
        Bundle bundle = new Bundle();
        bundle.putString("videoName", name);
        bundle.putString("videoDesc", description);
        dialog.setArguments(bundle);
        // Uses fm, so the adapter must have been built with a FragmentManager.
        dialog.show(fm, "detail");
    }

    /**
     * Opens a document by its kind: a PDF downloaded to the document folder in PDFViewer (or, with no
     * external storage, remotely in PDFViwerActivity), an HTML text in DocDetailDialog, any other
     * file in DocViewerActivity, which previews office files.
     */
    void openDocument(final DocumentDetail document, final String url) {
        // An HTML document has no file to fetch and is shown from its description.
        if (document.mimetype.equals("text/html")) {
            showDetail(document.name, document.description);
        } else if (!document.mimetype.equals("application/pdf")) {
            context.startActivity(new Intent(context, DocViewerActivity.class).putExtra("filepath", url)
                    .putExtra("mimeType", document.mimetype));
        } else if (!Global.SDCard) {
            context.startActivity(new Intent(context, PDFViwerActivity.class).putExtra("filepath", url)
                    .putExtra("filepathlocal", Global.SDCARD_DOCUMENT_LOCATION + document.filelocation));
        } else {
            final File file = new File(Global.SDCARD_DOCUMENT_LOCATION + document.filelocation);
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        // The network and disk work runs in doInBackground, off the main thread.
                        InputStream in = new URL(url).openStream();
                        OutputStream out = new FileOutputStream(file);
                        byte[] buffer = new byte[8192];
                        // Copies in 8 KB chunks until read reports the end of the stream.
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                        out.close();
                        in.close();
                    } catch (IOException e) {
                        // A partly written file is removed when the copy fails.
                        file.delete();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    // onPostExecute runs on the main thread once the copy has ended, where
                    // starting an activity is allowed.
                    context.startActivity(new Intent(context, PDFViewer.class).putExtra("filepath", file.getPath()));
                }
            }.execute();
        }
    }

    /**
     * Opens the report menu of a completed or missed test, offering the reports it has.
     */
    public void openReport(ReportDetail report) {
        Bundle bundle = new Bundle();
        bundle.putString("toTestReportTestName", report.testname);
        bundle.putString("toTestReportID", report.testid);
        // Passed as a string flag: "1" for a missed test, "0" otherwise.
        bundle.putString("missed", type == TypeOfData.missedtest ? "1" : "0");
        // Each report kind's value goes under its own Constant key.
        bundle.putString(Constant.TESTANALYSIS, report.testanalysis);
        bundle.putString(Constant.QUESTIONANSWER, report.questionanswer);
        bundle.putString(Constant.TTS, report.tts);
        bundle.putString(Constant.TTT, report.ttt);
        bundle.putString(Constant.DL, report.dl);
        bundle.putString(Constant.COMP, report.comp);
        bundle.putString(Constant.SOLUTION, report.solution);
        bundle.putString(Constant.CERTIFICATE, report.certificate);
        FragmentReportDetails fragment = new FragmentReportDetails();
        fragment.setArguments(bundle);
        // Added over the list with a back-stack entry, so back returns to the list; this needs an
        // adapter built with fm.
        fm.beginTransaction().add(R.id.frame_container, fragment).addToBackStack(null).commit();
    }
}
