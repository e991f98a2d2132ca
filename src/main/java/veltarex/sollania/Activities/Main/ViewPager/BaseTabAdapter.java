/*
 * Supplies the main view pager with its tab fragments and icons, and keeps a map from page
 * position to the fragment currently attached there so other code can reach a live page. Fragments
 * are created by position in getItem, and the page count comes from the icon list. The map is
 * filled in both getItem and instantiateItem and cleared per position in destroyItem.
 */
package veltarex.sollania.Activities.Main.ViewPager;

import android.database.DataSetObserver;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import veltarex.sollania.AbstractClasses.BaseActivity;
import veltarex.sollania.Activities.Main.Tabs.DashboardTab.DashboardFragment;
import veltarex.sollania.Activities.Main.Tabs.ForumFragment.ForumFragment;
import veltarex.sollania.Activities.Main.Tabs.ProfileTab.ProfileFragment;
import veltarex.sollania.Activities.Main.Tabs.ReportsTab.ReportsFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseTabAdapter extends FragmentPagerAdapter implements SlidingTabLayout.TabIconProvider {

    /**
     * Holds only pages between instantiateItem and destroyItem; a position missing here has no
     * attached fragment.
     */
    Map<Integer, Fragment> pageReferenceMap = new HashMap<>();
    private List<TabIconsAndTitle> iconList;

    public BaseTabAdapter(BaseActivity baseActivity, List<TabIconsAndTitle> iconList) {
        super(baseActivity.getSupportFragmentManager());
        this.iconList = iconList;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment page;
        // Positions 0 to 3 map to fixed fragments and any other position yields null, so the icon
        // list should have no more than four entries.
        switch (position) {
            case 0: {
                page = DashboardFragment.newInstance();
                break;
            }
            case 1: {
                page = ReportsFragment.newInstance();
                break;
            }
            case 2: {
                page = ProfileFragment.newInstance();
                break;
            }
            case 3: {
                page = ForumFragment.newInstance();
                break;
            }
            default: {
                page = null;
                break;
            }
        }
        // FragmentPagerAdapter calls getItem only when it has to create a page; a fragment it
        // restores on its own is recorded in instantiateItem.
        pageReferenceMap.put(position, page);
        return page;
    }

    @Override
    public int getCount() {
        // The page count follows the icon list, not the number of fragment cases in getItem.
        return iconList.size();
    }

    @Override
    public int getPageIconResId(int position) {
        // The tab strip is always given the dimmed icon; highlightedIcon is not read here.
        return iconList.get(position).getDimmedIcon();
    }

    public Map<Integer, Fragment> getPageReferenceMap() {
        return pageReferenceMap;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        pageReferenceMap.put(position, (Fragment) item);
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        pageReferenceMap.remove(position);
    }

    public Fragment getFragment(int key) {
        // Returns null for a position that has not been instantiated or has since been destroyed.
        return pageReferenceMap.get(key);
    }
}
