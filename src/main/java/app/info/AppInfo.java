/*
 * Public static holders that other code assigns and reads; each field stays null until something
 * sets it.
 */
package app.info;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import mirror.CommandConnection;
import mirror.FrameConnection;
import mirror.InputReader;

/**
 * The app name and the live connections to the PC.
 */
public class AppInfo {
    public static String appName;
    public static FrameConnection frameConnection;
    public static CommandConnection commandConnection;
    public static InputReader inputReader;

    /**
     * Closes the soft keyboard of the window that view is attached to, with no flags.
     */
    public static void hideKeyboard(View view) {
        InputMethodManager imm =
                (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
