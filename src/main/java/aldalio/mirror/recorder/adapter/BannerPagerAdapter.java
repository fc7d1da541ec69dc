/*
 * Pages a fixed list of ImageView banners, adding each view to the pager container when its page
 * is created and removing it when the page is destroyed.
 */
package aldalio.mirror.recorder.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class BannerPagerAdapter extends PagerAdapter {

    public final ArrayList<ImageView> banners;

    public BannerPagerAdapter(ArrayList<ImageView> banners) {
        this.banners = banners;
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Keeps the index inside the list; with 4 banners and getCount equal to 4, positions 0 to
        // 3 map to themselves.
        position %= banners.size();
        ImageView banner = banners.get(position);
        try {
            // addView throws if the view still has a parent; the error is logged and the banner is
            // still returned as the page key.
            container.addView(banner);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return banner;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

}
