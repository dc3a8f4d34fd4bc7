/*
 * Shows one checkable row per course and keeps the ticks in checked, which is indexed like
 * courses. A tap goes through three overridable steps: toggle changes the ticks, the listener
 * joins the ids and names of all ticked courses, and select stores them. The subclasses override
 * rowLayout and toggle to allow several picks, and select to write to other statics.
 */
package sylarix.thepaathshala.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import sylarix.thepaathshala.RegistrationActivity;
import sylarix.thepaathshala.json.Course;

import java.util.Arrays;

/**
 * Course picker rows, one course at a time. A pick is written to RegistrationActivity.courseid
 * and courseName, where its OK button reads it.
 */
public class SingleSelectRegisterListAdapter extends BaseAdapter {
    Context context;
    Course[] courses;
    boolean[] checked;

    public SingleSelectRegisterListAdapter(Context context, Course[] courses) {
        this.context = context;
        this.courses = courses;
        // Sized once here, so courses must keep its length for as long as this adapter is in use.
        this.checked = new boolean[courses.length];
    }

    @Override
    public int getCount() {
        return courses.length;
    }

    @Override
    public Object getItem(int position) {
        return courses[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Whatever layout this returns must have a CheckedTextView as its root, because getView casts
     * the inflated row to that type.
     */
    int rowLayout() {
        return android.R.layout.simple_list_item_single_choice;
    }

    /**
     * Clears every tick before setting the tapped one, so tapping the row that is already ticked
     * leaves it ticked.
     */
    void toggle(int position) {
        Arrays.fill(checked, false);
        checked[position] = true;
    }

    void select(String ids, String names) {
        RegistrationActivity.courseid = ids;
        RegistrationActivity.courseName = names;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CheckedTextView row = (CheckedTextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(rowLayout(), parent, false));
        row.setText(courses[position].name);
        row.setChecked(checked[position]);
        // A new listener is set on each call, so a recycled row always acts on the position it
        // currently shows.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(position);
                StringBuilder ids = new StringBuilder(), names = new StringBuilder();
                // Gathers the ticked courses in list order, joined by ", ": with courses A (id 3),
                // B (id 5) and C (id 9) and ticks on A and C, ids is "3, 9" and names is "A, C".
                for (int i = 0; i < courses.length; i++) {
                    if (checked[i]) {
                        ids.append(ids.length() > 0 ? ", " : "").append(courses[i].id);
                        names.append(names.length() > 0 ? ", " : "").append(courses[i].name);
                    }
                }
                select(ids.toString(), names.toString());
                // Redraws every row, so the tick that toggle cleared on another row disappears
                // from the screen.
                notifyDataSetChanged();
            }
        });
        return row;
    }
}
