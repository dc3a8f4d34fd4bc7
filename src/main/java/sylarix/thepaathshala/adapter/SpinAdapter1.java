/*
 * Adds nothing to SpinAdapter: it takes the same arguments and reads each name by the same
 * type-based cast.
 */
package sylarix.thepaathshala.adapter;

import android.content.Context;

import sylarix.thepaathshala.model.TypeOfData;

/**
 * The section spinner of the question palette drawer.
 */
public class SpinAdapter1 extends SpinAdapter {

    public SpinAdapter1(Context context, int resource, Object[] items, TypeOfData type) {
        super(context, resource, items, type);
    }
}
