/*
 * Interval system over an empty aspect, set to a 300-unit interval, whose processing does nothing.
 */
package com.c.a.a.battle2;

public class IdleTimerTask extends com.artemis.systems.IntervalEntitySystem {

    public IdleTimerTask() {
        super(com.artemis.Aspect.getEmpty(), 300F);
    }

    @Override
    protected void processEntities(com.artemis.utils.ImmutableBag<com.artemis.Entity> entityArray) {
    }

}
