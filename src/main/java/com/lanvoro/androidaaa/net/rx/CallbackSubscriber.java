package com.lanvoro.androidaaa.net.rx;

import rx.h;

/**
 * Forwards events to a ResultCallback. With a null callback, every event is dropped silently.
 */
public class CallbackSubscriber<T> extends h<T> {
    private ResultCallback<T> callback;

    public CallbackSubscriber(ResultCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void a(Throwable e) {
        if (callback != null) {
            callback.onError(e);
        }
    }

    @Override
    public void a_(T t) {
        if (callback != null) {
            callback.onNext(t);
        }
    }

    @Override
    public void m_() {
        // The super call runs before the callback, so onComplete is reported after the base class
        // handling.
        super.m_();
        if (callback != null) {
            callback.onComplete();
        }
    }

    @Override
    public void s_() {
        if (callback != null) {
            // This reports onError with a null Throwable, so ResultCallback.onError must accept
            // null.
            callback.onError(null);
        }
    }
}
