/*
 * A plain value holder with one instance per tab. Its fields are public and mutable, so any holder
 * can read or replace them directly.
 */
package sylarix.thepaathshala.model;

import android.os.Bundle;

/**
 * One tab of a TabHost kept in step with a ViewPager: its tag, its page's class and arguments.
 */
public class TabInfo {
    public String tag;
    public Class<?> clss;
    public Bundle args;

    public TabInfo(String tag, Class<?> clss, Bundle args) {
        this.tag = tag;
        this.clss = clss;
        // The Bundle is stored as given, not copied, so later changes to it show through, and a
        // null stays null.
        this.args = args;
    }
}
