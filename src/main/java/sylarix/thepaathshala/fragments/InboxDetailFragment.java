/*
 * Shows one mail whose subject, sender name, date and HTML body come from the fragment's
 * arguments. The body is rendered with NewsDetailFragment's HTML helper. The activity title is
 * swapped to "Mail" while attached and put back on detach.
 */
package sylarix.thepaathshala.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import sylarix.thepaathshala.MainActivity;
import sylarix.thepaathshala.R;

/**
 * One mail: its subject, date, sender and HTML text, shown as a news item's text is.
 */
public class InboxDetailFragment extends Fragment {
    private MainActivity mainActivity;
    /**
     * Holds the activity's title from before attaching, so onDetach can put it back.
     */
    String oldTitle = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.inbox_detail_fragment, container, false);
        Bundle bundle = getArguments();
        ((TextView) rootView.findViewById(R.id.tvsubject)).setText(bundle.getString("subject"));
        ((TextView) rootView.findViewById(R.id.tvnewstitle)).setText(bundle.getString("name"));
        ((TextView) rootView.findViewById(R.id.tvnewsdate)).setText(bundle.getString("date"));
        TextView description = (TextView) rootView.findViewById(R.id.tvnewsdescription);
        // The description is HTML; the helper receives the target TextView as well as the markup
        // and returns the text to set.
        description.setText(NewsDetailFragment.DisplayhtmlContent(description, bundle.getString("description")));
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        mainActivity = (MainActivity) activity;
        // The current title is saved before it is replaced, and must be read first or it would be
        // lost.
        oldTitle = mainActivity.getSetTitle();
        mainActivity.setTitle("Mail");
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        // Restores the title saved in onAttach; onAttach must have run first.
        mainActivity.setTitle(oldTitle);
        super.onDetach();
    }
}
