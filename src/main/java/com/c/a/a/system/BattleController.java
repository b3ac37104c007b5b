package com.c.a.a.system;

import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.TimeUtils;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.GameController;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.ModeFlags;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.actions.DashAttackAction;
import com.c.a.a.actions.LaneJumpAction;
import com.c.a.a.actions.PoolFactory;
import com.c.a.a.attack.boss.SwordsmanDashAttack;
import com.c.a.a.battle.BattleState;
import com.c.a.a.battle.SaveData;
import com.c.a.a.battle2.CombatEventSystem;
import com.c.a.a.battle2.OrbLaunchSystem;
import com.c.a.a.battle2.SpawnSystem;
import com.c.a.a.battle2.StageSpawnSystem;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.effect.SkillCaster;
import com.ecs.Engine;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.game.client.main.MainGame;
import com.game.data.ChapterInfo;
import com.game.data.HeroConfig;
import com.game.data.SpawnRule;
import com.game.defense.core.component.ActorComponent;
import com.game.defense.core.component.ActorState;
import com.privodex.game.core.GameConfig;
import com.privodex.game.component.Health;
import com.privodex.game.component.HealthBar;
import com.privodex.game.motion.EntityAttribute;
import com.privodex.game.motion.Position;

/**
 * Handles the battle's messages (MessageEvent): starting a chapter stage, damage, deaths and
 * loot, the hero's attacks and fight line, the dragons' energy, skills, levels and revives, the
 * orb throw, waves, the stage's end (and the progress a win records), restart and return.
 */
public class BattleController extends BaseSystem<MessageEvent> {
    /** Seconds a health bar stays visible after a hit. */
    private static final float BAR_SHOW_TIME = 2.0F;

    /** Orders entities right to left (used for the defenders' line-up). */
    final DepthComparator depthOrder = new DepthComparator(this);

    @Override
    public void onUpdateWith(MessageEvent event, Engine engine) {
        this.engine = engine;
        BattleState state = battle();
        switch (event.message) {
            case 3:
                gotoLevel((int) event.timestamp, Math.max(1, event.count));
                break;
            case 45:
                gotoLevel(state.missionData.id, 1);
                break;
            case 19:
                gotoLevel(state.missionData.id, Math.max(1, state.stageIndex));
                break;
            case 4:
                damage((Entity) event.sender, (Entity) event.target, event.timestamp);
                break;
            case 5:
                // the hero was caught in an explosion
                BattleHelper.playPainAnim();
                ServiceLocator.get().getInstance(EventBus.class).post(1021, null);
                break;
            case 7:
            case 75:
                // an animation's hit event: the attacker's current skill lands (message 7 is value 1);
                // the hero, who has no skill of its own, struck when tapped (heroAttack)
                if (ResourceRegistry.bulletGroup.getSafe((Entity) event.sender) != null) {
                    com.c.a.a.effect.SkillEffects.castSkill(engine, (Entity) event.sender, (String) event.target,
                            event.message == 7 ? 1 : event.count);
                }
                break;
            case 9:
                if (state.missionData.isSpecial()) {
                    // the endless chapter's next wave comes from the challenge table
                    engine.getSystem(SpawnSystem.class).nextStep();
                } else if (vestige(state.missionData)) {
                    engine.getSystem(StageSpawnSystem.class).advanceWave();
                } else if (alive(GameState.fontE)) {
                    // the wave is cleared (CombatEventSystem asks until waveCleared is set): the hero
                    // runs on to the next screen, the field and the wave bar scroll with it
                    // (DashAttackAction), and its message 11 starts the next wave
                    if (!state.waveCleared) {
                        state.waveCleared = true;
                        ResourceRegistry.attributeMapper.get(GameState.fontE).add(PoolFactory.obtain(DashAttackAction.class));
                    }
                } else {
                    engine.getSystem(CombatEventSystem.class).startTrack();
                }
                break;
            case 11:
                state.waveCleared = false;
                engine.getSystem(CombatEventSystem.class).startTrack();
                break;
            case 13:
                if (event.timestamp == 1L && state.missionData.id == 1 && state.stageIndex == 1 && !ModeFlags.hasFlag(1)) {
                    // the player has tapped: the 1-1 tutorial's "tap to attack" is done
                    ModeFlags.addFlag(1);
                    ServiceLocator.get().getInstance(GameController.class).screen.getHud().hideBubbleNow();
                }
                heroAttack(event.timestamp == 2L);
                break;
            case 2:
                // a drag: the hero takes the fight line under the finger
                moveHero(nearestLane(event.count));
                break;
            case 8:
                // a vertical fling: the hero takes the fight line above (1) or below (-1) its own
                if (alive(GameState.fontE)) {
                    moveHero(ResourceRegistry.pageGroup.get(GameState.fontE).lane - (int) event.timestamp);
                }
                break;
            case 15:
                refreshDragon((HeroConfig) event.sender);
                break;
            case 16:
                // a dragon's charged skill card (timestamp: the dragon's id) casts its skill
                SkillCaster.tryCastSkill(engine, state.slotOf((int) event.timestamp));
                break;
            case 17:
                // a second's energy charges the skills of the dragons on the field
                for (int lane = 1; lane <= 3; lane++) {
                    Entity pet = BattleHelper.findPet(lane);
                    if (pet != null) {
                        state.addProgress(ResourceRegistry.bulletGroup.get(pet).actionId, event.floatArg);
                    }
                }
                break;
            case 25:
                // a revive paid for: the dragon of lane timestamp takes the field again
                BattleHelper.refreshSlot((int) event.timestamp);
                break;
            case 32:
                // a long press charges an orb throw, the release (33) ends it
                engine.getSystem(OrbLaunchSystem.class).prepare();
                break;
            case 33:
                engine.getSystem(OrbLaunchSystem.class).finish();
                break;
            case 18:
                // the cleared stage ends, unless the swordsman's meeting holds it (flagL) until it is over;
                // a foreign stage whose swordsman fell is over too (CombatEventSystem.isIdle), lost:
                // without him it earns no stars, as without the hero (BattleState.refreshTargets)
                if (!state.flagL && !meetSwordsman(state)) {
                    endStage(!state.isWave() || ResourceRegistry.tagManager.getEntity("tg_swordman") != null);
                }
                break;
            case 20:
            case 26:
                leaveBattle();
                break;
            case 21:
                state.resume();
                break;
            case 48:
                startEndless((int) event.timestamp);
                break;
            case 54:
                state.disable();
                break;
            case 23:
                // a dragon picked in the chapter's farm list farms from the server's time on
                profile().player.addFarmingPlot((HeroConfig) event.target, event.timestamp, ((ChapterInfo) event.sender).id);
                break;
            case 27:
                // the server's time of a return (start, resume, offline check): offline time counts from here
                profile().player.setLastInternetTime(event.timestamp);
                profile().player.setLastLocalTime(TimeUtils.millis());
                break;
            default:
                break;
        }
    }

