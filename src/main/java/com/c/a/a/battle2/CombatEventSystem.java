/*
 * Schedules a level's spawn events by track and time, and drives tutorial tips and per-second
 * messages. beginLevel gathers the stage's events into pendingEvents, adds a boss event when the
 * stage has one, and activates the system. processSystem then advances spawnTime each frame and
 * passes each due event on the current track to applyEvent, which creates monsters, attackers or a
 * boss. startTrack moves currentTrack to the track of the head event, and resumeTrack makes the
 * system passive again. Magic boxes come from spawnWave on a separate random timer.
 */
package com.c.a.a.battle2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.game.client.logic.actions.ActionBuilder;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DebugFlags;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.GameController;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.HudManager;
import com.c.a.a.assets.ModeFlags;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.actions.PoolFactory;
import com.c.a.a.attack.boss.MarkAttack;
import com.c.a.a.battle.ArtifactStats;
import com.c.a.a.battle.BattleState;
import com.c.a.a.battle.TriggerTracker;
import com.game.defense.core.component.TweenComponent;
import com.game.data.BuffInfo;
import com.game.data.ChapterWave;
import com.game.data.MissionWaves;
import com.game.data.MonsterData;
import com.game.data.MonsterInfo;
import com.game.data.StageInfo;
import com.game.data.Wave;
import com.c.a.a.effect.ActorRemover;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.effect.DescriptionText;
import com.c.a.a.effect.RewardSpawner;
import com.c.a.a.system.MessageEvent;
import com.privodex.game.core.GameConfig;
import com.privodex.game.core.CoreConfig;
import com.privodex.game.system.EventDispatchSystem;
import com.privodex.game.security.RandomUtil;

import java.util.Comparator;

public class CombatEventSystem extends com.artemis.systems.VoidEntitySystem {
    /**
     * Events still to apply; collectEvents sorts them by track then tick, and processSystem only
     * ever takes them from the head.
     */
    Array<ChapterWave> pendingEvents = new Array();
    Comparator<ChapterWave> eventOrder = new EventTimeComparator(this);
    BattleState levelState;
    /**
     * Level clock for events, advanced by delta times speedScale; each event's tick is compared
     * against it, and it resets to 0 when a level or track starts.
     */
    float spawnTime;
    /**
     * Counts up to one second between the per-second message and the tip checks.
     */
    float tipTimer;
    /**
     * Time the field has stayed empty while the next event is not yet due; after 0.5 s the clock
     * jumps forward to that event.
     */
    float tipDelay;
    /**
     * Seconds since the last magic box; a box is due once this passes spawnInterval, which is
     * redrawn between 55 and 75 after each box.
     */
    float spawnTimer;
    float resetTimer;
    float spawnInterval;
    /**
     * Multiplier on spawnTime: 1 normally, and 30 after setSpeedBoost until the next startTrack or
     * beginLevel.
     */
    float speedScale;
    /**
     * Track (the events' wave field) now being played; events of any other track wait at the head
     * of the list.
     */
    int currentTrack;
    /**
     * Magic boxes spawned this level; new boxes stop once this reaches 24.
     */
    int waveCount;

