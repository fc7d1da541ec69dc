package app.ui.events;

import aldalio.mirror.recorder.activity.BoardActivity;

public final class BoardActivityRunnable implements Runnable{
    public final int kind;
    public final BoardActivity board;

    public BoardActivityRunnable(BoardActivity board, int kind) {
        this.kind = kind;
        this.board = board;
    }

    public final void run() {
        // Every kind value, including unknown ones, ends in the same boardView.saveBitmap() call, so
        // kind does not change behaviour.
        switch(this.kind) {
        case 0:
           this.board.boardView.saveBitmap();
            break;
        case 1:
            this.board.boardView.saveBitmap();
            break;
        default:
            this.board.boardView.saveBitmap();
        }

    }
}