    private static BattleState battle() {
        return ServiceLocator.get().getInstance(BattleState.class);
    }

    private static GameProfile profile() {
        return ServiceLocator.get().getInstance(GameProfile.class);
    }

    private static boolean alive(Entity e) {
        return e != null && e.isActive();
    }

    /**
     * Starts stage {@code stage} of chapter {@code chapterId}: the battle state starts, the field
     * is cleared, the hero and the dragons of the three slots take their lanes and the stage's
     * waves are loaded.
     */
    public void gotoLevel(int chapterId, int stage) {
        ChapterInfo chapter = profile().chapters.get(chapterId);
        if (chapter == null) {
            return;
        }
        BattleState state = battle();
        state.start(chapter, stage);
        state.ended = false;
        clearField();
        // the battle HUD shows the new stage (its title, waves and slots)
        ServiceLocator.get().getInstance(EventBus.class).post(1016, null);
        // the hero who fell in the lost stage before stands up anew
        boolean fallen = alive(GameState.fontE) && !GameState.fontE.getComponent(Health.class).isAlive();
        if (fallen) {
            GameState.fontE.deleteFromWorld();
        }
        // in the foreign land the hero stands at the swordsman's level, as the HUD's avatar and
        // HeroPanel read it (EntityFactory.createHeroClone keys it so)
        int heroLevel = Math.max(1, profile().player.inForeignLand ? profile().player.swordman.getLevel() : profile().player.getHeroLevel());
        if (fallen || !alive(GameState.fontE)) {
            EntityFactory.createHero(engine, 2, heroLevel);
        } else {
            BattleHelper.levelFieldHero(heroLevel);
        }
        for (int lane = 1; lane <= 3; lane++) {
            int id = state.getSlot(lane);
            HeroConfig dragon = id == 0 ? null : profile().pets.get(id);
            if (dragon != null && BattleHelper.findPet(lane) == null) {
                int level = Math.max(1, dragon.levelCounter.getValue());
                EntityFactory.createDefender(engine, 300.0F - lane * 40.0F, dragon, level, lane);
            }
        }
        // the swordsman (tg_swordman) takes the first empty dragon slot the stage offers him
        // (emptySlot: in the foreign land, and at home once he travelled and is not resting)
        Entity swordman = ResourceRegistry.tagManager.getEntity("tg_swordman");
        if (state.emptySlot != 0) {
            EntityFactory.createSwordman(engine, profile().getSwordmanConfig().findById(profile().player.swordman.getLevel()), state.emptySlot);
        } else if (swordman != null) {
            swordman.deleteFromWorld();
            ResourceRegistry.tagManager.unregister("tg_swordman");
        }
        GameState.battleView = ServiceLocator.get().getInstance(GameController.class).screen;
        if (chapter.isSpecial()) {
            // the endless chapter spawns from the wave chosen in EndlessDialog on
            state.savedStage = endlessWave;
            engine.getSystem(SpawnSystem.class).startStage();
        } else if (vestige(chapter)) {
            engine.getSystem(StageSpawnSystem.class).loadWaves();
        } else {
            // the chapters' stages: their waves, then the stage's boss (bossId, bossLevel)
            engine.getSystem(CombatEventSystem.class).beginLevel();
            // the wave bar starts at wave 1: the dots the last stage's runs lit go out
            ((MainGame) GameState.battleView).getGameScreen().getHeroView().getStatusPanel().updateProgress(0);
        }
    }

