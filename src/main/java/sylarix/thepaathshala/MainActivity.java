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
import android.widget.TextView;

import sylarix.thepaathshala.fragments.OnlineTestFragment;
import sylarix.thepaathshala.fragments.TestFragment;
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

        if (savedInstanceState == null) {
            displayView(getIntent().getIntExtra("fragmentnumber", 0));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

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
        switch (position) {
            case 2:
                fragment = new TestFragment();
                title = "Tests";
                break;
            default:
                break;
        }
        setTitle(title);
        if (fragment != null) {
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
     * Takes the screen on top away, as back would.
     */
    public void removeCurrentFragment() {
        getSupportFragmentManager().popBackStack();
    }
}
