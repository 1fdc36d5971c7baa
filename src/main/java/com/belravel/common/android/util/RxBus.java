package com.belravel.common.android.util;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * An event bus: events posted on a bus reach the actions registered on it for their class.
 * One default bus, plus named buses kept apart from it.
 */
public class RxBus {

    private static final RxBus instance = new RxBus();
    /**
     * Only touched inside the synchronized getNamedInstance, so one name always gives the same
     * bus.
     */
    private static final Map<String, RxBus> namedInstances = new HashMap<>();

    /**
     * Serialized, so posts from several threads reach subscribers one at a time.
     */
    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    public static RxBus getInstance() {
        return instance;
    }

    public static synchronized RxBus getNamedInstance(String name) {
        RxBus bus = namedInstances.get(name);
        if (bus == null) {
            bus = new RxBus();
            namedInstances.put(name, bus);
        }
        return bus;
    }

    /**
     * Calls the action with each event of the given class posted from now on, until unsubscribed.
     */
    public <T> Subscription register(Class<T> eventClass, Action1<T> action) {
        // ofType also passes subclasses of eventClass. If the action throws, the error is logged
        // and the subscription ends, so that action gets no further events.
        return bus.ofType(eventClass).subscribe(action, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                DLog.e("RxBus action failed", throwable);
            }
        });
    }

    public void post(Object event) {
        // PublishSubject keeps nothing, so events posted before a register, or with no listener,
        // are lost.
        bus.onNext(event);
    }
}
