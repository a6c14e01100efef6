// Stand-in for the Vungle SDK (ads are not rebuilt here), in memory and with no network; it keeps
// the obfuscated names the app calls. This one: a banner's view, a solid block of the banner's size.
package com.vungle.warren;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public class g0 extends View {

    g0(Context context, AdConfig.AdSize size) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        setLayoutParams(new ViewGroup.LayoutParams(
                Math.round(size.width * density), Math.round(size.height * density)));
        setBackgroundColor(Color.rgb(0, 150, 136));
    }

    /** Destroys the banner: it leaves its parent. */
    public void l() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
