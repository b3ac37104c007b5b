package com.framework.core.service;

import com.google.inject.Guice;
import com.google.inject.Injector;

/**
 * The one service locator: every accessor hands out the same locator, whose {@link #getInstance}
 * gives one instance per {@code @Singleton} class through Guice's just-in-time bindings.
 */
public final class ServiceLocator {

    private static final ServiceLocator INSTANCE = new ServiceLocator();

    private volatile Injector injector = Guice.createInjector();

    private ServiceLocator() {
    }

    public static ServiceLocator get() {
        return INSTANCE;
    }

    public static ServiceLocator getInjector() {
        return INSTANCE;
    }

    public static ServiceLocator injector() {
        return INSTANCE;
    }

    public static ServiceLocator instance() {
        return INSTANCE;
    }

    public static ServiceLocator current() {
        return INSTANCE;
    }

    public static ServiceLocator shared() {
        return INSTANCE;
    }

    public static ServiceLocator container() {
        return INSTANCE;
    }

    public static ServiceLocator getDefault() {
        return INSTANCE;
    }

    /** Drops every instance handed out so far: the game's next start builds its services anew. */
    public static void reset() {
        INSTANCE.injector = Guice.createInjector();
    }

    public <T> T getInstance(Class<T> type) {
        return injector.getInstance(type);
    }
}
