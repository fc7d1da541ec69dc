package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Text items for a WheelView. Each item is inflated from itemResource and shows its text in the
 * TextView itemTextResource: the item at currentIndex in maxTextSize, the others in minTextSize
 * (sp). Every item TextView it creates is kept in itemViews.
 */
public abstract class BaseWheelTextAdapter {
    public final Context context;
    public final int itemResource;
    public final int itemTextResource;
    public final int currentIndex;
    public final int maxTextSize;
    public final int minTextSize;
    public ArrayList<View> itemViews = new ArrayList<>();

    public BaseWheelTextAdapter(Context context, int itemResource, int itemTextResource, int currentIndex,
                                int maxTextSize, int minTextSize) {
        this.context = context;
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
        this.currentIndex = currentIndex;
        this.maxTextSize = maxTextSize;
        this.minTextSize = minTextSize;
    }

    public abstract int getItemsCount();

    public abstract CharSequence getItemText(int index);

    /**
     * The view of item index, reusing convertView when given. An index outside the items gives a
     * blank item, so the first and last items can still reach the middle of the wheel.
     */
    public View getItem(int index, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(itemResource, parent, false);
            itemViews.add(view.findViewById(itemTextResource));
        }
        TextView textView = view.findViewById(itemTextResource);
        textView.setText(index >= 0 && index < getItemsCount() ? getItemText(index) : "");
        textView.setTextSize(index == currentIndex ? maxTextSize : minTextSize);
        return view;
    }
}
