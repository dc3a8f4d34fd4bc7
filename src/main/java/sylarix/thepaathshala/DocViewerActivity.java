/*
 * Opens a WebView whose page is one iframe that points the web viewer at the URL-encoded file URL,
 * but only when the MIME type contains "vnd". Any other type gets a toast and an empty view. A
 * progress dialog covers the first five seconds. Every resume reloads the page through JavaScript,
 * and every pause clears the WebView cache.
 */
package sylarix.thepaathshala;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import sylarix.thepaathshala.utils.Global;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Previews a file, given by its portal URL in the filepath extra and the mimeType extra, through
 * the Google Docs viewer inside an iframe.
 */
@SuppressLint({"NewApi", "SetJavaScriptEnabled", "SdCardPath"})
@SuppressWarnings("deprecation")
public class DocViewerActivity extends AppCompatActivity {

    ImageButton previous,next;
    File file;
    TextView actionBarTitle;
    ProgressDialog dialog;
    WebView webView;
    String line;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window's contents out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_doc_viewer);
        ActionBar actionBar =getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        // A custom title layout takes the place of the default title, which is hidden just above.
        LayoutInflater inflater = LayoutInflater.from(DocViewerActivity.this);
        View cView = inflater.inflate(R.layout.loginactionbar, null);
        actionBarTitle = (TextView) cView.findViewById(R.id.title);
        actionBarTitle.setTypeface(Global.AppsFont);
        actionBarTitle.setText("Document Viewer");
        actionBar.setCustomView(cView);
        actionBar.setDisplayShowCustomEnabled(true);
        getSupportActionBar().setLogo(getResources().getDrawable(R.mipmap.action_bar));
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.action));
        getSupportActionBar().setBackgroundDrawable(colorDrawable);

        Intent data = getIntent();
        String filepath= data.getStringExtra("filepath");
        String mimeType=data.getStringExtra("mimeType");

        webView = (WebView) findViewById(R.id.webview1);
        file = new File(filepath);

        String encodedPath= null ;
        try {
            encodedPath = URLEncoder.encode(filepath,"utf-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Types such as application/vnd.ms-excel pass this check. application/pdf and image/png
        // contain no "vnd" and get the toast.
        if(mimeType.contains("vnd"))
        {

            final String viewerPage = "<iframe src='http://docs.google.com/viewer?embedded=true&url="+ encodedPath+"' width='100%' height='100%'" +
                    "style='border: none;' padding:'0px'; margin:'0px'></iframe>";
            dialog = new ProgressDialog(DocViewerActivity.this);
            dialog.setTitle("Please Wait..");
            dialog.setMessage("Loading Data...");
            dialog.setIndeterminate(false);
            dialog.setCancelable(false);
            dialog.show();

            // The dialog closes after a fixed 5000 ms, whether or not the viewer has finished
            // loading.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // This method will be executed once the timer is over
                    dialog.dismiss();
                }
            }, 5000);

            webView.setWebViewClient(new AppWebViewClients());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setAllowFileAccess(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            {
                webView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
            }
            else
            {
                webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
            }
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            webView.getSettings().setAllowFileAccess(true);
            // A null base URL loads the iframe markup as inline HTML, and the iframe then fetches
            // the viewer itself.
            webView.loadDataWithBaseURL(null, viewerPage, "text/html", "utf-8", null);
        }
        else
        {
            Toast.makeText(this,"No preview for this type of file",Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so this reload fires on first display as well
        // as on every return to the activity.
        webView.loadUrl("javascript:window.location.reload( true )");

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passing true also clears disk-cached files, so the preview is fetched again afterwards.
        webView.clearCache(true);

    }

}
