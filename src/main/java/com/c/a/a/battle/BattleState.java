/*
 * Holds the per-battle state of a single injected instance and drives it. start copies in a
 * mission and stage, clears the result totals, then runs reset, which recomputes the stat
 * resolvers and rebuilds slots, skill cooldowns, orbs and rates from the player's profile. Each
 * frame, update advances timers and sends attack, buff and slow-motion events; once per second it
 * lowers skill cooldowns and rolls the four pending totals into lastA..lastD. tick counts mission
 * seconds and, every 60 calls while the battle is locked, compares them with the server clock. The
 * income and rate getters combine the hero actor's stats with the resolvers' bonuses, and
 * progressList tracks energy toward skills.
 */
package com.c.a.a.battle;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.IntFloatMap;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.TimeUtils;
import com.game.defense.core.component.ActorState;
import com.c.a.a.assets.DebugFlags;
import com.c.a.a.assets.DragonConfig;
import com.c.a.a.assets.GameController;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.assets.ResourceRegistry;
import com.game.data.BuffInfo;
import com.game.data.ChapterInfo;
import com.game.data.HeroConfig;
import com.game.data.PetLevel;
import com.game.data.Skill;
import com.game.data.SkillGroupInfo;
import com.c.a.a.dialog.PetSkill;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.effect.StatusEffectHelper;
import com.c.a.a.effect.RewardGenerator;
import com.c.a.a.system.MessageEvent;
import com.privodex.game.core.CoreConfig;
import com.privodex.game.security.ObfuscatedInt;
import com.privodex.game.security.RandomUtil;
import com.privodex.game.security.TimeSyncManager;
import com.privodex.game.security.WeightedPool;
import com.privodex.game.system.EventDispatchSystem;
import com.framework.core.service.ServiceLocator;

import java.util.Arrays;

import javax.inject.Singleton;

@Singleton
public class BattleState {
    public ObfuscatedInt maxStage = new ObfuscatedInt();
    public boolean started;

    /**
     * 1-based: reset, getTimeLimit and getGoal index the mission arrays with stageIndex - 1, so a
     * value of 0 would be out of range.
     */
    public int stageIndex;
    /**
     * Copied from the player's dressId in reset; mode 1 always turns on item 6 and raises
     * attackRate to 0.0045.
     */
    public int mode;
    /**
     * Counts the minute checks in tick that found the local mission clock more than 10 s ahead of
     * the server; reset sets it back to 0.
     */
    public int overdueCount;
    public boolean paused;

    public boolean running;
    /**
     * Seconds collected toward the next attack event; update subtracts spawnRate when an event
     * fires, so the remainder carries into the next period.
     */
    public float attackTimer;
    public ChapterInfo missionData = new ChapterInfo();
    public int count;
    /**
     * The mission's bubble pool, set in reset; getTarget draws from it.
     */
    public WeightedPool targetEntity;

    /**
     * Battle-long totals that refreshTargets compares to pick a slot; addTimeB, addTimeC, addTimeD
     * and addTimeA feed timeA, timeB, timeC and timeD in that order.
     */
    private long timeA;
    private long timeB;
    private long timeC;
    private long timeD;

    /**
     * Totals of the current one-second window; update copies them to lastA..lastD and zeroes them
     * each time windowTime passes 1 s.
     */
    private long pendingA;
    private long pendingB;
    private long pendingC;
    private long pendingD;
    /**
     * Seconds into the current window for the pending totals, kept apart from sampleTime so the
     * two one-second cycles run independently.
     */
    private float windowTime;

    /**
     * Dragon ids of the top, middle and bottom slots, or 0 when empty; reset clears a slot whose
     * dragon is on a farming plot, has level 0 or, in type-2 missions, is not unlocked.
     */
    public int slot1;
    public int slot2;
    public int slot3;

    /**
     * Fifteen samples of the player's extraClick counter used by tryBeat; reset fills it with
     * zeros.
     */
    public float[] ringBuffer = new float[0x0f];
    public int sampleIndex;
    public int comboCount;
    /**
     * 0 means not drawn yet; getCap draws and caches a value, and reset clears it so each battle
     * draws again.
     */
    public int cachedCap;
    public int score;
    public WeightedPool mission = new WeightedPool();
    public int extraTick;
    public float waveTimer;
    public float timeOffset;
    /**
     * 0.0045 in mode 1, 0.003 when item 6 applies in other modes, otherwise 0; set only in reset.
     */
    public float attackRate;
    /**
     * Seconds between attack events (message 13); a value of 0 or less turns them off in update.
     */
    public float spawnRate;
    /**
     * Slot 1 to 3 with the largest time total, as chosen by refreshTargets; it is kept when all
     * totals are 0.
     */
    public int activeSlot;
    /**
     * 5, minus each assigned slot whose entity is missing, minus 1 below 80% hero health, floored
     * at 0; computed by refreshTargets.
     */
    public int slots;

    /**
     * Calls of tickCooldown left before the next hero attack sound.
     */
    public int attackCooldown;
    /**
     * Alternates the attack kind under DebugFlags.secondaryAttack: an even count gives timestamp 1
     * and an odd count gives 2.
     */
    public int hitCount;
    public int multiplier;
    public int bonusLevel;
    /**
     * Seconds counted locally by tick since the battle started; getDrift compares it with the
     * server clock.
     */
    public int missionTick;
    /**
     * Counts ticks toward the next server-clock check, which runs at 60.
     */
    public int minuteTick;

