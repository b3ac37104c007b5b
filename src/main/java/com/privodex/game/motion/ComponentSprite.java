/*
 * Holds the runtime drawing state of an entity's sprite: names, the Sprite and its region, size,
 * position, origin and pivot, scale, rotation, colour channels, flip flags, frame timing and
 * draw-order layers. The setters copy a Color into the float channels. reset returns every field
 * to its declared default and whitens the Sprite's own colour.
 */
package com.privodex.game.motion;

import com.artemis.Component;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.Pool;
import com.game.defense.core.component.RenderLayer;

/** Runtime sprite of an entity: region, size, colour, transform and draw order. */
public class ComponentSprite extends Component implements Pool.Poolable {
    public String name;
    public String spriteName;
    public final Sprite sprite = new Sprite();
    /** The same region as sprite: AnimationCache sets sprite, the systems read region. */
    public TextureRegion region = sprite;
    public int width;
    public int height;
    public float x;
    public float originX;
    public float originY;
    public float pivotX;
    public float pivotY;
    /**
     * Scale starts at 1 on both axes, so an unset sprite draws at its natural size.
     */
    public float scaleX = 1;
    public float scaleY = 1;
    public float rotation;
    /**
     * The four channels start at 1, which is opaque white.
     */
    public float red = 1;
    public float green = 1;
    public float blue = 1;
    public float alpha = 1;
    public float fadeTime;
    public boolean additive;
    public int align;
    public boolean flipX;
    public boolean flipY;
    public boolean flipped;
    public boolean mirrored;
    public boolean hidden;
    public boolean released;
    public float frameDuration;
    public int frames;
    public PlayMode playMode;
    public RenderLayer layer = RenderLayer.DEFAULT;
    public RenderLayer renderType = RenderLayer.DEFAULT;
    public int zIndex;
    public ShaderProgram shader;
    public boolean useRegionSize;
    public boolean useTextureSize;
    public boolean offscreen;

    public void setColor(Color color) {
        // Copies all four channels, alpha included. setTint below leaves alpha untouched.
        red = color.r;
        green = color.g;
        blue = color.b;
        alpha = color.a;
    }

    /** Sets the colour and keeps the alpha. */
    public void setTint(Color color) {
        red = color.r;
        green = color.g;
        blue = color.b;
    }

    @Override
    public void reset() {
        name = null;
        spriteName = null;
        // Only the Sprite's texture reference is dropped here. Its region coordinates and size are
        // left as they were.
        sprite.setTexture(null);
        width = 0;
        height = 0;
        x = 0;
        originX = 0;
        originY = 0;
        pivotX = 0;
        pivotY = 0;
        scaleX = 1;
        scaleY = 1;
        rotation = 0;
        red = 1;
        green = 1;
        blue = 1;
        alpha = 1;
        fadeTime = 0;
        additive = false;
        align = 0;
        flipX = false;
        flipY = false;
        flipped = false;
        mirrored = false;
        hidden = false;
        released = false;
        frameDuration = 0;
        frames = 0;
        playMode = null;
        // layer and renderType go back to RenderLayer.DEFAULT rather than to null.
        layer = RenderLayer.DEFAULT;
        renderType = RenderLayer.DEFAULT;
        zIndex = 0;
        shader = null;
        useRegionSize = false;
        useTextureSize = false;
        offscreen = false;
        // The Sprite keeps a colour of its own, separate from the red, green, blue and alpha
        // fields. It is whitened here so a tint does not carry over to the next use.
        sprite.setColor(Color.WHITE);
    }
}
