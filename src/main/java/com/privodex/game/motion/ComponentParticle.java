/*
 * Holds a particle effect together with the effect file and image directory it loads from, plus
 * two capacity sizes and a pooled flag. reset puts every field back to its declared default, so a
 * reused instance starts as new.
 */
package com.privodex.game.motion;

import com.artemis.Component;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.utils.Pool;

/** A particle effect and where to load it from. */
public class ComponentParticle extends Component implements Pool.Poolable {
    public ParticleEffect effect;
    public String effectFile;
    public String imagesDir;
    public int initialCapacity = 8;
    public int maxCapacity = 32;
    public boolean pooled;

    @Override
    public void reset() {
        effect = null;
        effectFile = null;
        imagesDir = null;
        initialCapacity = 8;
        maxCapacity = 32;
        pooled = false;
    }
}
