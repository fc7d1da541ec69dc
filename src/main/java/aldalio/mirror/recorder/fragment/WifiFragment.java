/*
 * Hosts three connection pages, nearby, code and QR, in a NoSwipeViewPager, with a tab bar of
 * labels and underlines. Tab taps do not move the pager; they post an ItemHolder with the
 * connection type, and selectPage moves the pager. On each page change, the page being left is
 * reset to its start state and selectedIndex records the new page, which QRCodeFragment checks
 * before handling events. The other public methods forward waiting, success and reset requests to
 * whichever page the pager currently shows.
 */
package aldalio.mirror.recorder.fragment;

import app.state.AppState;
import app.data.ConnectType;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.util.AppUtils;
import app.util.ItemHolder;

import com.jalrotor.lib_tool.base.BaseFragment;

import aldalio.mirror.recorder.R;
import aldalio.mirror.recorder.adapter.AppFragmentPageAdapter;
import aldalio.mirror.recorder.widget.NoSwipeViewPager;

import java.util.ArrayList;
import java.util.List;

public class WifiFragment extends BaseFragment implements View.OnClickListener {
    public NoSwipeViewPager viewPager;
    public FrameLayout flNearby, flCode, flQR;
    public TextView tv_nearby, tv_code, tv_qr;
    public View lineNearby, lineCode, lineQr;
    public NearbyFragment nearbyFragment;
    public CodeFragment codeFragment;
    public QRCodeFragment qrCodeFragment;
    public List<TextView> tabTextViews;
    public List<View> tabLines;
    /**
     * -1 while this fragment is hidden, otherwise the pager position: 0 nearby, 1 code, 2 QR.
     */
    public int selectedIndex;
    /**
     * Label colors for unselected and selected tabs.
     */
    public final int unselectedColor = Color.parseColor("#87879B");
    public final int selectedColor = Color.parseColor("#8A80FF");
    /**
     * Last selected position. onPageSelected uses it to reset the page being left.
     */
    public int previousPage = 0;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_wifi;
    }

    @Override
    public void initViews(View view) {
        TextView tvNearby = view.findViewById(R.id.tv_nearby);
        View lineNearby = view.findViewById(R.id.line_nearby);
        TextView tvCode = view.findViewById(R.id.tv_code);
        View lineCode = view.findViewById(R.id.line_code);
        TextView tvQR = view.findViewById(R.id.tv_qr);
        View lineQR = view.findViewById(R.id.line_qr);
        viewPager = view.findViewById(R.id.pager);

        view.findViewById(R.id.fl_nearby).setOnClickListener(this);
        view.findViewById(R.id.fl_code).setOnClickListener(this);
        view.findViewById(R.id.fl_qr).setOnClickListener(this);

        // Page positions follow this order: 0 nearby, 1 code, 2 QR. The tab lists and every switch
        // in this class use the same indices.
        codeFragment = new CodeFragment();
        qrCodeFragment = new QRCodeFragment();
        nearbyFragment = new NearbyFragment();

        ArrayList<BaseFragment> fragmentList = new ArrayList<>();
        fragmentList.add(nearbyFragment);
        fragmentList.add(codeFragment);
        fragmentList.add(qrCodeFragment);

        tabTextViews = new ArrayList<>();
        tabTextViews.add(tvNearby);
        tabTextViews.add(tvCode);
        tabTextViews.add(tvQR);

        tabLines = new ArrayList<>();
        tabLines.add(lineNearby);
        tabLines.add(lineCode);
        tabLines.add(lineQR);
        // Marks the first tab as selected before any page event. Underlines keep their layout
        // visibility until the first onPageSelected.
        tabTextViews.get(0).setTextColor(selectedColor);
        tabTextViews.get(0).setVisibility(View.VISIBLE);
        AppFragmentPageAdapter pageAdapter=new AppFragmentPageAdapter(requireActivity().getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(pageAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selections that arrive before ready are ignored completely, so previousPage and
                // the tabs do not change.
                if (!ready) {
                    return;
                }
                // Example: moving from QR (2) to nearby (0) calls qrCodeFragment.showMainPage(),
                // then sets previousPage to 0. Selecting the same position again skips the reset
                // but still repaints the tabs.
                if (previousPage != position) {
                    switch (previousPage) {
                        case 0:
                            nearbyFragment.showSearching();
                            break;
                        case 1:
                            codeFragment.showMain();
                            break;
                        case 2:
                            qrCodeFragment.showMainPage();
                            break;
                    }
                    previousPage = position;
                }
                // Clears every label and underline and then highlights the one at position.
                // Position must be 0 to 2, or get throws IndexOutOfBoundsException.
                for (TextView tv : tabTextViews) {
                    tv.setTextColor(unselectedColor);
                }
                tabTextViews.get(position).setTextColor(selectedColor);
                for (View view : tabLines) {
                    view.setVisibility(View.GONE);
                }
                tabLines.get(position).setVisibility(View.VISIBLE);
                // QRCodeFragment acts on events only while this equals 2.
                selectedIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initFragmentData() {
    }

    /**
     * Forwards to the page the pager shows. type true means connection waiting and false means
     * mirroring waiting. The nearby page uses showWaitingState.
     */
    public void showWaitingOfCurrent(boolean type){
        if (!ready) {
            return;
        }
        int currentItem = viewPager.getCurrentItem();
        switch (currentItem) {
            case 0:
                nearbyFragment.showWaitingState(type);
                break;
            case 1:
                codeFragment.showWaiting(type);
                break;
            case 2:
                qrCodeFragment.showWaiting(type);
                break;
        }
    }

    // 将当前页切换到镜像成功界面
    public void showSuccessOfCurrent(){
        // Each case changes the page's public panels directly, guarded by that page's own ready
        // flag: idle becomes false, swiping is turned off, and the panels are swapped only when
        // success is not already visible.
        if(!ready){
            return;
        }
        int currentItem = viewPager.getCurrentItem();
        switch (currentItem){
            case 0: {
                NearbyFragment nearby = nearbyFragment;
                if (nearby.ready) {
                    AppState.idle = false;
                    nearby.mainActivity.setSwipeEnabled(false);
                    if (nearby.successScroll.getVisibility() != View.VISIBLE) {
                        nearby.searchScroll.setVisibility(View.GONE);
                        nearby.stateIngScroll.setVisibility(View.GONE);
                        nearby.prepareScroll.setVisibility(View.GONE);
                        nearby.failureScroll.setVisibility(View.GONE);
                        nearby.successScroll.setVisibility(View.VISIBLE);
                    }
                }
                break;
            }
            case 1: {
                CodeFragment code = codeFragment;
                if (code.ready) {
                    AppState.idle = false;
                    code.mainActivity.setSwipeEnabled(false);
                    if (code.scrollMirrorSuccess.getVisibility() != View.VISIBLE) {
                        code.scrollUp.setVisibility(View.GONE);
                        code.scrollStateIng.setVisibility(View.GONE);
                        code.scrollMirrorPrepare.setVisibility(View.GONE);
                        code.scrollStateFailure.setVisibility(View.GONE);
                        code.scrollMirrorSuccess.setVisibility(View.VISIBLE);
                    }
                }
                break;
            }
            case 2: {
                QRCodeFragment qr = qrCodeFragment;
                if (qr.ready) {
                    AppState.idle = false;
                    qr.activity.setSwipeEnabled(false);
                    if (qr.qrSuccessScroll.getVisibility() != View.VISIBLE) {
                        qr.qrStartScroll.setVisibility(View.GONE);
                        qr.qrStateIngScroll.setVisibility(View.GONE);
                        qr.qrMirrorPrepareScroll.setVisibility(View.GONE);
                        qr.qrStateFailureScroll.setVisibility(View.GONE);
                        qr.qrSuccessScroll.setVisibility(View.VISIBLE);
                    }
                }
                break;
            }
        }
    }

    /**
     * Makes the same reset calls that onPageSelected makes for the page being left.
     */
    public void resetCurrentPage(){
        if(!ready){
            return;
        }
        int currentItem = viewPager.getCurrentItem();
        switch (currentItem) {
            case 0:
                nearbyFragment.showSearching();
                break;
            case 1:
                codeFragment.showMain();
                break;
            case 2:
                qrCodeFragment.showMainPage();
                break;
        }
    }

    public void selectPage(int page){
        if(!ready){
            return;
        }
        // ViewPager calls onPageSelected when the item changes, so the reset and tab repaint
        // happen there.
        viewPager.setCurrentItem(page);
    }

    @Override
    public void onClick(View v) {
        // Each tab posts its connection type instead of moving the pager itself.
        switch (v.getId()) {
            case R.id.fl_nearby:
                AppUtils.post(new ItemHolder(ConnectType.WIFI_NEARBY_TYPE));
                break;
            case R.id.fl_code:
                AppUtils.post(new ItemHolder(ConnectType.WIFI_CODE_TYPE));
                break;
            case R.id.fl_qr:
                AppUtils.post(new ItemHolder(ConnectType.WIFI_QR_TYPE));
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Reads isHidden() rather than the argument. Hidden resets the current page and sets -1 so
        // the pages ignore events. Shown selects the page the pager shows again.
        if (isHidden()) {
            resetCurrentPage();
            selectedIndex = -1;
        } else {
            selectedIndex = viewPager.getCurrentItem();
        }
        super.onHiddenChanged(hidden);
    }

}
