package sylarix.thepaathshala.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import sylarix.thepaathshala.json.ExamTestDetail;
import sylarix.thepaathshala.model.TypeOfData;

import java.util.List;

/**
 * The rows of every list screen, chosen by TypeOfData: a title and a line of details. The list is
 * kept by reference, so a screen that adds to it only calls notifyDataSetChanged.
 */
public class ListAdapter extends BaseAdapter {
    Context context;
    List<?> items;
    TypeOfData type;
    FragmentManager fm;
    List<String> fileUrls;

    public ListAdapter(Context context, List<?> items, TypeOfData type) {
        this(context, items, type, null, null);
    }

    public ListAdapter(Context context, List<?> items, TypeOfData type, FragmentManager fm) {
        this(context, items, type, fm, null);
    }

    public ListAdapter(Context context, List<?> items, TypeOfData type, FragmentManager fm, List<String> fileUrls) {
        this.context = context;
        this.items = items;
        this.type = type;
        this.fm = fm;
        this.fileUrls = fileUrls;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        TextView title = (TextView) row.findViewById(android.R.id.text1);
        TextView detail = (TextView) row.findViewById(android.R.id.text2);
        Object item = items.get(position);
        switch (type) {
            case Test:
            case PracticeTest:
            case ExamTest:
                ExamTestDetail test = (ExamTestDetail) item;
                title.setText(test.testname);
                detail.setText(test.totalquestions + " questions, " + test.totalmarks + " marks, "
                        + test.duration + " min" + (test.testtype.equals("2")
                        ? ", " + test.startdate + " " + test.starttime + " to " + test.enddate + " " + test.endtime : ""));
                break;
            default:
                break;
        }
        return row;
    }
}
