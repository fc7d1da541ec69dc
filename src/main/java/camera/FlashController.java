package camera;

import android.hardware.Camera;

import java.util.List;

/**
 * Switches the open scan camera's light on (torch) or off, when the camera has that mode.
 */
public class FlashController {

    public static void setFlash(boolean on) {
        Camera camera = ScanCameraManager.instance.camera;
        Camera.Parameters parameters = camera.getParameters();
        String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        List<String> modes = parameters.getSupportedFlashModes();
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }
}
