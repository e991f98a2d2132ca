/*
 * Holds a tab's highlighted and dimmed icon ids and its title text, set once in the constructor
 * with no setters.
 */
package veltarex.sollania.Activities.Main.ViewPager;

public class TabIconsAndTitle {
    private int highlightedIcon;
    private int dimmedIcon;
    private String tabTitle;

    public TabIconsAndTitle(int highlightedIcon, int dimmedIcon, String tabTitle) {
        this.highlightedIcon = highlightedIcon;
        this.dimmedIcon = dimmedIcon;
        this.tabTitle = tabTitle;
    }

    public int getHighlightedIcon() {
        return highlightedIcon;
    }

    public int getDimmedIcon() {
        return dimmedIcon;
    }

    public String getTabTitle() {
        return tabTitle;
    }
}
