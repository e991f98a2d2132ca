package veltarex.sollania.Activities.Main.ViewPager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Tab bar of a ViewPager: one tab per page, inflated from a custom layout, with an indicator drawn
 * under the selected tab that follows the pager as it scrolls. A tap on a tab selects its page.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Gives the indicator colour per page. Without a colorizer no indicator is drawn.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    /**
     * Implemented by pager adapters whose tabs show an icon instead of a title.
     */
    public interface TabIconProvider {
        int getPageIconResId(int position);
    }

    /**
     * Converted to pixels once, and the cast truncates: 3 × density 1.5 = 4.5, so 4 px.
     */
    private static final int INDICATOR_HEIGHT_DIPS = 3;

    private final LinearLayout tabStrip;
    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;

    private int tabViewLayoutId;
    private int tabViewIconId;
    private TabColorizer tabColorizer;
    private ViewPager viewPager;

    private int selectedPosition;
    private float selectionOffset;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to the full width, so the equal tab weights fill the bar.
        setFillViewport(true);
        setWillNotDraw(false);

        indicatorHeight = (int) (INDICATOR_HEIGHT_DIPS * getResources().getDisplayMetrics().density);

        tabStrip = new LinearLayout(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * The view with the given id inside each inflated tab receives the page's icon as background.
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        this.tabViewLayoutId = layoutResId;
        this.tabViewIconId = textViewId;
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        this.tabColorizer = tabColorizer;
        invalidate();
    }

    /**
     * The strip holds one child per page, in page order.
     */
    public LinearLayout getTabStrip() {
        return tabStrip;
    }

    /**
     * Set the pager's adapter first: its count at this moment decides how many tabs are built.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                moveIndicator(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // An offset of 0 lands the indicator squarely on the selected tab, also after a
                // tap that jumps several pages.
                moveIndicator(position, 0f);
            }
        });
        populateTabStrip();
        // Places the indicator on the current page without waiting for a first scroll.
        moveIndicator(viewPager.getCurrentItem(), 0f);
    }

    private void populateTabStrip() {
        tabStrip.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        LayoutInflater inflater = LayoutInflater.from(getContext());

        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = inflater.inflate(tabViewLayoutId, tabStrip, false);
            if (adapter instanceof TabIconProvider) {
                // The tab layout must contain tabViewIconId, or findViewById gives null and this
                // throws.
                tabView.findViewById(tabViewIconId).setBackgroundResource(((TabIconProvider) adapter).getPageIconResId(i));
            }

            // The tabs share the bar's width equally.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabView.getLayoutParams();
            layoutParams.width = 0;
            layoutParams.weight = 1;

            // A final copy of the index, so each listener keeps its own page.
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabStrip.addView(tabView, layoutParams);
        }
    }

    /**
     * Only stores the state; the indicator is drawn in dispatchDraw.
     */
    private void moveIndicator(int position, float positionOffset) {
        selectedPosition = position;
        selectionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children, so the indicator lies on top of the tabs.
        super.dispatchDraw(canvas);

        // Also skips a position with no tab yet, for example before the strip is filled.
        if (tabColorizer == null || selectedPosition >= tabStrip.getChildCount()) {
            return;
        }

        // While the pager scrolls, the indicator slides from the selected tab towards the next.
        View selectedTab = tabStrip.getChildAt(selectedPosition);
        // Tab bounds are relative to the strip, so the strip's left is added.
        float left = tabStrip.getLeft() + selectedTab.getLeft();
        float right = tabStrip.getLeft() + selectedTab.getRight();
        if (selectionOffset > 0f && selectedPosition < tabStrip.getChildCount() - 1) {
            View nextTab = tabStrip.getChildAt(selectedPosition + 1);
            // Example: offset 0.25, selected tab left 0, next tab left 200, so left becomes 50.
            left += selectionOffset * (nextTab.getLeft() - selectedTab.getLeft());
            right += selectionOffset * (nextTab.getRight() - selectedTab.getRight());
        }

        indicatorPaint.setColor(tabColorizer.getIndicatorColor(selectedPosition));
        // A band indicatorHeight tall along the bottom edge of the bar.
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }
}
