// Stand-in for the Cocos engine's script bridge: it stands for the script engine, logging each
// script it is given and keeping it for whoever plays the scripts' part.
package com.cocos.lib;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CocosJavascriptJavaBridge {

    public static final List<String> scripts = new CopyOnWriteArrayList<>();

    public static int evalString(String script) {
        Log.i("CocosJS", script);
        scripts.add(script);
        return 0;
    }
}
