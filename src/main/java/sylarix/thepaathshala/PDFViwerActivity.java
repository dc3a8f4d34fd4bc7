/*
 * Shows a remote PDF through Google Docs' embedded viewer inside a WebView, with JavaScript
 * enabled and screenshots blocked. The filepath extra is the remote address, which is URL-encoded
 * into the viewer query. The filepathlocal extra names a local file that is deleted on back and on
 * stop. A progress dialog covers the screen until a page finishes loading.
 */
package sylarix.thepaathshala;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PDFViwerActivity extends AppCompatActivity {
    private WebView webView;
    ProgressDialog dialog;
    File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_pdfviwer);
        webView = (WebView) findViewById(R.id.webView1);
        Intent intent = getIntent();
        String src = intent.getStringExtra("filepath");
        String localPath = intent.getStringExtra("filepathlocal");
        // filepathlocal must be present, because new File(null) throws NullPointerException.
        file = new File(localPath);

        dialog = new ProgressDialog(PDFViwerActivity.this);
        dialog.setTitle("Please Wait..");
        dialog.setMessage("Loading Data...");
        dialog.setIndeterminate(false);
        dialog.setCancelable(false);
        dialog.show();
        webView.getSettings().setJavaScriptEnabled(true);
        String encodedPdfUrl = null;

        try {
            encodedPdfUrl = URLEncoder.encode(src, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = "http://docs.google.com/gview?embedded=true&url=" + encodedPdfUrl;
        Log.i("open", "Opening PDF: " + url);


        webView.setWebViewClient(new WebViewClient() {


            // Dismisses the dialog, then runs a script that removes the first element whose role
            // is toolbar from the loaded page.
            public void onPageFinished(WebView view, String url) {
                dialog.dismiss();
                super.onPageFinished(view, url);
                // Hide the viewer's toolbar
                webView.loadUrl("javascript:(function() { " +
                        "document.querySelector('[role=\"toolbar\"]').remove();})()");
            }


            // Only the error description is toasted. The dialog is left for onPageFinished to
            // dismiss.
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(getApplicationContext(), description, Toast.LENGTH_SHORT).show();
            }
        });

        webView.loadUrl(url);

    }

    @Override
    public void onBackPressed() {

        // Deletes the local copy. onStop repeats the check, so whichever of the two runs first
        // removes the file.
        if (file.exists()) {

            file.delete();

        }

        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        if (file.exists()) {

            file.delete();

        }
        super.onStop();

    }

}
