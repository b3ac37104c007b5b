package com.privodex.game.motion;

import com.artemis.Component;
import com.artemis.Entity;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Pool;

/** Steering state: follow a target entity or wander to random points inside bounds. */
public class CameraFollower extends Component implements Pool.Poolable {
    public Entity target;
    public boolean stopped;
    public float maxSpeed;
    public float posX;
    public float posY;
    public float gravity;
    public float speed;
    public float maxRange;
    public float smoothing;
    public float maxAccel;
    public float maxDecel;
    public float turnSpeed;
    public float duration;
    public float elapsed;
    public final Rectangle bounds = new Rectangle();

    public void follow(Entity target, float duration) {
        this.target = target;
        this.duration = duration;
        this.elapsed = 0;
        this.stopped = false;
    }

    public void setTarget(Entity target) {
        this.target = target;
    }

    /** Heads for a fixed point over the given time. */
    public void moveTo(float x, float y, float duration) {
        this.target = null;
        this.posX = x;
        this.posY = y;
        this.duration = duration;
        this.elapsed = 0;
        this.stopped = false;
    }

    /** Starts moving again with a new time budget. */
    public void start(float duration) {
        this.duration = duration;
        this.elapsed = 0;
        this.stopped = false;
    }

    public void setBounds(Rectangle bounds) {
        this.bounds.set(bounds);
    }

    /** Drops the target and picks a random point inside the bounds to head for. */
    public void startRandom() {
        this.target = null;
        this.posX = MathUtils.random(bounds.x, bounds.x + bounds.width);
        this.posY = MathUtils.random(bounds.y, bounds.y + bounds.height);
        this.elapsed = 0;
    }

    @Override
    public void reset() {
        target = null;
        stopped = false;
        maxSpeed = 0;
        posX = 0;
        posY = 0;
        gravity = 0;
        speed = 0;
        maxRange = 0;
        smoothing = 0;
        maxAccel = 0;
        maxDecel = 0;
        turnSpeed = 0;
        duration = 0;
        elapsed = 0;
        bounds.set(0, 0, 0, 0);
    }
}