    /**
     * Turns one due event into entities according to its spawnType; types other than 1, 6, 7 and
     * 10 do nothing. Monsters and bosses come from the profile tables keyed by the event's
     * alienId, monsters enter at x 1220, and attackers enter at the screen width.
     */
    private void applyEvent(ChapterWave event) {
        GameProfile data = ServiceLocator.injector().getInstance(GameProfile.class);
        MonsterData entry = data.monsters.get(event.alienId);
        switch (event.spawnType) {
        case 1:
            // Level 0 uses the event's alienDef with createMonsterInLane; any other level goes to
            // createMonsterSpawn with that level.
            if (event.alienLevel == 0) {
                EntityFactory.createMonsterInLane((com.ecs.Engine) world, 1220.0F, entry, event.alienDef, event.alienLevel, event.spawnParam1);
            } else {
                EntityFactory.createMonsterSpawn((com.ecs.Engine) world, 1220.0F, entry, event.alienLevel, event.spawnParam1);
            }
            return;

        case 6:
            EntityFactory.createMonsterAlt((com.ecs.Engine) world, 1220.0F, entry, event.alienDef, 0);
            return;

        case 7:
            // The attack skill's description, when one exists, is posted on the event bus before
            // the attacker spawns in lane 2.
            String desc = DescriptionText.getDescription(data.attackSkills.get(event.spawnParam1));
            if (desc != null) {
                EventBus bus = ServiceLocator.injector().getInstance(EventBus.class);
                bus.send(1031, desc);
            }
            EntityFactory.spawnAttacker((com.ecs.Engine) world, GameConfig.width, BattleHelper.getLanePosition(2), event.spawnParam1);
            return;

        case 10:
            com.artemis.Entity boss = EntityFactory.createBoss((com.ecs.Engine) world, data.bosses.get(event.alienId, event.alienLevel));
            ServiceLocator.injector().getInstance(EventBus.class).send(0x3fb, null);
            if (event.alienId == 10 && !ServiceLocator.injector().getInstance(TriggerTracker.class).isTriggered(716)) {
                ResourceRegistry.bulletGroup.get(boss).pendingTarget = 3112;
            }
            // With mode flag 3 set, the boss entry also shows a red floating text, drops its
            // TweenComponent and shakes. It then dispatches message 46 directly, whereas the rest
            // of this class enqueues its messages.
            if (ModeFlags.hasFlag(3)) {
                AssetLoader manager = ServiceLocator.injector().getInstance(AssetLoader.class);
                String text = BattleHelper.getText("tip_bullet_screen_text11");
                EntityFactory.createFloatingText((com.ecs.Engine) world, GameConfig.width + 200, 490F, -380F, text, manager.getFont(), Color.RED);
                boss.removeComponent(TweenComponent.class);
                BattleHelper.attachAction((com.ecs.Engine) world, boss, ActionBuilder.shake(50F, 0.1F, 220F));
                world.getSystem(EventDispatchSystem.class).dispatch(MessageEvent.of(46));
            }
            return;
        }
    }

