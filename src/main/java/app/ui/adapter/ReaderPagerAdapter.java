/*
 * Supplies the reader's swipeable pages as fragments that the pager builds on demand, one slot per
 * entry in a chapter list. Text pages use the reading options passed to setData. For users whose
 * hiden_ads flag is 0, the last slot becomes an ad page instead. setData must run before any text
 * page is built, because getItem reads readOption.
 */
package app.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.book.truyen.tangthuvien.models.ReadOption;
import com.book.truyen.tangthuvien.models.api.User;

import app.reader.AdFragment;
import app.reader.PageFragment;

import java.util.ArrayList;

public class ReaderPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<String> chapters;
    private ReadOption readOption;
    /**
     * Defaults to an empty User so the hiden_ads checks still have an object when the constructor
     * receives null.
     */
    private User user = new User();
    private User readerUser;

    public ReaderPagerAdapter(FragmentManager fm, ArrayList<String> chapters, User user) {
        super(fm);
        this.chapters = chapters;
        if (user != null) {
            this.user = user;
        }
    }

    @Override
    public Fragment getItem(int position) {
        // The ad takes the place of the last chapter entry rather than adding a page, so getCount
        // stays equal to the list size.
        if (position == chapters.size() - 1 && user.getHiden_ads() == 0) {
            return new AdFragment();
        }
        PageFragment pageFragment = PageFragment.newInstance(chapters.get(position),
                readOption.getTextSize(),
                readOption.getFont(),
                readOption.getTextColor());

        // The reader user goes to the last text page. With 5 entries and hiden_ads 0, slot 4 is
        // the ad, so slot 3 gets it. With hiden_ads 1, slot 4 gets it.
        if (user.getHiden_ads() == 1) {
            if (position == chapters.size() - 1) {
                pageFragment.setUser(readerUser);
            }
        } else {
            if (position == chapters.size() - 2) {
                pageFragment.setUser(readerUser);
            }
        }
        return pageFragment;
    }

    // POSITION_NONE: every page is recreated when the data changes
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public void setData(ArrayList<String> chapters, ReadOption readOption, User readerUser) {
        this.chapters = chapters;
        this.readOption = readOption;
        this.readerUser = readerUser;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return chapters != null ? chapters.size() : 0;
    }
}
