// Stand-in for the Vungle SDK (ads are not rebuilt here), in memory and with no network; it keeps
// the obfuscated names the app calls. This one: the banners. A loaded banner gives one view.
package com.vungle.warren;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class g_2 {

    private static final Map<String, AdConfig.AdSize> LOADED = new ConcurrentHashMap<>();

    /** Loads a banner. */
    public static void g(String placementId, f_2 config, r callback) {
        Vungle.post(() -> {
            com.vungle.warren.error.a error = Vungle.loadError();
            if (error != null) {
                callback.a(placementId, error);
            } else {
                LOADED.put(placementId, config.a());
                callback.c(placementId);
            }
        });
    }

    /** Whether a banner of this size is loaded for the placement. */
    public static boolean c(String placementId, AdConfig.AdSize size) {
        return size != null && size == LOADED.get(placementId);
    }

    /** The view of a loaded banner, or null. */
    public static g0 e(String placementId, f_2 config, w callback) {
        AdConfig.AdSize size = LOADED.remove(placementId);
        return size == null ? null : new g0(Vungle.context, size);
    }
}
