/*
 * Attaches a MediaController anchored to the VideoView, sets the URI from the intent and starts
 * playback straight away in onCreate.
 */
package au.com.welvavan.evie.SharedUI;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import au.com.welvavan.barloportal.R;

/**
 * Plays the video at the "videoAddress" extra with the standard playback controls.
 */
public class VideoPlayerActivity extends Activity {

    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        videoView = (VideoView) findViewById(R.id.video_view);
        MediaController controller = new MediaController(this);
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        // The videoAddress extra must be present, because Uri.parse throws on null.
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("videoAddress")));
        videoView.start();
    }
}
