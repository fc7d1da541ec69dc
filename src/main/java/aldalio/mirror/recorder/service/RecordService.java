/*
 * Records the screen to a file from a started service. onStartCommand stores the projection
 * consent result from the intent's extras and calls startRecording. startRecording tears down any
 * earlier projection and recorder, builds a prepared MediaRecorder through createMediaRecorder
 * from the static size, bit-rate factor, audio flag and output path, then mirrors the screen into
 * the recorder's input surface through a virtual display and starts it. The static settings must
 * be set before the service is started. onDestroy releases the display, then the recorder, then
 * the projection.
 */
package aldalio.mirror.recorder.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import app.util.CommonUtil;
import com.jalrotor.lib_tool.ForegroundActivity;

import aldalio.mirror.recorder.MobieApp;
import aldalio.mirror.recorder.R;

import app.info.AppInfo;

import java.io.IOException;
import java.io.UncheckedIOException;

import app.constants.Permissions;
import app.context.AppContext;

public class RecordService extends Service {
    /**
     * Failed prepares within the current start; reset in startRecording and checked against three
     * by createMediaRecorder.
     */
    public int prepareRetries;
    /**
     * Drives both rates: the bit rate is width times height times this factor, and the frame rate
     * is five times it.
     */
    public static int bitRateFactor;
    public static boolean audioEnabled;
    /**
     * Capture size in pixels, shared by the recorder and the virtual display; each failed prepare
     * lowers one side by a pixel, and being static the smaller size stays for later starts.
     */
    public static int videoWidth;
    public static int videoHeight;
    public static String outputPath;
    public MediaRecorder mediaRecorder;
    public MediaProjection mediaProjection;
    public VirtualDisplay virtualDisplay;
    /**
     * Display density cast to an int and passed as the virtual display's dpi.
     */
    public int density;
    /**
     * Consent result read from the start intent; getMediaProjection needs both this and
     * resultData.
     */
    public int resultCode;
    public Intent resultData;

    public final void startRecording() {
        // A start while recording ends the earlier recording first, as onDestroy does.
        if (mediaProjection != null) {
            mediaProjection.stop();
            mediaProjection = null;
        }
        if (mediaRecorder != null) {
            mediaRecorder.setOnErrorListener(null);
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
        // Each start gets its own prepare retries.
        prepareRetries = 0;
        // The cast drops the fraction, so a density of 2.75 gives 2.
        density = (int) getApplicationContext().getResources().getDisplayMetrics().density;
        MediaProjectionManager mProjectionManager =
                (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        // When the consent was refused there is no projection, and the createVirtualDisplay call
        // below then throws into onStartCommand's catch.
        mediaProjection =
                mProjectionManager.getMediaProjection(resultCode, resultData);

        // The recorder must be prepared before the display is made, because its input surface
        // exists only after prepare.
        mediaRecorder = createMediaRecorder();

        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }

        // AUTO_MIRROR copies the screen content at the recorder's size into the recorder's
        // surface, so frames reach the encoder once start is called.
        virtualDisplay = mediaProjection.createVirtualDisplay("Aoko",
                videoWidth, videoHeight, density, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                mediaRecorder.getSurface(), null, null);
        mediaRecorder.start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The channel and foreground notification are made only on Android O and later; on older
        // versions startForeground is not called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ONE_ID = "Record_ID";
            String CHANNEL_ONE_NAME = AppInfo.appName + " Record";
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                    CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_HIGH);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(notificationChannel);
            }

