/*
 * Opens the whiteboard from the tools panel and drives BoardView with touch events to check its
 * stroke lists and the toolbar that follows them. openBoard and pickColour navigate and tap the
 * UI. stroke feeds one down, five moves and one up event into the view. icon reads which drawable
 * resource a button shows, so button states can be compared with R.drawable ids. Each test has its
 * own Storage, and clean removes what the test created after each test.
 */
package aldalio.mirror.recorder.tools;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import aldalio.mirror.recorder.AppRun;
import aldalio.mirror.recorder.R;
import aldalio.mirror.recorder.activity.BoardActivity;
import aldalio.mirror.recorder.activity.MainActivity;
import aldalio.mirror.recorder.widget.BoardView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 21: the whiteboard from the tools panel: draw, pen width, colour, undo, redo, clear and save. */
@RunWith(RobolectricTestRunner.class)
public class BoardTest {
    private final Storage storage = new Storage();

    @After
    public void clean() {
        storage.clean();
    }

    @Test
    public void boardFromToolsDrawsUndoesRedoesClearsAndSavesPictureToGallery() {
        // Made before the save so that Storage.clean removes the folder and the saved picture with
        // it; the save must write exactly one .jpg here.
        File gallery = storage.dir("Pictures/Mirror Recorder");
        BoardActivity board = openBoard();
        BoardView view = board.boardView;
        assertEquals("Whiteboard", ((TextView) board.findViewById(R.id.tv_title)).getText().toString());

        AppRun.click(board, R.id.iv_pen);
        assertEquals(View.VISIBLE, board.widthSeekBar.getVisibility());
        // Progress 8 must come out as a stroke width of 8, which is checked on the first stroke.
        board.widthSeekBar.setProgress(8);
        // Picking a colour hides the width bar again, as the next assertion checks.
        pickColour(board, 4);
        assertEquals(View.INVISIBLE, board.widthSeekBar.getVisibility());
        stroke(view, 40, 40, 200, 160);
        BoardView.Stroke first = view.strokes.get(0);
        // Swatch 4 of the colour list gives this colour.
        assertEquals(Color.parseColor("#6459FF"), first.color);
        assertEquals(8f, first.strokeWidth, 0f);
        // Once there is a stroke, save and clear appear and the undo button changes icon.
        assertEquals(View.VISIBLE, board.saveLayout.getVisibility());
        assertEquals(View.VISIBLE, board.clearLayout.getVisibility());
        assertEquals(R.drawable.board_rollback_s, icon(board.rollbackButton));

        stroke(view, 60, 200, 250, 30);
        // Undo moves the second stroke from strokes to undoneStrokes, and fl_reset moves it back;
        // after that the reset icon returns to board_reset_n.
        AppRun.click(board, R.id.fl_rollback);
        assertEquals(1, view.strokes.size());
        assertEquals(1, view.undoneStrokes.size());
        assertEquals(R.drawable.board_reset_s, icon(board.resetButton));
        AppRun.click(board, R.id.fl_reset);
        assertEquals(2, view.strokes.size());
        assertEquals(R.drawable.board_reset_n, icon(board.resetButton));

        AppRun.click(board, R.id.fl_save);
        // Idles 800 ms so the save can finish before the folder is listed.
        AppRun.idle(800);
        File[] saved = gallery.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        // The saved picture has the size of the board's bitmap.
        assertEquals(view.bitmapWidth, picture.getWidth());
        assertEquals(view.bitmapHeight, picture.getHeight());
        List<Intent> broadcasts = shadowOf(board.getApplication()).getBroadcastIntents();
        // The last broadcast after the save asks the media scanner to index the new file by its
        // file URI.
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved[0]), scan.getData());
        assertEquals("Saved to Pictures.", Storage.message());

        // Clearing empties strokes, hides save and clear, and returns the undo button to
        // board_rollback_n.
        AppRun.click(board, R.id.fl_clear);
        assertEquals(0, view.strokes.size());
        assertEquals(View.INVISIBLE, board.saveLayout.getVisibility());
        assertEquals(View.INVISIBLE, board.clearLayout.getVisibility());
        assertEquals(R.drawable.board_rollback_n, icon(board.rollbackButton));
    }

    /**
     * The two strokes use different widths and colours. The third stroke, drawn after an undo,
     * therefore shows whether it takes the last settings chosen or those of the replayed stroke.
     */
    @Test
    public void strokeAfterAnUndoTakesTheChosenColourAndWidth() {
        BoardActivity board = openBoard();
        BoardView view = board.boardView;
        AppRun.click(board, R.id.iv_pen);
        board.widthSeekBar.setProgress(20);
        pickColour(board, 0);
        stroke(view, 40, 40, 200, 160);
        AppRun.click(board, R.id.iv_pen);
        board.widthSeekBar.setProgress(3);
        pickColour(board, 3);
        stroke(view, 60, 200, 250, 30);

        // The undo replays the first stroke; the next stroke is still drawn as chosen.
        AppRun.click(board, R.id.fl_rollback);
        stroke(view, 10, 10, 100, 100);
        // The undo left one stroke, so the new stroke lands at index 1.
        BoardView.Stroke last = view.strokes.get(1);
        assertEquals(Color.parseColor("#59EEFF"), last.color);
        assertEquals(3f, last.strokeWidth, 0f);
    }

    /** From the launcher: privacy agreed, Tools, then Whiteboard. */
    private static BoardActivity openBoard() {
        MainActivity main = AppRun.startAgreed();
        AppRun.click(main, R.id.rl_tool);
        AppRun.click(main, R.id.ll_board);
        return AppRun.next(main, BoardActivity.class);
    }

    /** The colour tab, then a tap on the swatch at {@code index}. */
    private static void pickColour(BoardActivity board, int index) {
        AppRun.click(board, R.id.iv_color);
        assertEquals(View.VISIBLE, board.colorList.getVisibility());
        // Measuring and laying out the list by hand makes its children exist, so getChildAt can
        // reach the eight swatches.
        AppRun.idle(100);
        board.colorList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        board.colorList.layout(0, 0, 1080, 200);
        assertEquals(8, board.colorList.getChildCount());
        assertTrue(board.colorList.getChildAt(index).performClick());
        AppRun.idle(0);
    }

    private static int icon(ImageView image) {
        // getCreatedFromResId gives the resource id the drawable was loaded from.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    /** A finger drawn across the board from (x0, y0) to (x1, y1). */
    static void stroke(View view, float x0, float y0, float x1, float y1) {
        // All events share the down time t. Each move is stamped 16 ms after the previous one and
        // lies i/5 of the way from start to end; for (40,40) to (200,160), the first move is at
        // (72,64).
        long t = SystemClock.uptimeMillis();
        // The DOWN must be consumed, or the view would not get the rest of the gesture.
        assertTrue(view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0)));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 5, y0 + (y1 - y0) * i / 5, 0));
            AppRun.idle(16);
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y1, 0));
        AppRun.idle(16);
    }
}
