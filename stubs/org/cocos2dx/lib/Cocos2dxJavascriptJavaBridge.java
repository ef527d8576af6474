/*
 * Stand-in for the Cocos2d-x script bridge: no script engine runs here, so each script that the
 * app hands to the game is logged under this class's name.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static void evalString(String value) {
        Log.i("Cocos2dxJavascriptJavaBridge", value);
    }
}
