/*
 * Hint dialog that shows a three-page guide carousel with an auto-advancing timer, picking the
 * guide images by the language of the enter button's text. The layout, pager, dot indicator and
 * button listeners are built only on the first successful show. Every show starts a Timer whose
 * BannerTask reads currentPage and posts the next page to handler, which moves the pager on the
 * handler's thread. onPageSelected keeps currentPage in step with manual swipes, and dismiss
 * cancels the timer so that a later show starts a fresh one.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import aldalio.mirror.recorder.R;
import aldalio.mirror.recorder.adapter.BannerPagerAdapter;
import aldalio.mirror.recorder.widget.CircleImageView;
import aldalio.mirror.recorder.widget.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.Timer;

/**
 * 提示弹窗
 */
public class HwHintDialog extends Dialog  {

    public final Context context;
    /**
     * Guards the one-time layout build, so repeated show calls do not add the content view again.
     */
    public boolean shown = false;
    public ViewPager viewPager;
    public String enterText;                                   // 确定文案
    public HintCallback callback;                         // 回调

    /**
     * Last selected page index. It is written by the page listener and read by BannerTask on the
     * Timer's own thread.
     */
    public int currentPage;
    /**
     * Non-null only between show and dismiss; clearing it in dismiss lets the next show schedule a
     * new timer.
     */
    public Timer timer;
    @Override
    public void dismiss() {
        super.dismiss();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

    }

    public HwHintDialog(Context context) {
        super(context, R.style.Dialog);
        this.context = context;
    }

    /**
     * 弹窗实现
     */
    @Override
    public void show() {
        if (!shown) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // If no inflater is returned, shown stays false and the build is tried again on the
            // next show.
            if (inflater != null) {
                View rootView = inflater.inflate(R.layout.view_dialog_hw_hint, null);
                addContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

                TextView cancelTv = rootView.findViewById(R.id.tv_cancel);
                TextView enterTv = rootView.findViewById(R.id.tv_enter);
                // The button text serves as a language key for choosing guide images below; any
                // text not listed falls back to the English set.
                enterText = enterTv.getText().toString();

                viewPager = rootView.findViewById(R.id.viewpager);
                // Keeps one page on each side of the current page built, which is enough for three
                // pages to swipe smoothly.
                viewPager.setOffscreenPageLimit(1);

                LinearLayout dotLayout = rootView.findViewById(R.id.dotLayout);

                // 根据按钮文案的语言选择对应的引导图
                int[] guideImages = new int[3];
                switch (enterText) {
                    case "Tast inn":
                        guideImages = new int[] {R.drawable.t1_de, R.drawable.t2_de, R.drawable.t3_de};
                        break;
                    case "前往":
                        guideImages = new int[] {R.drawable.t1_zh, R.drawable.t2_zh, R.drawable.t3_zh};
                        break;
                    case "エンター":
                        guideImages = new int[] {R.drawable.t1_ja, R.drawable.t2_ja, R.drawable.t3_ja};
                        break;
                    case "Entrer":
                        guideImages = new int[] {R.drawable.t1_fr, R.drawable.t2_fr, R.drawable.t3_fr};
                        break;
                    default:
                        guideImages = new int[] {R.drawable.t1_en, R.drawable.t2_en, R.drawable.t3_en};
                        break;
                }

                ArrayList<ImageView> viewList = new ArrayList<>();
                for (int imageId : guideImages) {
                    CircleImageView imageView = new CircleImageView(context, null);
                    imageView.setImageResource(imageId);
                    viewList.add(imageView);
                }

                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Tracking the visible page here means the timer continues from wherever
                        // the user swiped to, rather than from its own count.
                        currentPage = position;
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                BannerPagerAdapter adapter = new BannerPagerAdapter(viewList);
                viewPager.setAdapter(adapter);

                ViewPagerIndicator viewPagerIndicator = new ViewPagerIndicator(context, dotLayout, viewList.size());
                // The indicator goes into the pager's single-listener slot, which is separate from
                // the list used by addOnPageChangeListener, so both it and the listener above
                // receive page changes.
                viewPager.setOnPageChangeListener(viewPagerIndicator);

                // Each button gets this dialog and an action code: 0 for the cancel text, 1 for
                // the enter text.
                cancelTv.setOnClickListener(new SettingsClickListener(this, 0));
                enterTv.setOnClickListener(new SettingsClickListener(this, 1));

                shown = true;
            }
        }

        // Runs on every show. The first run has no delay, so with currentPage at 0 the pager moves
        // to page 1 as soon as the dialog appears; after that it advances every 2000 ms.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new BannerTask(this), 0, 2000);
        }
        super.show();
    }

    public interface HintCallback {

    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the dialog, so pager
     * changes requested by the Timer thread run there.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 0x0100) {
                int page = msg.arg1;
                // Forward moves are animated, but the wrap back to page 0 jumps without animation,
                // so the pager does not scroll back across every page.
                if (page != 0) {
                    viewPager.setCurrentItem(page);
                } else {
                    viewPager.setCurrentItem(page, false);
                }
            }
        }
    };

}
