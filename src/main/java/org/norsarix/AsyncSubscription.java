package org.norsarix;

/**
 * The handle that AsyncObserver.onSubscribe receives: asks for more values, or stops them.
 */
public interface AsyncSubscription
{
  public abstract void request(long n);

  public abstract void cancel();
}
