/*
 * Supplies three bookcase tabs to a ViewPager: position 0 is FollowFragment, 1 is
 * DownloadedFragment and 2 is RecentFragment. Each is created only when the FragmentPagerAdapter
 * first asks for that position. The adapter also records the page the pager marks as primary, so
 * callers can reach the visible fragment through getCurrentFragment.
 */
package app.ui.bookcase;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.book.truyen.tangthuvien.ui.bookcase.downloaded.DownloadedFragment;
import com.book.truyen.tangthuvien.ui.bookcase.follow.FollowFragment;
import com.book.truyen.tangthuvien.ui.bookcase.recent.RecentFragment;

public class BookCasePagerAdapter extends FragmentPagerAdapter {

    private Fragment currentFragment;

    public BookCasePagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment f = null;
        switch (position) {
            case 0:
                f = FollowFragment.newInstance();
                break;
            case 1:
                f = DownloadedFragment.newInstance();
                break;
            case 2:
                f = RecentFragment.newInstance();
                break;
            // A position outside 0 to 2 returns null; getCount of 3 keeps the pager from asking
            // for one.
            default:
                break;
        }
        return f;
    }

    @Override
    public int getCount() {
        return 3;
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The pager calls setPrimaryItem repeatedly for the same page, so the reference changes
        // only when the page changes. The super call still runs every time.
        if (getCurrentFragment() != object) {
            currentFragment = ((Fragment) object);
        }
        super.setPrimaryItem(container, position, object);
    }
}
