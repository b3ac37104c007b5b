/*
 * Carries an action code plus two int, two float and two string parameters, and writes them to
 * JSON through libGDX's Json.Serializable under short keys such as "parami1" and "paramf1".
 */
package com.c.a.a.battle;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class ActionParams implements Json.Serializable {
    final public int action;
    public int paramInt1;
    public int paramInt2;
    public float paramFloat1;
    public float paramFloat2;
    public String paramStr1;
    public String paramStr2;

    /**
     * The action code is fixed here. Every parameter starts at zero or null until a caller assigns
     * it.
     */
    public ActionParams(int action) {
        this.action = action;
    }

    @Override
    public void write(Json json) {
        json.writeValue("action", action, int.class);
        json.writeValue("parami1", paramInt1, int.class);
        json.writeValue("parami2", paramInt2, int.class);
        json.writeValue("paramf1", paramFloat1, float.class);
        json.writeValue("paramf2", paramFloat2, float.class);
        json.writeValue("paramStr1", paramStr1, String.class);
        json.writeValue("paramStr2", paramStr2, String.class);
    }

    @Override
    public void read(Json json, JsonValue jsonData) {

    }
}
