package veltarex.sollania.Utilities;

import android.net.Uri;

public class UriUtilities {
    public static Uri addFilePathPrefixIfMissing(Uri uri) {
        String uriString = uri.toString();
        if(!uriString.startsWith("file://")) {
            uriString = "file://" + uriString;
        }
        return Uri.parse(uriString);
    }
}
