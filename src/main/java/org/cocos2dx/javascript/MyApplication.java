package org.cocos2dx.javascript;

import android.app.Application;

/**
 * The application; isOnTimes is set once the withdrawal page has been opened.
 */
public class MyApplication extends Application {

    public static boolean isOnTimes = false;
}
