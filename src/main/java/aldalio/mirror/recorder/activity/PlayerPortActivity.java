/*
 * Plays one local video full screen. The path is read from the KEY_HISTORTY_PLAY_PATH extra and
 * its file name is shown as the title. A FileProvider content URI on Android N and up, or a file
 * URI on older versions, goes to a VideoView with a MediaController, and playback starts straight
 * away. onPause records where playback stopped, onResume seeks there and restarts, and back drops
 * the view reference before finishing.
 */
package aldalio.mirror.recorder.activity;

import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import app.ui.events.PlayerTouchListener;

import aldalio.mirror.recorder.R;
import aldalio.mirror.recorder.activity.base.SocketActivity;

import java.io.File;

public class PlayerPortActivity extends SocketActivity implements View.OnClickListener {

    public VideoView videoView;
    public RelativeLayout titleBar;
    public int position;
    public final Handler handler = new Handler();

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_player;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The window is made fullscreen with hidden navigation before super.onCreate, and the
        // complete immersive flag set is applied once more afterwards.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        super.onCreate(savedInstanceState);
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                                                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    @Override
    public void initActivityData() {
        titleBar = findViewById(R.id.rl_title);
        TextView titleName = findViewById(R.id.tv_title);
        FrameLayout back = findViewById(R.id.fl_back);
        back.setOnClickListener(this);
        videoView = findViewById(R.id.view_video);

        // The title bar is hidden from the start and given a mostly transparent black background.
        titleBar.setBackgroundColor(Color.parseColor("#20000000"));
        titleBar.setVisibility(View.GONE);
        back.setVisibility(View.VISIBLE);
        // This extra is required: a null path makes new File throw NullPointerException.
        String path = this.getIntent().getStringExtra("KEY_HISTORTY_PLAY_PATH");
        titleName.setText(new File(path).getName());
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority, package name plus .provider, must name a manifest provider whose
            // configured paths include the file, or getUriForFile throws IllegalArgumentException.
            uri = FileProvider.getUriForFile(this, this.getApplicationContext().getPackageName() + ".provider", new File(path));
        } else {
            uri = Uri.fromFile(new File(path));
        }
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(uri);
        videoView.start();
        // A PlayerTouchListener holding this activity receives touches on the video.
        videoView.setOnTouchListener(new PlayerTouchListener(this));
    }

    @Override
    public void onResume() {
        // Playback resumes only if not already playing, from where onPause left it. onPause
        // pauses only while playing.
        if (videoView != null && !videoView.isPlaying()) {
            // Until the first pause, position is still 0 and playback is sought to the start.
            videoView.seekTo(position);
            videoView.start();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
        // getCurrentPosition gives milliseconds, and that value is what onResume seeks to.
        if (videoView != null) position = videoView.getCurrentPosition();
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fl_back) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (videoView != null) {
            // Once the reference is cleared, the later onPause does neither the pause nor the
            // position save.
            videoView = null;
        }
        finish();
        super.onBackPressed();
    }

}
