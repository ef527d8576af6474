/*
 * Thin stand-in for the async library's schedulers under their short name: a() is RxJava 2's
 * background (io) scheduler.
 */
package b.a.g;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public class a_2 {

    public static Scheduler a() {
        return Schedulers.io();
    }
}
