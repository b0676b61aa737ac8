/*
 * Supplies a two-page pager: page 0 holds a new ReviewFragment and page 1 a new ForumFragment.
 */
package app.wall;

import androidx.fragment.app.Fragment;

import com.book.truyen.tangthuvien.ui.wall.forum.ForumFragment;
import com.book.truyen.tangthuvien.ui.wall.review.ReviewFragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class WallPagerAdapter extends FragmentPagerAdapter {


    public WallPagerAdapter(FragmentManager fm) {
        super(fm);
    }


    @Override
    public Fragment getItem(int i) {
        Fragment fragment = null;
        // Any index other than 0 or 1 falls through and returns null, so getCount has to keep the
        // pager within those two pages.
        switch (i) {
            case 0:
                fragment = ReviewFragment.newInstance();
                break;
            case 1:
                fragment = ForumFragment.newInstance();
                break;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        // Must match the number of cases in getItem().
        return 2;
    }


}
