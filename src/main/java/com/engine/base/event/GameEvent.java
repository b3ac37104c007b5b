package com.engine.base.event;

/**
 * One event posted on the {@link com.framework.core.service.EventBus}: an id and an optional
 * payload (null, a Float, a Color, a String, a Long, a Runnable or a task).
 */
public class GameEvent {

    private final int id;
    private final Object data;

    public GameEvent(int id, Object data) {
        this.id = id;
        this.data = data;
    }

    public int getId() {
        return id;
    }

    public Object getData() {
        return data;
    }
}
