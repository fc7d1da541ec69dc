/*
 * Runs a drawing board screen around a BoardView. A pen button and a color button switch between a
 * stroke-width slider and a color list. Undo, redo, clear, save and back act on the view's two
 * stroke lists: undo and redo move the last stroke between the drawn list and the undone list,
 * last in first out, and then repaint. The view's StrokeListener reports both counts back, so this
 * activity swaps button icons and shows or hides save and clear. Save is deferred on a Handler and
 * takes a path chosen by platform level and storage permission. onDestroy frees the view's bitmap.
 */
package aldalio.mirror.recorder.activity;

import app.constants.Permissions;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import app.ui.listener.PositionClickListener;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.events.BoardActivityRunnable;

import aldalio.mirror.recorder.R;
import aldalio.mirror.recorder.activity.base.SocketActivity;
import aldalio.mirror.recorder.adapter.BoardColorAdapter;
import aldalio.mirror.recorder.widget.BoardView;

import java.util.ArrayList;

import app.callback.PermissionCallback;

import app.context.AppContext;

public class BoardActivity extends SocketActivity implements View.OnClickListener {

    public TextView tvTitle;
    public FrameLayout flBack;
    public RelativeLayout rlBoard;
    public BoardView boardView;
    public ImageView penButton;
    public ImageView colorButton;
    public ImageView resetButton;
    public ImageView rollbackButton;
    public FrameLayout saveLayout;
    public FrameLayout clearLayout;

    public SeekBar widthSeekBar;
    public RecyclerView colorList;
    public final String[] colors = new String[] {
            "#FF7F7F", "#FFE759", "#82FF59", "#59EEFF",
            "#6459FF", "#EF59FF", "#FF5959", "#AFAFAF"
    };

