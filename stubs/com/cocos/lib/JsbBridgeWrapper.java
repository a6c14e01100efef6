// Stand-in for the Cocos engine's event bridge between Java and the scripts: events for the
// scripts are logged and kept as the script side would receive them, and
// dispatchEventToNative plays the script side sending an event to the Java listeners.
package com.cocos.lib;

import android.util.Log;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class JsbBridgeWrapper {

    public interface OnScriptEventListener {
        void onScriptEvent(String arg);
    }

    private static final JsbBridgeWrapper INSTANCE = new JsbBridgeWrapper();

    /** What the script side received, as "event" or "event:arg". */
    public final List<String> received = new CopyOnWriteArrayList<>();
    private final Map<String, OnScriptEventListener> listeners = new ConcurrentHashMap<>();

    public static JsbBridgeWrapper getInstance() {
        return INSTANCE;
    }

    /** One listener an event: a later one, such as a new activity's, takes the place. */
    public void addScriptEventListener(String event, OnScriptEventListener listener) {
        listeners.put(event, listener);
    }

    public void dispatchEventToScript(String event) {
        Log.i("CocosJS", "event " + event);
        received.add(event);
    }

    public void dispatchEventToScript(String event, String arg) {
        Log.i("CocosJS", "event " + event + ": " + arg);
        received.add(event + ":" + arg);
    }

    /** The script side sends an event; false when no listener has it. */
    public boolean dispatchEventToNative(String event, String arg) {
        OnScriptEventListener listener = listeners.get(event);
        if (listener != null) {
            listener.onScriptEvent(arg);
        }
        return listener != null;
    }
}
