package com.game.client.main;

import static com.framework.core.service.HeadlessGdx.await;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.battle.BattleState;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.EventBus;
import com.framework.core.service.HeadlessGdx;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.component.Health;

import org.junit.Test;

/**
 * The opening battle as the game starts it: entering the game and the intro's event 1039 load
 * chapter 101 and its waves; monsters walk in and fall to the dragons' and the hero's strikes,
 * kills pay coins and drop loot that is collected, and the stage ends.
 */
public class ChapterBattleTest {

    /** A tap in the middle of the field, through the game screen's input as a player's. */
    static boolean tap(MainGame game) {
        int x = Gdx.graphics.getWidth() / 2;
        int y = Gdx.graphics.getHeight() / 2;
        game.getGameScreen().getInputMultiplexer().touchDown(x, y, 0, 0);
        game.getGameScreen().getInputMultiplexer().touchUp(x, y, 0, 0);
        return true;
    }

    @Test
    public void chapter101SpawnsMonstersThatDieAndEndsTheStage() throws Exception {
        MainGame game = HeadlessGdx.startGame("battle");
        assertNotNull("loading ends", HeadlessGdx.awaitLoaded());
        EventBus bus = ServiceLocator.get().getInstance(EventBus.class);
        BattleState state = ServiceLocator.get().getInstance(BattleState.class);
        GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
        await(() -> {
            // The player owns dragon 1 at level 5 and has put it in the top lane too.
            for (int level = 1; level <= 5; level++) {
                profile.player.upgradeDragon(1);
            }
            profile.player.topSlot = 1;
            // Play enters the game; the intro's tap posts 1039; speed as the speed button sets it.
            game.enterGame();
            bus.post(1039, null);
            bus.post(1, 2.4f);
            return true;
        }, 5);
        assertTrue("chapter 101 is loaded", Boolean.TRUE == await(() -> state.missionData.id == 101, 10));
        assertTrue("the dragons take their lanes", Boolean.TRUE == await(() -> ResourceRegistry.defenderLayer.size() > 0, 10));
        assertTrue("monsters come", Boolean.TRUE == await(() -> ResourceRegistry.alienLayer.size() > 0, 30));
        // No tap yet: the first wave's monster meets the top lane's dragon, which kills it.
        assertTrue("the dragon kills", Boolean.TRUE == await(() -> state.totalKills > 0, 60));
        assertTrue("kills pay coins", state.totalGold > 0);
        Health dragon = BattleHelper.findPet(1).getComponent(Health.class);
        assertTrue("the monster struck back", dragon.current < dragon.max);
        assertTrue("loot drops", Boolean.TRUE == await(() -> ResourceRegistry.dropableLayer.size() > 0, 5));
        assertTrue("loot is collected and credited", Boolean.TRUE == await(
                () -> ResourceRegistry.dropableLayer.size() == 0 && state.pointTotal + state.bonusCount > 0, 20));
        // The player taps the field (the hero strikes on each tap) until the stage ends.
        assertTrue("the stage ends", Boolean.TRUE == await(() -> tap(game) && (state.completed || state.failed), 120));
        assertFalse(state.started);
    }
}
