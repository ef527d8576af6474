/*
 * Thin stand-in for the async library's emitter under its short name: hands on to RxJava 2's
 * FlowableEmitter; a(value) is onNext and a() is onComplete.
 */
package b.a;

import io.reactivex.FlowableEmitter;

public class d_2<T> {

    private final FlowableEmitter<T> emitter;

    d_2(FlowableEmitter<T> emitter) {
        this.emitter = emitter;
    }

    public void a(T value) {
        emitter.onNext(value);
    }

    public void a() {
        emitter.onComplete();
    }
}
