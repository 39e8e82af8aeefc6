/*
 * Stand-in for the cocos2d-x engine's activity, not the engine itself: only what this project
 * calls. The engine runs runOnGLThread's task on its GL thread; this stand-in has no GL thread
 * and runs it on the UI thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
