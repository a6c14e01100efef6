// Stand-in for the Cocos engine's activity (the engine is a host this machine lacks): a plain
// Activity for the game's own activity to extend.
package com.cocos.lib;

import android.app.Activity;

public class CocosActivity extends Activity {
}
