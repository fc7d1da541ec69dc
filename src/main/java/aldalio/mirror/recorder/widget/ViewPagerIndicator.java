/*
 * Shows one dot per page in a given LinearLayout and, as a pager's page-change listener, marks the
 * dot of the selected page. The constructor adds size dots with the first one selected;
 * onPageSelected resets every dot and selects the one at position modulo count.
 */
package aldalio.mirror.recorder.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import aldalio.mirror.recorder.R;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerIndicator implements ViewPager.OnPageChangeListener {
    public final int count;
    public final List<ImageView> dots = new ArrayList<>();

    public ViewPagerIndicator(Context context, LinearLayout containerLinearLayout, int size) {
        this.count = size;
        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams
                    (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Margins and size are raw pixels, not dp.
            lp.leftMargin = 10;
            lp.rightMargin = 10;
            lp.height = 20;
            lp.width = 20;
            // The first dot starts selected, matching the pager's initial page.
            if (i == 0) {
                imageView.setBackgroundResource(R.drawable.shape_circle_select);
            } else {
                imageView.setBackgroundResource(R.drawable.shape_circle_normal);
            }
            containerLinearLayout.addView(imageView, lp);
            dots.add(imageView);
        }
    }

    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override public void onPageSelected(int position) {
        for (int i = 0; i < count; i++) {
            // The modulo lets positions run past the dot count: with 3 dots, position 4 selects
            // dot 1. With no dots the loop does not run.
            if (position % count != i) {
                dots.get(i).setBackgroundResource(R.drawable.shape_circle_normal);
            } else {
                dots.get(i).setBackgroundResource(R.drawable.shape_circle_select);
            }
        }
    }

    @Override public void onPageScrollStateChanged(int state) {
    }
}
