/*
 * Exercises the consent overlay shown before consent is stored. The first test expects exactly two
 * clickable spans in the overlay text. Clicking each must send a view intent to the terms or
 * privacy page, chosen by the span's text. Agreeing then hides the overlay and saves the flag
 * under KEY_ARGEE_STATE, and a later start skips the overlay. The second test disagrees and
 * expects the screen to finish with no consent stored.
 */
package aldalio.mirror.recorder.shell;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import aldalio.mirror.recorder.AppRun;
import aldalio.mirror.recorder.R;
import aldalio.mirror.recorder.activity.MainActivity;
import app.util.PrefsUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: the privacy overlay on first run; agree stores the consent, disagree closes the app. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {

    @Test
    public void overlayLinksTermsAndPrivacyAndAgreeStoresConsent() {
        MainActivity main = AppRun.startMain();
        assertTrue(main.findViewById(R.id.fl_privacy).isShown());
        Spanned text = (Spanned) main.privacyMsg.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        String terms = main.getString(R.string.terms_title);
        String privacy = main.getString(R.string.privacy_title);
        for (ClickableSpan link : links) {
            // The text each span covers decides which address is expected, so the check holds
            // whatever order getSpans returns.
            String linked = text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString();
            // onClick is called directly because a span has no view of its own to click.
            link.onClick(main.privacyMsg);
            Intent view = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(linked.equals(terms) ? "https://www.mirrorapp.example/eula/" : "https://www.mirrorapp.example/privacy/",
                    view.getDataString());
            // A span over any other text fails here, even though its intent was already checked.
            assertTrue(linked.equals(terms) || linked.equals(privacy));
        }

        AppRun.click(main, R.id.tv_agree);
        assertEquals(View.GONE, main.findViewById(R.id.fl_privacy).getVisibility());
        assertTrue(PrefsUtil.getBoolean(main, "KEY_ARGEE_STATE", false));
        assertFalse(main.isFinishing());

        // A new activity over the same preferences must keep the overlay hidden on the stored flag
        // alone.
        MainActivity again = AppRun.startMain();
        assertEquals(View.GONE, again.findViewById(R.id.fl_privacy).getVisibility());
    }

    @Test
    public void disagreeFinishes() {
        MainActivity main = AppRun.startMain();
        AppRun.click(main, R.id.tv_dis_agree);
        assertTrue(main.isFinishing());
        assertFalse(PrefsUtil.getBoolean(main, "KEY_ARGEE_STATE", false));
    }
}
