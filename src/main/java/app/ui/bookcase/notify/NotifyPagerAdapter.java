/*
 * Supplies three notification tabs to a ViewPager, each a NotifyFragment built with a type number.
 * It also remembers the page the pager marks as primary, for getCurrentFragment.
 */
package app.ui.bookcase.notify;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.book.truyen.tangthuvien.ui.bookcase.notify.NotifyFragment;

public class NotifyPagerAdapter extends FragmentPagerAdapter {

    private Fragment currentFragment;

    public NotifyPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment f = null;
        // Pages map to types out of order: page 0 gets 2, page 1 gets 1 and page 2 gets 3. Any
        // other position also gets 3, so this never returns null.
        switch (position){
            case 0:
                f = NotifyFragment.newInstance(2);
                break;
            case 1:
                f = NotifyFragment.newInstance(1);
                break;
            case 2:
                f = NotifyFragment.newInstance(3);
                break;
            default:
                f = NotifyFragment.newInstance(3);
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
        // Replaced only when the primary page changes; the super call still runs every time.
        if (getCurrentFragment() != object) {
            currentFragment = ((Fragment) object);
        }
        super.setPrimaryItem(container, position, object);
    }
}
