package veltarex.sollania.Activities.Main.Tabs.ForumFragment;

import veltarex.sollania.Networking.OkHttpClientFactory;

/**
 * Builds the server URL of a picture attached to a forum post from the file name the server gave
 * it.
 */
public class ForumPictureUrlFactory {

    public String makeUrl(String filename) {
        // ENDPOINT is joined directly to the path, so it must end with a slash. The filename is
        // appended as given.
        return OkHttpClientFactory.ENDPOINT + "forum/picture/" + filename;
    }
}
