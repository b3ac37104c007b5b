/*
 * Draws a straight segment between two stored points. setLine records the endpoints and fits the
 * actor bounds around them, and draw stretches the drawable from start to end, rotated to the
 * segment's angle and centred on it across its thickness.
 */
package com.privodex.game.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TransformDrawable;

/**
 * A straight line from a start to an end point (in the parent's coordinates), drawn as the
 * drawable stretched along it and rotated, the given thickness wide.
 */
public class LineActor extends Actor {
    private final Drawable drawable;
    private final float thickness;
    private final Vector2 start = new Vector2();
    private final Vector2 end = new Vector2();

    public LineActor(Drawable drawable, float thickness) {
        this.drawable = drawable;
        this.thickness = thickness;
    }

    public void setLine(float x1, float y1, float x2, float y2) {
        start.set(x1, y1);
        end.set(x2, y2);
        // The bounds are the axis-aligned box around both points, so the points may be given in
        // either order: (10,20) to (4,30) gives x 4, y 20, width 6, height 10.
        setBounds(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void setPoints(float x1, float y1, float x2, float y2) {
        setLine(x1, y1, x2, y2);
    }

    /**
     * Returns the stored vector itself, so changing it moves the line without updating the bounds.
     */
    public Vector2 getStart() {
        return start;
    }

    public Vector2 getEnd() {
        return end;
    }

    public void setLineColor(Color color) {
        setColor(color);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        float length = start.dst(end);
        // When both points coincide there is no direction, so nothing is drawn.
        if (length <= 0) {
            return;
        }
        // The angle runs from start to end: start (0,0) and end (0,5) give 90 degrees.
        float angle = new Vector2(end).sub(start).angleDeg();
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        // Shifting y down by half the thickness and rotating about (0, half) turns the band about
        // the start point on its centre line.
        float half = thickness / 2f;
        if (drawable instanceof TransformDrawable) {
            ((TransformDrawable) drawable).draw(batch, start.x, start.y - half, 0, half, length, thickness, 1, 1, angle);
        } else {
            // A plain Drawable cannot rotate, so it is drawn horizontally from the start point
            // whatever the angle.
            drawable.draw(batch, start.x, start.y - half, length, thickness);
        }
        // Restores a white tint so later draws on the batch are not coloured by this line.
        batch.setColor(Color.WHITE);
    }
}