    /**
     * The vestige chapters (100, 104, 105 and 106, started from the vestige dialogs) spawn their
     * waves and bosses from their wave tables alone (StageSpawnSystem).
     */
    private static boolean vestige(ChapterInfo chapter) {
        return chapter.id == 100 || chapter.id == 104 || chapter.id == 105 || chapter.id == 106;
    }

    /** The wave EndlessDialog's start chose (message 48), where the endless chapter begins. */
    private int endlessWave = 1;

    /**
     * Message 48: the endless chapter (102) begins at {@code wave}. Its music loads behind the
     * loading screen (event 1001), then MusicStartTask starts it in the scene of the wave's rule.
     */
    private void startEndless(int wave) {
        ChapterInfo chapter = profile().chapters.get(102);
        SpawnRule rule = profile().challengeConfig.get(wave);
        endlessWave = wave;
        AssetLoader assets = ServiceLocator.get().getInstance(AssetLoader.class);
        assets.load(chapter.bgm, com.badlogic.gdx.audio.Music.class);
        ServiceLocator.get().getInstance(EventBus.class).post(1001, new MusicStartTask(this, assets, chapter.bgm, chapter, rule));
    }

    /** Removes the monsters and the loot left on the field. */
    private void clearField() {
        deleteAll(ResourceRegistry.alienLayer);
        deleteAll(ResourceRegistry.dropableLayer);
    }

    private static void deleteAll(ImmutableBag<Entity> group) {
        if (group == null) {
            return;
        }
        for (int i = group.size() - 1; i >= 0; i--) {
            group.get(i).deleteFromWorld();
        }
    }

    /**
     * {@code amount} damage to {@code target}: a shield takes it first, the rest comes off the
     * health, the number floats up, and at zero health the target dies.
     */
    void damage(Entity source, Entity target, long amount) {
        if (!alive(target) || amount <= 0) {
            return;
        }
        Health health = target.getComponent(Health.class);
        if (health == null || !health.isAlive()) {
            return;
        }
        float left = amount;
        ActorComponent actor = ResourceRegistry.bulletGroup.getSafe(target);
        if (actor != null && actor.shield > 0) {
            float absorbed = Math.min(actor.shield, left);
            actor.shield -= absorbed;
            left -= absorbed;
        }
        health.current = Math.max(0, health.current - left);
        HealthBar bar = ResourceRegistry.vitals.getSafe(target);
        if (bar != null) {
            bar.current = health.current;
            bar.max = health.max;
            bar.showTime = BAR_SHOW_TIME;
        }
        Position p = ResourceRegistry.positions.get(target);
        boolean monster = ResourceRegistry.alienLayer.contains(target);
        BattleHelper.spawnFloatingText(engine, p.x, p.y + 40.0F,
                ServiceLocator.get().getInstance(AssetLoader.class).getBattleFont(),
                BattleHelper.formatLargeNumber((long) left), monster ? Color.WHITE : Color.RED);
        if (!health.isAlive()) {
            die(target, monster);
        }
    }

