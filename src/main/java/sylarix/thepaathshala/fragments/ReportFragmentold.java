/*
 * Hosts two child report screens, examination tests and practice tests, as tabs linked to a
 * swipeable ViewPager. onCreateView builds the tabs first and the pager second. The tab order and
 * the order of the pager's fragment list must match, because each change handler copies its
 * position index to the other widget.
 */
package sylarix.thepaathshala.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import sylarix.thepaathshala.R;
import sylarix.thepaathshala.adapter.TabsPagerChildAdapter;
import sylarix.thepaathshala.model.TabFactory;
import sylarix.thepaathshala.model.TabInfo;
import sylarix.thepaathshala.utils.Global;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class ReportFragmentold extends Fragment implements TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {
    public ViewPager viewPagerchild;
    public TabsPagerChildAdapter pagerAdapterforchild;
    public TabHost tabHostforchild;
    /**
     * Tab metadata keyed by tag, filled by AddTab as each tab is added.
     */
    public HashMap<String, TabInfo> tabInfo = new HashMap<>();
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_report, container, false);
        initialiseTabHost(savedInstanceState);
        intialiseViewPager();
        return rootView;
    }

    /**
     * Page 0 is the examination report and page 1 the practice report, the same order in which
     * initialiseTabHost adds the tabs.
     */
    private void intialiseViewPager() {

        List<Fragment> fragments = new Vector<>();
        fragments.add(Fragment.instantiate(getActivity(), ReportExaminationTest.class.getName()));
        fragments.add(Fragment.instantiate(getActivity(), ReportPractiseTest.class.getName()));
        // Uses the child fragment manager, so these pages are owned by this fragment rather than
        // by the activity.
        this.pagerAdapterforchild = new TabsPagerChildAdapter(getChildFragmentManager(), fragments);

        this.viewPagerchild = (ViewPager) rootView.findViewById(R.id.viewpagerchild);
        this.viewPagerchild.setAdapter(this.pagerAdapterforchild);
        this.viewPagerchild.setOnPageChangeListener(this);
    }

    private void initialiseTabHost(Bundle args) {

        // setup() must run before tabs are added when a TabHost is used outside a TabActivity.
        tabHostforchild = (TabHost) rootView.findViewById(android.R.id.tabhost);
        tabHostforchild.setup();

        ReportFragmentold.AddTab(this, tabHostforchild, tabHostforchild.newTabSpec("Examination Test").setIndicator(createTabIndicator("Examination Test")), new TabInfo("Examination Test", ReportExaminationTest.class, args));
        ReportFragmentold.AddTab(this, tabHostforchild, tabHostforchild.newTabSpec("Practise Test").setIndicator(createTabIndicator("Practise Test")), new TabInfo("Practise Test", ReportPractiseTest.class, args));

        // The listener is attached after both tabs exist, so adding them does not reach
        // onTabChanged before the pager is created.
        tabHostforchild.setOnTabChangedListener(this);
    }

    /**
     * Static helper that receives the fragment explicitly. It records the TabInfo under its tag,
     * gives the spec a TabFactory for its content, then adds the spec to the host.
     */
    private static void AddTab(ReportFragmentold activity, TabHost tabHost, TabHost.TabSpec tabSpec, TabInfo tabInfo) {
        // Attach a Tab view factory to the spec
        tabSpec.setContent(new TabFactory(activity.getActivity()));
        activity.tabInfo.put(tabInfo.tag, tabInfo);
        tabHost.addTab(tabSpec);

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Swiping to a page selects the tab at the same index.
        this.tabHostforchild.setCurrentTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onTabChanged(String tag) {
        // Selecting a tab moves the pager to the same index, the reverse of onPageSelected.
        int pos = this.tabHostforchild.getCurrentTab();
        this.viewPagerchild.setCurrentItem(pos);
    }

    private View createTabIndicator(String name) {
        // The indicator is inflated without a parent; the TabHost attaches it once the label text
        // and app font are set.
        View tabIndicator = getActivity().getLayoutInflater().inflate(R.layout.tabindicator, null);
        TextView title = (TextView) tabIndicator.findViewById(R.id.label);
        title.setText(name);
        title.setTypeface(Global.AppsFont);
        return tabIndicator;
    }
}
