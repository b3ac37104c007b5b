/*
 * Holds one line of a dialogue. The id groups lines into a conversation, index sets their order,
 * and the spoken text comes from the say key. DialogueTable loads these lines and groups them.
 */
package com.game.data;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class DialogueLine implements Json.Serializable {
    public int id;
    public int index;
    public int type;
    public int leftRes;
    public int rightRes;
    public String text;

    public DialogueLine() {
    }

    @Override
    public void write(Json json) {
    }

    @Override
    public void read(Json json, JsonValue jsonState) {
        id = jsonState.getInt("id");
        index = jsonState.getInt("index");
        leftRes = jsonState.getInt("left_res");
        rightRes = jsonState.getInt("right_res");
        type = jsonState.getInt("type");
        text = jsonState.getString("say");
    }
}
