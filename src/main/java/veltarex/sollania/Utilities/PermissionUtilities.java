package veltarex.sollania.Utilities;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission checks. Before Android 6 every permission of the manifest counts as granted.
 */
public class PermissionUtilities {

    public static boolean isPermissionAwarded(Context context, String permission) {
        // Any result but PERMISSION_GRANTED, a denial included, gives false.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when each of the first numberOfRequests results is a grant. No result at all, which is
     * what an interrupted request gives, counts as refused.
     */
    public static boolean isEachRequestGranted(int[] grantResults, int numberOfRequests) {
        // Zero requests count as not granted, so an empty request never passes.
        if (numberOfRequests == 0 || grantResults.length < numberOfRequests) {
            return false;
        }
        // Results past numberOfRequests are ignored.
        for (int i = 0; i < numberOfRequests; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The given permissions that are not granted yet, in the order given: what to pass to
     * requestPermissions.
     */
    public static String[] getUnsatisfiedPermissions(Context context, String... permissions) {
        List<String> unsatisfiedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (!isPermissionAwarded(context, permission)) {
                unsatisfiedPermissions.add(permission);
            }
        }
        // Empty when every permission is granted, so there is nothing to request.
        return unsatisfiedPermissions.toArray(new String[unsatisfiedPermissions.size()]);
    }

    /**
     * Taking a picture needs the camera, and writing the picture file needs the storage.
     */
    public static boolean isEachPermissionGrantedForCameraPictureTaking(Context context) {
        return isPermissionAwarded(context, Manifest.permission.CAMERA)
                && isPermissionAwarded(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * The same check as the storage half of the camera test.
     */
    public static boolean sdCardPermissionGranted(Context context) {
        return isPermissionAwarded(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
