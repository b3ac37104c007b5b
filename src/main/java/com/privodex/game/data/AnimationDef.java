/*
 * Holds one animation entry read from JSON, each field filled in read from its own snake_case key.
 */
package com.privodex.game.data;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class AnimationDef implements Json.Serializable {

    public String spriteName;
    public String animationName;

    public String resource;
    public float frameDuration;

    public Animation.PlayMode playMode;

    public int type;

    public int rows;
    public int cols;


    @Override
    public void write(Json json) {

    }

    @Override
    public void read(Json json, JsonValue jsonData) {

        spriteName = jsonData.getString("sprite_name");

        animationName = jsonData.getString("animation_name");
        // A stored name of "0" is treated as no animation name, so callers see null.
        if ("0".equals(animationName)) {
            animationName = null;
        }

        resource = jsonData.getString("resource");

        frameDuration = jsonData.getFloat("frame_duration");

        cols = jsonData.getInt("cols");
        rows = jsonData.getInt("rows");

        type = jsonData.getInt("type");

        // valueOf needs the exact enum constant name, so an unknown name or an absent key ends in
        // the catch and falls back to NORMAL. Only play_mode has this fallback; the other reads
        // are unguarded.
        try {
            playMode = Animation.PlayMode.valueOf(jsonData.getString("play_mode"));
        }
        catch (Exception e) {
            // play it normally
            playMode = Animation.PlayMode.NORMAL;
        }
    }
}
