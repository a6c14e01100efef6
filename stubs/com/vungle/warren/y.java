// Stand-in for the Vungle SDK (ads are not rebuilt here), in memory and with no network; it keeps
// the obfuscated names the app calls. This one: the name and version of the wrapper around the SDK.
package com.vungle.warren;

import android.util.Log;

public class y {

    public static void a(VungleApiClient.WrapperFramework framework, String version) {
        Log.i("Vungle", "wrapper " + framework + " " + version);
    }
}
