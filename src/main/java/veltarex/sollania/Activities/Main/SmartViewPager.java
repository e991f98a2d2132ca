package veltarex.sollania.Activities.Main;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager that can hand out the live fragment of a page.
 */
public class SmartViewPager extends ViewPager {

    public SmartViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A FragmentPagerAdapter adds each page's fragment under the tag
     * "android:switcher:&lt;pager view id&gt;:&lt;position&gt;"; null while the page has not been created.
     */
    public Fragment getActiveFragment(FragmentManager fragmentManager, int position) {
        // The lookup only matches while the pager keeps the id it had when the adapter added the
        // page, and it must use the adapter's FragmentManager.
        return fragmentManager.findFragmentByTag("android:switcher:" + getId() + ":" + position);
    }
}
