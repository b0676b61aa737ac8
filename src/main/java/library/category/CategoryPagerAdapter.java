/*
 * Pages a view pager through story-list fragments: one per category when tabType is 1, or one per
 * ranking when it is 2. The page count and titles come from the matching lookup utility. Each
 * page's fragment is built from its position and the tab type.
 */
package library.category;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.book.truyen.tangthuvien.constants.CateUtils;
import com.book.truyen.tangthuvien.constants.RankUtils;
import com.book.truyen.tangthuvien.ui.librarys.categories.StoriesFragment;

public class CategoryPagerAdapter extends FragmentPagerAdapter {

    /**
     * Read on every count and title call; any value other than 1 or 2 gives zero pages and empty
     * titles.
     */
    public int tabType = 1;
    
    public CategoryPagerAdapter(FragmentManager fm, int tabType) {
        super(fm);
        this.tabType = tabType;
    }

    @Override
    public Fragment getItem(int position) {
        return StoriesFragment.newInstance(position, tabType);
    }

    @Override
    public int getCount() {
        switch (tabType){
            case 1:
                return CateUtils.getCateCount();
            case 2:
                return RankUtils.getRankCount();
        }
        return 0;
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        switch (tabType) {
            case 1:
                return CateUtils.getCateByPosition(position).getTitle();
            case 2:
                return RankUtils.getRankByPosition(position).getTitle();
        }
        return "";
    }
    
}
