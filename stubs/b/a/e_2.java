/*
 * Thin stand-in for the async library's source under its short name (RxJava 2's
 * FlowableOnSubscribe): a(emitter) produces the values.
 */
package b.a;

public interface e_2<T> {

    void a(d_2<T> emitter) throws Exception;
}
