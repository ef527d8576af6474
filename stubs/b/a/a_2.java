/*
 * Thin stand-in for the async library's backpressure modes under their short name: each hands on
 * to RxJava 2's BackpressureStrategy of the same name.
 */
package b.a;

public enum a_2 {
    DROP
}
