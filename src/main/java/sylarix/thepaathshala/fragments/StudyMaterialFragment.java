/*
 * Shows the study material screen as two child pages, Document and Video, with a TabHost strip
 * kept in step with a ViewPager. onAttach stores the host MainActivity first, and onCreateView
 * then builds the tabs and the pager from the inflated layout. Tab index and page index line up
 * because both add Document first and then Video. Each listener maps a change on one widget to the
 * same index on the other.
 */
package sylarix.thepaathshala.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import sylarix.thepaathshala.MainActivity;
import sylarix.thepaathshala.R;
import sylarix.thepaathshala.adapter.TabsPagerChildAdapter;
import sylarix.thepaathshala.model.TabFactory;
import sylarix.thepaathshala.model.TabInfo;
import sylarix.thepaathshala.utils.Global;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class StudyMaterialFragment extends android.support.v4.app.Fragment implements TabHost.OnTabChangeListener,ViewPager.OnPageChangeListener{
    public android.view.View appsview;
    MainActivity mainActivity;
    TextView tvdatanotavailable;

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // appsview must be set before the two init calls, since both look up their widgets inside
        // it.
        appsview=inflater.inflate(R.layout.fragment_studymaterial,container,false);
        tvdatanotavailable=(TextView)appsview.findViewById(R.id.datanotavailable);
        initialiseTabHost(savedInstanceState);
        intialiseViewPager();
        return appsview;
    }

    public TabsPagerChildAdapter pagerAdapterforchild;
    public ViewPager viewPagerchild;
    private void intialiseViewPager() {

        // Page order must match the tab order in initialiseTabHost: position 0 is Document and 1
        // is Video, so onPageSelected(1) selects the Video tab.
        List<Fragment> fragments = new Vector<Fragment>();
        fragments.add(Fragment.instantiate(mainActivity, DocumentFragment.class.getName()));
        fragments.add(Fragment.instantiate(mainActivity, VideoFragment.class.getName()));

        // The child fragment manager ties the pages' lifecycle to this fragment rather than to the
        // activity.
        this.pagerAdapterforchild  = new TabsPagerChildAdapter(this.getChildFragmentManager(), fragments);
        this.viewPagerchild = (ViewPager)appsview.findViewById(R.id.viewpagerchild);
        this.viewPagerchild.setAdapter(this.pagerAdapterforchild);
        this.viewPagerchild.setOnPageChangeListener(this);
    }

    private void initialiseTabHost(Bundle args) {
        tabHostforchild = (TabHost)appsview.findViewById(android.R.id.tabhost);
        // setup() is needed before addTab when the TabHost is found by id instead of through a
        // TabActivity.
        tabHostforchild.setup();
        StudyMaterialFragment.AddTab(this, tabHostforchild, tabHostforchild.newTabSpec("Document").setIndicator(createTabIndicator("Document")), new TabInfo("Document", DocumentFragment.class, args));
        StudyMaterialFragment.AddTab(this, tabHostforchild, tabHostforchild.newTabSpec("Video").setIndicator(createTabIndicator("Video")), new TabInfo("Video", VideoFragment.class, args));

        tabHostforchild.setOnTabChangedListener(this);
    }

    private static void AddTab(StudyMaterialFragment fragment, TabHost tabHost, TabHost.TabSpec tabSpec, TabInfo tabInfo) {
        // Each tab's content comes from a TabFactory, while the page shown for it is the pager's
        // fragment at the same index.
        tabSpec.setContent(new TabFactory(fragment.mainActivity));
        // Keyed by tag, so a second tab with the same tag would replace the earlier TabInfo entry.
        fragment.tabInfo.put(tabInfo.tag, tabInfo);
        tabHost.addTab(tabSpec);
    }

    public TabHost tabHostforchild;
    public HashMap<String, TabInfo> tabInfo = new HashMap<>();

    public void onPageScrollStateChanged(int position) {}
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
    /**
     * Swiping to page n selects tab n, which in turn fires onTabChanged.
     */
    public void onPageSelected(int position) {
        this.tabHostforchild.setCurrentTab(position);
    }
    @Override
    public void onTabChanged(String tabId) {
        // Uses the index rather than tabId, so it depends on tab order matching page order.
        int pos = this.tabHostforchild.getCurrentTab();
        viewPagerchild.setCurrentItem(pos);
    }

    /**
     * Inflated with no parent because the TabHost attaches the indicator itself; the label uses
     * the app-wide font from Global.
     */
    private View createTabIndicator(String tabspec) {
        View view = mainActivity.getLayoutInflater().inflate(R.layout.tabindicator, null);
        TextView tvLabel = (TextView) view.findViewById(R.id.label);
        tvLabel.setText(tabspec);
        tvLabel.setTypeface(Global.AppsFont);
        return view;
    }




        @Override
    public void onAttach(Activity activity) {
        // Must run before onCreateView, since the pager and the tab indicators are built with this
        // activity; a host other than MainActivity fails this cast.
        mainActivity=(MainActivity)activity;
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, so the title comes back after another screen has changed it.
        mainActivity.setTitle("Study Material");
    }
}
