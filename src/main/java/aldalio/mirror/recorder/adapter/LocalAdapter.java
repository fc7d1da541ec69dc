/*
 * Lists local storage categories; each row shows an icon, a title, an item count, and a spinner
 * while FileScanner is still scanning. The three lists are parallel: position i reads icons,
 * titles and counts at i, and the row count comes from icons, so the other two must be at least as
 * long. Rows do not update by themselves when the scan ends; only a rebind hides the spinner.
 */
package aldalio.mirror.recorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.FileScanner;

import aldalio.mirror.recorder.R;

import app.ui.listener.ItemClickListener;

import java.util.List;

import app.dialog.LoadingSpinnerDrawable;

/**
 * Desc: 本地存储的各文件类型列表展示
 */
public class LocalAdapter extends RecyclerView.Adapter {

    /**
     * Drawable resource ids, one per category.
     */
    public final List<Integer> icons;
    public final List<String> titles;
    public final List<Integer> counts;
    public final Context context;
    public OnLocalClickListener listener;

    public LocalAdapter(Context context, List<Integer> icons, List<String> titles, List<Integer> counts) {
        this.context = context;
        this.icons = icons;
        this.titles = titles;
        this.counts = counts;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LocalViewHolder(LayoutInflater.from(context).inflate(R.layout.item_local, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LocalViewHolder localViewHolder = (LocalViewHolder) holder;
        localViewHolder.thumb.setImageResource(icons.get(position));
        localViewHolder.nickText.setText(titles.get(position));
        // Example: a count of 12 gives "12 " followed by the str_item string.
        String tip = counts.get(position) + " " + context.getResources().getString(R.string.str_item);
        localViewHolder.sizeText.setText(tip);
        // Visibility is reset on every bind because a recycled row may have had its spinner set to
        // GONE by an earlier bind.
        localViewHolder.loadingView.setVisibility(View.VISIBLE);
        localViewHolder.nextView.setVisibility(View.VISIBLE);

        // Each bind builds and starts a new spinner; if the scan has already finished, it is
        // stopped at once and its view hidden.
        LoadingSpinnerDrawable drawable = new LoadingSpinnerDrawable();
        drawable.paint.setColor(0xffb2b9c3);
        drawable.start();
        localViewHolder.loadingView.setImageDrawable(drawable);
        if (FileScanner.scanFinished) {
            drawable.stop();
            localViewHolder.loadingView.setVisibility(View.GONE);
        }

        localViewHolder.itemView.setOnClickListener(new ItemClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return icons != null ? icons.size() : 0;
    }

    public static class LocalViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumb, loadingView, nextView;
        public TextView nickText, sizeText;

        public LocalViewHolder(View view) {
            super(view);
            thumb = view.findViewById(R.id.iv_thumb);
            loadingView = view.findViewById(R.id.iv_loading);
            nextView = view.findViewById(R.id.iv_next);
            nickText = view.findViewById(R.id.tv_nick);
            sizeText = view.findViewById(R.id.tv_size);
        }
    }

    public interface OnLocalClickListener {
    }

}
