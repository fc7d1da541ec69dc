package app.ui.events;

import android.view.MotionEvent;
import android.view.View;

import aldalio.mirror.recorder.activity.PlayerLandActivity;
import aldalio.mirror.recorder.activity.PlayerPortActivity;

public final class PlayerTouchListener implements View.OnTouchListener {

    /**
     * The constructor overload fixes kind: 0 for landscape, 1 for portrait. onTouch relies on it
     * to cast target to the right activity type.
     */
    public final int kind;
    public final Object target;

    public PlayerTouchListener(PlayerPortActivity activity) {
      kind = 1;
      target = activity;
    }

        public PlayerTouchListener(PlayerLandActivity activity) {
          kind = 0;
          target = activity;
        }

    public final boolean onTouch(View view, MotionEvent event) {
          switch(this.kind) {
              case 0://land
                    PlayerLandActivity landActivity = (PlayerLandActivity) target;
                    // A touch on a hidden title bar shows it and posts a task to run 3000 ms
                    // later. While the bar is visible nothing is posted. Every touch is consumed.
                    if (landActivity.titleBar.getVisibility() != View.VISIBLE) {
                        landActivity.titleBar.setVisibility(View.VISIBLE);
                        landActivity.handler.postDelayed(new UiTask(landActivity), 3000L);
                    }
                    return true;
              default://port
                    PlayerPortActivity portActivity = (PlayerPortActivity) target;
                    if (portActivity.titleBar.getVisibility() != View.VISIBLE) {
                        portActivity.titleBar.setVisibility(View.VISIBLE);
                        portActivity.handler.postDelayed(new UiTask(portActivity), 3000L);
                    }
                    return true;
        }
    }
}
