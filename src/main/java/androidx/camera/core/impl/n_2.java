package androidx.camera.core.impl;

import com.jalrotor.lib_tool.bean.RecordHistoryInfo;

import java.util.Comparator;

/**
 * The app's own comparator holder (not a CameraX class): the recording history is shown newest
 * first.
 */
public final class n_2 {
    public static final Comparator<RecordHistoryInfo> o = (a, b) -> Long.compare(b.getTime(), a.getTime());
}
