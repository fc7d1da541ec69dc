package host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start host (not app code): starts the app under Robolectric from the manifest's launcher
 * activity, with MobieApp as the application, lets each screen open the next one as it would on a
 * device, and prints what the user sees on each screen (title, visible texts, buttons). Where
 * Robolectric's native graphics work, a PNG of each screen goes to target/screens/.
 *
 * Run: mvn -B -q test -Dtest=host.AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        System.out.println("application: " + context.getClass().getName());
        // as on a device, the app's package belongs to its own uid
        shadowOf(context.getPackageManager()).setPackagesForUid(Process.myUid(), context.getPackageName());
        // and shared storage
        ShadowEnvironment.addExternalDir("emulated/0");
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        for (int screen = 1; intent != null && screen <= 5; screen++) {
            if (intent.getComponent() == null
                    || !intent.getComponent().getPackageName().equals(context.getPackageName())) {
                System.out.println("== opens outside the app: " + intent);
                break;
            }
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            show(screen, activity);
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void show(int screen, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== screen " + screen + ": " + activity.getClass().getSimpleName()
                + (activity.isFinishing() ? " (finished)" : ""));
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.print(texts);
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File(System.getProperty("user.dir"), "target/screens");
            dir.mkdirs();
            File png = new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   picture: " + png);
        }
    }

    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                String kind = view.isClickable() ? "button" : "text";
                out.append("   ").append(kind).append(": ").append(text.toString().trim().replace('\n', ' ')).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
