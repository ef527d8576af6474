/*
 * Thin stand-in for the async library's flow under its short name: hands the work on to RxJava 2's
 * Flowable. a(source, mode) is create, b(scheduler) subscribeOn, a(scheduler) observeOn and
 * a(subscriber) subscribe, with RxJava's subscription handed on as an AsyncSubscription.
 */
package b.a;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.FlowableSubscriber;
import io.reactivex.Scheduler;

import org.norsarix.AsyncObserver;
import org.norsarix.AsyncSubscription;
import org.reactivestreams.Subscription;

public class c_2<T> {

    private final Flowable<T> flowable;

    private c_2(Flowable<T> flowable) {
        this.flowable = flowable;
    }

    public static <T> c_2<T> a(final e_2<T> source, a_2 mode) {
        return new c_2<T>(Flowable.create(new FlowableOnSubscribe<T>() {
            @Override
            public void subscribe(FlowableEmitter<T> emitter) throws Exception {
                source.a(new d_2<T>(emitter));
            }
        }, BackpressureStrategy.valueOf(mode.name())));
    }

    public c_2<T> b(Scheduler scheduler) {
        return new c_2<T>(flowable.subscribeOn(scheduler));
    }

    public c_2<T> a(Scheduler scheduler) {
        return new c_2<T>(flowable.observeOn(scheduler));
    }

    public void a(final AsyncObserver<T> observer) {
        flowable.subscribe(new FlowableSubscriber<T>() {
            @Override
            public void onSubscribe(final Subscription subscription) {
                observer.onSubscribe(new AsyncSubscription() {
                    @Override
                    public void request(long n) {
                        subscription.request(n);
                    }

                    @Override
                    public void cancel() {
                        subscription.cancel();
                    }
                });
            }

            @Override
            public void onNext(T value) {
                observer.onNext(value);
            }

            @Override
            public void onError(Throwable throwable) {
                observer.onError(throwable);
            }

            @Override
            public void onComplete() {
                observer.onComplete();
            }
        });
    }
}
