/*
 * Checks that the app's otto-based EventBus singleton delivers a posted LoginEvent to a registered
 * @Subscribe method and skips event types that have no handler. It also checks that a post from a
 * worker thread reaches the subscriber on the main looper, not on the worker.
 */
package com.lanvoro.androidaaa.tool.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

    /**
     * The subscriber fills both lists: each delivered event and the thread it arrived on, at the
     * same index.
     */
    private final List<Object> received = new ArrayList<>();
    private final List<Thread> threads = new ArrayList<>();

    private final Object subscriber = new Object() {
        @Subscribe
        public void onLogin(LoginEvent event) {
            received.add(event);
            threads.add(Thread.currentThread());
        }
    };

    /**
     * The bus is a process-wide singleton, so the subscriber is removed after each test and does
     * not receive posts from later tests.
     */
    @After
    public void unregister() {
        EventBus.getInstance().unregister(subscriber);
    }

    @Test
    public void postOnTheMainThreadIsDeliveredAtOnce() {
        EventBus.getInstance().register(subscriber);
        LoginEvent event = new LoginEvent(true);
        EventBus.getInstance().post(event);
        assertEquals(1, received.size());
        assertSame(event, received.get(0));
        // The subscriber has no handler for LogoutEvent, so the count stays at one.
        EventBus.getInstance().post(new LogoutEvent(true));
        assertEquals(1, received.size());
    }

    @Test
    public void postFromAnotherThreadIsDeliveredOnTheMainThread() throws InterruptedException {
        EventBus.getInstance().register(subscriber);
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                EventBus.getInstance().post(new LoginEvent(true));
            }
        });
        worker.start();
        worker.join();
        // Robolectric holds the main looper, so nothing arrives until idling runs the queued
        // delivery on the main thread.
        assertEquals(0, received.size());
        ShadowLooper.idleMainLooper();
        assertEquals(1, received.size());
        assertSame(Looper.getMainLooper().getThread(), threads.get(0));
    }
}
