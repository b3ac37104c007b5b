/*
 * Turns a tap on one of the hud's four card slots into a spell-cast request. The tapped widget's
 * skill is ignored when it is missing, has castType 1, or GameState.castingLocked is set. The
 * battle's heroMap entry for the skill id must also exist and be zero or less. Only then is a
 * SpellEvent carrying the skill added to the game state.
 */
package com.c.a.a.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.battle.BattleState;
import com.c.a.a.system.SpellEvent;
import com.game.data.Skill;
import com.c.a.a.assets.GameState;
import com.privodex.game.security.ObfuscatedInt;

class CardClickListener extends ClickListener {
    final BattleHud hud;

    CardClickListener(BattleHud battleHud) {
        this.hud = battleHud;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // The listener actor is the slot this shared listener is attached to, not necessarily the
        // deepest child touched.
        Skill skillData = ((com.c.a.a.artifactui.OrbCooldownWidget) event.getListenerActor()).getSkillData();
        if (skillData == null || skillData.castType == 1 || GameState.castingLocked) {
            return;
        }
        ObfuscatedInt obfuscatedInt = ServiceLocator.get().getInstance(BattleState.class).heroMap.get(skillData.id);
        // A missing entry or a positive value stops the cast.
        if (obfuscatedInt == null || obfuscatedInt.getValue() > 0) {
            return;
        }
        SpellEvent spellEvent = SpellEvent.ofAction(1);
        spellEvent.data = skillData;
        this.hud.screen.getApp().getGameState().addSystem(spellEvent);
    }
}