    /**
     * A monster leaves its loot and coins and counts as a kill; the hero's death loses the stage;
     * a dragon leaves the field.
     */
    private void die(Entity target, boolean monster) {
        BattleState state = battle();
        Position p = ResourceRegistry.positions.get(target);
        if (monster) {
            state.totalKills++;
            state.defeatedCount++;
            ActorComponent actor = ResourceRegistry.bulletGroup.getSafe(target);
            if (actor != null && actor.rewardId != 0) {
                EntityFactory.createPickupItem(engine, p.x, p.y, actor.rewardId);
            }
            if (actor != null && actor.skillAction != null) {
                // in the foreign land a monster drops its foreign package (ct_bomb_id2: the silver
                // coin), as RewardSpawner gives its monsters
                EntityFactory.dropLoot(engine, p.x, p.y, profile().player.inForeignLand
                        ? profile().monsters.get(actor.skillAction.mode).ctBombId2 : actor.skillAction.bulletId);
            }
            state.totalGold += coinsPerKill(state);
            if (target == GameState.boss) {
                GameState.boss = null;
                ServiceLocator.get().getInstance(EventBus.class).post(1020, null);
            }
            target.deleteFromWorld();
        } else if (target == GameState.fontE) {
            BattleHelper.playAnimationLooped(target, "dead", false, true, 1.0F);
            endStage(false);
            if (GameState.battleView instanceof MainGame) {
                ((MainGame) GameState.battleView).getGameScreen().refreshIntro();
            }
        } else {
            // a fallen dragon's slot counts as empty for the stars (BattleState.refreshTargets)
            GameState.fontO = GameState.fontO == target ? null : GameState.fontO;
            GameState.fontP = GameState.fontP == target ? null : GameState.fontP;
            GameState.fontQ = GameState.fontQ == target ? null : GameState.fontQ;
            target.deleteFromWorld();
        }
    }

    /** A kill's coins: a random amount between the stage's minimum and maximum. */
    private static long coinsPerKill(BattleState state) {
        ChapterInfo chapter = state.missionData;
        if (chapter.coinBaseMin == null || chapter.coinBaseMax == null || chapter.coinBaseMin.length == 0) {
            return 0;
        }
        int i = MathUtils.clamp(state.stageIndex - 1, 0, chapter.coinBaseMin.length - 1);
        long min = chapter.coinBaseMin[i];
        long max = Math.max(min, chapter.coinBaseMax[Math.min(i, chapter.coinBaseMax.length - 1)]);
        return min + (long) (MathUtils.random() * (max - min));
    }

    /**
     * The hero strikes the nearest monster of its lane (the frontmost monster when its lane is
     * empty) with a rolled hit; {@code secondary} plays the second attack animation.
     */
    private void heroAttack(boolean secondary) {
        Entity hero = GameState.fontE;
        BattleState state = battle();
        if (!alive(hero) || !state.started || state.paused) {
            return;
        }
        int lane = ResourceRegistry.pageGroup.get(hero).lane;
        Entity target = BattleHelper.findTargetFor(hero, lane);
        if (target == null) {
            target = BattleHelper.getFrontmostTarget(ResourceRegistry.alienLayer);
        }
        if (target == null) {
            return;
        }
        BattleHelper.playAnimationLooped(hero, secondary ? "attack2" : "attack1", false, true, 1.0F);
        // the hero's damage at its level, a crit rolled in (BattleState.getIncome)
        long amount = BattleHelper.applyHeroMultiplier(target, Math.max(1, state.getIncome()), lane, state);
        BattleHelper.addExperience(amount);
        damage(hero, target, amount);
    }

    /** The fight line (1 top to 3 bottom) whose hero would stand nearest to {@code y}. */
    private static int nearestLane(float y) {
        int best = 1;
        for (int lane = 2; lane <= 3; lane++) {
            if (Math.abs(BattleHelper.laneY(lane) + 66.0F - y) < Math.abs(BattleHelper.laneY(best) + 66.0F - y)) {
                best = lane;
            }
        }
        return best;
    }

    /** The hero jumps to fight line {@code lane} (1 to 3) unless it stands there or is in the air. */
    private void moveHero(int lane) {
        Entity hero = GameState.fontE;
        if (!alive(hero) || lane < 1 || lane > 3 || !battle().started) {
            return;
        }
        ActorState heroState = ResourceRegistry.pageGroup.get(hero);
        EntityAttribute actions = ResourceRegistry.attributeMapper.get(hero);
        if (heroState.lane != lane && !heroState.locked && !actions.hasAction(LaneJumpAction.typeId)) {
            actions.add(PoolFactory.createAi(lane, 0.3F));
            // the "swipe the fight line" tip is done
            ModeFlags.addFlag(2);
        }
    }

