package veltarex.sollania.Activities.Main.Tabs.ForumFragment;

/**
 * The forum wall's intro card, which invites the user to start a new thread.
 */
public class ForumIntroCard implements ForumWallItem {

    @Override
    public String getItemId() {
        // A constant id, so the wall has a single intro card whose id never changes.
        return "ForumIntroCard";
    }
}
