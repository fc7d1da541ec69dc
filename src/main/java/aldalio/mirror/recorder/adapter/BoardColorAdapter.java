/*
 * Shows a row of eight colour swatches and marks the one at selectedIndex by swapping its
 * background from the colors table to the ringed drawable at the same index. Clicks go to an
 * ItemClickListener built with this adapter and the row position.
 */
package aldalio.mirror.recorder.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import aldalio.mirror.recorder.R;

import app.ui.listener.ItemClickListener;

public class BoardColorAdapter extends RecyclerView.Adapter {

    public final Context context;
    public OnColorClickListener listener;
    /**
     * -1 marks no selection; only the position equal to selectedIndex gets its ring drawable.
     */
    public int selectedIndex = -1;
    public final int[] colors = new int[]{
            R.drawable.shape_board_color_1,
            R.drawable.shape_board_color_2,
            R.drawable.shape_board_color_3,
            R.drawable.shape_board_color_4,
            R.drawable.shape_board_color_5,
            R.drawable.shape_board_color_6,
            R.drawable.shape_board_color_7,
            R.drawable.shape_board_color_8
    };
    /**
     * Indexed in step with colors: rings[i] is the selected look of colors[i], so both arrays must
     * keep the same length and order.
     */
    public final int[] rings = new int[]{
            R.drawable.shape_board_ring_1,
            R.drawable.shape_board_ring_2,
            R.drawable.shape_board_ring_3,
            R.drawable.shape_board_ring_4,
            R.drawable.shape_board_ring_5,
            R.drawable.shape_board_ring_6,
            R.drawable.shape_board_ring_7,
            R.drawable.shape_board_ring_8
    };

    public BoardColorAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ColorViewHolder(LayoutInflater.from(context).inflate(R.layout.item_board_color, null));
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ColorViewHolder colorViewHolder = (ColorViewHolder) holder;
        // Example: with selectedIndex 2, position 2 gets rings[2] and positions 0, 1 and 3 to 7
        // get their plain colors entry.
        if (selectedIndex == -1 || selectedIndex != position)
            colorViewHolder.colorView.setBackgroundResource(colors[position]);
        else
            colorViewHolder.colorView.setBackgroundResource(rings[position]);
        colorViewHolder.itemView.setOnClickListener(new ItemClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        // The count follows colors, so rings must have at least as many entries.
        return colors != null ? colors.length : 0;
    }

    public interface OnColorClickListener {
    }

    public static class ColorViewHolder extends RecyclerView.ViewHolder {

        public View colorView;

        public ColorViewHolder(View view) {
            super(view);
            colorView = view.findViewById(R.id.view_board);
        }

    }

}