    /**
     * Tutorial tips for mission 1 stage 1, checked once per second. Each tip is tried in turn and
     * needs the HUD to be ready with no bubble showing, so the first tip that opens a bubble holds
     * off the later ones. Of these tips, only the orb tip and the tv skill tip set their own mode
     * flag here.
     */
    private void showTips() {
        if (!DebugFlags.tvMode && !ModeFlags.hasFlag(1)) {
            int activeAliens = ResourceRegistry.alienLayer.size();
            if (activeAliens > 0) {
                GameController controller = ServiceLocator.injector().getInstance(GameController.class);
                if (controller.screen.isReady() && !controller.screen.getHud().isBubbleVisible()) {
                    // The 400 by 300 bubble is centred horizontally: with a width of 1280, its
                    // left edge sits at (1280 - 400) / 2 = 440.
                    controller.screen.getHud().showBubbleAt(new Rectangle((GameConfig.width - 400.0F) / 2.0F, 180F, 400F, 300F), false);
                    controller.screen.getHud().showText(BattleHelper.getText("tip_tap_to_attack"), Color.WHITE);
                }
            }
        }
        boolean canLevelPet = false;
        GameProfile data = ServiceLocator.injector().getInstance(GameProfile.class);
        // The pet tip starts at hero level 5, which is exactly where the hero level-up tip below
        // stops, since that tip needs a level under 5.
        if (!ModeFlags.hasFlag(4) && data.player.getHeroLevel() >= 5) {
            canLevelPet = true;
        }
        if (canLevelPet) {
            GameController controller = ServiceLocator.injector().getInstance(GameController.class);
            // An empty slot 2 shows no pet tip; its pet must exist and the player must afford its
            // cost.
            if (levelState.slot2 != 0 && data.pets.get(levelState.slot2) != null
                    && data.player.getMoney() >= data.pets.get(levelState.slot2).computeUpgradeCost()
                    && controller.screen.isReady()) {
                HudManager hud = controller.screen.getHud();
                if (controller.screen.isReady() && !hud.isBubbleVisible()) {
                    hud.showBubbleAt(controller.screen.getGameScreen().getHeroView().getHeroPanel().getDragonSlot2Bounds(), false);
                    String text = BattleHelper.getText(DebugFlags.tvMode ? "tip_tap_to_levelup_tv" : "tip_tap_to_levelup");
                    hud.showText(text, Color.WHITE);
                    if (DebugFlags.tvMode) {
                        hud.getFocusView().setMode(0);
                        ServiceLocator.injector().getInstance(EventBus.class).send(0x40c, null);
                        hud.getFocusView().focus(controller.screen.getGameScreen().getRoot(), controller.screen.getGameScreen().getHeroView().getHeroPanel().getDragonSlot2Actor());
                    }
                }
            }
        }
        int heroLevel = data.player.getHeroLevel();
        if (!ModeFlags.hasFlag(16)) {
            GameController controller = ServiceLocator.injector().getInstance(GameController.class);
            // Shown while the player can pay the current level's levelupMoney and the hero is
            // below level 5.
            if (data.player.getMoney() >= data.heroConfig.get(heroLevel).levelupMoney && controller.screen.isReady() && heroLevel < 5) {
                HudManager hud = controller.screen.getHud();
                if (controller.screen.isReady() && !hud.isBubbleVisible()) {
                    hud.showBubbleAt(controller.screen.getGameScreen().getHeroView().getHeroPanel().getUpgradeBounds(), false);
                    String text = BattleHelper.getText(DebugFlags.tvMode ? "tip_tap_to_levelup_hero_tv" : "tip_tap_to_levelup_hero");
                    hud.showText(text, Color.WHITE);
                    if (DebugFlags.tvMode) {
                        hud.getFocusView().setMode(0);
                        ServiceLocator.injector().getInstance(EventBus.class).send(0x40c, null);
                        hud.getFocusView().focus(controller.screen.getGameScreen().getRoot(), controller.screen.getGameScreen().getHeroView().getHeroPanel().getUpgradeActor());
                    }
                }
            }
        }
        boolean canUpgradeOrb = false;
        // The orb tip appears only on track 3, and only while the fontE entity is active and holds
        // at least one orb in its effect list.
        if (!ModeFlags.hasFlag(2048) && currentTrack == 3 && GameState.fontE != null && GameState.fontE.isActive()) {
            if (ResourceRegistry.effectLists.get(GameState.fontE).effects.size > 0) {
                canUpgradeOrb = true;
            }
        }
        if (canUpgradeOrb) {
            GameController controller = ServiceLocator.injector().getInstance(GameController.class);
            HudManager hud = controller.screen.getHud();
            if (controller.screen.isReady() && !hud.isBubbleVisible()) {
                String text = DebugFlags.tvMode ? "tv_throw_orb" : "tip_throw_orb_to_dragon";
                hud.showText(BattleHelper.getText(text), Color.WHITE);
                // shown once, as the tv skill tip below sets its flag 128
                ModeFlags.addFlag(2048);
            }
        }
        boolean needsSmallAnimation = false;
        // Looks for any alien whose state is not 2; finding one is enough.
        if (!ModeFlags.hasFlag(2)) {
            com.artemis.utils.ImmutableBag<com.artemis.Entity> aliens = ResourceRegistry.alienLayer;
            int i = 0;
            do {
                if (i >= aliens.size()) {
                    break;
                }
                com.artemis.Entity alien = aliens.get(i);
                if (ResourceRegistry.bulletGroup.get(alien).state != 2) {
                    needsSmallAnimation = true;
                    break;
                }
                i++;
            } while (true);
        }
        if (needsSmallAnimation) {
            GameController controller = ServiceLocator.injector().getInstance(GameController.class);
            HudManager hud = controller.screen.getHud();
            if (controller.screen.isReady() && !hud.isBubbleVisible()) {
                float centerX = GameConfig.width / 2;
                if (DebugFlags.tvMode) {
                    hud.getFocusView().activate();
                    hud.showText(BattleHelper.getText("tip_swipe_fightline_tv"), Color.WHITE);
                } else {
                    // The hand loops upward from y 100 to y 400 at the horizontal centre of the
                    // screen.
                    hud.showBubbleAt(new Rectangle(centerX, 100F, 100F, 100F), false).loopHand(centerX, 100F, centerX, 400F);
                    hud.showText(BattleHelper.getText("tip_swipe_fightline"), Color.WHITE);
                }
            }
        }
        // The tv skill tip scans progressList for the first completed entry. Reaching that entry
        // returns from showTips whether or not the tip could be shown. Flag 128 is set only when
        // the tip actually shows, which also needs the focus view to be navigating.
        if (DebugFlags.tvMode && !ModeFlags.hasFlag(128)) {
            com.artemis.utils.ImmutableBag<com.artemis.Entity> active = ResourceRegistry.activeEntities;
            for (int i = 0; i < levelState.progressList.size;) {
                if (!levelState.progressList.get(i).isComplete()) {
                    i++;
                } else {
                    GameController controller = ServiceLocator.injector().getInstance(GameController.class);
                    HudManager hud = controller.screen.getHud();
                    if (controller.screen.isReady() && !hud.isBubbleVisible() && hud.getFocusView().isNavigating()) {
                        ModeFlags.addFlag(128);
                        hud.getFocusView().activate();
                        hud.showText(BattleHelper.getText("tip_swipe_left_right_cast_skill"), Color.WHITE);
                    }
                    return;
                }
            }
        }
    }

