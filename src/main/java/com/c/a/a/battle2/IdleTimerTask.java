package com.c.a.a.battle2;

/**
 * Passes 300 to the base class; the handler below does nothing.
 */
public class IdleTimerTask extends com.a.c.d {

    public IdleTimerTask() {
        super(com.a.a_2.d(), 300F);
    }

    @Override
    protected void a(com.a.d.b_2<com.a.f> entityArray) {
    }

}