    /**
     * Server time in ms taken in reset; 0 makes getDrift report no drift.
     */
    public long startTime;
    public float bossTimer;
    /**
     * Seconds toward the next once-per-second decayBuffs call.
     */
    private float sampleTime;
    /**
     * Ids gathered during the battle, each at most once and never 0 (see addUnlockedId and
     * addLockedId).
     */
    public IntArray unlockedIds = new IntArray();
    public IntArray lockedIds = new IntArray();

    public boolean ended;
    /** While set, the next wave waits (the spawners do not advance). */
    public boolean holdStage;
    /**
     * Counted down by update only while positive, so it can end slightly below 0.
     */
    public float cooldown;
    public int bonusSlots;
    public BuffInfo currentTarget;

    public boolean waveCleared;
    /**
     * Seconds spent in slow motion since enable; past 1.3, update sends message 54 on every frame
     * until disable.
     */
    public float slowTimer;

    public int bossId;
    public int defeatedCount;
    public long waveDamage;
    public float battleTime;
    public float stageTime;
    /**
     * Maps action keys to sound files, filled by SfxMap; playSound ignores keys it lacks.
     */
    private ObjectMap<String, String> sfxNames;
    public float spareTimer;
    public float idleTimer;
    public float hintTimer;
    public float tipTimer;
    public boolean completed;
    public boolean failed;
    public boolean abandoned;
    public int extraSlots;
    /**
     * Energy counters toward skills; one typeId may own several entries, since type 3000 gets one
     * per skill group.
     */
    public Array<TaskProgress> progressList = new Array<TaskProgress>();
    public boolean isWave;
    /** Where the last tapped magic box burst; the drops of its buff appear there. */
    public float spawnX, spawnY;
    /**
     * Added by addElapsed and used as a share in the hero damage sum of getBaseIncome; reset and
     * stop zero it.
     */
    public float elapsedTime;
    public boolean usedContinue;
    /**
     * Seconds left per magic bubble id; setValue writes them, and update counts them down and
     * removes the effect once a value drops below 0.
     */
    public IntFloatMap buffTimers = new IntFloatMap();
    public boolean active;
    public boolean hasRevived;
    /**
     * Per-skill cooldown counters keyed by skill id, lowered by 1 each second by decayBuffs and
     * floored at 0; isDepleted reads them.
     */
    public IntMap<ObfuscatedInt> heroMap = new IntMap<ObfuscatedInt>();
    /**
     * Ids of the orb skills that reset puts into heroMap, in orb order.
     */
    public IntArray unitIds = new IntArray();
    /**
     * Equipped orbs usable in this battle; hasPending is true while it has any.
     */
    public IntArray activeIds = new IntArray();
    /**
     * First free slot 1 to 3 that reset offers for a dragon, or 0 for none.
     */
    public int emptySlot;
    /**
     * The assistant level when the player has an assistant set to fight; otherwise it is left as
     * it was.
     */
    public int companionId;
    /**
     * Both this and savedWave read profile.player.getUnlimitWave() in reset.
     */
    public int savedStage;
    public int savedWave;
    /**
     * Totals added during the last full second, copied from pendingA..pendingD by update.
     */
    public long lastA;
    public long lastB;
    public long lastC;
    public long lastD;
    public int reincarnations;
    /** Extra hit points for the dragons during this battle, as a multiplier share. */
    public float hpBonus;
    /** The lane and multiplier of the focused enemy (GameState.focusEnemy); lane 0 is none. */
    public int focusLane;
    public float focusMultiplier = 1.0F;
    /** The epic artifact the player gets for this reincarnation (0 for none). */
    public int rewardEpicArtifact;
    /** The result dialogs' reward lines for the last battle, as text keys or text ("" when none). */
    public String normalCoinText = "", pinkCoinText = "", normalDiamondText = "", pinkDiamondText = "", itemText = "", extraText = "";
    /** A timed activity's extra prestige rate: value 0.1 adds 10% to prestige gains. */
    public final Boost prestigeBoost = new Boost();

    public static class Boost {
        public float value;
    }
    public long totalDamage;
    public long totalGold;
    public long totalKills;
    public long totalHits;
    public long totalCrits;
    public long pointTotal, bonusCount, tokenTotal, gemTotal, silverTotal, tipCount;
    public boolean flagL, flagB, multiCutActive, spellsLocked;
    public HeroStateResolver heroStats;
    public EpicArtifactStateResolver petStats;
    public ArtifactStats buffStats;
    public GemPowerManager towerStats;
    public SuperOrbResolver relicStats;
    public Modifiers modifiers;
    public RewardGenerator rewardTable;
    public DressResolver shieldStats;
    public BattleBuffs auraStats;
    public HeroStats dropStats;
    public PetAbilityManager pickupStats;

    /**
     * The stat resolvers are fetched from the injector once here and kept; the rest of the class
     * reads their fields through these references.
     */
    public BattleState() {
        sfxNames = new SfxMap(this);
        missionData.id = 0;
        this.heroStats = ServiceLocator.getInjector().getInstance(HeroStateResolver.class);
        this.petStats = ServiceLocator.getInjector().getInstance(EpicArtifactStateResolver.class);
        this.buffStats = ServiceLocator.getInjector().getInstance(ArtifactStats.class);
        this.towerStats = ServiceLocator.getInjector().getInstance(GemPowerManager.class);
        this.relicStats = ServiceLocator.getInjector().getInstance(SuperOrbResolver.class);
        this.modifiers = ServiceLocator.getInjector().getInstance(Modifiers.class);
        this.rewardTable = ServiceLocator.getInjector().getInstance(RewardGenerator.class);
        this.shieldStats = ServiceLocator.getInjector().getInstance(DressResolver.class);
        this.auraStats = ServiceLocator.getInjector().getInstance(BattleBuffs.class);
        this.dropStats = ServiceLocator.getInjector().getInstance(HeroStats.class);
        this.pickupStats = ServiceLocator.getInjector().getInstance(PetAbilityManager.class);
    }