    /**
     * Queues message 18 each second while the level is neither ended nor finishing and isIdle
     * holds.
     */
    private void showIdleHint() {
        if (!levelState.ended && !levelState.isFinishing() && isIdle()) {
            world.getSystem(EventDispatchSystem.class).enqueue(MessageEvent.of(18));
        }
    }

    /**
     * Rebuilds pendingEvents for the current stage from one of two sources. Missions with waves
     * use waveIds[stageIndex - 1] (stageIndex counts from 1) to pick a MissionWaves, and each of
     * its ids expands through RewardSpawner into events tagged with the id's 1-based position; an
     * unknown MissionWaves leaves the list empty. Other missions copy the chapter waves whose
     * mission equals stageIndex.
     */
    private void collectEvents() {
        GameProfile data = ServiceLocator.injector().getInstance(GameProfile.class);
        pendingEvents.clear();
        if (levelState.missionData.hasWaves()) {
            int stageIndex = levelState.missionData.waveIds[levelState.stageIndex - 1];
            RewardSpawner rewardSpawner = ServiceLocator.injector().getInstance(RewardSpawner.class);
            MissionWaves missionWave = data.missionWaves.get(stageIndex);
            if (missionWave == null) {
                return;
            }
            int[] monsterIds = missionWave.waves;
            for (int i = 0; i < monsterIds.length; i++) {
                MonsterInfo monsterInfo = data.spawnWaveConfig.get(monsterIds[i]);
                // Unknown ids, and types other than 1 and 2, add no events.
                if (monsterInfo == null) {
                    continue;
                }
                switch (monsterInfo.type) {
                case 1:
                    Wave monsterWaveConfig = data.monsterGenerateTemplate.getWave(monsterInfo.templateId);
                    if (monsterWaveConfig != null) {
                        rewardSpawner.spawnGroups(pendingEvents, monsterInfo, monsterWaveConfig, i + 1);
                    }
                    break;

                case 2:
                    StageInfo stageInfo = data.mirrorHeroes.getById(monsterInfo.templateId);
                    if (stageInfo != null) {
                        rewardSpawner.spawnRewards(pendingEvents, monsterInfo, stageInfo, i + 1);
                    }
                    break;
                }
            }
        } else {
            Array events = data.entryMap.get(levelState.missionData.id).getWaves();
            for (int i = 0; i < events.size; i++) {
                ChapterWave event = (ChapterWave)events.get(i);
                if (event.mission == levelState.stageIndex) {
                    pendingEvents.add(event);
                }
            }

        }
        // Sorting by track then tick lets processSystem look only at the head of the list.
        pendingEvents.sort(eventOrder);
    }

