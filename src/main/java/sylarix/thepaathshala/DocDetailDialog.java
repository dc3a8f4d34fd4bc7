/*
 * Shows one item's title and HTML description in a full-window dialog WebView, taking videoName
 * and videoDesc from the fragment arguments. Before loading, it rewrites the description so
 * embedded heights become 300 and widths become 100%, then hands the result to Global.loadWebData.
 * A WebChromeClient swaps the WebView for a container when the page asks for a custom full-screen
 * view and swaps it back on hide, with mCustomView marking which state is active. Lifecycle
 * callbacks pause and resume the WebView and leave full-screen mode when the dialog stops.
 */
package sylarix.thepaathshala;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import sylarix.thepaathshala.utils.Global;
import sylarix.thepaathshala.utils.TouchyWebView;

public class DocDetailDialog extends DialogFragment {
    ProgressDialog dialog;
    private Dialog mDialog;
    private Bundle bundle;
    private TextView docTitle,actionBarTitle;
    private Global mGlobal;
    /**
     * Callback from the page's full-screen request, kept so that onHideCustomView can notify it.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Non-null only while a full-screen view sits in customViewContainer.
     */
    private View mCustomView;
    private myWebViewClient mWebViewClient;
    private myWebChromeClient mWebChromeClient;
    private FrameLayout customViewContainer;
    TouchyWebView webView;
    /**
     * Both default to empty, so without an arguments bundle the scans below find nothing and stop
     * at once.
     */
    String videoName= "", videoDesc= "";
    public static final String USER_MOBILE = "0";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.dialog_docdetail, container, false);
        bundle=getArguments();
        mGlobal=new Global();
        docTitle = (TextView)view.findViewById(R.id.doc_Name);

        if(bundle!=null)
        {
            videoName= bundle.getString("videoName");
            videoDesc=bundle.getString("videoDesc");
        }
        docTitle.setText(videoName);
        webView = (TouchyWebView)view.findViewById(R.id.doc_detail);
        customViewContainer = (FrameLayout) view.findViewById(R.id.customViewContainer);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        mWebViewClient = new myWebViewClient();
        webView.setWebViewClient(mWebViewClient);
        mWebChromeClient = new myWebChromeClient();
        webView.setWebChromeClient(mWebChromeClient);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSaveFormData(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        // Force embedded heights to 300
        String afterHeight;
        String lastHeight = "";
        int currentIndex =0,heightCount = 0;
        int heightIndex = 0;
        // Visits each "height". When the next character is "=", the three characters after the
        // following quote are replaced at that place with "300". For example, height="480"
        // becomes height="300".
        while (heightIndex != -1)
        {
            heightIndex = videoDesc.indexOf("height", currentIndex);
            // Reads the single character after the word, or an empty string when the word ends the
            // text, so the substring stays within the string.
            afterHeight = heightIndex == -1 ? "" : videoDesc.substring(heightIndex + 6, Math.min(heightIndex + 7, videoDesc.length()));
            Log.e("b", afterHeight);
            // After the last match this becomes -1, but the loop exits on that same pass.
            currentIndex = heightIndex;
            if (heightIndex != -1)
            {
                // Only "height=" is rewritten. A "height:" in a style, or the word in plain text,
                // is counted and skipped, and the search is case-sensitive.
                if (afterHeight.equals("="))
                {
                    String oldValue = videoDesc.substring(heightIndex+8,heightIndex+11);
                    videoDesc = videoDesc.substring(0, heightIndex + 8) + "300" + videoDesc.substring(heightIndex + 11);
                    Log.e("Height", oldValue);
                    lastHeight = oldValue;
                }
                heightCount++;
                // Advances by one plus the length of the last replaced value: 4 once any value has
                // been replaced, 1 before that. The next search therefore starts inside this same
                // word and cannot match it again.
                currentIndex = currentIndex + lastHeight.length() + 1;
            }
        }
        Log.e("count",String.valueOf(heightCount));

        // Force embedded widths to 100%
        String afterWidth;
        String lastWidth = "";
        int currentIndexWidth =0,widthCount = 0;
        int widthIndex = 0;
        // Same scan for "width". In the "=" form, three characters after the quote are replaced,
        // so width="640" becomes width="100%". In the ":" form, the four characters after the
        // colon are replaced with "100%". Each replacement is made at that place only.
        while (widthIndex != -1) {
            widthIndex = videoDesc.indexOf("width", currentIndexWidth);
            // Same bounded one-character read as the height scan.
            afterWidth = widthIndex == -1 ? "" : videoDesc.substring(widthIndex + 5, Math.min(widthIndex + 6, videoDesc.length()));
            Log.e("a", afterWidth);
            currentIndexWidth = widthIndex;

            if (widthIndex != -1) {
                if (afterWidth.equals("="))
                {
                    String oldValue = videoDesc.substring(widthIndex+7,widthIndex+10);
                    videoDesc = videoDesc.substring(0, widthIndex + 7) + "100%" + videoDesc.substring(widthIndex + 10);
                    Log.e("Width", oldValue);
                    lastWidth = oldValue;
                }
                // For example, width:50px; becomes width:100%; because "50px" is the four
                // characters after the colon.
                if (afterWidth.equals(":")) {
                    String oldValue = videoDesc.substring(widthIndex+6,widthIndex+10);
                    videoDesc = videoDesc.substring(0, widthIndex + 6) + "100%" + videoDesc.substring(widthIndex + 10);
                    Log.e("Width", oldValue);
                    lastWidth = oldValue;
                }
                widthCount++;
                // Advances by 4 after a "=" replacement and by 5 after a ":" replacement, since
                // the old value held 3 or 4 characters. Before any replacement it advances by 1.
                currentIndexWidth = currentIndexWidth + lastWidth.length() + 1;
            }
        }
        Log.e("count",String.valueOf(widthCount));

        // Global.loadWebData displays the rewritten description, not the original.
        mGlobal.loadWebData(webView,videoDesc);
        Log.d("DEsc",videoDesc);
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // The Holo light no-action-bar theme fills the window, and the dialog is shown here as
        // well as returned.
        mDialog = new Dialog(getActivity(), android.R.style.Theme_Holo_Light_NoActionBar);
        mDialog.show();
        return mDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Lets onStop ask whether a full-screen view is showing.
     */
    public boolean inCustomView() {
        return (mCustomView != null);
    }
    public void hideCustomView() {
        // Goes through the chrome client so that the container, the WebView visibility and the
        // callback are restored together.
        mWebChromeClient.onHideCustomView();
    }

    class myWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Defers to the default, which lets the WebView load the link itself.
            return super.shouldOverrideUrlLoading(view, url);
        }


    }

    class myWebChromeClient extends WebChromeClient {

        private Bitmap mDefaultVideoPoster;
        private View mVideoProgressView;

        @Override
        public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback)
        {
            // The requested orientation is ignored, and both overloads share one path.
            onShowCustomView(view,callback);

        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback)
        {
            // if a view already exists then immediately terminate the new one
            if (mCustomView != null)
            {
                // A second request is refused at once by reporting it hidden, so the container
                // holds at most one view.
                callback.onCustomViewHidden();
                return;
            }

            mCustomView = view;
            webView.setVisibility(View.GONE);
            customViewContainer.setVisibility(View.VISIBLE);
            customViewContainer.addView(view);
            customViewCallback = callback;

        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            // Returning early when nothing is shown lets repeated calls, such as one from onStop,
            // do nothing.
            if (mCustomView == null)
                return;
            // Hide the custom view.
            webView.setVisibility(View.VISIBLE);
            customViewContainer.setVisibility(View.GONE);
            mCustomView.setVisibility(View.GONE);

            // Remove the custom view from its container.
            customViewContainer.removeView(mCustomView);
            // The page is told the view is gone before mCustomView is cleared, and clearing it
            // lets a later show request through.
            customViewCallback.onCustomViewHidden();

            mCustomView = null;

        }
    }
    @Override
    public void onPause()
    {
        super.onPause();
        // Forwarding onPause and onResume keeps the WebView's own pause state in step with the
        // fragment.
        webView.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }
    @Override
    public void onStop() {
        super.onStop();
        // Leaving full-screen on stop means the dialog comes back in its normal layout.
        if (inCustomView()) {
            hideCustomView();
        }
    }

}
