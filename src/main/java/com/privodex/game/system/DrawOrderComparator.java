/*
 * Orders entities for sprite drawing by packing each entity's properties into one int key and
 * comparing the keys. The additive flag sits at bit 30, the low 8 bits of the layer index at bits
 * 22 to 29, 6 bits of the shader hash at 14 to 19, and 8 bits of the texture hash at 6 to 13.
 * Higher fields therefore always outrank lower ones, and the key stays non-negative.
 */
package com.privodex.game.system;

import com.artemis.Entity;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.privodex.game.core.Mappers;
import com.privodex.game.motion.ComponentRandom;
import com.privodex.game.motion.ComponentSprite;

import java.util.Comparator;

class DrawOrderComparator implements Comparator {
    final SpriteRenderSystem owner;

    DrawOrderComparator(SpriteRenderSystem owner) {
        this.owner = owner;
    }

    // sort key: additive flag, layer depth, shader and texture, to reduce batch state changes
    public int compareEntities(Entity lhs, Entity rhs) {
        ComponentRandom cs1, cs2;
        if(Mappers.random.has(lhs)) {
            cs1 = Mappers.random.get(lhs);
        } else {
            cs1 = null;
        }
        if(Mappers.random.has(rhs)) {
            cs2 = Mappers.random.get(rhs);
        } else {
            cs2 = null;
        }
        ComponentSprite s1 = Mappers.sprite.get(lhs);
        ComponentSprite s2 = Mappers.sprite.get(rhs);
        int key1 = s1.additive ? 0x40000000 : 0;
        int key2 = s2.additive ? 0x40000000 : 0;
        key1 |= ((((s1.layer.getIndex()) & 0xFF) << 22));
        key2 |= ((((s2.layer.getIndex()) & 0xFF) << 22));
        if (s1.shader != null) {
            key1 |= (((s1.shader.hashCode()) & 0x3f) << 14);
        }
        if (s2.shader != null) {
            key2 |= (((s2.shader.hashCode()) & 0x3f) << 14);
        }
        TextureRegion r1, r2;
        // An entity with a random component takes its texture from that component's current key
        // frame instead of the sprite region.
        if (cs1 == null) {
            r1 = s1.region;
        } else {
            r1 = cs1.getKeyFrame();
        }
        if (cs2 == null) {
            r2 = s2.region;
        } else {
            r2 = cs2.getKeyFrame();
        }
        if (r1 != null) {
            key1 |= (((r1.getTexture().hashCode()) & 0xff) << 6);
        }
        if (r2 != null) {
            key2 |= (((r2.getTexture().hashCode()) & 0xff) << 6);
        }
        // Example: a non-additive sprite on layer 1 starts from the key 1 << 22 = 4194304, so any
        // additive sprite (1073741824 or more) sorts after it.
        return key1 > key2 ? 1 : (key1 < key2 ? -1 : 0);
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareEntities((Entity)o1, ((Entity)o2));
    }
}
