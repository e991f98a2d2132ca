package veltarex.sollania.Utilities;

import android.content.ContextWrapper;
import android.content.Intent;

public class ServiceUtilities {

    public static void startService(ContextWrapper contextWrapper, Intent intent, Class serviceClass){
        // The service class's hash code is used as the id passed on to the overload below.
        int id = serviceClass.hashCode();
        startService(contextWrapper, intent, serviceClass, id);
    }

    // The service class and id are currently unused; the intent is started directly
    private static void startService(ContextWrapper contextWrapper, Intent intent, Class serviceClass, int id){
        contextWrapper.startService(intent);
    }
}
