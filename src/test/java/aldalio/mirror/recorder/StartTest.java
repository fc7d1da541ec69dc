package aldalio.mirror.recorder;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import aldalio.mirror.recorder.activity.MainActivity;
import app.context.AppContext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 1: the launcher's start reaches the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensSplashThenMainScreenWithWifiTab() {
        MainActivity main = AppRun.startMain();
        assertTrue(AppRun.context() instanceof MobieApp);
        assertEquals(AppRun.context(), AppContext.context);
        assertEquals(View.VISIBLE, main.findViewById(R.id.fl_contanier).getVisibility());
        assertTrue(main.findViewById(R.id.tv_wifi).isShown());
    }
}
