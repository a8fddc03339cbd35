/*
 * Adapts an Rx subscriber to a ResultCallback by forwarding start, next and error events. Every
 * event is dropped when the callback is null.
 */
package com.lanvoro.androidaaa.net.rx;

import rx.Subscriber;

public class CallbackSubscriber<T> extends Subscriber<T> {
    private ResultCallback<T> callback;

    public CallbackSubscriber(ResultCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onError(Throwable e) {
        if (callback != null) {
            callback.onError(e);
        }
    }

    @Override
    public void onNext(T t) {
        if (callback != null) {
            callback.onNext(t);
        }
    }

    @Override
    public void onStart() {
        // The super call runs before the callback, so onStart is reported after the base class
        // handling.
        super.onStart();
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    public void onCompleted() {
        if (callback != null) {
            // Completion is reported through onError with a null throwable, so callbacks must
            // treat a null error as the end of the stream.
            callback.onError(null);
        }
    }
}
