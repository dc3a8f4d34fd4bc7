/*
 * Replaces the spinner's own drop-down with a multi-choice dialog over items, with selection
 * holding one flag for each item at the same index. Ticks made in the dialog update selection,
 * rebuild the single line of text the spinner shows, and then call the listener. setItems and
 * setSelection update the flags and the text without calling the listener, so only the user's own
 * ticks reach it.
 */
package sylarix.thepaathshala.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import sylarix.thepaathshala.ClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A spinner whose dialog ticks several items; it shows the ticked ones joined by commas and
 * tells its ClickListener of every change.
 */
public class MultiSelectionSpinner extends Spinner implements DialogInterface.OnMultiChoiceClickListener {
    String[] items = new String[0];
    /**
     * Kept the same length as items by both setItems overloads; setSelection and
     * getSelectedIndicies index it by the length of items and rely on that.
     */
    boolean[] selection = new boolean[0];
    ArrayAdapter<String> simpleAdapter;
    ClickListener listener;

    public MultiSelectionSpinner(Context context) {
        super(context);
        init(context);
    }

    public MultiSelectionSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        simpleAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item);
        // The adapter always holds exactly one entry, the joined text written by refresh, so the
        // spinner shows that as its only row.
        super.setAdapter(simpleAdapter);
    }

    public void setClickListener(ClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        selection[which] = isChecked;
        refresh();
        if (listener != null) {
            listener.onClick();
        }
    }

    @Override
    public boolean performClick() {
        // Returns true without calling super, so the spinner's own list never opens; the dialog
        // reports each tick back through onClick.
        new AlertDialog.Builder(getContext()).setMultiChoiceItems(items, selection, this).show();
        return true;
    }

    public void setItems(String[] items) {
        this.items = items;
        selection = new boolean[items.length];
        refresh();
    }

    /**
     * Ticks the items named in the comma-separated selection, and all others when selectAll.
     */
    public void setItems(String[] items, String selected, boolean selectAll) {
        this.items = items;
        selection = new boolean[items.length];
        // Names are matched exactly, with no trimming: with items {"A","B","C"}, "A,C" ticks A and
        // C, but "A, C" ticks only A, because the second name is " C".
        List<String> names = Arrays.asList(selected.split(","));
        for (int i = 0; i < items.length; i++) {
            // With selectAll every flag is true, but selected is still split first, so it must not
            // be null.
            selection[i] = selectAll || names.contains(items[i]);
        }
        refresh();
    }

    public void setSelection(String[] selected) {
        // Names that are not among items are ignored, and every item not named is unticked.
        List<String> names = Arrays.asList(selected);
        for (int i = 0; i < items.length; i++) {
            selection[i] = names.contains(items[i]);
        }
        refresh();
    }

    public List<Integer> getSelectedIndicies() {
        List<Integer> selected = new ArrayList<Integer>();
        for (int i = 0; i < items.length; i++) {
            if (selection[i]) {
                selected.add(i);
            }
        }
        return selected;
    }

    private void refresh() {
        StringBuilder text = new StringBuilder();
        for (int i : getSelectedIndicies()) {
            // Joins the ticked items with ", " in item order: ticks on A and C show "A, C", and
            // with nothing ticked the spinner shows an empty line.
            text.append(text.length() > 0 ? ", " : "").append(items[i]);
        }
        simpleAdapter.clear();
        simpleAdapter.add(text.toString());
    }
}
