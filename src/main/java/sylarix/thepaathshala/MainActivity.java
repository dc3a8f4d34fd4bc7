/*
 * Hosts the app's screens in frame_container and keeps a custom title view in step with setTitle.
 * displayView swaps in a top-level screen and clears the back stack; displayFragmentWithArg and
 * showReport push screens onto it. The report spinner switches between the reports of one test.
 * itemList holds their ids, and shownReport tracks which report is on the back stack. The spinner
 * listener reacts only once shownavication is set.
 */
package sylarix.thepaathshala;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import sylarix.thepaathshala.adapter.SpinAdapter;
import sylarix.thepaathshala.fragments.DashBoardFragment1;
import sylarix.thepaathshala.fragments.FragmentCertificate;
import sylarix.thepaathshala.fragments.FragmentComparisonReport;
import sylarix.thepaathshala.fragments.FragmentDifficultyLevel;
import sylarix.thepaathshala.fragments.FragmentQuestionAnswerReport;
import sylarix.thepaathshala.fragments.FragmentReportTestAnalysis;
import sylarix.thepaathshala.fragments.FragmentReportTimeInSubject;
import sylarix.thepaathshala.fragments.FragmentSolutionReport;
import sylarix.thepaathshala.fragments.FragmentTimeTakenInTopic;
import sylarix.thepaathshala.fragments.InboxFragment;
import sylarix.thepaathshala.fragments.NewsAndUpdatesFragment;
import sylarix.thepaathshala.fragments.OnlineTestFragment;
import sylarix.thepaathshala.fragments.PackagesFragment;
import sylarix.thepaathshala.fragments.ReportFragment;
import sylarix.thepaathshala.fragments.StudyMaterialFragment;
import sylarix.thepaathshala.fragments.TestFragment;
import sylarix.thepaathshala.json.ReportSpinList;
import sylarix.thepaathshala.utils.Global;

/**
 * Hosts every screen of the app in frame_container; displayView(n) opens screen n.
 */
public class MainActivity extends AppCompatActivity {

    TextView actionBarTitle;
    /**
     * The online test's finish control; OnlineTestFragment wires it.
     */
    public View finish;
    /**
     * The report menu of one test (FragmentReportDetails fills it): its kinds, their spinner, and
     * whether a report is open.
     */
    public ReportSpinList[] itemList;
    public SpinAdapter reportTypeAdapter;
    public Spinner reportType;
    /**
     * Set once showNavigation has run; until then, spinner selections, including the one fired
     * during setup, open nothing.
     */
    public boolean shownavication;
    /**
     * Index in itemList of the report now on the back stack, or -1 when there is none.
     */
    int shownReport = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        View v = LayoutInflater.from(this).inflate(R.layout.loginactionbar, null);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.action)));
        actionBarTitle = (TextView) v.findViewById(R.id.title);
        actionBarTitle.setTypeface(Global.AppsFont);
        actionBar.setCustomView(v);
        actionBar.setDisplayShowCustomEnabled(true);
        finish = findViewById(R.id.finish);
        reportType = (Spinner) findViewById(R.id.reportType);
        reportType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Skips the report already shown, which is what happens when showNavigation's own
                // setSelection fires this listener.
                if (shownavication && position != shownReport) {
                    showReport(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // On recreation the fragment manager restores the screens itself, so the screen named by
        // the intent is opened only on a first start.
        if (savedInstanceState == null) {
            displayView(getIntent().getIntExtra("fragmentnumber", 0));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Every setTitle lands in the custom view, since the default title is hidden; the null check
     * covers title changes before that view exists.
     */
    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (actionBarTitle != null) {
            actionBarTitle.setText(title);
        }
    }

    public String getSetTitle() {
        return getTitle().toString();
    }

    /**
     * Back in a running test asks the test first.
     */
    @Override
    public void onBackPressed() {
        // The fragment currently shown in frame_container.
        Fragment top = getSupportFragmentManager().findFragmentById(R.id.frame_container);
        if (top instanceof OnlineTestFragment) {
            ((OnlineTestFragment) top).onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Opens screen n: 0 Dashboard, 1 Buy Test Series, 2 Tests, 3 Analytics, 4 News, 6 Study
     * Material, 7 Inbox.
     */
    public void displayView(int position) {
        Fragment fragment = null;
        String title = getString(R.string.app_name);
        // Position 5 or any other unknown number falls to default: the title becomes the app name
        // and the current screen stays.
        switch (position) {
            case 0:
                fragment = new DashBoardFragment1();
                title = "Dashboard";
                break;
            case 1:
                fragment = new PackagesFragment();
                title = "Buy Test Series";
                break;
            case 2:
                fragment = new TestFragment();
                title = "Tests";
                break;
            case 3:
                fragment = new ReportFragment();
                title = "Analytics";
                break;
            case 4:
                fragment = new NewsAndUpdatesFragment();
                title = "News";
                break;
            case 6:
                fragment = new StudyMaterialFragment();
                title = "Study Material";
                break;
            case 7:
                fragment = new InboxFragment();
                title = "Inbox";
                break;
            default:
                break;
        }
        setTitle(title);
        if (fragment != null) {
            // Clears everything pushed by displayFragmentWithArg or showReport, so back from a
            // top-level screen leaves the activity.
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
        }
    }

    /**
     * Shows a screen over the current one; back returns to it.
     */
    public void displayFragmentWithArg(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment)
                .addToBackStack(null).commit();
    }

    /**
     * Shows report k of the report menu, with the menu above it to switch to another.
     */
    public void showNavigation(int position) {
        reportType.setVisibility(View.VISIBLE);
        reportType.setSelection(position);
        // showReport records the position before shownavication turns true, so the listener call
        // caused by setSelection sees the same position and opens nothing twice.
        showReport(position);
        shownavication = true;
    }

    public void hideNavigation() {
        reportType.setVisibility(View.GONE);
        // With no report recorded, the next showReport adds its report without popping one first.
        shownReport = -1;
    }

    void showReport(int position) {
        Fragment fragment;
        // Chooses the report by the id in itemList, not by spinner position; an unknown id leaves
        // the screen as it is.
        switch (itemList[position].id) {
            case "0":
                fragment = new FragmentReportTestAnalysis();
                break;
            case "1":
                fragment = new FragmentQuestionAnswerReport();
                break;
            case "2":
                fragment = new FragmentReportTimeInSubject();
                break;
            case "3":
                fragment = new FragmentTimeTakenInTopic();
                break;
            case "4":
                fragment = new FragmentDifficultyLevel();
                break;
            case "5":
                fragment = new FragmentComparisonReport();
                break;
            case "6":
                fragment = new FragmentSolutionReport();
                break;
            case "7":
                fragment = new FragmentCertificate();
                break;
            default:
                return;
        }
        // Pops the previous report, so only one report ever sits above the menu on the back stack.
        if (shownReport >= 0) {
            getSupportFragmentManager().popBackStack();
        }
        shownReport = position;
        // add rather than replace keeps the report menu alive underneath, and back returns to it.
        getSupportFragmentManager().beginTransaction().add(R.id.frame_container, fragment).addToBackStack(null).commit();
    }

    /**
     * Takes the screen on top away, as back would.
     */
    public void removeCurrentFragment() {
        getSupportFragmentManager().popBackStack();
    }
}
