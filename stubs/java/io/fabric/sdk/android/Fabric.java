// Stand-in for the Fabric SDK, which no registry here serves: with() keeps the kits it is given so
// that a kit's getInstance() finds the one the application set up.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class Fabric {
    private static final Map<Class<?>, Object> kits = new HashMap<>();

    public static synchronized void with(Context context, Object... given) {
        for (Object kit : given) {
            kits.put(kit.getClass(), kit);
        }
    }

    public static synchronized <T> T getKit(Class<T> type) {
        return type.cast(kits.get(type));
    }
}
