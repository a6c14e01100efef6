// Stand-in for the Google Mobile Ads SDK (ads are not rebuilt here): an ad request; with no
// network behind it, its extras go nowhere.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {

    public static class Builder {

        public Builder addNetworkExtrasBundle(Class<?> adapter, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
