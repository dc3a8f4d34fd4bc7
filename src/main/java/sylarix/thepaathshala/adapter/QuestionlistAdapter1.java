/*
 * Adds nothing to QuestionlistAdapter: it takes the same arguments, with labels narrowed to a list
 * of strings, and draws the cells the same way.
 */
package sylarix.thepaathshala.adapter;

import android.content.Context;

import sylarix.thepaathshala.model.TypeOfData;

import java.util.List;

/**
 * The question palette of the side drawer.
 */
public class QuestionlistAdapter1 extends QuestionlistAdapter {

    public QuestionlistAdapter1(Context context, List<String> labels, int[] colours, List<String> randomQuestionId, TypeOfData type) {
        super(context, labels, colours, randomQuestionId, type);
    }
}
