package com.c.a.a.ui;

import static com.framework.core.service.HeadlessGdx.*;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.c.a.a.assets.GameProfile;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.game.client.main.MainGame;
import com.game.screens.GameScreen;

import org.junit.Test;

public class ProbeGroupATest {
    static MainGame game;

    static String dialogs() {
        StringBuilder b = new StringBuilder();
        Stage s = current();
        for (Actor a : s.getRoot().getChildren()) {
            b.append(a.getClass().getSimpleName()).append(' ');
        }
        return s.getClass().getSimpleName() + ": " + b;
    }

    static void probe(String name, Runnable r) throws Exception {
        String[] out = new String[1];
        await(() -> {
            try {
                r.run();
                out[0] = "ok";
            } catch (Throwable t) {
                while (t.getCause() != null) t = t.getCause();
                java.io.StringWriter w = new java.io.StringWriter();
                t.printStackTrace(new java.io.PrintWriter(w));
                out[0] = "FAIL " + w.toString().lines().limit(8).reduce("", (a, c) -> a + "\n    " + c);
            }
            return true;
        }, 5);
        Thread.sleep(300);
        String[] after = new String[1];
        await(() -> { after[0] = dialogs(); return true; }, 5);
        System.out.println("PROBE " + name + " -> " + out[0] + "\n   stage " + after[0]);
    }

    @Test
    public void probe() throws Exception {
        game = startGame("probe");
        awaitLoaded();
        onApp(() -> { game.enterGame(); ServiceLocator.get().getInstance(EventBus.class).post(1024, null); });
        GameScreen home = await(() -> current() instanceof GameScreen ? (GameScreen) current() : null, 10);
        System.out.println("PROBE home " + home);
        TopBar bar = home.getBoard();
        GameProfile p = ServiceLocator.get().getInstance(GameProfile.class);
        probe("status", () -> tap(home, bar.statusPanel));
        probe("coin", () -> tap(home, bar.coinCounter));
        probe("diamond", () -> tap(home, bar.diamondCounter));
        probe("dragonCounter", () -> tap(home, bar.dragonCounter));
        probe("event1", () -> { p.player.giftboxTime = 100; bar.removeFirstEvent(); System.out.println(bar.event1Button); });
        probe("welcome", () -> game.getUi().showWelcomeDialog());
        probe("event2", () -> { bar.addSecondEvent(); tap(home, bar.event2Button); });
        probe("special", () -> game.getUi().showSpecialEvent());
        probe("config", () -> game.getUi().showConfigDialog());
        probe("pending", () -> { bar.addPendingNotice(); System.out.println("pending " + bar.pendingNotice); if (bar.pendingNotice != null) tap(home, bar.pendingNotice); });
        probe("dateDialog", () -> game.getUi().showDateDialog(java.util.Calendar.getInstance()));
        probe("challenge", () -> tap(home, bar.challengeButton));
        probe("unlimit", () -> tap(home, bar.unlimitButton));
        probe("egg", () -> tap(home, bar.eggButton));
        probe("arena", () -> game.getUi().showArena());
        probe("typeElder", () -> tap(home, bar.tabs.elderType));
        probe("typeChallenge", () -> tap(home, bar.tabs.challengeType));
        probe("typeNormal", () -> tap(home, bar.tabs.normalType));
        probe("actSetting", () -> tap(home, bar.modePanel.settingButton));
        probe("actFeedback", () -> tap(home, bar.modePanel.feedbackButton));
        probe("actChallenge1", () -> { bar.setMode(1); tap(home, bar.modePanel.challengeButton); });
        probe("actChallenge2", () -> { bar.setMode(2); tap(home, bar.modePanel.challengeButton); });
        probe("actChallenge6", () -> { bar.setMode(6); tap(home, bar.modePanel.challengeButton); });
        probe("entryInfo", () -> game.getUi().showEntryInfo(p.pets.get(1)));
        probe("taskInfo", () -> game.getUi().showTaskInfoDialog(p.pets.get(1)));
        probe("menuPopup", () -> game.getUi().showMenuPopup(p.badges.get(1)));
        probe("petDetail", () -> game.getUi().showPetDetail(p.pets.get(1)));
        probe("hatch", () -> game.getHud().showResult(p.pets.get(1)));
        probe("chapterPanel", () -> { bar.setMode(1); tap(home, (Actor) bar.getSlotGrid().getChildren().get(0)); });
        probe("pause", () -> game.getUi().showPauseMenu());
        probe("battleResult", () -> game.getUi().showBattleResult());
        probe("spin", () -> game.getUi().showSpin());
        probe("profile", () -> game.getUi().showProfile());
        probe("summary", () -> game.getUi().showSummaryDialog());
        probe("progress", () -> game.getUi().showProgress());
        probe("levelUp", () -> game.getUi().showLevelUp(0));
        probe("twoPunch", () -> game.getUi().openTwoPunch());
        probe("extend", () -> game.getUi().openExtendSkill());
        probe("cat7", () -> game.getUi().handleCategory7(null));
        probe("rank", () -> game.getUi().showRankSetting());
        probe("soundToggle", () -> game.getUi().showSoundToggle(true));
        probe("dragonNana", () -> game.getUi().showDragonNana());
        probe("itemDetail", () -> game.getUi().showItemDetail(null));
        probe("endlessTimeout", () -> game.getUi().showEndlessTimeout());
        probe("gameover", () -> game.getUi().showGameOver());
        probe("farm", () -> game.getUi().showFarmDialog(p.chapters.get(1)));
        probe("elder", () -> game.getUi().showElderDialog(p.chapters.get(1), 0));
        probe("itemInfo", () -> game.getUi().showItemInfo(p.chapters.get(1)));
    }
}
