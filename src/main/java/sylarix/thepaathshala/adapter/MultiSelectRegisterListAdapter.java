/*
 * Changes only the row layout and the tap rule of the single-choice picker; the inherited getView
 * still gathers every ticked course and passes the joined ids and names to select.
 */
package sylarix.thepaathshala.adapter;

import android.content.Context;

import sylarix.thepaathshala.json.Course;

/**
 * Course picker rows where several courses may be ticked; their ids are joined with commas.
 */
public class MultiSelectRegisterListAdapter extends SingleSelectRegisterListAdapter {

    public MultiSelectRegisterListAdapter(Context context, Course[] courses) {
        super(context, courses);
    }

    @Override
    int rowLayout() {
        return android.R.layout.simple_list_item_multiple_choice;
    }

    /**
     * Flips only the tapped row, so a second tap unticks it and the other rows keep their state.
     */
    @Override
    void toggle(int position) {
        checked[position] = !checked[position];
    }
}