            Intent foregroundIntent = new Intent(MobieApp.instance, ForegroundActivity.class);
            // Tapping the notification opens ForegroundActivity.
            PendingIntent pendingIntent = PendingIntent.getActivity(MobieApp.instance, 0, foregroundIntent, PendingIntent.FLAG_IMMUTABLE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(AppContext.context, CHANNEL_ONE_ID);
            RemoteViews remoteViews = new RemoteViews(AppContext.context.getPackageName(), R.layout.view_notify_background);
            remoteViews.setImageViewResource(R.id.iv_icon, R.mipmap.ic_launcher);
            remoteViews.setTextViewText(R.id.tv_title, AppContext.context.getResources().getString(R.string.app_name));
            remoteViews.setTextViewText(R.id.tv_msg, AppContext.context.getResources().getString(R.string.sr_start));
            remoteViews.setViewVisibility(R.id.tv_msg, View.VISIBLE);

            builder.setContent(remoteViews)
                    .setSmallIcon(R.mipmap.ic_notify)
                    .setAutoCancel(false)
                    .setContentIntent(pendingIntent)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setCategory(Notification.CATEGORY_MESSAGE)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setVisibility(Notification.VISIBILITY_PUBLIC);
            // Called in onCreate, so the service is in the foreground before onStartCommand begins
            // the projection.
            startForeground(0x1003, builder.build());
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onDestroy() {
        // The display is released first so it stops feeding the recorder's surface before the
        // recorder is reset.
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (mediaRecorder != null) {
            mediaRecorder.setOnErrorListener(null);
            // No projection when the consent gave none.
            if (mediaProjection != null) {
                mediaProjection.stop();
            }
            mediaRecorder.reset();
            mediaRecorder.release();
        }
        if (mediaProjection != null) {
            mediaProjection.stop();
            mediaProjection = null;
        }
        super.onDestroy();
    }

    public final MediaRecorder createMediaRecorder() {
        MediaRecorder mediaRecorder = new MediaRecorder();
        // The mic is used only when audio is on and the permission is granted; the same test
        // guards the audio encoder below so source and encoder stay paired.
        if (audioEnabled && AppContext.hasPermissions(this, Permissions.audio)) {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        }
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        // Order follows MediaRecorder's states: sources, then output format, then file, size and
        // encoders, then prepare.
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mediaRecorder.setOutputFile(outputPath);
        mediaRecorder.setVideoSize(videoWidth, videoHeight);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        //AAC
        if (audioEnabled && AppContext.hasPermissions(this, Permissions.audio)) {
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        }
        // For 720x1280 with a factor of 3: 720 * 1280 * 3 = 2,764,800 bits per second.
        mediaRecorder.setVideoEncodingBitRate(videoWidth * videoHeight * bitRateFactor);
        // A factor of 3 gives 15 frames per second.
        mediaRecorder.setVideoFrameRate(5 * bitRateFactor);
        try {
            mediaRecorder.prepare();
        } catch (IllegalStateException e) {
            // On failure the failed recorder is released, the longer side is shrunk by one pixel
            // and the build is retried, up to three times per start counted in prepareRetries.
            // After that the unprepared recorder is returned, and start() then throws inside
            // onStartCommand's catch.
            if (prepareRetries < 3) {
                prepareRetries += 1;
                // 1080x1920 becomes 1080x1919; a square size shrinks its height.
                if (videoWidth > videoHeight) {
                    videoWidth -= 1;
                } else {
                    videoHeight -= 1;
                }
                mediaRecorder.release();
                // The retry rebuilds the whole recorder with the new size and the raised count.
                return createMediaRecorder();
            }
        } catch (IOException e) {
            // The output cannot be opened: the start fails with this cause.
            mediaRecorder.release();
            throw new UncheckedIOException(e);
        }
        return mediaRecorder;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 1 is used when the extra is missing.
        resultCode = intent.getIntExtra("resultCode", 1);
        resultData = intent.getParcelableExtra("data");
        try {
            // Any failure to start, including the UncheckedIOException from createMediaRecorder,
            // only shows a toast; the service keeps running.
            startRecording();
        } catch (Exception e) {
            CommonUtil.showToast(this, getResources().getString(R.string.str_record_error));
        }
        // The system is not to recreate the service without an intent, which onStartCommand needs
        // for the consent extras.
        return START_NOT_STICKY;
    }
}
