/*
 * Runs fixed RxJava 1 observables through CallbackSubscriber and records each callback in order,
 * so each test checks the whole call sequence as one string.
 */
package com.lanvoro.androidaaa.net.rx;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class CallbackSubscriberTest {

    /**
     * JUnit makes a new instance for each test method, so each test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<>();

    private final ResultCallback<String> callback = new ResultCallback<String>() {
        @Override
        public void onNext(String s) {
            calls.add("next " + s);
        }

        @Override
        public void onError(Throwable e) {
            // The message is written out, or "null", so an onError(null) can be told apart from a
            // real error.
            calls.add("error " + (e == null ? null : e.getMessage()));
        }

        @Override
        public void onStart() {
            calls.add("start");
        }
    };

    @Test
    public void startIsReportedAsStartAndTheEndAsANullError() {
        Observable.just("a").subscribe(new CallbackSubscriber<>(callback));
        // Completion reaches the callback as onError with a null throwable.
        assertEquals("[start, next a, error null]", calls.toString());
    }

    @Test
    public void errorsAreForwarded() {
        Observable.<String>error(new RuntimeException("失败")).subscribe(new CallbackSubscriber<>(callback));
        assertEquals("[start, error 失败]", calls.toString());
    }

    @Test
    public void aNullCallbackDropsEverything() {
        Observable.just("a").subscribe(new CallbackSubscriber<String>(null));
        // A null callback must not throw, and nothing is recorded.
        assertEquals(0, calls.size());
    }
}
