package com.engine.base.event;

/**
 * Receives the events of the {@link com.framework.core.service.EventBus}. Returning true marks the
 * event as handled, and the listeners registered after this one do not see it.
 */
public interface EventListener {

    boolean handleEvent(GameEvent event);
}
