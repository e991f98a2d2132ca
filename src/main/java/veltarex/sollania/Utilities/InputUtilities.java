/*
 * Checks that a character sequence matches the platform email address pattern; null or empty input
 * is rejected.
 */
package veltarex.sollania.Utilities;

import android.text.TextUtils;
import android.util.Patterns;

public class InputUtilities {

	public final static boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }
}
