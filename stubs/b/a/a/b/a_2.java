/*
 * Thin stand-in for the async library's main-thread scheduler under its short name: an RxJava 2
 * scheduler that posts each task to the main Looper.
 */
package b.a.a.b;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Executor;

public class a_2 {

    private static final Scheduler MAIN_THREAD = Schedulers.from(new Executor() {
        @Override
        public void execute(Runnable command) {
            new Handler(Looper.getMainLooper()).post(command);
        }
    });

    public static Scheduler a() {
        return MAIN_THREAD;
    }
}
