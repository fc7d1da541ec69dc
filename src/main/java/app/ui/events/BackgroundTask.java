package app.ui.events;

import app.util.CommonUtil;

/**
 * Background-thread bodies: one constructor per caller.
 */
public final class BackgroundTask implements Runnable {

    private final Runnable body;

    /**
     * The QR connect request: POSTs this phone's MirrorDeviceInfo as JSON to the scanned URL (the
     * PC's address is in its QR code). The PC answers 2xx and dials the phone's ports back; another
     * answer or no answer shows the failure.
     */
    public BackgroundTask(aldalio.mirror.recorder.fragment.QRCodeFragment fragment, String authCode, String url) {
        this.body = () -> {
            com.jalrotor.lib_tool.bean.MirrorDeviceInfo info = new com.jalrotor.lib_tool.bean.MirrorDeviceInfo(
                    authCode, app.state.AppState.ipAddress,
                    com.jalrotor.lib_socket.tcp.service.MirrorService.port,
                    com.jalrotor.lib_socket.tcp.service.MirrorService.portVideo,
                    com.jalrotor.lib_socket.tcp.service.MirrorService.portAudio,
                    app.state.AppState.deviceUuid, app.state.AppState.deviceName,
                    com.jalrotor.lib_tool.bean.MirrorDeviceInfo.PLATFORM_ANDROID, 3);
            okhttp3.Request request = new okhttp3.Request.Builder().url(url)
                    .post(okhttp3.RequestBody.create(okhttp3.MediaType.get("application/json; charset=utf-8"),
                            app.util.AppUtils.toJson(info)))
                    .build();
            try (okhttp3.Response response = fragment.httpClient.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    fragment.activity.runOnUiThread(new app.listener.QRCodeFragmentRunnable(fragment, 2));
                }
            } catch (java.io.IOException e) {
                fragment.activity.runOnUiThread(new app.listener.QRCodeFragmentRunnable(fragment, 1));
            }
        };
    }

    /**
     * The VideoES cast: starts the encoder and the renderer that feeds its input surface, reports
     * the size, points a virtual display of the screen at the renderer, then passes encoded
     * frames on until the cast stops. A failure is reported as onStopped.
     */
    public BackgroundTask(screencast.VideoEsController controller, android.media.projection.MediaProjection projection) {
        this.body = () -> {
            try {
                controller.encoder.startEncoder(controller.config);
                int width = controller.config.width;
                int height = controller.config.height;
                controller.renderer = new screencast.MirrorRenderer(width, height, width, height, 30, controller.encoder.inputSurface);
                if (!controller.renderer.startAndWait()) {
                    throw new IllegalStateException("renderer init failed");
                }
                controller.callback.onSize(width, height);
                controller.virtualDisplay = projection.createVirtualDisplay("VideoESCast-display", width, height,
                        CommonUtil.densityDpi, android.hardware.display.DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, controller.renderer.surface, null, null);
                controller.callback.onStarted();
                while (controller.running && controller.encoder.drainOutput()) {
                    // Each pass hands at most one encoded frame to the callback.
                }
            } catch (Exception e) {
                android.util.Log.e("VideoESCast", "cast failed", e);
                controller.callback.onStopped();
            }
        };
    }

    @Override
    public void run() {
        body.run();
    }
}
