package androidx.camera.core;

import e0.AudioConfig;

/**
 * The app's own notification source for the cast service (not a CameraX class).
 */
public final class s_2 implements AudioConfig.Provider {
    public static final s_2 t = new s_2();
}
