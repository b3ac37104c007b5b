/*
 * Poolable Artemis component holding a BulletData and a long index; reset nulls and zeroes both.
 */
package com.c.a.a.assets;

import com.game.data.BulletData;

public class PooledEntry extends com.artemis.Component implements com.badlogic.gdx.utils.Pool.Poolable {

    public BulletData page;

    public long pageIndex;

    @Override
    public void reset() {
        this.page = null;
        this.pageIndex = 0L;
    }
}