    public boolean hasPending() {
        return this.activeIds.size > 0;
    }

    /**
     * Maps slot number 1, 2 or 3 to its dragon id; any other number gives 0. slotOf does the
     * reverse.
     */
    public int getSlot(int n) {
        switch (n) {
            case 1:
                return this.slot1;
            case 2:
                return this.slot2;
            case 3:
                return this.slot3;
            default:
                return 0;
        }
    }

    /**
     * Asks for the server time only while BattleHelper reports the battle as locked; the reply
     * goes to TimeCheckListener.
     */
    public void checkOnline() {
        if (BattleHelper.isBattleLocked()) {
            BattleHelper.requestServerTime(new TimeCheckListener(this), false);
        }
    }

    /**
     * Registers a skill's cooldown counter starting at skill.cd; skill id 1 is never registered,
     * and an existing entry for the id is replaced.
     */
    public void addEntry(Skill skill) {
        if (skill.id == 1) return;
        this.heroMap.put(skill.id, new ObfuscatedInt(skill.cd));
    }

    /**
     * Adds amount to every entry of type id; if there is none, it creates the entries for that
     * type instead, and this call's amount is not added to them.
     */
    public void addProgress(int id, float amount) {
        boolean found = false;
        for (int i = 0; i < this.progressList.size; i++) {
            TaskProgress e = this.progressList.get(i);
            if (e.typeId == id) {
                // Message 74 is sent only when this addition takes a type-3000 entry from below
                // its target to at or above it, e.g. progress 90, target 100, amount 15.
                if (id == 3000 && e.progress < e.target && e.progress + amount >= e.target) {
                    ServiceLocator.getInjector().getInstance(GameController.class).systemRegistry.dispatch(MessageEvent.of(74));
                }
                e.progress += amount;
                found = true;
            }
        }
        if (!found) {
            GameProfile profile = ServiceLocator.getInjector().getInstance(GameProfile.class);
            // A pet type makes one entry: the pet's talent skill, with its energy as the target
            // plus the badge's spAdd when the badge skill is unlocked.
            if (id != 3000) {
                HeroConfig petData = profile.pets.get(id + 0);
                PetSkill petSkill = profile.badges.get(petData.monsterId);
                int bonus = profile.player.hasUnlockState(petSkill.skillId) ? petSkill.spAdd : 0;
                TaskProgress te = new TaskProgress(id, petData.talentSkill, petData.energy + bonus);
                this.progressList.add(te);
            } else {
                // Type 3000 makes one entry per skill group the swordman has learned (level 0 or
                // more), using the skill id and energy of that level.
                Array<SkillGroupInfo> skillGroups = profile.twoPunchSkills.getAll();
                for (int j = 0; j < skillGroups.size; j++) {
                    SkillGroupInfo sg = skillGroups.get(j);
                    int level = profile.player.swordman.getPskLevel(sg.type);
                    if (level >= 0) {
                        TaskProgress te = new TaskProgress(id, sg.skillIds[level], sg.energy[level]);
                        this.progressList.add(te);
                    }
                }
            }
        }
    }

    /**
     * Matches on the entry's count field, not typeId, and sets the progress of every match to 0
     * while keeping the entries.
     */
    public void resetKind(int kind) {
        for (int i = 0; i < this.progressList.size; i++) {
            TaskProgress e = this.progressList.get(i);
            if (e.count == kind) {
                e.progress = 0.0F;
            }
        }
    }

    /**
     * Drops every entry of that typeId, using the iterator's remove so entries can be taken out
     * while looping.
     */
    public void removeKind(int kind) {
        java.util.Iterator<TaskProgress> iter = this.progressList.iterator();
        while (iter.hasNext()) {
            TaskProgress e = iter.next();
            if (e.typeId == kind) {
                e.progress = 0.0F;
                iter.remove();
            }
        }
    }

    public boolean isWave() {
        return this.isWave;
    }

    /**
     * Uses only the first entry of the type; e.g. progress 30 of target 120 gives 25. An unknown
     * type gives 0.
     */
    public float percentOf(int id) {
        for (int i = 0; i < this.progressList.size; i++) {
            TaskProgress e = this.progressList.get(i);
            if (e.typeId == id) {
                return e.progress / e.target * 100.0F;
            }
        }
        return 0.0F;
    }

    /**
     * Like resetKind, it matches on count and answers for the first match only; no match gives
     * false.
     */
    public boolean isReadyOf(int kind) {
        for (int i = 0; i < this.progressList.size; i++) {
            TaskProgress e = this.progressList.get(i);
            if (e.count == kind) {
                return e.isComplete();
            }
        }
        return false;
    }

    // Accepts the sample only if the player's counter grew by at least 1 since the oldest sample in the ring.
    public boolean tryBeat() {
        // With sampleIndex 0 and 15 slots, it reads slot 14, moves sampleIndex to 1 and, if
        // extraClick rose by 1 or more over slot 14, stores the new value there.
        int idx = (this.sampleIndex + this.ringBuffer.length - 1) % this.ringBuffer.length;
        float last = this.ringBuffer[idx];
        float current = (float) ServiceLocator.getInjector()
                .getInstance(GameProfile.class).player.extraClick;
        // The index advances even when the sample is refused, so the next call compares against a
        // different slot.
        this.sampleIndex = (this.sampleIndex + 1) % this.ringBuffer.length;
        if (current - last < 1.0f) return false;
        this.ringBuffer[idx] = current;
        return true;
    }

