package com.privodex.game.os;

import com.a.c.a.a_2;
import com.a.f;

public class Task extends a_2 {

    public f target;

    /**
     * Empty body, so Task adds only the public target field.
     */
    @Override
    protected void a() { }
}
