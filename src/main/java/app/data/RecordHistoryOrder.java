package app.data;

import com.jalrotor.lib_tool.bean.RecordHistoryInfo;

import java.util.Comparator;

/**
 * Comparator holder: the recording history is shown newest
 * first.
 */
public final class RecordHistoryOrder {
    public static final Comparator<RecordHistoryInfo> NEWEST_FIRST = (a, b) -> Long.compare(b.getTime(), a.getTime());
}
