package aldalio.mirror.recorder.connection;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.InetAddress;

import aldalio.mirror.recorder.AppRun;
import aldalio.mirror.recorder.activity.MainActivity;
import app.state.AppState;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The connection tests' own steps: a phone on Wi-Fi at the loopback address, taps on a page's views. */
final class Phone {

    private Phone() {
    }

    /** The phone's active network: Wi-Fi, or none (null). */
    static void network(Integer type) {
        ConnectivityManager manager = (ConnectivityManager) AppRun.context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(type == null ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * The app's start on a phone on Wi-Fi, at the address the PC dials back. Sticky events and
     * service starts of an earlier test in the class are dropped.
     */
    static MainActivity start() {
        EventBus.getDefault().removeAllStickyEvents();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearStartedServices();
        network(ConnectivityManager.TYPE_WIFI);
        MainActivity main = AppRun.startAgreed();
        AppState.ipAddress = InetAddress.getLoopbackAddress().getHostAddress();
        return main;
    }

    static <T extends View> T view(Fragment page, int id) {
        T view = page.requireView().findViewById(id);
        assertNotNull("no view " + page.getResources().getResourceEntryName(id), view);
        return view;
    }

    static void tap(Fragment page, int id) {
        assertTrue(page.getResources().getResourceEntryName(id) + " did not take the tap", view(page, id).performClick());
        AppRun.idle(0);
    }

    static boolean shown(Fragment page, int id) {
        return view(page, id).getVisibility() == View.VISIBLE;
    }

    static String text(Fragment page, int id) {
        return ((TextView) view(page, id)).getText().toString();
    }

    /** The row of the list that shows this text, or null. */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row instanceof TextView && ((TextView) row).getText().toString().equals(text)) {
                return row;
            }
        }
        return null;
    }

    /** The app's last request for an activity of this type since the last look (other starts are passed over), or null. */
    static Intent started(Class<? extends Activity> type) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /** Waits for the app to ask for the screen capture, and opens the screen that asks, as the system would. */
    static Activity captureRequest() {
        Intent[] request = new Intent[1];
        AppRun.waitFor("the screen-capture request", 15000,
                () -> (request[0] = started(com.aldalio.lib.mirror.helper.MediaProjectionHost.class)) != null);
        Activity host = Robolectric.buildActivity(com.aldalio.lib.mirror.helper.MediaProjectionHost.class, request[0]).setup().get();
        AppRun.idle(0);
        return host;
    }

    /** Ends the activity as the system would when the user leaves it for good. */
    static void destroy(MainActivity main) {
        AppRun.controller(main).pause().stop().destroy();
        AppRun.idle(0);
    }
}
