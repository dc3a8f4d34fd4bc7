/*
 * Draws one centred white number per question on a background chosen by that question's status
 * code. The count and the labels come from labels; colours is read at the same index, and colour
 * maps each code to a fixed colour.
 */
package sylarix.thepaathshala.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import sylarix.thepaathshala.model.TypeOfData;

import java.util.List;

/**
 * Question palette cells: each number in the colour of its code (0 not visited, 1 marked for
 * review, 2 answered, 4 answered and marked for review, 6 visited but not answered).
 */
public class QuestionlistAdapter extends BaseAdapter {
    Context context;
    List<?> labels;
    int[] colours;
    List<String> randomQuestionId;
    TypeOfData type;

    public QuestionlistAdapter(Context context, List<?> labels, int[] colours, List<String> randomQuestionId, TypeOfData type) {
        this.context = context;
        this.labels = labels;
        this.colours = colours;
        this.randomQuestionId = randomQuestionId;
        this.type = type;
    }

    @Override
    public int getCount() {
        return labels.size();
    }

    @Override
    public Object getItem(int position) {
        return labels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Any code other than 1, 2, 4 or 6, including 0, 3 and 5, falls through to grey.
     */
    public static int colour(int code) {
        switch (code) {
            case 1:
                return Color.rgb(123, 31, 162);
            case 2:
                return Color.rgb(46, 125, 50);
            case 4:
                return Color.rgb(21, 101, 192);
            case 6:
                return Color.rgb(198, 40, 40);
            default:
                return Color.GRAY;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell keeps whatever it showed before, so every attribute is set again below
        // on each call.
        TextView cell = convertView != null ? (TextView) convertView : new TextView(context);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(0, 16, 0, 16);
        cell.setTextColor(Color.WHITE);
        cell.setText(String.valueOf(labels.get(position)));
        // Positions past the end of colours count as code 0: with colours {2, 6} and three labels,
        // the third cell is grey.
        cell.setBackgroundColor(colour(position < colours.length ? colours[position] : 0));
        return cell;
    }
}
