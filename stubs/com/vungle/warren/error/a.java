// Stand-in for the Vungle SDK (ads are not rebuilt here), in memory and with no network; it keeps
// the obfuscated names the app calls. This one: the SDK's exception.
package com.vungle.warren.error;

public class a extends Exception {

    public a(String message) {
        super(message);
    }
}
