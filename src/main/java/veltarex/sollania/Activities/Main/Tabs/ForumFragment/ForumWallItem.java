/*
 * Lets forum wall entries expose an id.
 */
package veltarex.sollania.Activities.Main.Tabs.ForumFragment;

public interface ForumWallItem {
    public String getItemId();
}
