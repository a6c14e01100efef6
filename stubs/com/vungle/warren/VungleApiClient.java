// Stand-in for the Vungle SDK (ads are not rebuilt here), in memory and with no network; it keeps
// the obfuscated names the app calls. This one: the API client's wrapper names.
package com.vungle.warren;

public class VungleApiClient {

    public enum WrapperFramework {
        cocos2dx
    }
}
