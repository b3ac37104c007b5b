/*
 * Maps the battle's action keys to sword sound files for BattleState.playSound; the battle
 * reference is only stored.
 */
package com.c.a.a.battle;

import com.badlogic.gdx.utils.ObjectMap;

class SfxMap extends ObjectMap<String, String> {
    final BattleState battle;

    SfxMap(BattleState battle1) {
        super();
        battle = battle1;
        put("attack1", "sfx_sword_attack1.mp3");
        put("attack2", "sfx_sword_attack3.mp3");
        put("attack_cri", "sfx_sword_attack4.mp3");
    }
}
