package app.listener;

import android.view.View;

import aldalio.mirror.recorder.fragment.CodeFragment;

/**
 * Routes a dialog button click to the fragment. connectStage (true for the connect stage, false for
 * the mirror stage) selects the handler, and mode selects which variant runs.
 */
public final class CodeFragmentClickListener implements View.OnClickListener {
    public final int mode;
    public final CodeFragment fragment;
    public final boolean connectStage;

    public CodeFragmentClickListener(CodeFragment fragment, boolean connectStage, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.connectStage = connectStage;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                if (this.connectStage) {
                    this.fragment.showMain();
                } else {
                    this.fragment.showMirrorPrepare();
                }
                return;
            }
        }
        // For any mode other than 0, a connect-stage click also sets connectFailed, so a pending
        // CodeFragmentTimerTask skips its connection check.
        if (this.connectStage) {
            this.fragment.showMain();
            this.fragment.connectFailed = true;
        } else {
            this.fragment.showMirrorPrepare();
        }
    }
}
