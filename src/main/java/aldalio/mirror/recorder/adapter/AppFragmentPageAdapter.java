/*
 * Feeds a caller-supplied list of fragments to a ViewPager, one page per list entry, in list
 * order.
 */
package aldalio.mirror.recorder.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jalrotor.lib_tool.base.BaseFragment;

import java.util.List;

public class AppFragmentPageAdapter extends FragmentPagerAdapter {

    public List<BaseFragment> fragments;

    public AppFragmentPageAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // A pager never reaches the null branch, since getCount reports 0 pages for a null list.
        return fragments == null ? null : fragments.get(position);
    }

}
