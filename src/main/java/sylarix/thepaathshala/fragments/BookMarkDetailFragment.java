/*
 * Posts the student's id to load the languages that hold their bookmarks and lists them. A tap on
 * a language stores its id in languageId and loads that language's questions into the second list.
 * A tap on a question asks for confirmation, posts its removal, and on success reloads the same
 * language through getQuestions, which depends on languageId still being set. Every request starts
 * from params, so Global.profileDetail must be loaded before this screen opens.
 */
package sylarix.thepaathshala.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;

import sylarix.thepaathshala.R;
import sylarix.thepaathshala.adapter.ListAdapter;
import sylarix.thepaathshala.json.BookMarkQuestion;
import sylarix.thepaathshala.json.BookmarkLanguagesDetail;
import sylarix.thepaathshala.json.JSONUtils;
import sylarix.thepaathshala.model.TypeOfData;
import sylarix.thepaathshala.utils.AppController;
import sylarix.thepaathshala.utils.Constant;
import sylarix.thepaathshala.utils.Global;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The student's bookmarked questions: the languages they are in, then a language's questions,
 * each of which a tap offers to remove.
 */
public class BookMarkDetailFragment extends Fragment {
    ListView languages, questions;
    TextView tvdatanotavailable;
    /**
     * Set by a language tap and read by getQuestions, so a reload after a removal fetches the same
     * language again.
     */
    String languageId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bookmark, container, false);
        getActivity().setTitle("Bookmarks");
        languages = (ListView) view.findViewById(R.id.list);
        questions = (ListView) view.findViewById(R.id.list2);
        tvdatanotavailable = (TextView) view.findViewById(R.id.datanotavailable);
        AppController.getInstance().post(Constant.LANGUEGE_BOOKMARK_URL, params(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Kept final so the click listener can index it; row positions match the array
                // because the adapter is built from the same array in the same order.
                final BookmarkLanguagesDetail[] found = JSONUtils.getBookmarkLanguage(response);
                // Only the language list drives the empty message; the questions list keeps
                // whatever it last showed.
                tvdatanotavailable.setVisibility(found.length == 0 ? View.VISIBLE : View.GONE);
                languages.setAdapter(new ListAdapter(getActivity(), Arrays.asList(found), TypeOfData.BookmarkLanguages));
                languages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        languageId = found[position].id;
                        getQuestions();
                    }
                });
            }
        });
        return view;
    }

    /**
     * Returns a new map on each call, so the keys getQuestions and remove add never carry over
     * into another request.
     */
    Map<String, String> params() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("studentid", Global.profileDetail.id);
        return params;
    }

    /**
     * Requests the questions of the language in languageId and rebuilds the second list from the
     * response.
     */
    void getQuestions() {
        Map<String, String> params = params();
        params.put("languageid", languageId);
        AppController.getInstance().post(Constant.BOOKMARK_QUESTION_LIST, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The response can arrive after the fragment has been detached; getActivity is
                // then null and no adapter or dialog can be built.
                if (getActivity() == null) {
                    return;
                }
                final BookMarkQuestion[] found = JSONUtils.getBookmarkQuestion(response);
                Spanned[] rows = new Spanned[found.length];
                for (int i = 0; i < found.length; i++) {
                    // Question and answer are joined with no separator and parsed as one HTML
                    // string: a question "<p>2+2?</p>" with answer "4" shows the paragraph
                    // followed by "Answer: 4".
                    rows[i] = Html.fromHtml(found[i].question + "Answer: " + found[i].answer);
                }
                // Each load replaces the whole adapter, so after a removal the list shows exactly
                // what the server returns.
                questions.setAdapter(new ArrayAdapter<Spanned>(getActivity(), android.R.layout.simple_list_item_1, rows));
                questions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                        // A null listener on the negative button just closes the dialog.
                        new AlertDialog.Builder(getActivity()).setMessage("Remove this bookmark?")
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // found is the array from this load, so the position maps
                                        // straight to the question's id.
                                        remove(found[position].questionid);
                                    }
                                })
                                .setNegativeButton(android.R.string.no, null).show();
                    }
                });
            }
        });
    }

    /**
     * Sends only the student and question ids; the language is not part of the request.
     */
    void remove(String questionId) {
        Map<String, String> params = params();
        params.put("questionid", questionId);
        AppController.getInstance().post(Constant.REMOVE_BOOKMARK, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Only an exact "success" triggers the reload; any other result leaves the list
                // unchanged and shows nothing. Calling equals on the literal also avoids a crash
                // when result is null.
                if ("success".equals(JSONUtils.unBookmarkQuestion(response).result)) {
                    getQuestions();
                }
            }
        });
    }
}