    /**
     * Runs once per second from update: each positive skill counter drops by 1, so 3 becomes 0
     * after three seconds and stays there. Then the profile's spirit levels decay and the battle
     * buffs are refreshed.
     */
    private void decayBuffs() {
        if (this.heroMap.size > 0) {
            IntMap.Entries<ObfuscatedInt> iter = this.heroMap.entries();
            while (iter.hasNext) {
                IntMap.Entry<ObfuscatedInt> entry = iter.next();
                if (entry.value.getValue() > 0) {
                    entry.value.increment(-1);
                }
            }
        }
        GameProfile profile = ServiceLocator.getInjector().getInstance(GameProfile.class);
        profile.player.decaySpiritLevels();
        this.auraStats.refreshPetsAndFlags();
    }

    /**
     * Advances every per-frame timer by delta; hintTimer and tipTimer keep falling below 0 without
     * limit, while cooldown stops once it is no longer positive.
     */
    public void update(com.ecs.Engine engine, float delta) {
        this.battleTime += delta;
        this.stageTime += delta;
        this.sampleTime += delta;

        this.hintTimer -= delta;
        this.tipTimer -= delta;
        if (this.cooldown > 0.0f) this.cooldown -= delta;

        if (this.active) {
            this.slowTimer += delta;
            if (this.slowTimer > 1.3f) {
                MessageEvent mEvt = MessageEvent.of(54);
                engine.getSystem(EventDispatchSystem.class).dispatch(mEvt);
            }
        }

        // Fires at most one attack event per frame: with spawnRate 0.5 and attackTimer 0.45, a
        // delta of 0.1 sends message 13 and leaves 0.05 for the next period.
        if (this.running && this.spawnRate > 0 && !this.paused) {
            this.attackTimer += delta;
            if (this.attackTimer >= this.spawnRate) {
                this.attackTimer -= this.spawnRate;
                MessageEvent mEvt = MessageEvent.of(13);
                // The event's timestamp carries the attack kind: 1 and 2 alternate under the debug
                // flag; otherwise every attack is kind 2.
                if (DebugFlags.secondaryAttack) {
                    if (this.hitCount++ % 2 == 0) {
                        mEvt.timestamp = 1L;
                    } else {
                        mEvt.timestamp = 2L;
                    }
                } else {
                    mEvt.timestamp = 2L;
                }
                // Queued rather than dispatched at once, unlike the other messages sent here.
                engine.getSystem(EventDispatchSystem.class).enqueue(mEvt);
            }
        }


        // Message 22 goes out every frame while any buff timer exists.
        if (this.buffTimers.size > 0) {
            MessageEvent mEvt = MessageEvent.of(22);
            engine.getSystem(EventDispatchSystem.class).dispatch(mEvt);
            IntFloatMap.Entries iter = this.buffTimers.entries();
            while (iter.hasNext) {
                IntFloatMap.Entry entry = iter.next();
                // A timer is removed on the first frame after it falls below 0, and its magic
                // bubble's effect is removed from the engine with it.
                if (entry.value < 0.0f) {
                    StatusEffectHelper.removeEffect(engine, ServiceLocator.getInjector()
                            .getInstance(GameProfile.class).magicBubbles.get(entry.key));
                    iter.remove();
                } else {
                    this.buffTimers.put(entry.key, entry.value - delta);
                }
            }
        }

        // Subtracting 1 instead of zeroing keeps the fraction, so a long frame does not lose time;
        // still, only one decay runs per frame.
        if (this.sampleTime >= 1.0f) {
            this.sampleTime -= 1.0f;
            decayBuffs();
        }

        // Each time a full second passes, lastA..lastD take the totals added during that second,
        // and the pending totals start again from 0.
        this.windowTime += delta;
        if (this.windowTime >= 1.0f) {
            this.windowTime -= 1.0f;
            this.lastA = this.pendingA;
            this.lastB = this.pendingB;
            this.lastC = this.pendingC;
            this.lastD = this.pendingD;
            this.pendingA = 0;
            this.pendingB = 0;
            this.pendingC = 0;
            this.pendingD = 0;
        }
    }

    public void addElapsed(float delta) {
        this.elapsedTime += delta;
    }

    public void pause() { this.paused = true; }
    public boolean isPaused() { return this.paused; }
    public void resume() { this.paused = false; }

    /**
     * Slows the game to a fifth of normal speed and pauses the music; slowTimer starts from 0, so
     * message 54 begins once update has added more than 1.3 to it.
     */
    public void enable() {
        this.active = true;
        this.slowTimer = 0.0f;
        ServiceLocator.getInjector().getInstance(GameController.class).setTimeScale(0.2f);
        ServiceLocator.getInjector().getInstance(MusicManager.class).pauseMusic();
    }

    /**
     * Restores time scale 1; the music paused by enable is not resumed here.
     */
    public void disable() {
        this.active = false;
        ServiceLocator.getInjector().getInstance(GameController.class).setTimeScale(1.0f);
    }

    /**
     * Has every stat resolver recompute from the profile; reset runs it first so the values it
     * reads afterwards, such as wandBps and heroCooldownScale, are current.
     */
    private void stopSystems() {
        this.petStats.resolve();
        this.heroStats.recalculate();
        this.shieldStats.resolve();
        this.pickupStats.refreshAll();
        this.towerStats.refreshAll();
        this.dropStats.recompute();
        this.auraStats.refreshAll();
        this.buffStats.applyArtifacts();
    }

