/*
 * Lists the files of one category: every row shows the same category icon, the file's name and a
 * size text. Clicks go to a HistoryClickListener given this adapter, the holder and the position.
 */
package aldalio.mirror.recorder.adapter;

import app.data.FileCategories;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.FileUtils;

import aldalio.mirror.recorder.R;

import app.ui.listener.HistoryClickListener;

import java.io.File;
import java.util.List;

import app.model.FileInfo;

/**
 * Desc: 文件类型的列表展示Adapter
 */
public class FileInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Index into FileCategories.icons, fixed for the adapter's life; it picks the single icon used
     * for all rows.
     */
    public final int iconIndex;
    public final List<FileInfo> files;
    public final Context context;
    public OnFileClickListener listener;

    public FileInfoAdapter(Context context, List<FileInfo> list, int index) {
        this.context = context;
        this.files = list;
        this.iconIndex = index;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_type_normal, null);
        return new FileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FileInfo info = files.get(position);
        String nick = info.name, path = info.path, size = info.size;
        // A stored size text wins; when it is null or empty the size is read from disk and
        // formatted, so a file that no longer exists shows the formatted form of 0.
        if (TextUtils.isEmpty(size)) {
            File file = new File(path);
            size = FileUtils.formatSize(file.exists() ? file.length() : 0);
        }
        FileViewHolder fileViewHolder = (FileViewHolder) holder;
        fileViewHolder.thumb.setImageResource(FileCategories.icons[iconIndex]);
        fileViewHolder.nickText.setText(nick);
        fileViewHolder.sizeText.setText(size);
        holder.itemView.setOnClickListener(new HistoryClickListener(this, holder, position));
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows, so onBindViewHolder is never called on it.
        return files != null ? files.size() : 0;
    }

    public interface OnFileClickListener {
    }

    public static class FileViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumb;
        /**
         * nickText shows FileInfo.name, and sizeText shows the stored or measured size.
         */
        public TextView nickText, sizeText;

        public FileViewHolder(@NonNull View view) {
            super(view);
            thumb = view.findViewById(R.id.iv_thumb);
            nickText = view.findViewById(R.id.tv_nick);
            sizeText = view.findViewById(R.id.tv_size);
        }
    }
}
