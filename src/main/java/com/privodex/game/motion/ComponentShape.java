/*
 * Describes a primitive shape to draw: a colour, an angle, two end points, a size or radius, a
 * filled flag and a type. reset returns it to a white, zero-sized shape.
 */
package com.privodex.game.motion;

import com.artemis.Component;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool;

/** A primitive shape to draw. */
public class ComponentShape extends Component implements Pool.Poolable {
    public final Color color = new Color(Color.WHITE);
    public float degrees;
    public final Vector2 start = new Vector2();
    public final Vector2 end = new Vector2();
    public boolean filled;
    public float width;
    public float height;
    public float radius;
    public int type;

    @Override
    public void reset() {
        degrees = 0;
        filled = false;
        width = 0;
        height = 0;
        radius = 0;
        type = 0;
        // color, start and end are final, so reset overwrites them in place, and any reference
        // already held to them stays valid.
        color.set(Color.WHITE);
        start.setZero();
        end.setZero();
    }
}