    /**
     * Rebuilds the battle from the profile and missionData and counts one more battle on the
     * player. It needs missionData and stageIndex set first, as start does, because its last step
     * reads bossId[stageIndex - 1].
     */
    private void reset() {
        Skill skill;
        int count;
        GameProfile profile = ServiceLocator.getInjector().getInstance(GameProfile.class);
        this.stopSystems();

        this.overdueCount = 0;
        this.mode = profile.player.dressId;
        profile.player.battles++;
        this.startTime = ServiceLocator.getInjector().getInstance(GameController.class).getTime();
        this.missionTick = 0;
        this.minuteTick = 0;
        this.extraTick = 0;
        this.timeOffset = 0;
        this.sampleTime = 0;
        this.cachedCap = 0;
        this.paused = false;
        this.active = false;
        this.hasRevived = false;
        this.usedContinue = false;
        // isWave is fixed for the whole battle from the mission, and the steps below branch on it.
        this.isWave = this.missionData.isForeign();

        this.mission.clear();
        this.unlockedIds.clear();
        this.lockedIds.clear();
        this.sampleIndex = 0;
        this.bossId = 0;
        this.defeatedCount = 0;
        this.activeSlot = 0;
        Arrays.fill(this.ringBuffer, 0);
        this.elapsedTime = 0;
        this.attackCooldown = 0;
        this.hitCount = 0;
        this.multiplier = 1;
        this.bonusLevel = 0;
        this.hintTimer = 0;
        this.tipTimer = 10.0f;
        this.running = true;
        this.waveCleared = false;
        this.waveTimer = 0;
        this.windowTime = 0;
        this.waveDamage = 0;
        this.savedStage = profile.player.getUnlimitWave();
        this.savedWave = profile.player.getUnlimitWave();
        this.progressList.clear();
        count = 0;

        // Item 6 is on in mode 1; otherwise the player must own one, and in wave battles the
        // swordman level must also reach the entry for 6 in DragonConfig.itemCounts.
        if (this.mode == 1) {
            count = 1;
        } else {
            if (this.isWave()) {
                if (profile.player.swordman.getLevel() >= DragonConfig.itemCounts.get(6, 0)) {
                    if (profile.player.getItemCount(6) > 0) {
                        count = 1;
                    }
                }
            } else if (profile.player.getItemCount(6) > 0) {
                count = 1;
            }
        }
        if (count != 0) {
            if (this.mode == 1) {
                this.attackRate = 0.0045f;
            } else {
                this.attackRate = 0.003f;
            }
        } else {
            this.attackRate = 0;
        }

        this.heroStats.extraCount = 0;
        this.spawnRate = ServiceLocator.getInjector().getInstance(EpicArtifactStateResolver.class).wandBps;
        // The debug rate is combined with the wand rate like two rates in parallel: 2 s and 2 s
        // give 1 / (1/2 + 1/2) = 1 s.
        if (DebugFlags.secondaryAttack) {
            float debugRate = ServiceLocator.getInjector().getInstance(ArtifactStats.class).heroCooldownScale;
            if (debugRate > 0.0f) {
                if (this.spawnRate > 0.0f) {
                    this.spawnRate = 1.0f / (1.0f / debugRate + 1.0f / this.spawnRate);
                } else {
                    this.spawnRate = debugRate;
                }
            }
        }

        this.activeIds.clear();
        // In wave battles, an orb at index i counts only once the swordman level reaches
        // itemUnlockLevels[i].
        if (this.isWave()) {
            int level = profile.player.swordman.getLevel();
            for (int i = 0; i < profile.player.equippedOrbs.size; i++) {
                if (level >= profile.gameConfig.itemUnlockLevels[i]) {
                    this.activeIds.add(profile.player.equippedOrbs.get(i));
                }
            }
        } else {
            this.activeIds.addAll(profile.player.equippedOrbs);
        }

        // Mission 102 starts every orb skill with a counter of 0 instead of its cd.
        count = this.missionData.id == 102 ? 1 : 0;
        this.heroMap.clear();
        this.unitIds.clear();
        for (int i = 0; i < profile.player.orbState.skillIds.size; i++) {
            if (this.isWave()) {
                if (profile.player.swordman.getLevel() >= profile.gameConfig.orbUnlockLevels[i]) {
                    skill = profile.orbSkills.get(profile.player.orbState.skillIds.get(i));
                    this.heroMap.put(skill.id, new ObfuscatedInt(count != 0 ? 0 : skill.cd));
                    this.unitIds.add(skill.id);
                }
            } else {
                skill = profile.orbSkills.get(profile.player.orbState.skillIds.get(i));
                this.heroMap.put(skill.id, new ObfuscatedInt(count != 0 ? 0 : skill.cd));
                this.unitIds.add(skill.id);
            }
        }

        // For mission 102, the three slots are not reassigned here.
        if (this.missionData.id != 102) {
            this.slot1 = profile.player.inForeignLand ? profile.player.topSlot2 : profile.player.topSlot;
            if (this.slot1 != 0) {
                if (profile.player.hasFarmingPlot(this.slot1)) this.slot1 = 0;
                else if (profile.player.getDragonLevel(this.slot1) == 0) this.slot1 = 0;
            }
            if (this.missionData.type == 2) {
                if (!profile.player.hasUnlockState(this.slot1)) this.slot1 = 0;
            }

            this.slot2 = profile.player.inForeignLand ? profile.player.middleSlot2 : profile.player.middleSlot;
            if (this.slot2 != 0) {
                if (profile.player.hasFarmingPlot(this.slot2)) this.slot2 = 0;
                else if (profile.player.getDragonLevel(this.slot2) == 0) this.slot2 = 0;
            }
            if (this.missionData.type == 2) {
                if (!profile.player.hasUnlockState(this.slot2)) this.slot2 = 0;
            }

            this.slot3 = profile.player.inForeignLand ? profile.player.bottomSlot2 : profile.player.bottomSlot;
            if (this.slot3 != 0) {
                if (profile.player.hasFarmingPlot(this.slot3)) this.slot3 = 0;
                else if (profile.player.getDragonLevel(this.slot3) == 0) this.slot3 = 0;
            }
            if (this.missionData.type == 2) {
                if (!profile.player.hasUnlockState(this.slot3)) this.slot3 = 0;
            }
        }

        // When all three slots are filled in a wave battle, emptySlot is not changed here.
        if (this.isWave()) {
            if (this.slot1 == 0) this.emptySlot = 1;
            else if (this.slot2 == 0) this.emptySlot = 2;
            else if (this.slot3 == 0) this.emptySlot = 3;
        } else {
            int bonus = profile.player.swordman.getRest();
            boolean locked = profile.player.swordman.isRest();
            // Outside wave battles, an empty slot is offered only with no rest left, not resting,
            // unlock state 16, and a mission other than 102.
            if (bonus <= 0 && !locked && profile.player.hasUnlockState(16) && this.missionData.id != 102) {
                if (this.slot1 == 0) this.emptySlot = 1;
                else if (this.slot2 == 0) this.emptySlot = 2;
                else if (this.slot3 == 0) this.emptySlot = 3;
            } else {
                this.emptySlot = 0;
            }
        }

        if (profile.player.hasAssistant && profile.player.assistantBattle) {
            this.companionId = profile.player.assistantLevel;
        }

        this.targetEntity = this.missionData.bubbles;
        // stageIndex is 1-based here; stage 1 reads bossId[0].
        this.bossId = this.missionData.bossId[stageIndex - 1];
    }

