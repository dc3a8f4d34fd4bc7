/*
 * Gives the TabHost a blank, zero-sized view for every tab, whatever its tag. This lets the tab
 * strip work while no content is drawn under the tabs.
 */
package sylarix.thepaathshala.model;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/**
 * Empty tab content: the pages themselves live in the ViewPager.
 */
public class TabFactory implements TabHost.TabContentFactory {
    private final Context context;

    public TabFactory(Context context) {
        this.context = context;
    }

    @Override
    public View createTabContent(String tag) {
        // A new view is made on each call and the tag is ignored, so every tab gets the same empty
        // content.
        View view = new View(context);
        // Zero minimum width and height let the placeholder take no space.
        view.setMinimumWidth(0);
        view.setMinimumHeight(0);
        return view;
    }
}
