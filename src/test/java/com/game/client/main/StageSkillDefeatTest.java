package com.game.client.main;

import static com.framework.core.service.HeadlessGdx.await;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.c.a.a.artifactui.OrbCooldownWidget;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.battle.BattleState;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.EventBus;
import com.framework.core.service.HeadlessGdx;
import com.framework.core.service.ServiceLocator;

import org.junit.Test;

/**
 * Stage 1-1 as a stage on the home screen starts it: the orb skill's card on the battle HUD casts
 * the skill (a blade along the hero's lane) on a monster there; then, with no tap and no dragon in
 * their lanes, the monsters walk up to the hero and kill him, and the stage is lost.
 */
public class StageSkillDefeatTest {

    /** Whether a monster walks lane 1 to 3. */
    static boolean laneMonster(int lane) {
        for (int i = 0; i < ResourceRegistry.alienLayer.size(); i++) {
            if (ResourceRegistry.bulletGroup.get(ResourceRegistry.alienLayer.get(i)).hitCount == lane) {
                return true;
            }
        }
        return false;
    }

    /** The skill bar's card that holds a skill. */
    static OrbCooldownWidget skillCard(Group group) {
        for (Actor child : group.getChildren()) {
            if (child instanceof OrbCooldownWidget && ((OrbCooldownWidget) child).getSkillData() != null) {
                return (OrbCooldownWidget) child;
            }
            OrbCooldownWidget card = child instanceof Group ? skillCard((Group) child) : null;
            if (card != null) {
                return card;
            }
        }
        return null;
    }

    @Test
    public void theSkillCardHurtsAMonsterAndTheUndefendedHeroFalls() throws Exception {
        MainGame game = HeadlessGdx.startGame("stage");
        assertNotNull("loading ends", HeadlessGdx.awaitLoaded());
        BattleState state = ServiceLocator.get().getInstance(BattleState.class);
        GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
        await(() -> {
            // The player has learnt orb skill 7 and owns dragon 1 at level 5, in the top lane only.
            profile.player.orbState.learn(7);
            for (int level = 1; level <= 5; level++) {
                profile.player.upgradeDragon(1);
            }
            profile.player.topSlot = 1;
            profile.player.middleSlot = 0;
            game.enterGame();
            BattleHelper.startChapterWithCheck(profile.chapters.get(1), 1);
            ServiceLocator.get().getInstance(EventBus.class).post(1, 2.4f);
            return true;
        }, 10);
        assertTrue("stage 1-1 starts", Boolean.TRUE == await(() -> state.started && state.missionData.id == 1, 10));
        OrbCooldownWidget card = await(() -> skillCard(game.getGameScreen().getRoot()), 10);
        assertNotNull("the skill bar shows the skill", card);
        // The monsters of 1-1 walk the hero's lane, where no dragon stands.
        assertTrue("the skill is ready and a monster walks the hero's lane", Boolean.TRUE == await(
                () -> state.heroMap.get(7).getValue() <= 0 && laneMonster(2), 90));
        long dealt = state.totalDamage;
        await(() -> {
            HeadlessGdx.tap(card.getStage(), card);
            return true;
        }, 5);
        assertTrue("the skill hurts the monster", Boolean.TRUE == await(() -> state.totalDamage > dealt, 10));
        assertTrue("the stage is lost", Boolean.TRUE == await(() -> state.failed, 90));
        assertFalse(state.completed);
        assertFalse(state.started);
    }
}
