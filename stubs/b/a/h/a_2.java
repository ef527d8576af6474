/*
 * Thin stand-in for the async library's subscriber under its short name: the project's
 * AsyncObserver, with b(value) for each value, a(throwable) on error, d_() on completion and a()
 * to cancel. It asks for every value as soon as it is subscribed.
 */
package b.a.h;

import org.norsarix.AsyncObserver;
import org.norsarix.AsyncSubscription;

public abstract class a_2<T> implements AsyncObserver<T> {

    private AsyncSubscription subscription;

    public abstract void b(T value);

    public abstract void a(Throwable throwable);

    public abstract void d_();

    public final void a() {
        subscription.cancel();
    }

    @Override
    public final void onSubscribe(AsyncSubscription subscription) {
        this.subscription = subscription;
        subscription.request(Long.MAX_VALUE);
    }

    @Override
    public final void onNext(T value) {
        b(value);
    }

    @Override
    public final void onError(Throwable throwable) {
        a(throwable);
    }

    @Override
    public final void onComplete() {
        d_();
    }
}
