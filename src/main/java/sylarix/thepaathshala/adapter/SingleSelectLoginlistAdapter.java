/*
 * Reuses the single-choice rows and toggling of its parent, changing only where the ticked
 * course's id and name are written.
 */
package sylarix.thepaathshala.adapter;

import android.content.Context;

import sylarix.thepaathshala.LoginActivity;
import sylarix.thepaathshala.json.Course;

/**
 * The single-course picker of a social sign-up: writes the pick to LoginActivity's statics.
 */
public class SingleSelectLoginlistAdapter extends SingleSelectRegisterListAdapter {

    public SingleSelectLoginlistAdapter(Context context, Course[] courses) {
        super(context, courses);
    }

    /**
     * Called after every tap; because the single-choice toggle always leaves one row ticked, this
     * always receives one id and one name.
     */
    @Override
    void select(String ids, String names) {
        LoginActivity.courseid = ids;
        LoginActivity.courseName = names;
    }
}
