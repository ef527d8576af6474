/*
 * Stand-in for the event SDK (outside code under a short name): logs the event it is given.
 */
package com.c.a;

import android.util.Log;

public class a_2 {

    public static void a(String key, String value) {
        Log.i("EventSdk", key + " " + value);
    }
}
