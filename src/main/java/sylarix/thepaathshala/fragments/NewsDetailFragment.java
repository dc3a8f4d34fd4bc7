/*
 * Renders one news item passed in through its arguments: the title parsed as HTML, the date as
 * plain text, and the description as HTML with inline images and clickable links. onAttach saves
 * the host's current title and sets "News Detail". onDetach restores the saved title, so the
 * screen below gets its own title back.
 */
package sylarix.thepaathshala.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import sylarix.thepaathshala.MainActivity;
import sylarix.thepaathshala.R;
import sylarix.thepaathshala.utils.Constant;
import sylarix.thepaathshala.utils.Global;
import sylarix.thepaathshala.utils.URLImageParser;

public class NewsDetailFragment extends Fragment {
    private MainActivity mainActivity;
    /**
     * Host title captured in onAttach. It stays empty if the host was null there.
     */
    String oldTitle = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.news_detail_fragment, container, false);
        // Sets the same title as onAttach again, for when the view is recreated without
        // reattaching.
        getActivity().setTitle("News Detail");
        // Requires arguments holding date, name and description. A missing description makes the
        // contains check throw.
        Bundle bundle = getArguments();
        String dateString = bundle.getString("date");
        String titleString = bundle.getString("name");
        String desString = bundle.getString("description");
        TextView newsTitle = (TextView) rootView.findViewById(R.id.tvnewstitle);
        TextView newsDate = (TextView) rootView.findViewById(R.id.tvnewsdate);
        TextView newsDesc = (TextView) rootView.findViewById(R.id.tvnewsdescription);
        newsTitle.setText(Html.fromHtml(titleString));
        newsDate.setText(dateString);
        // A description containing an img tag turns on horizontal scrolling, so lines are not
        // wrapped to the view width. Text-only descriptions wrap normally.
        if (desString.contains("<img")) {
            newsDesc.setHorizontallyScrolling(true);
        } else {
            newsDesc.setHorizontallyScrolling(false);
        }
        newsDesc.setText(DisplayhtmlContent(newsDesc, desString));
        newsTitle.setTypeface(Global.AppsFont);
        newsDate.setTypeface(Global.AppsFont);
        newsDesc.setTypeface(Global.AppsFont);
        return rootView;
    }

    /**
     * Pops the top back stack entry when there is one. It is not a Fragment callback, so it runs
     * only when something calls it.
     */
    public void onBackPressed() {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        mainActivity = (MainActivity) activity;
        if (mainActivity != null) {
            oldTitle = mainActivity.getSetTitle();
            mainActivity.setTitle("News Detail");
        }
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        // Restore the previous title
        mainActivity.setTitle(oldTitle);
        super.onDetach();
    }

    public static Spanned DisplayhtmlContent(TextView textView, String html)
    {
        // Set before the text so links in the result respond to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        URLImageParser imageParser = new URLImageParser(textView, textView.getContext().getApplicationContext());
        // Empty href attributes are pointed at Constant.WebsiteUrl, so those links open the site
        // instead of going nowhere.
        html = html.replace("href=\"\"", "href=\"" + Constant.WebsiteUrl + "\"");
        // The parser supplies drawables for img tags. No tag handler is given, so Html drops any
        // tag it does not know.
        return Html.fromHtml(html, imageParser, null);
    }

}
