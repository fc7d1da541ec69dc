package app.listener;

import android.view.View;

import aldalio.mirror.recorder.fragment.CodeFragment;

/**
 * Routes a dialog button click to the fragment. flag selects the positive or negative handler, and
 * mode selects which variant runs.
 */
public final class CodeFragmentClickListener implements View.OnClickListener {
    public final int mode;
    public final CodeFragment fragment;
    public final boolean flag;

    public CodeFragmentClickListener(CodeFragment fragment, boolean flag, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.flag = flag;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                if (this.flag) {
                    this.fragment.showMain();
                } else {
                    this.fragment.showMirrorPrepare();
                }
                return;
            }
        }
        // For any mode other than 0, a positive click also sets connectFailed, so a pending
        // CodeFragmentTimerTask skips its connection check.
        if (this.flag) {
            this.fragment.showMain();
            this.fragment.connectFailed = true;
        } else {
            this.fragment.showMirrorPrepare();
        }
    }
}