    /**
     * Sets the mission and stage, clears the result flags, totals and buff timers, then calls
     * reset; stageIdx must be 1 or more.
     */
    public void start(ChapterInfo mission, int stageIdx) {
        this.missionData = mission;

        this.stageIndex = stageIdx;
        this.started = true;

        this.completed = false;
        this.failed = false;
        this.abandoned = false;
        this.battleTime = 0;
        this.slots = 0;
        this.stageTime = 0;
        this.totalCrits = 0;
        this.totalKills = 0;
        this.totalDamage = 0;
        this.totalHits = 0;
        this.totalGold = 0;
        this.pointTotal = this.bonusCount = this.tokenTotal = this.gemTotal = this.silverTotal = this.tipCount = 0;
        this.cooldown = 0;
        this.currentTarget = null;
        this.buffTimers.clear();

        this.timeA = 0;
        this.timeC = 0;
        this.timeB = 0;
        this.timeD = 0;
        this.attackTimer = 0f;
        // a hold (flagL) left by a meeting the player walked away from ends with its battle
        this.flagL = false;

        this.reset();
    }

    /**
     * Ends the battle's timing and leaves slow motion through disable; the result flags and totals
     * are not cleared here.
     */
    public void stop() {
        this.started = false;
        this.waveTimer = 0;
        this.bossTimer = 0f;
        this.elapsedTime = 0;

        this.disable();
    }

    public boolean isActive() {
        return active;
    }

    /** The stage already has its result (won, lost or left), so nothing should end it again. */
    public boolean isFinishing() {
        return this.completed || this.failed || this.abandoned;
    }

    // Seconds passed on the server clock plus the offset, minus the mission ticks counted locally.
    private int getDrift(long now) {
        // Example: 60000 ms since startTime, timeOffset 0 and missionTick 75 give 60 - 75 = -15,
        // which isOverdue treats as overdue because it is below -10.
        int differ = 0;
        if (this.startTime != 0) {
            int seconds = (int) ((now - this.startTime) / 1000);
            System.err.println("differ=" + seconds + " missionTick=" + this.missionTick);
            differ = seconds + Math.round(this.timeOffset) - this.missionTick;
        }
        return differ;
    }

    /**
     * Called once per mission second; counts missionTick and, after 60 counts, checks the drift
     * while the battle is locked.
     */
    public void tick() {
        if (!this.started) return;
        this.minuteTick++;
        this.missionTick++;

        if (this.minuteTick >= 60) {
            // minuteTick is reset only inside this branch, so while the battle is unlocked it
            // keeps rising, and the check runs on the first tick after the lock returns.
            if (BattleHelper.isBattleLocked()) {
                this.minuteTick = 0;
                long srvtime = ServiceLocator.getInjector().getInstance(GameController.class).getTime();
                // A server time of 0 means none is known yet, so one is requested instead of
                // checking.
                if (srvtime != 0) {
                    if (isOverdue(srvtime)) {
                        this.overdueCount += 1;
                        // The counter is compared before it grows, so the sync and pause start
                        // once it already stood above 5; it lives on GameState, and reset does not
                        // clear it.
                        if (GameState.overdueWarnings++ > 5) {
                            ServiceLocator.getInjector().getInstance(TimeSyncManager.class).startSync(true);
                            ServiceLocator.getInjector().getInstance(GameController.class).pause();
                        }
                    }
                } else {
                    BattleHelper.requestServerTime(new TimeSyncListener(this), false);
                }
            }
        }
    }

    /**
     * Rolls a critical hit with chance getRateA; e.g. a rate of 0.01 returns getBonusIncome about
     * one time in a hundred, otherwise getBaseIncome.
     */
    public long getIncome() {
        if (RandomUtil.randomBooleanWithChance(this.getRateA())) {
            return this.getBonusIncome();
        }
        return this.getBaseIncome();
    }

