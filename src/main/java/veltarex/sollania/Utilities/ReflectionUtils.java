/*
 * Provides reflection helpers for copying objects and for comparing them field by field. clone
 * dispatches on the runtime class: primitive arrays are copied element by element, object arrays
 * use their own clone, and other Cloneable types use their public clone method. The comparison
 * helpers wrap a unitils reflection assertion and turn its outcome into a boolean.
 */
package veltarex.sollania.Utilities;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import junit.framework.AssertionFailedError;

import org.unitils.reflectionassert.ReflectionAssert;

public class ReflectionUtils {

    /**
     * Returns a copy of a Cloneable object or array, or null if it is not Cloneable.
     */
    public static <T> T clone(T x) {

        // Arrays are always Cloneable and pass this check; any other class that does not implement
        // Cloneable gives null rather than an exception.
        if (!(x instanceof Cloneable)) {
            return null;
        }

        Object o;
        Class<?> xc = x.getClass();

        if (xc.isArray()) {
            Class<?> ct = xc.getComponentType();
            if (ct.isPrimitive()) {
                int l = Array.getLength(x);
                o = Array.newInstance(ct, l);
                // The test happens before the decrement, so a length of 3 copies indices 2, 1 and
                // 0.
                while (l -- > 0) {
                    Array.set(o, l, Array.get(x, l));
                }
            } else {
                o = ((Object[])x).clone();
            }
        } else {
            try {
                // getMethod finds only public methods, so a class that keeps Object's protected
                // clone reaches the NoSuchMethodException branch and an Error.
                Method m = xc.getMethod("clone");

                o = m.invoke(x);
            } catch (NoSuchMethodException e) {
                throw new Error("Cloneable type "
                        + xc.getName()
                        + " has no clone method", e);
            } catch (IllegalAccessException e) {
                throw new Error("Cannot clone Cloneable type "
                        + xc.getName(), e);
            } catch (InvocationTargetException e) {
                throw new Error("Exception cloning Cloneable type "
                        + xc.getName(), e.getCause());
            }
        }

        @SuppressWarnings("unchecked")
        T to = (T)o;
        return to;
    }

    /**
     * This method does the comparison by looking at instance variables (through reflection).
     * This is a helpful alternative to the typical .equals() method.
     */
    public static boolean areObjectsPerfectlyIdentical(Object expected, Object actual) {
        boolean areObjectsPerfectlyIdentical = false;
        try {
            // Only AssertionFailedError becomes false; any other throwable from the comparison
            // propagates to the caller.
            ReflectionAssert.assertReflectionEquals(expected, actual);
            areObjectsPerfectlyIdentical = true;
        } catch (AssertionFailedError error) {}

        return areObjectsPerfectlyIdentical;
    }

    public static boolean areObjectsDifferent(Object expected, Object actual) {
        return ! areObjectsPerfectlyIdentical(expected, actual);
    }
}