    /**
     * Spawns one magic box for a target drawn from levelState. A target of type 2 or 4 gets one
     * redraw with 60% chance when the config is enabled and unlock state 1 is held. Outside auto
     * mode, a target that needs a lane is redrawn while no lane is selected, up to 102 times, and
     * the last draw is used either way.
     */
    private void spawnWave() {
        BuffInfo target = levelState.getTarget();
        waveCount++;
        GameProfile data = ServiceLocator.injector().getInstance(GameProfile.class);
        CoreConfig config = ServiceLocator.injector().getInstance(CoreConfig.class);
        boolean skipEnabled = config.isEnabled();
        if ((target.type == 4 || target.type == 2) && skipEnabled && data.player.hasUnlockState(1) && MathUtils.randomBoolean(0.6F)) {
            target = levelState.getTarget();
        }
        if (!data.player.autoMode) {
            GameController controller = ServiceLocator.injector().getInstance(GameController.class);
            // Re-roll targets that need a lane while no lane is selected.
            for (int i = 0; target.requiresLane && controller.screen.getLaneSelector().getSelectedLane() == -1; i++) {
                target = levelState.getTarget();
                if (i > 100) {
                    break;
                }
            }

        }
        EntityFactory.createMagicBox((com.ecs.Engine) world, target);
    }

    @Override
    protected void initialize() {
        super.initialize();
        levelState = ServiceLocator.injector().getInstance(BattleState.class);
        // Passive until beginLevel, so processSystem does not run before the level is set up.
        setPassive(true);
    }

    @Override
    protected void processSystem() {
        // flagL freezes the whole system, including the clock and levelState.update.
        if (levelState.flagL) {
            return;
        }
        spawnTime += world.delta * speedScale;
        tipTimer += world.delta;
        spawnTimer += world.delta;
        levelState.update((com.ecs.Engine) world, world.delta);
        // Boxes come every 55 to 75 seconds of unscaled time, never in tv mode, and at most 24 per
        // level; the timer still restarts after that cap is reached.
        if (spawnTimer > spawnInterval && !DebugFlags.tvMode) {
            spawnTimer = 0.0F;
            spawnInterval = RandomUtil.randomIntInRange(55, 75);
            if (waveCount < 24) {
                spawnWave();
            }
        }
        boolean canProcess = true;
        // Example: with events (track 1, tick 2), (track 1, tick 5), (track 2, tick 0), spawnTime
        // 3 and track 1 current, only the first event is applied this frame. The loop then stops
        // at tick 5, and later at the track-2 head until startTrack changes the track.
        while (canProcess && pendingEvents.size > 0) {
            ChapterWave event = pendingEvents.first();
            if (event.wave != currentTrack) {
                canProcess = false;
            } else if (event.tick <= spawnTime) {
                pendingEvents.removeIndex(0);
                applyEvent(event);
            } else {
                canProcess = false;
                // With the field empty, jump ahead to the next event's time.
                if (ResourceRegistry.alienLayer.size() == 0) {
                    // The field must stay empty for over half a second, and GameState.holdSpawns
                    // blocks the jump.
                    tipDelay += world.delta;
                    if (tipDelay > 0.5F && !GameState.holdSpawns) {
                        tipDelay = 0.0F;
                        spawnTime = event.tick;
                    }
                }
            }
        }
        // Once the field is empty, spawnTime is past 10 and only other tracks remain, this posts
        // on every frame until waveCleared is set.
        if (ResourceRegistry.alienLayer.size() == 0 && spawnTime > 10F && pendingEvents.size > 0 && pendingEvents.first().wave != currentTrack && !levelState.waveCleared) {
            world.getSystem(EventDispatchSystem.class).enqueue(MessageEvent.of(9));
        }
        // Fires once per second; subtracting 1 keeps the overshoot, so 1.3 leaves 0.3 toward the
        // next second.
        if (tipTimer >= 1.0F) {
            tipTimer -= 1.0F;
            MessageEvent event = MessageEvent.of(17);
            // Message 17 carries 1 plus the artifact energy bonus per second, for example 1.25 for
            // a bonus of 0.25.
            event.floatArg = (1.0F + ServiceLocator.injector().getInstance(ArtifactStats.class).energyBonusPerSec) * 1.0F;
            event.timestamp = 0L;
            world.getSystem(EventDispatchSystem.class).enqueue(event);
            if (levelState.missionData.id == 1 && levelState.stageIndex == 1) {
                showTips();
            }
            showIdleHint();
        }
    }

