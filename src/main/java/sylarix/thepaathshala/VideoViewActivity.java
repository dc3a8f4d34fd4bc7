/*
 * Plays the video whose location arrives in the "filepath" intent extra, using a VideoView with
 * standard media controls under the app's custom action bar. A cancelable progress dialog is shown
 * while the media prepares. The prepared callback closes that dialog and starts playback, so
 * nothing plays until preparation finishes.
 */
package sylarix.thepaathshala;

import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import sylarix.thepaathshala.utils.Global;

public class VideoViewActivity extends AppCompatActivity {

    String videoUrl ;
    ProgressDialog dialog;
    VideoView videoView;
    TextView actionBarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        ActionBar actionBar = getSupportActionBar();
        // Enabling Home Button //
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        // Go For Actionbar to display Title //
        LayoutInflater inflater  = LayoutInflater.from(VideoViewActivity.this);
        View v = inflater.inflate(R.layout.loginactionbar, null);
        actionBarTitle = (TextView)v.findViewById(R.id.title);
        actionBarTitle.setTypeface(Global.AppsFont);
        actionBarTitle.setText("Video Player");
        actionBar.setCustomView(v);
        actionBar.setDisplayShowCustomEnabled(true);

        getSupportActionBar().setLogo(getResources().getDrawable(R.mipmap.action_bar));
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.action));
        getSupportActionBar().setBackgroundDrawable(colorDrawable);

        // The extra is read once, here. Any exception while parsing it or setting the URI is
        // caught below and logged, and the screen then shows only the progress dialog.
        videoUrl = getIntent().getStringExtra("filepath");
        //Object for video view
        videoView = (VideoView) findViewById(R.id.VideoView);
        //Progress Dialog to load video from URL.
        dialog = new ProgressDialog(VideoViewActivity.this);
        dialog.setTitle("Please Wait");
        dialog.setMessage("Video is loading...");
        dialog.setIndeterminate(false);
        // Cancelable, so the user can close the dialog with back if preparation never finishes.
        dialog.setCancelable(true);
        dialog.show();


        try {
            // The controller is anchored to the video view, so its play, pause and seek bar appear
            // over the video when it is touched.
            MediaController mediacontroller = new MediaController(this);
            mediacontroller.setAnchorView(videoView);

            // video url
            Uri video = Uri.parse(videoUrl);

            // Set media controller and video URI.
            videoView.setMediaController(mediacontroller);
            videoView.setVideoURI(video);

        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }
        // Focus goes to the video view so that key events reach it and its controls.
        videoView.requestFocus();

        // start the video
        // Video will start automatically when it loaded.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
        {

            // close the progress bar and play the video
            public void onPrepared(MediaPlayer mp)
            {
                dialog.dismiss();
                videoView.start();

            }
        });
    }
}
