package com.c.a.a.artifactui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static com.framework.core.service.HeadlessGdx.await;
import static com.framework.core.service.HeadlessGdx.find;
import static com.framework.core.service.HeadlessGdx.tap;

import com.c.a.a.assets.GameProfile;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.HeadlessGdx;
import com.framework.core.service.ServiceLocator;
import com.game.client.main.MainGame;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The battle HUD (the hero's coins, diamonds and the fight/stats toggle) as the game itself builds
 * it: MainGame on libGDX's headless host with a GL that compiles every shader and draws nothing,
 * past loading, into the game.
 */
public class BattleHudTest {

    static MainGame game;

    @BeforeClass
    public static void start() throws Exception {
        game = HeadlessGdx.startGame("battlehud");
        // Past the loading screen and the logo the assets and the profile are there.
        assertNotNull(HeadlessGdx.awaitLoaded());
        assertNotNull(await(() -> {
            game.enterGame();
            return game.getGameScreen();
        }, 5));
    }

    static BattleHud hud() throws Exception {
        return await(() -> find(game.getGameScreen().getRoot(), BattleHud.class), 5);
    }

    @Test
    public void coinsAndDiamondsShowWhatTheProfileHolds() throws Exception {
        BattleHud hud = hud();
        assertNotNull("the game screen carries the hero's HUD", hud);
        GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
        String[] shown = await(() -> {
            profile.player.addTraceSrc1(123456, 1);
            hud.refreshIcons();
            return new String[] {hud.coinLabel.getText().toString(), hud.diamondLabel.getText().toString()};
        }, 5);
        assertEquals(BattleHelper.formatNumber(profile.player.getMoney()), shown[0]);
        assertEquals(String.valueOf(profile.player.getDiamond()), shown[1]);
    }

    @Test
    public void theBattleButtonSwitchesBetweenStatsAndFight() throws Exception {
        BattleHud hud = hud();
        boolean[] before = await(() -> new boolean[] {hud.statsTable.isVisible(), hud.fightPanel.isVisible()}, 5);
        assertNotEquals(before[0], before[1]);
        boolean[] after = await(() -> {
            tap(hud.getStage(), hud.battleButton);
            return new boolean[] {hud.statsTable.isVisible(), hud.fightPanel.isVisible()};
        }, 5);
        assertEquals("one tap shows the other panel", before[1], after[0]);
        assertEquals(before[0], after[1]);
    }
}