    public int slotOf(int resId) {
        if (resId == this.slot1) return 1;
        else if (resId == this.slot2) return 2;
        else if (resId == this.slot3) return 3;
        else return 0;
    }

    /**
     * Returns 0 without an active hero entity (GameState.fontE). Damage is the actor's baseDamage
     * plus a sum of shares times a per-level damage: with dmgAdded 0.5 and every other share 0 in
     * a wave battle, pl.damage 20 and baseDamage 10 give 10 + 1.5 × 20 = 40.
     */
    public long getBaseIncome() {
        if (GameState.fontE == null || !GameState.fontE.isActive()) {
            return 0;
        }
        long damage;
        GameProfile profile = ServiceLocator.getInjector().getInstance(GameProfile.class);
        boolean boosted = profile.player.hasCourageWand();
        int level = this.isWave ? profile.player.swordman.getLevel() : profile.player.getHeroLevel();
        // The courage wand adds 2 to the share sum, tripling a base sum of 1.
        float extra = boosted ? 2.0f : 0.0f;
        PetLevel pl = profile.heroConfig.get(level);
        ActorState actor = ResourceRegistry.pageGroup.get(GameState.fontE);
        // Wave battles use the swordman level's config damage and skip the gem and artifact
        // shares; other battles multiply by the actor's own levelData.damage.
        if (this.isWave) {
            float s1 = (extra + (this.heroStats.dmgAdded + 1.0f) + this.petStats.heroDmgPercent + this.elapsedTime
                    + this.relicStats.heroDmg + this.auraStats.heroAttackEnergy) * pl.damage;
            damage = (long) (actor.baseDamage + s1);
        } else {
            GemPowerState gem = this.towerStats.getHeroPower();
            float base = this.heroStats.dmgAdded + 1.0f + this.buffStats.heroDmgAdded + this.petStats.heroDmgPercent
                    + this.elapsedTime;
            float s1 = (extra + (gem.damage + base + this.relicStats.heroDmg) + this.auraStats.heroAttackEnergy)
                    * actor.levelData.damage;
            damage = (long) (actor.baseDamage + s1);
        }
        return damage;
    }

    /**
     * Critical damage is base damage times getRateB, truncated to long: 40 × 3 = 120.
     */
    public long getBonusIncome() {
        if (GameState.fontE == null || !GameState.fontE.isActive()) {
            return 0;
        }
        return (long) (getBaseIncome() * getRateB());
    }

    /**
     * Chance of a critical hit as a fraction: the actor's critChance plus 0.01 and the resolvers'
     * bonuses, plus 0.05 with the courage wand; nothing here caps it at 1.
     */
    public float getRateA() {
        if (GameState.fontE == null || !GameState.fontE.isActive()) {
            return 0;
        }
        ActorState actor = ResourceRegistry.pageGroup.get(GameState.fontE);
        float extra = ServiceLocator.getInjector()
                .getInstance(GameProfile.class).player.hasCourageWand() ? 0.05f : 0.0f;
        if (this.isWave) {
            return actor.critChance
                    + (this.heroStats.criChanceAdded + 0.01f)
                    + extra
                    + this.shieldStats.heroCriChanceAdded;
        } else {
            GemPowerState gem = this.towerStats.getHeroPower();
            return actor.critChance
                    + (this.heroStats.criChanceAdded + 0.01f + this.buffStats.heroCriChanceAdded)
                    + gem.criChance
                    + extra
                    + this.shieldStats.heroCriChanceAdded;
        }
    }

    /**
     * Critical multiplier: the actor's critDamage plus a base of 3, the resolvers' bonuses, and 4
     * more with the courage wand.
     */
    public float getRateB() {
        if (GameState.fontE == null || !GameState.fontE.isActive()) {
            return 0;
        }
        ActorState actor = ResourceRegistry.pageGroup.get(GameState.fontE);
        float extra = ServiceLocator.getInjector()
                .getInstance(GameProfile.class).player.hasCourageWand() ? 4.0f : 0.0f;
        if (this.isWave) {
            return actor.critDamage + 3.0f + this.heroStats.criDmgAdded + this.relicStats.heroCriDmg + extra;
        } else {
            GemPowerState gem = this.towerStats.getHeroPower();
            return actor.critDamage + (this.heroStats.criDmgAdded + 3.0f + this.buffStats.heroCriDmgAdded) + gem.criDmg
                    + this.relicStats.heroCriDmg + extra;
        }
    }

    /**
     * Counts assigned slots whose entity (fontO, fontP, fontQ) is missing and, among the others,
     * picks the slot with the largest time total as activeSlot.
     */
    public void refreshTargets() {
        TimeUtils.millis();
        if (GameState.fontE == null || !GameState.fontE.isActive()) {
            this.slots = 0;
            this.activeSlot = 0;
        } else {
            int t;
            int t2;
            long t3;
            // Slot 1 is a candidate whenever it is not missing, even if unassigned; later slots
            // replace it only with a strictly larger total, so ties keep the lower slot.
            if (this.slot1 != 0 && GameState.fontO == null) {
                t3 = 0;
                t2 = 0;
                t = 1;
            } else {
                t3 = this.timeA;
                t2 = 1;
                t = 0;
            }
            if (this.slot2 != 0 && GameState.fontP == null) {
                t++;
            } else if (this.timeB > t3) {
                t3 = this.timeB;
                t2 = 2;
            }
            if (this.slot3 != 0 && GameState.fontQ == null) {
                t++;
            } else if (this.timeC > t3) {
                t3 = this.timeC;
                t2 = 3;
            }
            int slots = 5;
            // In wave battles, no slots are offered while the swordman entity is absent or
            // inactive.
            if (this.isWave()) {
                com.artemis.Entity entity = ResourceRegistry.entityIndex.getEntity("tg_swordman");
                if (entity == null || !entity.isActive()) {
                    slots = 0;
                }
            }
            // E.g. slot 2 missing and health at 70%: 5 - 1 - 1 = 3.
            this.slots = Math.max(0, slots - t - (ResourceRegistry.vitals.get(GameState.fontE).getRatio() < 0.8f ? 1 : 0));
            // With all totals at 0, activeSlot keeps its earlier value.
            if (t3 > 0) {
                this.activeSlot = t2;
            }
        }
    }