    /**
     * Within this class it is used only to post the delayed save runnables.
     */
    public final Handler handler = new Handler();

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_board;
    }

    @Override
    public void initActivityData() {
        TextView titleName = findViewById(R.id.tv_title);
        FrameLayout back = findViewById(R.id.fl_back);
        boardView = findViewById(R.id.view_board);
        RelativeLayout board = findViewById(R.id.rl_board);
        penButton = findViewById(R.id.iv_pen);
        colorButton = findViewById(R.id.iv_color);
        resetButton = findViewById(R.id.iv_reset);
        saveLayout = findViewById(R.id.fl_save);
        clearLayout = findViewById(R.id.fl_clear);
        widthSeekBar = findViewById(R.id.seek_width);
        rollbackButton = findViewById(R.id.iv_rollback);
        colorList = findViewById(R.id.rlv_color);

        // The rollback and reset clicks are bound to the frame layouts fl_rollback and fl_reset,
        // not to the iv_ image views kept in fields, and onClick matches on these same ids.
        findViewById(R.id.fl_back).setOnClickListener(this);
        findViewById(R.id.fl_save).setOnClickListener(this);
        findViewById(R.id.fl_clear).setOnClickListener(this);
        findViewById(R.id.fl_reset).setOnClickListener(this);
        findViewById(R.id.fl_rollback).setOnClickListener(this);
        findViewById(R.id.iv_pen).setOnClickListener(this);
        findViewById(R.id.iv_color).setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        board.setVisibility(View.VISIBLE);
        titleName.setText(getResources().getString(R.string.more_board));

        widthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 is raised to 1 so a stroke never has zero width. The live paint gets
                // twice the value while strokeWidth keeps it as is: progress 6 gives paint width
                // 12 and strokeWidth 6.
                float width = seekBar.getProgress();
                if (width < 1.0F) {
                    width = 1.0F;
                }
                boardView.paint.setStrokeWidth(2.0F * width);
                boardView.strokeWidth = width;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Icons follow the counts: above zero picks the _s drawable and zero picks _n. While no
        // strokes exist, save and clear are INVISIBLE, so they keep their layout space.
        boardView.setListener(new BoardView.StrokeListener() {
            @Override
            public void onUndoneCountChanged(int count) {
                if (count > 0) {
                    resetButton.setImageResource(R.drawable.board_reset_s);
                } else {
                    resetButton.setImageResource(R.drawable.board_reset_n);
                }
            }

            @Override
            public void onStrokeCountChanged(int count) {
                if (count > 0) {
                    rollbackButton.setImageResource(R.drawable.board_rollback_s);
                    saveLayout.setVisibility(View.VISIBLE);
                    clearLayout.setVisibility(View.VISIBLE);
                } else {
                    rollbackButton.setImageResource(R.drawable.board_rollback_n);
                    saveLayout.setVisibility(View.INVISIBLE);
                    clearLayout.setVisibility(View.INVISIBLE);
                }
            }
        });

        LinearLayoutManager lm = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        colorList.setLayoutManager(lm);
        BoardColorAdapter adapter = new BoardColorAdapter(this);
        colorList.setAdapter(adapter);
        // Taps in the color list are handled by a PositionClickListener holding this activity.
        adapter.listener = new PositionClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Pen and color form a two-way toggle: the tapped one shows its selected icon and its
        // panel, and the other shows its normal icon with its panel INVISIBLE.
        if (id == R.id.iv_pen) {
            penButton.setImageResource(R.drawable.board_pen_s);
            colorButton.setImageResource(R.drawable.board_color_n);
            widthSeekBar.setVisibility(View.VISIBLE);
            colorList.setVisibility(View.INVISIBLE);

        } else if (id == R.id.iv_color) {
            penButton.setImageResource(R.drawable.board_pen_n);
            colorButton.setImageResource(R.drawable.board_color_s);
            widthSeekBar.setVisibility(View.INVISIBLE);
            colorList.setVisibility(View.VISIBLE);

        } else if (id == R.id.fl_rollback) {
            // undo the last stroke, then redraw the strokes that remain
            ArrayList<BoardView.Stroke> strokes = boardView.strokes;
            if (strokes != null && strokes.size() > 0) {
                // The canvas is wiped first because it already holds every stroke drawn so far, so
                // the remaining ones must be painted again from scratch. With strokes [A, B, C], C
                // moves to undoneStrokes and A and B are redrawn.
                boardView.clearCanvas();
                BoardView.Stroke lastStroke = boardView.strokes.get(boardView.strokes.size() - 1);
                boardView.undoneStrokes.add(lastStroke);
                // The listener hears the undone count before the stroke count, each one after its
                // own list has changed.
                if (boardView.listener != null) {
                    boardView.listener.onUndoneCountChanged(boardView.undoneStrokes.size());
                }
                boardView.strokes.remove(boardView.strokes.size() - 1);
                if (boardView.listener != null) {
                    boardView.listener.onStrokeCountChanged(boardView.strokes.size());
                }
                for (BoardView.Stroke stroke : boardView.strokes) {
                    // Each stroke's recorded color and width are set back on its paint before
                    // drawing, so it is redrawn as it was recorded whatever the paint holds now.
                    stroke.paint.setColor(stroke.color);
                    stroke.paint.setStrokeWidth(stroke.strokeWidth);
                    boardView.canvas.drawPath(stroke.path, stroke.paint);
                }
                boardView.invalidate();
            }

        } else if (id == R.id.fl_reset) {
            // redo: put the last undone stroke back onto the canvas
            if (boardView.undoneStrokes.size() > 0) {
                ArrayList<BoardView.Stroke> undoneStrokes = boardView.undoneStrokes;
                // The most recently undone stroke comes back first. It is drawn on top of the
                // current canvas without clearing, since it was the topmost stroke before the
                // undo.
                BoardView.Stroke stroke = undoneStrokes.get(undoneStrokes.size() - 1);
                boardView.strokes.add(stroke);
                if (boardView.listener != null) {
                    boardView.listener.onStrokeCountChanged(boardView.strokes.size());
                }
                stroke.paint.setColor(stroke.color);
                stroke.paint.setStrokeWidth(stroke.strokeWidth);
                boardView.canvas.drawPath(stroke.path, stroke.paint);
                // The stroke leaves undoneStrokes only after it is drawn, so here the stroke count
                // is reported before the undone count, the reverse of undo.
                boardView.undoneStrokes.remove(boardView.undoneStrokes.size() - 1);
                if (boardView.listener != null) {
                    boardView.listener.onUndoneCountChanged(boardView.undoneStrokes.size());
                }
                boardView.invalidate();
            }

        } else if (id == R.id.fl_save) {
            // API level R and up posts mode 0 with no permission check, M up to below R needs the
            // storage permissions first, and below M posts mode 2. Every save path runs its
            // BoardActivityRunnable 800 ms later on the main thread.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                handler.postDelayed(new BoardActivityRunnable(this, 0), 800L);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String[] permissionArray = Permissions.storage;
                // If the permissions are already granted, mode 1 is posted. Otherwise, when a
                // rationale should be shown for the first permission, the permissions are
                // requested and a grant posts mode 3; a denial does nothing.
                if (AppContext.hasPermissions(this, permissionArray)) {
                    handler.postDelayed(new BoardActivityRunnable(this, 1), 800L);
                } else {
                    if (AppContext.shouldShowRationale(this, permissionArray[0])) {
                        com.github.dfqin.grantor.PermissionsUtil.requestPermission(BoardActivity.this, new PermissionCallback() {
                            @Override
                            public void onGranted(@NonNull String[] permissions) {
                                BoardActivity.this.handler.postDelayed(new BoardActivityRunnable(BoardActivity.this, 3), 800L);
                            }

                            @Override
                            public void onDenied(@NonNull String[] permissions) {

                            }

                        }, permissionArray, false, null);
                    } else {
                        // With no rationale to show, the inherited settings dialog is shown
                        // instead. Its message is the storage permission text followed by the
                        // settings text, and nothing happens if the dialog is null or already
                        // showing.
                        if (settingsDialog != null && !settingsDialog.isShowing()) {
                            String permissionText = getResources().getString(R.string.permission_storage);
                            settingsDialog.config.message = permissionText + getResources().getString(R.string.dialog_settings_msg);
                            settingsDialog.show();
                        }
                    }
                }
            } else {
                handler.postDelayed(new BoardActivityRunnable(this, 2), 800L);
            }

        } else if (id == R.id.fl_clear) {
            // Both lists are emptied, so a clear cannot be undone or redone, and the listener then
            // receives 0 for each count.
            boardView.clearCanvas();
            boardView.invalidate();
            boardView.strokes.clear();
            boardView.undoneStrokes.clear();
            if (boardView.listener != null) {
                boardView.listener.onUndoneCountChanged(boardView.undoneStrokes.size());
                boardView.listener.onStrokeCountChanged(boardView.strokes.size());
            }

        } else if (id == R.id.fl_back) {
            this.finish();

        }
    }

    @Override
    public void onDestroy() {
        // Before super.onDestroy the board bitmap is recycled, unless it already was, and both
        // references are dropped. A null view or bitmap skips the step.
        if (boardView != null) {
            Bitmap bitmap = boardView.bitmap;
            if (bitmap != null) {
                if (!bitmap.isRecycled()) {
                    boardView.bitmap.recycle();
                }
                boardView.bitmap = null;
            }
            boardView = null;
        }
        super.onDestroy();
    }

}
