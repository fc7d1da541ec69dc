package app.callback;

import android.app.Activity;

import java.util.List;

import aldalio.mirror.recorder.adapter.FileInfoAdapter;
import aldalio.mirror.recorder.adapter.ResolutionAdapter;

/**
 * Click listener of a list adapter: the screen that owns the list and the items it shows, which
 * ItemClickListener and HistoryClickListener read on a row click.
 */
public class ItemCallback implements ResolutionAdapter.OnResolutionClickListener, FileInfoAdapter.OnFileClickListener {
    public final Activity owner;
    public final List<?> items;

    public ItemCallback(Activity owner, List<?> items) {
        this.owner = owner;
        this.items = items;
    }
}