    /**
     * Returns false while flagL is set. Otherwise the level is idle in any of three cases: no
     * pending events, no aliens and no selected or target entity; no fontE entity; or a wave
     * running with no entity tagged tg_swordman. This grouping comes from && binding tighter than
     * ||.
     */
    public boolean isIdle() {
        boolean isWave = levelState.isWave();
        return !levelState.flagL && (pendingEvents.size == 0 && ResourceRegistry.alienLayer.size() == 0 && GameState.selectedEntity == null && GameState.targetEntity == null || GameState.fontE == null || isWave && ResourceRegistry.tagManager.getEntity("tg_swordman") == null);
    }

    /**
     * At 30, a 0.02 s frame advances spawnTime by 0.6 s, so event ticks arrive thirty times
     * sooner.
     */
    public void setSpeedBoost() {
        speedScale = 30F;
    }

    /**
     * Switches to the head event's track, restarts the clock at normal speed, copies the track
     * into levelState.count and activates the system. With no events left, it does nothing.
     */
    public void startTrack() {
        if (pendingEvents.size > 0) {
            spawnTime = 0.0F;
            speedScale = 1.0F;
            currentTrack = pendingEvents.first().wave;
            levelState.count = currentTrack;
            setPassive(false);
            ServiceLocator.injector().getInstance(EventBus.class).send(0x3f9, null);
        }
    }

    /**
     * Resets timers and counters, loads the stage's events and starts track 1. This must run
     * before processSystem does any work, since initialize leaves the system passive.
     */
    public void beginLevel() {
        GameProfile data = ServiceLocator.injector().getInstance(GameProfile.class);
        tipDelay = 0.0F;
        resetTimer = 0.0F;
        speedScale = 1.0F;
        waveCount = 0;
        collectEvents();
        // A boss for this stage becomes a type 10 event due at tick 0, on the track given by
        // getTimeLimit. It is appended after collectEvents has already sorted the list.
        int missionIndex = levelState.stageIndex - 1;
        if (levelState.missionData.bossId[missionIndex] > 0) {
            ChapterWave event = new ChapterWave();
            event.alienId = levelState.missionData.bossId[missionIndex];
            event.alienLevel = levelState.missionData.bossLevel[missionIndex];
            event.spawnType = 10;
            event.tick = 0.0F;
            event.wave = levelState.getTimeLimit();
            pendingEvents.add(event);
        }
        spawnTime = 0.0F;
        tipTimer = 0.0F;
        spawnTimer = 0.0F;
        levelState.comboCount = data.player.prestigeCount;
        levelState.bonusLevel = data.player.getSpiritMask();
        // The first magic box comes after 5 to 75 seconds, or after 60 to 75 seconds in mission
        // 101.
        spawnInterval = RandomUtil.randomIntInRange(levelState.missionData.id != 101 ? 5 : 60, 75);
        currentTrack = 1;
        levelState.count = 1;
        setPassive(false);
        // In mission 24 stage 1, before unlock state 32, flagL halts processSystem and makes
        // isIdle false. The tg_swordman entity, if present, also gets a pooled MarkAttack.
        if (levelState.missionData.id == 24 && levelState.stageIndex == 1 && !data.player.hasUnlockState(32)) {
            levelState.flagL = true;
            com.artemis.Entity teacher = ResourceRegistry.tagManager.getEntity("tg_swordman");
            if (teacher != null) {
                ResourceRegistry.attributes.get(teacher).add(PoolFactory.obtain(MarkAttack.class));
            }
        }
    }

    /**
     * Makes the system passive, which stops processSystem until startTrack or beginLevel activates
     * it again.
     */
    public void resumeTrack() {
        setPassive(true);
    }
}
