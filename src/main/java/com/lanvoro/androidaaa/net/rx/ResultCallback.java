/*
 * Receives the events of an Rx stream through CallbackSubscriber, which also calls onError with
 * null on completion.
 */
package com.lanvoro.androidaaa.net.rx;

public interface ResultCallback<T> {
    void onNext(T t);

    void onError(Throwable e);

    void onStart();
}
