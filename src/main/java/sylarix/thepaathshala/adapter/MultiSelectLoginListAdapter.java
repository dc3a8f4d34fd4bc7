/*
 * Reuses the multi-choice rows and toggling of its parent, changing only where the joined ids and
 * names go, so the registration picker's statics stay as they were.
 */
package sylarix.thepaathshala.adapter;

import android.content.Context;

import sylarix.thepaathshala.LoginActivity;
import sylarix.thepaathshala.json.Course;

/**
 * The multi-course picker of a social sign-up: writes the picks to LoginActivity's statics.
 */
public class MultiSelectLoginListAdapter extends MultiSelectRegisterListAdapter {

    public MultiSelectLoginListAdapter(Context context, Course[] courses) {
        super(context, courses);
    }

    /**
     * Called after every tap with all the ticked courses, so clearing the last tick writes two
     * empty strings over any earlier pick.
     */
    @Override
    void select(String ids, String names) {
        LoginActivity.courseid = ids;
        LoginActivity.courseName = names;
    }
}
