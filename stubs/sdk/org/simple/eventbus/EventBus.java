/*
 * Stand-in for simple-eventbus (no registry here serves the library): register(object) collects
 * the object's @Subscriber methods (its class and superclasses); post(event, tag) calls, on the
 * posting thread, every registered method whose tag equals the tag and whose single parameter type
 * accepts the event.
 */
package org.simple.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class EventBus {

	private static final EventBus DEFAULT = new EventBus();

	private final List<Subscription> subscriptions = new CopyOnWriteArrayList<Subscription>();

	private EventBus() {
	}

	public static EventBus getDefault() {
		return DEFAULT;
	}

	public synchronized void register(Object subscriber) {
		for (Subscription s : subscriptions) {
			if (s.subscriber == subscriber) {
				return;
			}
		}
		for (Class<?> c = subscriber.getClass(); c != null && !isPlatformClass(c); c = c.getSuperclass()) {
			for (Method method : c.getDeclaredMethods()) {
				Subscriber annotation = method.getAnnotation(Subscriber.class);
				if (annotation != null && method.getParameterTypes().length == 1) {
					method.setAccessible(true);
					subscriptions.add(new Subscription(subscriber, method, annotation.tag()));
				}
			}
		}
	}

	public synchronized void unregister(Object subscriber) {
		for (Subscription s : subscriptions) {
			if (s.subscriber == subscriber) {
				subscriptions.remove(s);
			}
		}
	}

	/**
	 * The annotation here has no thread mode, so a post from a worker thread runs the handlers on
	 * that thread, while the library's default mode runs them on the main thread.
	 */
	public void post(Object event, String tag) {
		for (Subscription s : subscriptions) {
			if (s.tag.equals(tag) && s.method.getParameterTypes()[0].isInstance(event)) {
				try {
					s.method.invoke(s.subscriber, event);
				} catch (InvocationTargetException e) {
					Throwable cause = e.getCause();
					if (cause instanceof RuntimeException) {
						throw (RuntimeException) cause;
					}
					if (cause instanceof Error) {
						throw (Error) cause;
					}
					throw new RuntimeException(cause);
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}
		}
	}

	private static boolean isPlatformClass(Class<?> c) {
		String name = c.getName();
		return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.");
	}

	private static final class Subscription {
		final Object subscriber;
		final Method method;
		final String tag;

		Subscription(Object subscriber, Method method, String tag) {
			this.subscriber = subscriber;
			this.method = method;
			this.tag = tag;
		}
	}
}