    public boolean isUnlocked(int id) {
        return this.unlockedIds.contains(id);
    }

    /**
     * Starts or replaces the buff timer for a magic bubble id, in seconds; update counts it down.
     */
    public void setValue(int id, float value) {
        this.buffTimers.put(id, value);
    }

    /**
     * Ignores 0 and ids already present.
     */
    public void addUnlockedId(int id) {
        if (id == 0 || this.unlockedIds.contains(id)) return;
        this.unlockedIds.add(id);
    }

    public void addLockedId(int id) {
        if (id == 0 || this.lockedIds.contains(id)) return;
        this.lockedIds.add(id);
    }

    /**
     * Drawn once per battle, from the extended pool when unlock state 13 is set, otherwise from
     * skillDrops; a draw of 0 is redrawn on the next call.
     */
    public int getCap() {
        if (this.cachedCap == 0) {
            if (ServiceLocator.getInjector().getInstance(GameProfile.class).player.hasUnlockState(13)) {
                this.cachedCap = DragonConfig.extendedSkillDrops.pickItem();
            } else {
                this.cachedCap = DragonConfig.skillDrops.pickItem();
            }
        }
        return this.cachedCap;
    }

    /**
     * Both index the mission arrays with the 1-based stageIndex.
     */
    public int getTimeLimit() { return this.missionData.waveCount[this.stageIndex - 1]; }
    public int getGoal() { return this.missionData.bossLevel[this.stageIndex - 1]; }

    /**
     * Returns null when the pool is missing or empty. When CoreConfig is enabled, a draw of bubble
     * 4 is redrawn once with chance 1/2, and the redraw may give 4 again.
     */
    public BuffInfo getTarget() {
        if (this.targetEntity == null || this.targetEntity.size() == 0) return null;
        int itemId = this.targetEntity.pickItem();
        BuffInfo item = ServiceLocator.getInjector()
                .getInstance(GameProfile.class).magicBubbles.get(itemId);
        if (ServiceLocator.getInjector().getInstance(CoreConfig.class).isEnabled()
                && item.id == 4 && RandomUtil.randomBoolean()) {
            item = ServiceLocator.getInjector()
                    .getInstance(GameProfile.class)
                    .magicBubbles.get(this.targetEntity.pickItem());
        }
        return item;
    }

    /**
     * True when local mission ticks run more than 10 s ahead of server seconds plus timeOffset.
     */
    public boolean isOverdue(long now) { return this.getDrift(now) < -10; }

    /**
     * Each adds to a one-second pending total and a battle total; addTimeB, addTimeC and addTimeD
     * feed the totals that refreshTargets compares for slots 1, 2 and 3.
     */
    public void addTimeA(long delta) { this.pendingA += delta; this.timeD += delta; }
    public void addTimeB(long delta) { this.pendingB += delta; this.timeA += delta; }
    public void addTimeC(long delta) { this.pendingC += delta; this.timeB += delta; }
    public void addTimeD(long delta) { this.pendingD += delta; this.timeC += delta; }

    /**
     * True only for a registered skill whose counter has reached 0; a skill not in heroMap gives
     * false.
     */
    public boolean isDepleted(Skill skill) {
        ObfuscatedInt val = this.heroMap.get(skill.id);
        return val != null && val.getValue() <= 0;
    }

    /**
     * Each call lowers the counter; at 0 or below it plays the hero attack sound and waits
     * randomIntInRange(3, 6) more calls. After reset the counter is 0, so the first call plays at
     * once.
     */
    public void tickCooldown() {
        this.attackCooldown--;
        if (this.attackCooldown <= 0) {
            ServiceLocator.getInjector().getInstance(MusicManager.class).playSound("sfx_hero_attack.mp3");
            this.attackCooldown = RandomUtil.randomIntInRange(3, 6);
        }
    }

    public void playSound(String actionKey) {
        String soundFile = this.sfxNames.get(actionKey);
        if (soundFile == null) return;
        ServiceLocator.getInjector().getInstance(MusicManager.class).playSound(soundFile);
    }

    /**
     * How long a hero clone (EntityFactory.createHeroClone) lasts, in ms before its scale: 3 s
     * plus the seconds epic artifact 8 adds (skillCloneDurationAdded).
     */
    public float getCloneDuration() {
        return (3.0F + this.petStats.skillCloneDurationAdded) * 1000.0F;
    }

    /**
     * Extra drop rates of the battle (EntityFactory.dropLoot): coinDrop for item 1001, gemDrop
     * for item 1007 and gemDropBonus on top of gemDrop. A rate of 0 leaves the drop as it is.
     */
    public final DropRate coinDrop = new DropRate();
    public final DropRate gemDrop = new DropRate();
    public final DropRate gemDropBonus = new DropRate();

    public static class DropRate {
        public float rate;
    }
}
