package com.lanvoro.androidaaa.tool.event;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The app's one event bus: a single Otto {@link Bus} shared by every screen. Subscribers are
 * registered from lifecycle callbacks on the main thread, and every event is delivered on the
 * main thread; a post made from another thread is handed to the main looper first.
 */
public class EventBus {

    private static final EventBus INSTANCE = new EventBus();

    private final Bus bus = new Bus(ThreadEnforcer.MAIN);

    private EventBus() {
    }

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public void register(Object object) {
        bus.register(object);
    }

    public void unregister(Object object) {
        bus.unregister(object);
    }

    /**
     * Delivers the event to its subscribers on the main thread. Called on the main thread it is
     * delivered at once; called elsewhere it is delivered when the main looper runs the post.
     */
    public void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            bus.post(event);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    bus.post(event);
                }
            });
        }
    }
}