    /** Message 15: the dragon on the field fights on with the level it was just raised to. */
    private static void refreshDragon(HeroConfig dragon) {
        Entity pet = BattleHelper.findTargetByMonster(dragon);
        if (pet != null) {
            ActorComponent actor = ResourceRegistry.bulletGroup.get(pet);
            actor.setMonsterAction(dragon.levels.get(Math.max(1, dragon.levelCounter.getValue()) - 1));
            actor.rollSwordmanStats();
        }
    }

    /** The stage ends: won when {@code victory}, lost otherwise. */
    private void endStage(boolean victory) {
        BattleState state = battle();
        if (!state.started) {
            return;
        }
        state.completed = victory;
        state.failed = !victory;
        state.ended = true;
        if (victory) {
            // the stars (and the dragon of the match) as the hero and the dragons ended the stage
            state.refreshTargets();
        }
        state.stop();
        stopWaves();
        // the income the result shows: what was collected in the stage
        state.normalCoinText = BattleHelper.formatLargeNumber(state.pointTotal);
        state.pinkCoinText = BattleHelper.formatLargeNumber(state.silverTotal);
        state.normalDiamondText = BattleHelper.formatLargeNumber(state.bonusCount);
        state.pinkDiamondText = BattleHelper.formatLargeNumber(state.tipCount);
        state.itemText = BattleHelper.formatLargeNumber(state.tokenTotal);
        state.extraText = BattleHelper.formatLargeNumber(state.gemTotal);
        if (victory && state.missionData.isBattleType() && !state.missionData.isSpecial()) {
            recordProgress(state);
        }
        ServiceLocator.get().getInstance(EventBus.class).post(1016, null);
        // The battle's view shows the result (restart, next stage, home); the intro (mode 3) plays
        // its own end instead.
        if (GameState.battleView instanceof MainGame && !ModeFlags.isMode(3)) {
            ((MainGame) GameState.battleView).getUi().showBattleResult();
        }
    }

    /**
     * A won stage keeps its stars in the chapter's mission record and opens the next stage; the
     * last stage (4) opens the next chapter's first.
     */
    private static void recordProgress(BattleState state) {
        int chapter = state.missionData.id;
        SaveData player = profile().player;
        player.unlockMission(chapter, state.stageIndex, state.slots);
        if (state.stageIndex < 4) {
            player.unlockMission(chapter, state.stageIndex + 1, 0);
        } else if (profile().chapters.get(chapter + 1) != null) {
            player.unlockMission(chapter + 1, 1, 0);
        }
        ServiceLocator.get().getInstance(EventBus.class).post(1007, null);
    }

    /**
     * Chapter 23's last stage (the first land's last) cleared before the swordsman is met: the
     * crystal spins up on the field with its music, input and the stage's end held (flagL), and
     * the swordsman comes out of it (SwordsmanDashAttack, which ends the hold and opens the
     * foreign land's entrance, flag 16384, and its first chapter).
     */
    private boolean meetSwordsman(BattleState state) {
        if (state.missionData.id != 23 || state.stageIndex != 4 || ModeFlags.hasFlag(16384) || !alive(GameState.fontE)) {
            return false;
        }
        state.flagL = true;
        ServiceLocator.get().getInstance(MusicManager.class).playCristalMusic();
        Position hero = ResourceRegistry.positions.get(GameState.fontE);
        Entity crystal = EntityFactory.createSizedSprite(engine, GameConfig.screenWidth / 2 - 125, hero.y, "magic_orb", 117, 111, 34);
        EntityAttribute actions = engine.createComponent(EntityAttribute.class);
        actions.add(PoolFactory.obtain(SwordsmanDashAttack.class));
        crystal.addComponent(actions);
        return true;
    }

    /** The wave systems stop spawning (and dropping buffs) until the next stage begins. */
    private void stopWaves() {
        engine.getSystem(StageSpawnSystem.class).reset();
        engine.getSystem(SpawnSystem.class).reset();
        engine.getSystem(CombatEventSystem.class).resumeTrack();
    }

    /** Back to the map: the battle stops and the field is cleared. */
    private void leaveBattle() {
        BattleState state = battle();
        state.abandoned = state.started;
        state.stop();
        stopWaves();
        clearField();
        GameState.battleView = null;
    }
}
