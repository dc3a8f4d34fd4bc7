/*
 * Shows the local PDF named by the filepath extra in a PDFView with vertical swiping, under a
 * custom action bar titled PDF Preview. FLAG_SECURE keeps the window out of screenshots and
 * non-secure displays. The file is deleted when back is pressed and again whenever the activity
 * stops, so it does not outlast a visit to this screen.
 */
package sylarix.thepaathshala;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.joanzapata.pdfview.PDFView;

import sylarix.thepaathshala.utils.Global;

import java.io.File;

public class PDFViewer extends AppCompatActivity {

    PDFView pdfView;
    File file;
    TextView actionBarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(R.layout.activity_remote_pdfviewer);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            // Opaque, colored status bar
            window.addFlags(
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.PackageBg));
        }
        android.support.v7.app.ActionBar ab = getSupportActionBar();
        ab.setDisplayShowHomeEnabled(true);
        ab.setDisplayShowTitleEnabled(false);
        LayoutInflater inflater = LayoutInflater.from(this);
        View customView = inflater.inflate(R.layout.loginactionbar, null);
        actionBarTitle = (TextView) customView.findViewById(R.id.title);
        actionBarTitle.setTypeface(Global.AppsFont);
        actionBarTitle.setText("PDF Preview");
        ab.setCustomView(customView);
        ab.setDisplayShowCustomEnabled(true);
        getSupportActionBar().setLogo(getResources().getDrawable(R.mipmap.action_bar));
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.action));
        getSupportActionBar().setBackgroundDrawable(colorDrawable);
        // The filepath extra must be present, because new File(null) throws NullPointerException.
        String src = getIntent().getStringExtra("filepath");

        pdfView = (PDFView) findViewById(R.id.pdfview);
        file = new File(src);
        // A missing file only produces a toast; the activity stays open with an empty view.
        if (!file.exists()) {
            Toast.makeText(this, "file not available", Toast.LENGTH_SHORT).show();
        } else
            pdfView.fromFile(file).swipeVertical(true).load();
    }

    @Override
    public void onBackPressed() {

        // Removes the file before leaving. The onStop that follows repeats the existence check, so
        // deleting twice is avoided.
        if (file.exists()) {

            file.delete();

        }

        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        // onStop also runs when the app goes to the background or another screen covers this one,
        // so the file is deleted then as well.
        if (file.exists()) {

            file.delete();

        }
        super.onStop();

    }

}
