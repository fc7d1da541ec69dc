package app.ui.listener;

import android.content.Intent;
import android.graphics.Color;

import aldalio.mirror.recorder.activity.BoardActivity;
import aldalio.mirror.recorder.activity.FileShowActivity;
import aldalio.mirror.recorder.activity.FileTypeActivity;
import aldalio.mirror.recorder.adapter.BoardColorAdapter;
import aldalio.mirror.recorder.adapter.LocalAdapter;

/**
 * The item click target: one constructor per host. On the board
 * a swatch sets the pen colour; on the document categories a row opens that category's files.
 */
public final class PositionClickListener implements BoardColorAdapter.OnColorClickListener, LocalAdapter.OnLocalClickListener {
    private final BoardActivity board;
    private final FileTypeActivity fileType;

    public PositionClickListener(BoardActivity board) {
        this.board = board;
        this.fileType = null;
    }

    public PositionClickListener(FileTypeActivity fileType) {
        this.board = null;
        this.fileType = fileType;
    }

    public void onItemClick(int position) {
        if (board != null) {
            // onDraw sets the paint from color, and a new stroke records the paint's colour, so
            // both are set.
            int color = Color.parseColor(board.colors[position]);
            board.boardView.color = color;
            board.boardView.paint.setColor(color);
        } else {
            // Categories are 1-based in FileShowActivity.
            fileType.startActivity(new Intent(fileType, FileShowActivity.class).putExtra("KEY_SKIP_TYPE", position + 1));
        }
    }
}
