// Stand-in for the U8 framework (the host): lifecycle callbacks of the game's activity, no-op until overridden.
package com.u8.sdk;

public class ActivityCallbackAdapter {

    public void onResume() {
    }

    public void onPause() {
    }
}
