package click;

import android.app.Activity;
import android.view.View;

/**
 * Back button of a title bar: closes its activity.
 */
public class BackClickListener implements View.OnClickListener {
    private final Activity activity;

    public BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
