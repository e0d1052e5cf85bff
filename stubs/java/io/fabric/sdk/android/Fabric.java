// Stand-in for the app-analytics kit registry: Fabric.with keeps the kits in this process only;
// nothing is started and nothing leaves the process.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class Fabric {
    private static final Map<Class<? extends Kit>, Kit> kits = new HashMap<>();
    private static Fabric instance;

    private Fabric() {
    }

    public static synchronized Fabric with(Context context, Kit... newKits) {
        // Later calls add kits here too; Fabric takes kits only from its first call.
        for (Kit kit : newKits) {
            if (!kits.containsKey(kit.getClass())) {
                kits.put(kit.getClass(), kit);
            }
        }
        if (instance == null) {
            instance = new Fabric();
        }
        return instance;
    }

    public static synchronized boolean isInitialized() {
        return instance != null;
    }

    public static synchronized <T extends Kit> T getKit(Class<T> type) {
        return type.cast(kits.get(type));
    }
}
