/*
 * Plays a video file whose path comes in the launching intent, full screen with a MediaController,
 * and keeps the playback position across pause and resume. initActivityData builds the URI and
 * starts playback; onPause stores the current offset in position, which onResume seeks back to.
 */
package aldalio.mirror.recorder.activity;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import butterknife.BindView;

import aldalio.mirror.recorder.R;
import aldalio.mirror.recorder.activity.base.SocketActivity;

import java.io.File;

public class PlayerActivity extends SocketActivity {

	@BindView(R.id.view_video)
	public VideoView videoView;
	/**
	 * Playback offset in milliseconds from getCurrentPosition; it stays 0 until the first onPause,
	 * so an earlier onResume seeks to the start.
	 */
	public int position;

	@Override
	public void initActivityData() {
		// When the extra is absent this is null, and new File(null) then throws
		// NullPointerException.
		String path = getIntent().getStringExtra("KEY_HISTORTY_PLAY_PATH");
		Uri uri;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
			// The authority is the package name plus ".provider" and must match a declared
			// FileProvider; getUriForFile throws IllegalArgumentException for a file outside that
			// provider's configured paths.
			uri = FileProvider.getUriForFile(this,getApplicationContext().getPackageName()+".provider",new File(path) );
		}else{
			 uri = Uri.fromFile(new File(path));
		}
		videoView.setMediaController(new MediaController(this));
		videoView.setVideoURI(uri);
		videoView.start();
	}

	@Override
	public int getActivityLayoutId() {
		return R.layout.activity_player;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		// Fullscreen and hidden navigation are requested before super.onCreate; the call after it
		// replaces the visibility value with the full immersive set.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		super.onCreate(savedInstanceState);
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
	}

	@Override
	public void onPause() {
		// videoView becomes null once its binding has been unbound, so the check avoids a
		// NullPointerException then.
		if (videoView != null) {
			videoView.pause();
			position = videoView.getCurrentPosition();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		// Continues from where onPause left it, without reopening the file.
		if (videoView != null) {
			videoView.seekTo(position);
			videoView.start();
		}
		super.onResume();
	}
}
