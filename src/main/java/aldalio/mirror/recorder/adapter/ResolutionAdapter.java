/*
 * Lists recording resolutions for RecordActivity and colours each label by state: unsupported
 * entries are greyed, the one whose attr equals selectedAttr takes the main colour and the rest
 * take the normal text colour. Row clicks go to an ItemClickListener built with this adapter and
 * the position.
 */
package aldalio.mirror.recorder.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrotor.lib_tool.bean.RecordResolutionInfo;

import aldalio.mirror.recorder.R;
import aldalio.mirror.recorder.activity.RecordActivity;

import app.ui.listener.ItemClickListener;

import java.util.List;

public class ResolutionAdapter extends RecyclerView.Adapter {

    public final RecordActivity activity;
    public OnResolutionClickListener listener;
    public final List<RecordResolutionInfo> resolutions;
    /**
     * Must be non-null before any supported entry is bound, because it is compared with equals.
     */
    public String selectedAttr;

    public ResolutionAdapter(RecordActivity activity, List<RecordResolutionInfo> list) {
        this.activity = activity;
        this.resolutions = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the rlv_resolution view without attaching, so the item root's layout
        // attributes are resolved, while RecyclerView still adds the row itself.
        return new ResolutionViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_resolution, activity.findViewById(R.id.rlv_resolution),false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ResolutionViewHolder resolutionViewHolder = (ResolutionViewHolder) holder;
        RecordResolutionInfo info = resolutions.get(position);
        resolutionViewHolder.attrText.setText(info.getAttr());
        // Support is checked first, so an unsupported entry stays grey even when its attr equals
        // selectedAttr.
        if (!info.isSupport()) {
            resolutionViewHolder.attrText.setTextColor(Color.parseColor("#401e1e1e"));
        } else if (selectedAttr.equals(info.getAttr())) {
            resolutionViewHolder.attrText.setTextColor(activity.getResources().getColor(R.color.color_main));
        } else resolutionViewHolder.attrText.setTextColor(activity.getResources().getColor(R.color.color_normal_text));

        resolutionViewHolder.itemView.setOnClickListener(new ItemClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return resolutions != null ? resolutions.size() : 0;
    }

    public interface OnResolutionClickListener {
    }

    public static class ResolutionViewHolder extends RecyclerView.ViewHolder {

        public TextView attrText;

        public ResolutionViewHolder(@NonNull View view) {
            super(view);
            attrText = view.findViewById(R.id.tv_resolution);
        }

    }

}
