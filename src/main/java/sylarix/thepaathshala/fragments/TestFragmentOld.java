/*
 * Shows two tabs, "Practice Test" and "Examination Test", over a ViewPager holding a PracticeTest
 * and an ExaminationTest fragment. Selecting a tab moves the pager to the same position, and
 * swiping the pager selects the matching tab. Tabs and pages are linked only by index, so they
 * must be added in the same order. The echoed call sets the index already shown.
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

public class TestFragmentOld extends Fragment implements TabHost.OnTabChangeListener,
        ViewPager.OnPageChangeListener {
    public TabHost tabHostforchild;
    public ViewPager viewPagerchild;
    /**
     * Holds each tab's details, keyed by tag; a second tab with the same tag would replace the
     * first entry.
     */
    public HashMap<String, TabInfo> tabInfo = new HashMap<>();
    public TabsPagerChildAdapter pagerAdapterforchild;
    public View appsview;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        appsview = inflater.inflate(R.layout.fragment_test, container, false);
        // The tab host is set up before the pager, so both tab listeners exist before the pager is
        // given its adapter.
        initialiseTabHost(savedInstanceState);
        intialiseViewPager();
        return appsview;
    }

    private void intialiseViewPager() {

        List<Fragment> fragments = new Vector<>();
        fragments.add(Fragment.instantiate(getActivity(), PracticeTest.class.getName()));
        fragments.add(Fragment.instantiate(getActivity(), ExaminationTest.class.getName()));
        // Uses the child fragment manager because the pages are nested inside this fragment.
        this.pagerAdapterforchild = new TabsPagerChildAdapter(getChildFragmentManager(), fragments);

        this.viewPagerchild = (ViewPager) appsview.findViewById(R.id.viewpagerchild);
        this.viewPagerchild.setAdapter(this.pagerAdapterforchild);
        this.viewPagerchild.setOnPageChangeListener(this);
    }

    private void initialiseTabHost(Bundle args) {
        this.tabHostforchild = (TabHost) appsview.findViewById(android.R.id.tabhost);
        this.tabHostforchild.setup();
        AddTab(this.tabHostforchild.newTabSpec("Practice Test").setIndicator(createTabIndicator("Practice Test")), new TabInfo("Practice Test", PracticeTest.class, args));
        AddTab(this.tabHostforchild.newTabSpec("Examination Test").setIndicator(createTabIndicator("Examination Test")), new TabInfo("Examination Test", ExaminationTest.class, args));
        this.tabHostforchild.setOnTabChangedListener(this);
    }

    private void AddTab(TabHost.TabSpec tabSpec, TabInfo tabInfo) {
        // Tab content comes from TabFactory, while the visible pages are the pager's fragments.
        tabSpec.setContent(new TabFactory(getActivity()));
        this.tabInfo.put(tabInfo.tag, tabInfo);
        tabHostforchild.addTab(tabSpec);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        this.tabHostforchild.setCurrentTab(position);
    }

    @Override
    public void onTabChanged(String tabId) {
        int pos = this.tabHostforchild.getCurrentTab();
        this.viewPagerchild.setCurrentItem(pos);
    }

    /**
     * Builds a tab label view from the tabindicator layout, with the app-wide font.
     */
    private View createTabIndicator(String tabtext) {
        View tabIndicator = getActivity().getLayoutInflater().inflate(R.layout.tabindicator, null);
        TextView fragtitle = (TextView) tabIndicator.findViewById(R.id.label);
        fragtitle.setText(tabtext);
        fragtitle.setTypeface(Global.AppsFont);
        return tabIndicator;
    }

}
