/*
 * Callback contract for an asynchronous stream of T values, its completion or error, and its
 * Reactive Streams Subscription.
 */
package org.norsarix;

import org.reactivestreams.Subscription;

public interface AsyncObserver<T>
{
  public abstract void onNext(T value);

  public abstract void onComplete();

  public abstract void onError(Throwable throwable);

  public abstract void onSubscribe(Subscription subscription);
}
