/*
 * Maps the running app's package name to one of three constants, which DeviceBindingService uses
 * to set each binding's application field.
 */
package veltarex.sollania.DeviceBinding;

import android.content.Context;

/**
 * Each constant maps to a package name.
 */
public enum SupportedApplication {
    SollaNiaVanilla("veltarex.sollania"),
    SollaNiaAwesome("veltarex.sollania.awesome"),
    VanillaDev("veltarex.sollania.development");

    String packageName;

    SupportedApplication(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public static SupportedApplication resolveApplication(Context context) {
        String currentPackage = context.getPackageName();
        if (SollaNiaVanilla.getPackageName().equals(currentPackage)) {
            return SollaNiaVanilla;
        } else if (SollaNiaAwesome.getPackageName().equals(currentPackage)) {
            return SollaNiaAwesome;
        } else if (VanillaDev.getPackageName().equals(currentPackage)) {
            // The development package resolves to SollaNiaAwesome, not to VanillaDev.
            return SollaNiaAwesome;
        } else {
            // This is an Error rather than an Exception, so catch (Exception) handlers do not stop
            // it; any package other than the three listed ends here.
            throw new Error("Unexpected package name, ehhh!?");
        }
    }
}
