package app.state;

import com.jalrotor.lib_tool.bean.MirrorDeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The peers this phone asked to connect to; cleared when a page resets.
 */
public class CacheHolder {
    public static final List<MirrorDeviceInfo> devices = new ArrayList<>();
}
