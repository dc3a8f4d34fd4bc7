/*
 * Shows languages, report kinds or test sections in a spinner. The base adapter inflates both the
 * closed view and the drop-down rows, and the text is then replaced with the item's name, which is
 * read by casting the item to the class that matches type.
 */
package sylarix.thepaathshala.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import sylarix.thepaathshala.json.LanguagesDetail;
import sylarix.thepaathshala.json.ReportSpinList;
import sylarix.thepaathshala.json.TestSubjectCategory;
import sylarix.thepaathshala.model.TypeOfData;

/**
 * A spinner of languages, report kinds or test sections, each shown by its name.
 */
public class SpinAdapter extends ArrayAdapter<Object> {
    /**
     * Fixed at construction; every item passed in must be of the class that name casts to for this
     * type.
     */
    TypeOfData type;

    public SpinAdapter(Context context, int resource, Object[] items, TypeOfData type) {
        super(context, resource, items);
        this.type = type;
    }

    /**
     * Languages reads LanguagesDetail, ReportList reads ReportSpinList, and any other type reads
     * TestSubjectCategory; an item of the wrong class throws ClassCastException.
     */
    String name(Object item) {
        switch (type) {
            case Languages:
                return ((LanguagesDetail) item).name;
            case ReportList:
                return ((ReportSpinList) item).name;
            default:
                return ((TestSubjectCategory) item).name;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The resource must be a layout whose root is a TextView for the base adapter and this
        // cast to work.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(name(getItem(position)));
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        view.setText(name(getItem(position)));
        return view;
    }
}
