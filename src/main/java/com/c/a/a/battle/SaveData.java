/*
 * Keeps the player's saved progress, items and six currencies, and writes and reads them as one
 * libGDX Json object through write and read. Each currency balance is paired with a gain map and a
 * spend map keyed by source or sink id. The add methods credit both the balance and its gain map.
 * The spend methods refuse unless gains minus spends still equal the balance. beginCourageRun,
 * tryPrestige and tryReincarnate wipe progress here and in the bound GameProfile, then have
 * services from ServiceLocator recompute stats and post events. bindGameState must run before any
 * method that reaches gameState, and advanceTime drives the countdowns each frame.
 */
package com.c.a.a.battle;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.IntFloatMap;
import com.badlogic.gdx.utils.IntIntMap;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.TimeUtils;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.DebugFlags;
import com.c.a.a.assets.DragonConfig;
import com.c.a.a.assets.GameController;
import com.c.a.a.assets.GamePrefs;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.assets.SkillEffectHandler;
import com.game.pet.stats.StatTracker;
import com.game.data.ArtifactInfo;
import com.game.data.ChapterInfo;
import com.game.data.Hero;
import com.game.data.HeroConfig;
import com.game.data.HeroInfo;
import com.game.data.TaskInfo;
import com.game.data.Tower;
import com.c.a.a.dialog.PetSkill;
import com.c.a.a.effect.BattleHelper;
import com.game.screens.GameScreen;
import com.c.a.a.ui.ReincarnationView;
import com.privodex.game.security.JsonUtils;
import com.privodex.game.security.ObfuscatedInt;
import com.privodex.game.security.ObfuscatedLong;
import com.privodex.game.security.StringUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.TimeZone;

/**
 * A field reaches the save only through the key that write or writeShopState gives it, and comes
 * back only through the matching key in read or readShopState. Renaming a key on one side alone
 * drops that value on the next load.
 */
public class SaveData implements Json.Serializable {
    public int dressId;
    public int shareDay;
    public int pddValue;
    public long extraClick;
    /**
     * Game time, in whole seconds, of the last markSynced; isSyncDue measures from it and
     * getSessionKey sends it cast to int.
     */
    public long syncTime;
    public boolean rate5;
    public boolean invited;
    public boolean hasAssistant;
    public boolean assistantBattle;
    public boolean disableAd;
    public boolean hideDmgLabel;
    public boolean historyShown;
    public boolean historyCollapsed;
    public boolean courageWand;
    public boolean courageWandHidden;
    public boolean eventFlag1;
    public boolean eventFlag2;
    public boolean eventFlag3;
    public boolean sbsEnabled;
    public boolean dcStatEnabled;
    public boolean iapBonusEnabled;
    public boolean clearGem;
    /**
     * Home party slots hold dragon ids, with 0 for empty; isDragonInParty uses this set at home
     * and the topSlot2, middleSlot2 and bottomSlot2 set in foreign land.
     */
    public int topSlot;
    public int odLevel;
    /**
     * Server time in milliseconds, set through setLastInternetTime; 0 means none yet, which makes
     * elapsedSince answer 0.
     */
    private long lastInternetTime;
    /**
     * Local TimeUtils.millis() value taken alongside lastInternetTime; read defaults it to the
     * current time when the key is absent.
     */
    private long lastLocalTime;
    private boolean skillEffectOn;
    /**
     * Carries fractions of a second between advanceTime calls; neither read nor write stores it,
     * so after a load the one-second ticks start again from 0.
     */
    private float secondAccumulator;
    /**
     * Set by bindGameState and never written to the save; every method that looks up chapters,
     * pets, artifacts, orbs or badges dereferences it.
     */
    private GameProfile gameState;
    /**
     * While set, dragon levels come from flameModel and party checks use the second set of slots.
     */
    public boolean inForeignLand;
    public boolean tryCooldown;
    public String heroName;
    public String safeCode;
    public OrbBoard orbState;
    public GemForge gemForge;
    /**
     * Has no initial value and is set only when read finds a swman key; advanceTime,
     * getSwordSkillCost, getEquipment and getLevel all dereference it.
     */
    public SwordmanData swordman;
    public int middleSlot;
    public int bottomSlot;
    public int topSlot2;
    public int middleSlot2;
    public int bottomSlot2;
    public int assistantLevel;
    public double gameTime;
    public float giftboxTime;
    public int prestigeCount;
    public int vestigeDate;
    public int vestigeHour;
    public int mallGemCount;
    public int swipeBossCount;
    public int lockTime;
    public int goBackTime;
    public int shieldLevel;
    public int monsterTimeout;
    public int dayRewardCount;
    public int travelDate;
    public int battles;
    /**
     * Currency balances live in these wrapped values and change only through get, set, add and
     * subtract; the add and spend methods below also book each change in the matching trace map.
     */
    private ObfuscatedLong moneyAmount = new ObfuscatedLong(0L);
    private ObfuscatedInt diamondAmount = new ObfuscatedInt(0);
    private ObfuscatedLong longzhuAmount = new ObfuscatedLong(0L);
    private ObfuscatedInt diamondSpent = new ObfuscatedInt(0);
    private ObfuscatedInt fragmentCount = new ObfuscatedInt(0);
    /**
     * Highest wave reached; it starts at 1, read never lets it drop below 1, and updateUnlimitWave
     * only raises it.
     */
    private ObfuscatedInt unlimitWave = new ObfuscatedInt(1);
    private ObfuscatedInt doubleSpirit = new ObfuscatedInt(0);
    private ObfuscatedInt spiritx4 = new ObfuscatedInt();
    private ObfuscatedInt spiritx8 = new ObfuscatedInt();
    /**
     * Starts at 0 here, but read gives 3600 when the save has no endlessModelTime key.
     */
    private ObfuscatedInt endlessModelTime = new ObfuscatedInt(0);
    private ObfuscatedLong forgeExp = new ObfuscatedLong();
    private ObfuscatedLong dragonPowerValue = new ObfuscatedLong();
    private ObfuscatedLong coinAmount = new ObfuscatedLong(0L);
    private ObfuscatedInt pinkDiamondAmount = new ObfuscatedInt(0);
    private ObfuscatedLong longyuAmount = new ObfuscatedLong(0L);
    /**
     * -100 is the resting value: advanceTime lowers foreignBoxTime only while it is above 0, and
     * unlockMission replaces courageCountdown with 0 only while it is still -100.
     */
    public float foreignBoxTime = -100.0F;
    public float courageCountdown = -100.0F;
    /**
     * -1 means no ad yet, which canWatchAd treats as allowed.
     */
    public long lastAdTime = -1L;
    public int discountWeek = -1;
    public int lastRewardDay = -1;
    public ObfuscatedInt travelCount = new ObfuscatedInt();
    /**
     * Day passed to the last successful addChapterEgg; -1 sends advanceChapters down its
     * first-time branch.
     */
    private int lastEggDay = -1;
    /**
     * 0 blocks all chapter eggs (pickChapter, pickForeignChapter and addChapterEgg all check it);
     * 4 or more also adds a foreign-chapter egg in advanceChapters.
     */
    public ObfuscatedInt colorDragonLevel = new ObfuscatedInt();
    public ObfuscatedInt coinBonusPercent = new ObfuscatedInt();
    public ObfuscatedInt swordPrestige = new ObfuscatedInt();
    public ObfuscatedInt reincarnationCount = new ObfuscatedInt(0);
    private ObfuscatedInt heroLevel = new ObfuscatedInt(1);
    /**
     * Dragon id to level. An entry at 0 is owned but not active: countActiveDragons skips it and
     * releaseDragon lifts it to 1.
     */
    public IntMap<ObfuscatedInt> dragonLevels = new IntMap<>();
    /**
     * Keyed by achievement type; records are created lazily by addAchievementProgress and
     * setAchievementProgress.
     */
    public IntMap<PetAbilityProgress> achievements = new IntMap<>();
    public IntMap<ObfuscatedInt> artifacts = new IntMap<>();
    /**
     * Artifact ids in the order they were drawn; drawArtifact appends, and refreshArtTimes
     * rebuilds the list when it stops matching the artifacts map.
     */
    public IntArray artTimes = new IntArray();
    public IntMap<ObfuscatedInt> epicArtifacts = new IntMap<>();
    public IntMap<StarProgress> missionResults = new IntMap<>();
    public IntMap<PetRecord> farmingPlots = new IntMap<>();
    public IntMap<ObfuscatedInt> orbs = new IntMap<>();
    /**
     * Three orb slots, 0 meaning empty; read caps the saved list at three entries.
     */
    public IntArray equippedOrbs = new IntArray(3);
    public IntArray badges = new IntArray();
    public IntArray nanSkillIds = new IntArray();
    public IntArray naLinkIds = new IntArray();
    public IntArray legacyIds = new IntArray();
    /** Epic artifact ids in the order MainDialog.refillWeapons lays them after the five fixed cards. */
    public IntArray epicArtifactOrder = new IntArray();
    public IntArray dresses = new IntArray();
    public IntMap<ObfuscatedInt> items = new IntMap<>();
    public HeroResources landState = new HeroResources();
    public DragonStore flameModel = new DragonStore();
    private FlagSet unlockState = new FlagSet();
    /**
     * Monster id to seconds left before hatching; decayIncubation lowers every entry and floors it
     * at 0 without removing it.
     */
    public IntFloatMap incubation = new IntFloatMap();
    /**
     * Chapter id to the egg reward stored by addChapterEgg.
     */
    public IntIntMap chapterEggs = new IntIntMap();
    public SlotTable slotTable = new SlotTable();
    /**
     * Small persisted counters: stat 0 holds a day of year and stat 1 the daily counter used by
     * isDailyLimitReached and resetDailyState.
     */
    private IntIntMap statInts = new IntIntMap();
    // Per-source gains and per-sink spends of each currency, checked against the balances.
    private IntMap<ObfuscatedInt> traceSrc2 = new IntMap<>();
    /**
     * Pairs: traceSrc1 and traceDst1 track money, 2 diamonds, 3 longzhu, 4 coins, 5 longyu and 6
     * pink diamonds; each key is a source or sink id and each value the total moved through it.
     */
    private IntMap<ObfuscatedLong> traceSrc1 = new IntMap<>();
    private IntMap<ObfuscatedLong> traceSrc3 = new IntMap<>();
    private IntMap<ObfuscatedInt> traceDst2 = new IntMap<>();
    private IntMap<ObfuscatedLong> traceDst1 = new IntMap<>();
    private IntMap<ObfuscatedLong> traceDst3 = new IntMap<>();
    private IntMap<ObfuscatedInt> traceSrc6 = new IntMap<>();
    private IntMap<ObfuscatedLong> traceSrc4 = new IntMap<>();
    private IntMap<ObfuscatedLong> traceSrc5 = new IntMap<>();
    private IntMap<ObfuscatedInt> traceDst6 = new IntMap<>();
    private IntMap<ObfuscatedLong> traceDst4 = new IntMap<>();
    private IntMap<ObfuscatedLong> traceDst5 = new IntMap<>();
    /**
     * Shared by isDayChanged, isDailyLimitReached and refreshDaily for day-of-year lookups;
     * bindGameState sets its zone to GMT+8, so days roll over at midnight in that zone.
     */
    Calendar calendar = new GregorianCalendar();

    /**
     * Writes each ledger as one flat array alternating key and amount, so {3:50, 7:20} becomes [3,
     * 50, 7, 20]. The names for ledgers 4 to 6 are shortened (traceS4, traceD4 and so on) and must
     * stay identical to those readTraceMaps looks up.
     */
    private void writeTraceMaps(Json json) {
        json.writeArrayStart("traceSrc2");
        for (IntMap.Entry<ObfuscatedInt> e : this.traceSrc2.entries()) {
            json.writeValue(Integer.valueOf(e.key), int.class);
            json.writeValue(Integer.valueOf(e.value.get()), int.class);
        }
        json.writeArrayEnd();

        json.writeArrayStart("traceDst2");
        for (IntMap.Entry<ObfuscatedInt> e : this.traceDst2.entries()) {
            json.writeValue(Integer.valueOf(e.key), int.class);
            json.writeValue(Integer.valueOf(e.value.get()), int.class);
        }
        json.writeArrayEnd();

        json.writeArrayStart("traceSrc3");
        for (IntMap.Entry<ObfuscatedLong> e : this.traceSrc3.entries()) {
            json.writeValue(Integer.valueOf(e.key), int.class);
            json.writeValue(Long.valueOf(e.value.get()), long.class);
        }
        json.writeArrayEnd();

        json.writeArrayStart("traceDst3");
        for (IntMap.Entry<ObfuscatedLong> e : this.traceDst3.entries()) {
            json.writeValue(Integer.valueOf(e.key), int.class);
            json.writeValue(Long.valueOf(e.value.get()), long.class);
        }
        json.writeArrayEnd();

        json.writeArrayStart("traceSrc1");
        for (IntMap.Entry<ObfuscatedLong> e : this.traceSrc1.entries()) {
            json.writeValue(Integer.valueOf(e.key), int.class);
            json.writeValue(Long.valueOf(e.value.get()), long.class);
        }
        json.writeArrayEnd();

        json.writeArrayStart("traceDst1");
        for (IntMap.Entry<ObfuscatedLong> e : this.traceDst1.entries()) {
            json.writeValue(Integer.valueOf(e.key), int.class);
            json.writeValue(Long.valueOf(e.value.get()), long.class);
        }
        json.writeArrayEnd();

        json.writeArrayStart("traceS4");
        for (IntMap.Entry<ObfuscatedLong> e : this.traceSrc4.entries()) {
            json.writeValue(Integer.valueOf(e.key), int.class);
            json.writeValue(Long.valueOf(e.value.get()), long.class);
        }
        json.writeArrayEnd();

        json.writeArrayStart("traceD4");
        for (IntMap.Entry<ObfuscatedLong> e : this.traceDst4.entries()) {
            json.writeValue(Integer.valueOf(e.key), int.class);
            json.writeValue(Long.valueOf(e.value.get()), long.class);
        }
        json.writeArrayEnd();

        json.writeArrayStart("traceS5");
        for (IntMap.Entry<ObfuscatedLong> e : this.traceSrc5.entries()) {
            json.writeValue(Integer.valueOf(e.key), int.class);
            json.writeValue(Long.valueOf(e.value.get()), long.class);
        }
        json.writeArrayEnd();

        json.writeArrayStart("traceD5");
        for (IntMap.Entry<ObfuscatedLong> e : this.traceDst5.entries()) {
            json.writeValue(Integer.valueOf(e.key), int.class);
            json.writeValue(Long.valueOf(e.value.get()), long.class);
        }
        json.writeArrayEnd();

        json.writeArrayStart("traceS6");
        for (IntMap.Entry<ObfuscatedInt> e : this.traceSrc6.entries()) {
            json.writeValue(Integer.valueOf(e.key), int.class);
            json.writeValue(Integer.valueOf(e.value.get()), int.class);
        }
        json.writeArrayEnd();

        json.writeArrayStart("traceD6");
        for (IntMap.Entry<ObfuscatedInt> e : this.traceDst6.entries()) {
            json.writeValue(Integer.valueOf(e.key), int.class);
            json.writeValue(Integer.valueOf(e.value.get()), int.class);
        }
        json.writeArrayEnd();
    }

    /**
     * Rebuilds every ledger from its flat array by taking elements in pairs; arr.length / 2 drops
     * a trailing unpaired element. Each map is cleared even when its key is absent, so loading a
     * save without ledgers leaves them empty rather than keeping earlier entries. For example [3,
     * 50, 7, 20] gives {3:50, 7:20}.
     */
    private void readTraceMaps(Json json, JsonValue jsonValue) {
        JsonValue trace1 = jsonValue.get("traceSrc2");
        this.traceSrc2.clear();
        if (trace1 != null) {
            int[] arr = trace1.asIntArray();
            for (int i = 0; i < arr.length / 2; i++) {
                this.traceSrc2.put(arr[i * 2], new ObfuscatedInt(arr[i * 2 + 1]));
            }
        }

        trace1 = jsonValue.get("traceDst2");
        this.traceDst2.clear();
        if (trace1 != null) {
            int[] arr = trace1.asIntArray();
            for (int i = 0; i < arr.length / 2; i++) {
                this.traceDst2.put(arr[i * 2], new ObfuscatedInt(arr[i * 2 + 1]));
            }
        }

        trace1 = jsonValue.get("traceSrc3");
        this.traceSrc3.clear();
        if (trace1 != null) {
            // Long ledgers read the whole array as longs, so the key comes back as a long and is
            // cast to int.
            long[] arr = trace1.asLongArray();
            for (int i = 0; i < arr.length / 2; i++) {
                this.traceSrc3.put((int) arr[i * 2], new ObfuscatedLong(arr[i * 2 + 1]));
            }
        }

        trace1 = jsonValue.get("traceDst3");
        this.traceDst3.clear();
        if (trace1 != null) {
            long[] arr = trace1.asLongArray();
            for (int i = 0; i < arr.length / 2; i++) {
                this.traceDst3.put((int) arr[i * 2], new ObfuscatedLong(arr[i * 2 + 1]));
            }
        }

        trace1 = jsonValue.get("traceSrc1");
        this.traceSrc1.clear();
        if (trace1 != null) {
            long[] arr = trace1.asLongArray();
            for (int i = 0; i < arr.length / 2; i++) {
                this.traceSrc1.put((int) arr[i * 2], new ObfuscatedLong(arr[i * 2 + 1]));
            }
        }

        trace1 = jsonValue.get("traceDst1");
        this.traceDst1.clear();
        if (trace1 != null) {
            long[] arr = trace1.asLongArray();
            for (int i = 0; i < arr.length / 2; i++) {
                this.traceDst1.put((int) arr[i * 2], new ObfuscatedLong(arr[i * 2 + 1]));
            }
        }

        trace1 = jsonValue.get("traceS4");
        this.traceSrc4.clear();
        if (trace1 != null) {
            long[] arr = trace1.asLongArray();
            for (int i = 0; i < arr.length / 2; i++) {
                this.traceSrc4.put((int) arr[i * 2], new ObfuscatedLong(arr[i * 2 + 1]));
            }
        }

        trace1 = jsonValue.get("traceD4");
        this.traceDst4.clear();
        if (trace1 != null) {
            long[] arr = trace1.asLongArray();
            for (int i = 0; i < arr.length / 2; i++) {
                this.traceDst4.put((int) arr[i * 2], new ObfuscatedLong(arr[i * 2 + 1]));
            }
        }

        trace1 = jsonValue.get("traceS5");
        this.traceSrc5.clear();
        if (trace1 != null) {
            long[] arr = trace1.asLongArray();
            for (int i = 0; i < arr.length / 2; i++) {
                this.traceSrc5.put((int) arr[i * 2], new ObfuscatedLong(arr[i * 2 + 1]));
            }
        }

        trace1 = jsonValue.get("traceD5");
        this.traceDst5.clear();
        if (trace1 != null) {
            long[] arr = trace1.asLongArray();
            for (int i = 0; i < arr.length / 2; i++) {
                this.traceDst5.put((int) arr[i * 2], new ObfuscatedLong(arr[i * 2 + 1]));
            }
        }

        trace1 = jsonValue.get("traceS6");
        this.traceSrc6.clear();
        if (trace1 != null) {
            int[] arr = trace1.asIntArray();
            for (int i = 0; i < arr.length / 2; i++) {
                this.traceSrc6.put(arr[i * 2], new ObfuscatedInt(arr[i * 2 + 1]));
            }
        }

        trace1 = jsonValue.get("traceD6");
        this.traceDst6.clear();
        if (trace1 != null) {
            int[] arr = trace1.asIntArray();
            for (int i = 0; i < arr.length / 2; i++) {
                this.traceDst6.put(arr[i * 2], new ObfuscatedInt(arr[i * 2 + 1]));
            }
        }
    }

    /**
     * Keeps artTimes in step with the artifacts map after loading. If some artifact id is absent
     * from artTimes, or the two sizes differ, artTimes is rebuilt in the map's iteration order and
     * the drawn order is lost. Artifacts {2, 5} with artTimes [5] is rebuilt, while artifacts {2,
     * 5} with artTimes [5, 2] is left alone.
     */
    private void refreshArtTimes() {
        boolean needRefresh = false;
        IntMap.Keys keys = this.artifacts.keys();
        while (keys.hasNext) {
            if (!this.artTimes.contains(keys.next())) {
                needRefresh = true;
                break;
            }
        }
        // The size test also catches ids left in artTimes that are no longer artifacts, which the
        // first loop cannot see.
        if (needRefresh || this.artifacts.size != this.artTimes.size) {
            IntMap.Keys allKeys = this.artifacts.keys();
            this.artTimes.clear();
            while (allKeys.hasNext) {
                this.artTimes.add(allKeys.next());
            }
        }
    }

    /**
     * Refuses when the colour dragon is not unlocked, the chapter already has an egg, or more than
     * five eggs are held. lastEggDay moves to day only when an egg is actually added.
     */
    private boolean addChapterEgg(int chapter, int reward, int day) {
        if (this.colorDragonLevel.get() == 0) {
            return false;
        }
        if (this.chapterEggs.containsKey(chapter)) {
            return false;
        }
        if (this.chapterEggs.size > 5) {
            return false;
        }
        this.chapterEggs.put(chapter, reward);
        this.lastEggDay = day;
        return true;
    }

    /**
     * Makes sure each listed achievement has a record. Adding 0 creates a record without changing
     * its value; setting 1 raises the value to at least 1, and setting 0 only creates it. Either
     * call posts event 1025 if the record already meets its goal.
     */
    public void initAchievements() {
        addAchievementProgress(1, 0L);
        addAchievementProgress(3, 0L);
        addAchievementProgress(5, 0L);
        addAchievementProgress(6, 0L);
        addAchievementProgress(9, 0L);
        addAchievementProgress(10, 0L);
        addAchievementProgress(11, 0L);
        addAchievementProgress(12, 0L);
        addAchievementProgress(17, 0L);
        addAchievementProgress(21, 0L);
        addAchievementProgress(23, 0L);
        addAchievementProgress(26, 0L);
        setAchievementProgress(2, 1L);
        setAchievementProgress(4, 1L);
        setAchievementProgress(7, 0L);
        setAchievementProgress(8, 0L);
        setAchievementProgress(16, 1L);
        setAchievementProgress(15, 0L);
        setAchievementProgress(18, 0L);
        setAchievementProgress(22, 1L);
        setAchievementProgress(24, 0L);
        setAchievementProgress(25, 0L);
    }

    /**
     * Only checks the cap; nothing is added. The int sum is compared against a float: 19500 held
     * plus 600 gives 20100, which is above 20000, so the tip is posted through event 1031 and the
     * answer is false.
     */
    public boolean canAddDiamonds(int i) {
        if (getDiamond() + i > 20000.0F) {
            ServiceLocator.get().getInstance(EventBus.class)
                    .post(1031, BattleHelper.getFormattedText("tip_max_diamonds", new Object[]{Float.valueOf(20000.0F)}));
            return false;
        }
        return true;
    }

    /**
     * Starts the courage run. The current profile is stored through GamePrefs.setOldData first,
     * then most progress is reset and a fixed starting kit is given. It answers false without
     * changes while courageWand is already set.
     */
    public boolean beginCourageRun() {
        if (this.courageWand) {
            return false;
        }

        this.courageCountdown = -1.0F;
        // The snapshot is taken before any field is changed, so it holds the state from before the
        // run.
        GamePrefs.setOldData(this.gameState.toEncryptedJson());
        // Counts down once per whole second in advanceTime.
        this.goBackTime = 3600;
        this.courageWand = true;

        setHeroLevel(1);
        this.incubation.clear();

        // The pooled array collects which of dragons 10, 11, 12 and 1 are owned before
        // dragonLevels is cleared; it goes back to the pool once they are re-added.
        IntArray tmp = Pools.obtain(IntArray.class);
        tmp.clear();
        int[] heroIds = {
                10, 11, 12, 1
        };

        for (int i = 0; i < heroIds.length; i++) {
            int heroId = heroIds[i];
            if (this.dragonLevels.containsKey(heroId)) {
                tmp.add(heroId);
            }
        }

        this.dragonLevels.clear();
        for (int i = 0; i < tmp.size; i++) {
            int heroId = tmp.get(i);
            this.dragonLevels.put(heroId, new ObfuscatedInt(0));
            // incubation was cleared above, so setIncubation, which only inserts absent keys, puts
            // each kept dragon at 0 seconds.
            setIncubation(heroId, 0);
        }
        Pools.free(tmp);

        for (HeroConfig petConfig : this.gameState.pets.getAll().values()) {
            if (petConfig.hasLevels()) {
                petConfig.levelCounter.set(0);
            }
        }

        // Farming and mission records of chapter types 1, 2 and 6 are dropped; removal goes
        // through the iterator so the loop can keep walking the same map.
        Iterator<IntMap.Entry<PetRecord>> iter = this.gameState.player.farmingPlots.iterator();
        while (iter.hasNext()) {
            IntMap.Entry<PetRecord> entry = iter.next();
            int type = this.gameState.chapters.get(entry.value.chapterId).type;
            if (type == 2 || type == 1 || type == 6) {
                iter.remove();
            }
        }

        Iterator<IntMap.Entry<StarProgress>> iter1 = this.gameState.player.missionResults.iterator();
        while (iter1.hasNext()) {
            IntMap.Entry<StarProgress> entry = iter1.next();
            int type = this.gameState.chapters.get(entry.value.cid).type;
            if (type == 2 || type == 1 || type == 6) {
                iter1.remove();
            }
        }

        // Calls unlockMission(1, 1, 0), which creates chapter 1's record again if the sweep above
        // removed it.
        unlockMission(1, 1, 0);

        BattleState state = ServiceLocator.get().getInstance(BattleState.class);

        // Balances are emptied through the spend methods, so the ledgers record the loss under
        // sink 7 (diamonds under 14) and the balance checks stay true. A spend of 0, or one
        // against an inconsistent ledger, is refused and leaves that balance as it was.
        spendMoney(getMoney(), 7);
        spendLongzhu(getLongzhu(), 7);
        spendDiamonds(getDiamond(), 14);
        // The 1000 starting diamonds are booked under source 1.
        addDiamonds(1000, 1);

        // The two item counts are read before items.clear(); setItemCount then adds them back,
        // with 500 extra for item 5002.
        int oldStone = getItemCount(5003);
        int oldFragment = getItemCount(5002);
        this.items.clear();
        setItemCount(5002, oldFragment + 500);
        setItemCount(5003, oldStone);

        this.dragonPowerValue.set(0L);

        this.orbs.clear();
        this.equippedOrbs.clear();

        // Orb 1 becomes the only orb, at level 1, in the first of three slots.
        this.equippedOrbs.add(1);
        this.equippedOrbs.add(0);
        this.equippedOrbs.add(0);

        this.orbs.put(1, new ObfuscatedInt(1));
        this.orbState.reset();

        // Achievement steps go back to 0 while their stored values stay.
        for (PetAbilityProgress achievement : this.achievements.values()) {
            achievement.step = 0;
        }
        for (Tower orbConfig : this.gameState.orbs.getAll().values()) {
            // Config orb levels follow the save: orb 1 at 1, every other at 0.
            orbConfig.levelBag.set((orbConfig.id == 1) ? 1 : 0);
        }

        this.topSlot = 0;
        this.middleSlot = 0;
        this.bottomSlot = 0;

        this.reincarnationCount.set(0);
        this.coinBonusPercent.set(0);
        this.prestigeCount = 0;
        state.reincarnations = this.reincarnationCount.get();

        this.badges.clear();
        // Badge 12 is kept only when dragon 12 survived the reset.
        if (this.dragonLevels.containsKey(12)) {
            this.badges.add(12);
        }

        this.artifacts.clear();
        this.epicArtifacts.clear();
        this.artTimes.clear();
        // Only epic artifact 1 remains, at level 1.
        this.epicArtifacts.put(1, new ObfuscatedInt(1));
        this.gemForge.clearPets();

        Iterator<HeroInfo> artIter = this.gameState.artifacts.getAll().values().iterator();
        while (artIter.hasNext()) {
            HeroInfo art = artIter.next();
            art.level = 0;
        }

        // These recalculations run only after every reset above, in this order, and event 1007 is
        // posted after them.
        ServiceLocator.get().getInstance(HeroStateResolver.class).recalculate();
        ServiceLocator.get().getInstance(PetAbilityManager.class).refreshAll();
        ServiceLocator.get().getInstance(ArtifactStats.class).applyArtifacts();
        ServiceLocator.get().getInstance(HeroStats.class).recompute();
        ServiceLocator.get().getInstance(EpicArtifactStateResolver.class).resolve();

        ServiceLocator.get().getInstance(EventBus.class).post(1007, null);

        return true;
    }

    /**
     * Same 20000 cap and tip as canAddDiamonds, applied to the pink diamond balance.
     */
    public boolean canAddPinkDiamonds(int i) {
        if (getPinkDiamond() + i > 20000.0F) {
            ServiceLocator.get().getInstance(EventBus.class)
                    .post(1031, BattleHelper.getFormattedText("tip_max_diamonds", new Object[]{Float.valueOf(20000.0F)}));
            return false;
        }
        return true;
    }

    /**
     * Prestige needs hero level 80. It resets the level, eggs on non-foreign chapters, dragon
     * levels and the records of chapter types 1, 2 and 6. It empties money, grants longzhu equal
     * to the best stage reached and may raise the coin bonus. reincarnationCount, artifacts and
     * items are left alone.
     */
    public boolean tryPrestige() {
        if (getHeroLevel() < 80) {
            return false;
        }

        setHeroLevel(1);

        // Only monster 13's incubation timer survives; -1 marks that it had none, so nothing is
        // put back.
        float savedIncubation = this.incubation.get(13, -1.0F);
        this.incubation.clear();
        if (savedIncubation >= 0.0F) {
            this.incubation.put(13, savedIncubation);
        }

        Iterator<IntIntMap.Entry> egIter = this.chapterEggs.iterator();
        while (egIter.hasNext()) {
            IntIntMap.Entry entry = egIter.next();
            ChapterInfo chapter = this.gameState.chapters.get(entry.key);
            // Eggs on foreign chapters survive prestige; the others are dropped.
            if (!chapter.isForeign()) {
                egIter.remove();
            }
        }

        ArtifactStats artStats = ServiceLocator.get().getInstance(ArtifactStats.class);

        Iterator<IntMap.Entry<ObfuscatedInt>> iter = this.dragonLevels.entries().iterator();
        // True when the courage run is on but no diamonds were spent under sink 15 (hasCourageWand
        // false); then every dragon hatches at once.
        boolean instantHatch = (isCourageWandActive() && !hasCourageWand());
        while (iter.hasNext()) {
            IntMap.Entry<ObfuscatedInt> entry = iter.next();
            HeroConfig petConfig = this.gameState.pets.get(entry.key);
            entry.value.set(0);

            if (instantHatch) {
                setIncubation(petConfig.monsterId, 0);
            } else {
                // Hatch time shrinks by the artifact decrease: hatchTime 600 with
                // eggInbucationDecrease 0.25 gives 450. Monster 13, if kept above, is not
                // replaced, because setIncubation skips keys already present.
                int incubationTime = (int) (petConfig.hatchTime * (1.0F - artStats.eggInbucationDecrease));
                setIncubation(petConfig.monsterId, incubationTime);
            }
        }

        for (HeroConfig petConfig : this.gameState.pets.getAll().values()) {
            if (petConfig.hasLevels()) {
                petConfig.levelCounter.set(0);
            }
        }

        Iterator<IntMap.Entry<PetRecord>> iter1 = this.gameState.player.farmingPlots.iterator();
        while (iter1.hasNext()) {
            IntMap.Entry<PetRecord> entry = iter1.next();
            int type = this.gameState.chapters.get(entry.value.chapterId).type;
            if (type == 2 || type == 1 || type == 6) {
                iter1.remove();
            }
        }

        Iterator<IntMap.Entry<StarProgress>> iter2 = this.gameState.player.missionResults.iterator();
        while (iter2.hasNext()) {
            IntMap.Entry<StarProgress> entry = iter2.next();
            int type = this.gameState.chapters.get(entry.value.cid).type;
            if (type == 2 || type == 1 || type == 6) {
                iter2.remove();
            }
        }

        unlockMission(1, 1, 0);

        BattleState state = ServiceLocator.get().getInstance(BattleState.class);

        spendMoney(getMoney(), 7);

        // Longzhu is credited with the highest stage under source 2, so maxStage 120 adds 120.
        addTraceSrc3((long) state.maxStage.get(), 2);

        this.topSlot = 0;
        this.middleSlot = 0;
        this.bottomSlot = 0;

        this.prestigeCount++;
        state.comboCount = this.prestigeCount;

        // The bonus goes up by 20 while it is below the cap for the current reincarnation count;
        // the index is clamped to the table's last entry. With a cap of 40 the bonus goes from 0
        // to 20, then to 40, then stays.
        int statStage = this.coinBonusPercent.get();
        int prestigeStage = this.gameState.gameConfig.maxReincarnationCoinBonus[Math.min(getReincarnationCount(), this.gameState.gameConfig.maxReincarnationCoinBonus.length - 1)];
        if (statStage < prestigeStage) {
            this.coinBonusPercent.add(20);
        }

        // Stat 13 gets the best stage and stat 14 the prestige count before the services
        // recompute.
        ServiceLocator.get().getInstance(StatTracker.class).record(13, state.maxStage.get());
        ServiceLocator.get().getInstance(StatTracker.class).record(14, this.prestigeCount);

        ServiceLocator.get().getInstance(HeroStateResolver.class).recalculate();
        ServiceLocator.get().getInstance(PetAbilityManager.class).refreshAll();

        // Event 1030 is posted before 1007.
        ServiceLocator.get().getInstance(EventBus.class).post(1030, null);

        ServiceLocator.get().getInstance(EventBus.class).post(1007, null);

        return true;
    }

    /**
     * Adds orb orbId at level 1, both in the save and in its config's levelBag. It answers false
     * when the orb is already owned, which is what lets callers show the gain tip only once.
     */
    public boolean unlockOrb(int orbId) {
        if (this.orbs.containsKey(orbId)) {
            return false;
        }
        this.orbs.put(orbId, new ObfuscatedInt(1));
        this.gameState.orbs.get(orbId).levelBag.set(1);

        // Stat 16 receives the number of orbs owned.
        ServiceLocator.get().getInstance(StatTracker.class).record(16, this.orbs.size);

        return true;
    }

    /**
     * True when some egg sits on a chapter whose config is not foreign.
     */
    public boolean hasUnclearedEgg() {
        for (IntIntMap.Entry entry : this.chapterEggs.entries()) {
            if (!this.gameState.chapters.get(entry.key).isForeign()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Type 1 always answers false. Otherwise this is true as soon as one chapter of type type has its
     * boss item in stock.
     */
    public boolean hasUnobtainedItem(int type) {
        if (type == 1) {
            return false;
        }

        for (ChapterInfo chapter : this.gameState.chapters.getAll().values()) {
            if (chapter.type == type &&
                    getItemCount(chapter.bossItem) > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when some egg sits on a foreign chapter.
     */
    public boolean hasClearedEgg() {
        for (IntIntMap.Entry entry : this.chapterEggs.entries()) {
            if (this.gameState.chapters.get(entry.key).isForeign()) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when every chapter of this type has its boss item in stock, and also true when no
     * chapter has the type.
     */
    public boolean allOwnedOfType(int type) {
        for (ChapterInfo chapter : this.gameState.chapters.getAll().values()) {
            if (chapter.type == type &&
                    getItemCount(chapter.bossItem) <= 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * 0 when the monster has no timer.
     */
    public float getIncubation(int i) {
        return this.incubation.get(i, 0.0F);
    }

    public int getCoinBonusPercent() {
        return this.coinBonusPercent.get();
    }

    /**
     * Keeps the key at 0 rather than removing it, so later setIncubation calls for this monster do
     * nothing.
     */
    public void clearIncubation(int i) {
        if (this.incubation.containsKey(i)) {
            this.incubation.put(i, 0.0F);
        }
    }

    /**
     * Reincarnation needs the hero level to reach HeroStats.getMaxHp(). Unlike tryPrestige, it
     * clears every egg, uses full hatch times, empties longzhu before crediting the best stage,
     * counts a reincarnation and clears artifacts.
     */
    public boolean tryReincarnate() {
        HeroStats heroStats = ServiceLocator.get().getInstance(HeroStats.class);
        if (getHeroLevel() < heroStats.getMaxHp()) {
            return false;
        }

        setHeroLevel(1);

        this.incubation.clear();

        this.chapterEggs.clear();

        Iterator<IntMap.Entry<ObfuscatedInt>> iter = this.dragonLevels.entries().iterator();
        // Same instant-hatch rule as tryPrestige.
        boolean instantHatch = (isCourageWandActive() && !hasCourageWand());
        while (iter.hasNext()) {
            IntMap.Entry<ObfuscatedInt> entry = iter.next();
            HeroConfig petConfig = this.gameState.pets.get(entry.key);
            entry.value.set(0);
            if (instantHatch) {
                setIncubation(petConfig.monsterId, 0);
            } else {
                // No artifact decrease here: each dragon waits its full hatchTime unless
                // instantHatch is set.
                setIncubation(petConfig.monsterId, petConfig.hatchTime);
            }
        }

        for (HeroConfig petConfig : this.gameState.pets.getAll().values()) {
            if (petConfig.hasLevels()) {
                petConfig.levelCounter.set(0);
            }
        }

        Iterator<IntMap.Entry<PetRecord>> iter1 = this.gameState.player.farmingPlots.iterator();
        while (iter1.hasNext()) {
            IntMap.Entry<PetRecord> entry = iter1.next();
            int type = this.gameState.chapters.get(entry.value.chapterId).type;
            if (type == 2 || type == 1 || type == 6) {
                iter1.remove();
            }
        }

        Iterator<IntMap.Entry<StarProgress>> iter2 = this.gameState.player.missionResults.iterator();
        while (iter2.hasNext()) {
            IntMap.Entry<StarProgress> entry = iter2.next();
            int type = this.gameState.chapters.get(entry.value.cid).type;
            if (type == 2 || type == 1 || type == 6) {
                iter2.remove();
            }
        }

        unlockMission(1, 1, 0);
        // Chapter 24's record is opened as well as chapter 1's.
        unlockMission(24, 1, 0);

        BattleState state = ServiceLocator.get().getInstance(BattleState.class);

        spendMoney(getMoney(), 7);

        // Emptying longzhu before the credit below makes the new balance equal the best stage when
        // the ledger is consistent: 5000 held and maxStage 120 leave 120.
        spendLongzhu(getLongzhu(), 7);

        addTraceSrc3((long) state.maxStage.get(), 4);

        this.topSlot = 0;
        this.middleSlot = 0;
        this.bottomSlot = 0;

        this.reincarnationCount.add(1);
        // BattleState mirrors the new count.
        state.reincarnations = this.reincarnationCount.get();
        // reincarnations is at least 1 after the add, so orb 4 is offered on every call; unlockOrb
        // returns false once the orb is owned, so the tip and sound come only the first time.
        if (state.reincarnations > 0 && unlockOrb(4)) {
            ServiceLocator.get().getInstance(EventBus.class).post(1031, BattleHelper.getFormattedText("tip_gain_orb", new Object[]{BattleHelper.getLocalizedText("orb_earth_name")}));
            ServiceLocator.get().getInstance(MusicManager.class).playSound("sfx_gain_orb.mp3");
        }

        // A pending epic artifact reward is granted when not yet owned, and an owned one gives
        // nothing. With no reward, fragments from ReincarnationView.tierFor of the best stage are
        // added instead.
        if (state.rewardEpicArtifact != 0) {
            if (!this.epicArtifacts.containsKey(state.rewardEpicArtifact)) {
                this.epicArtifacts.put(state.rewardEpicArtifact, new ObfuscatedInt(1));

                ServiceLocator.get().getInstance(EventBus.class).post(1038, null);
            }
        } else {
            addFragment(ReincarnationView.tierFor(state.maxStage.get()));
        }

        // Artifacts and their drawn order are cleared, and each config artifact's level goes back
        // to 0.
        this.artifacts.clear();
        this.artTimes.clear();

        Iterator<HeroInfo> artIter = this.gameState.artifacts.getAll().values().iterator();
        while (artIter.hasNext()) {
            HeroInfo art = artIter.next();
            art.level = 0;
        }

        ServiceLocator.get().getInstance(StatTracker.class).record(13, state.maxStage.get());
        ServiceLocator.get().getInstance(StatTracker.class).record(15, this.reincarnationCount.get());
        // Stat 18 is the number of epic artifacts owned.
        ServiceLocator.get().getInstance(StatTracker.class).record(18, this.epicArtifacts.size);

        ServiceLocator.get().getInstance(HeroStateResolver.class).recalculate();
        ServiceLocator.get().getInstance(PetAbilityManager.class).refreshAll();
        ServiceLocator.get().getInstance(ArtifactStats.class).applyArtifacts();
        ServiceLocator.get().getInstance(HeroStats.class).recompute();

        ServiceLocator.get().getInstance(EventBus.class).post(1030, null);

        ServiceLocator.get().getInstance(EventBus.class).post(1007, null);

        return true;
    }

    /**
     * Hatches a dragon: its timer is removed, and if it is owned at level 0 it moves to level 1,
     * its ability is refreshed and stat 4 gets the active dragon count. Unowned or already active
     * dragons only lose the timer.
     */
    public void releaseDragon(int dragonId) {
        this.incubation.remove(dragonId, 0.0F);

        if (this.dragonLevels.get(dragonId) != null && this.dragonLevels.get(dragonId).get() == 0) {
            setDragonLevel(dragonId, 1);

            ServiceLocator.get().getInstance(PetAbilityManager.class).refresh(dragonId);

            ServiceLocator.get().getInstance(StatTracker.class).record(4, countActiveDragons());
        }
    }

    /**
     * Slot value 0 means empty and never counts; true when a filled home slot holds a dragon
     * without a badge.
     */
    public boolean hasUnbadgedSlots() {
        return ((this.topSlot != 0 && !hasBadge(this.topSlot)) || (this.bottomSlot != 0 && !hasBadge(this.bottomSlot)) || (this.middleSlot != 0 && !hasBadge(this.middleSlot)));
    }

    /**
     * Adds one level. In foreign land the flameModel store takes the change and the pet config
     * gets whatever level it then reports. Otherwise the dragonLevels entry goes up by one, or is
     * created at 1.
     */
    public void upgradeDragon(int dragonId) {
        if (this.inForeignLand) {
            this.flameModel.setDragonLevel(dragonId, 1);
            this.gameState.pets.get(dragonId).setLevel(this.flameModel.getDragonLevel(dragonId));
        } else if (this.dragonLevels.containsKey(dragonId)) {
            this.dragonLevels.get(dragonId).add(1);
            this.gameState.pets.get(dragonId).setLevel(this.dragonLevels.get(dragonId).get());
        } else {
            this.dragonLevels.put(dragonId, new ObfuscatedInt(1));

            this.gameState.pets.get(dragonId).setLevel(1);
        }
    }

    public boolean isDragonPowerEmpty() {
        return (this.dragonPowerValue.get() == 0L);
    }

    public boolean canHeroLevelUp() {
        HeroStats heroStats = ServiceLocator.get().getInstance(HeroStats.class);
        return (getHeroLevel() >= heroStats.getMaxHp());
    }

    /**
     * Adds ten levels to an owned dragon and answers false for an unowned one outside foreign
     * land. The foreign path answers true after updating flameModel, without stats or sound.
     */
    public boolean levelUpDragon(int dragonId) {
        if (this.inForeignLand) {
            this.flameModel.setDragonLevel(dragonId, 10);
            this.gameState.pets.get(dragonId).setLevel(this.flameModel.getDragonLevel(dragonId));
            return true;
        }
        if (this.dragonLevels.containsKey(dragonId)) {
            int oldLevel = this.dragonLevels.get(dragonId).get();
            this.dragonLevels.get(dragonId).add(10);
            this.gameState.pets.get(dragonId).setLevel(this.dragonLevels.get(dragonId).get());

            // Stat 5 records crossing level 50: an old level of 45 becomes 55 and is counted,
            // while 35 to 45 is not.
            if (oldLevel >= 40 && oldLevel < 50) {
                ServiceLocator.get().getInstance(StatTracker.class).record(5, 1L);
            }

            ServiceLocator.get().getInstance(StatTracker.class).record(12, 10L);

            ServiceLocator.get().getInstance(MusicManager.class).playSound("sfx_levelup_dragon.mp3");
            return true;
        }
        return false;
    }

    /**
     * 0 for an item never stored; consumeItem removes keys that reach 0, so those read 0 through
     * this path too.
     */
    public int getItemCount(int i) {
        ObfuscatedInt count = this.items.get(i);
        if (count == null) {
            return 0;
        }
        return count.get();
    }

    public boolean isHeroNameEmpty() {
        return StringUtils.isBlank(this.heroName);
    }

    /**
     * Price of the next artifact: the cost table entry for the owned count, clamped to the last
     * entry, times 1 plus 0.3 per reincarnation, truncated. Base 100 with 2 reincarnations gives
     * 160. The answer is -1 once every artifact is owned.
     */
    public int getArtifactCost() {
        int size = this.artifacts.size;
        if (size < this.gameState.artifacts.getAll().size) {
            return (int) (this.gameState.gameConfig.artifactCost[Math.min(size, this.gameState.gameConfig.artifactCost.length - 1)] * (this.reincarnationCount.get() * 0.3F + 1.0F));
        }
        return -1;
    }

    /**
     * setItemCount adds, so this raises the count by one rather than setting it to one.
     */
    public void addOneItem(int i) {
        setItemCount(i, 1);
    }

    /**
     * Price of the next sword slot from swordSlotPrices, indexed by the number owned and clamped
     * to the last price; -1 when all are owned.
     */
    public int getSwordSkillCost() {
        int ownedSize = this.swordman.swords.size();
        if (ownedSize < this.gameState.getSwordmanSkillConfig().getAll().size) {
            return this.gameState.gameConfig.swordSlotPrices[Math.min(ownedSize, this.gameState.gameConfig.swordSlotPrices.length - 1)];
        }
        return -1;
    }

    public int getArtifactCount(int i) {
        ObfuscatedInt count = this.artifacts.get(i);
        if (count == null) {
            return 0;
        }
        return count.get();
    }

    /**
     * The first draw always gives artifact 1; later draws pick uniformly among the artifacts not
     * owned. The drawn one is stored at level 1, appended to artTimes once, and its config level
     * set to 1.
     */
    public HeroInfo drawArtifact() {
        HeroInfo selected;

        Array<HeroInfo> available = new Array<>();
        for (HeroInfo artConfig : this.gameState.artifacts.getAll().values()) {
            if (this.artifacts.containsKey(artConfig.id)) {
                continue;
            }
            available.add(artConfig);
        }

        if (this.artifacts.size == 0) {
            selected = this.gameState.artifacts.get(1);
        } else {
            selected = available.random();
        }

        this.artifacts.put(selected.id, new ObfuscatedInt(1));
        if (!this.artTimes.contains(selected.id)) {
            this.artTimes.add(selected.id);
        }
        selected.level = 1;

        // Type 4 cuts each pending hatch by a share of that pet's hatchTime: getParamF1 20 and
        // hatchTime 600 take 120 off, so 500 left becomes 380, and no timer goes below 0.
        if (selected.type == 4) {
            IntFloatMap.Entries entries = this.gameState.player.incubation.entries();
            float ratio = selected.getParamF1() / 100.0F;
            while (entries.hasNext) {
                IntFloatMap.Entry entry = entries.next();
                HeroConfig petConfig = this.gameState.pets.get(entry.key);
                if (petConfig != null) {
                    float reduction = petConfig.hatchTime * ratio;
                    this.gameState.player.incubation.put(entry.key, Math.max(0.0F, entry.value - reduction));
                }
            }
        }

        // Stat 7 gets the artifact count, then event 1007 is posted.
        ServiceLocator.get().getInstance(StatTracker.class).record(7, this.artifacts.size);

        ServiceLocator.get().getInstance(EventBus.class).post(1007, null);

        return selected;
    }

    /**
     * Presence is enough; the stored level is not looked at.
     */
    public boolean hasEpicArtifact(int i) {
        ObfuscatedInt level = this.epicArtifacts.get(i);
        return (level != null);
    }

    public long getDragonPower() {
        return this.dragonPowerValue.get();
    }

    public boolean hasBadge(int i) {
        return this.badges.contains(i);
    }

    public long getMoney() {
        return this.moneyAmount.get();
    }

    /**
     * Adds a badge once and answers false when it is already held. Stats are recomputed, and when
     * gameState.badges has an entry for the badge its buff skill is set on SkillEffectHandler.
     */
    public boolean addBadge(int i) {
        if (this.badges.contains(i)) {
            return false;
        }
        this.badges.add(i);

        ServiceLocator.get().getInstance(HeroStats.class).recompute();

        PetSkill petSkill = this.gameState.badges.get(i);

        if (petSkill != null) {
            ServiceLocator.get().getInstance(SkillEffectHandler.class)
                    .setSkillLevel(petSkill.petId + 0, this.gameState.attackSkills
                            .get(petSkill.buffSkillId), petSkill.buffChance);
        }

        // unlockOrb answers false once orb 6 is owned, so only the badge that first reaches seven
        // shows the tip.
        if (this.badges.size >= 7 && unlockOrb(6)) {
            ServiceLocator.get().getInstance(EventBus.class).post(1031, BattleHelper.getFormattedText("tip_gain_orb", new Object[]{BattleHelper.getLocalizedText("orb_golden_name")}));

            ServiceLocator.get().getInstance(MusicManager.class).playSound("sfx_gain_orb.mp3");
        }

        return true;
    }

    public long getCoins() {
        return this.coinAmount.get();
    }

    public boolean hasOrb(int i) {
        return this.orbs.containsKey(i);
    }

    /**
     * Sum of every money gain still in the ledger; after reset it is the single folded opening
     * entry.
     */
    public long getTotalTraceSrc1() {
        long count = 0L;

        for (IntMap.Entry<ObfuscatedLong> entry : this.traceSrc1.entries()) {
            count = entry.value.get() + count;
        }
        return count;
    }

    public boolean hasDragon(int i) {
        return this.dragonLevels.containsKey(i);
    }

    /**
     * Same sum for the coin ledger.
     */
    public long getTotalTraceSrc4() {
        long count = 0L;

        for (IntMap.Entry<ObfuscatedLong> entry : this.traceSrc4.entries()) {
            count = entry.value.get() + count;
        }
        return count;
    }

    /**
     * Never returns null: an absent record is created through addAchievementProgress with 0, which
     * may post event 1025.
     */
    public PetAbilityProgress getAchievement(int i) {
        PetAbilityProgress achievement = this.achievements.get(i);
        if (achievement == null) {
            addAchievementProgress(i, 0L);
            achievement = this.achievements.get(i);
        }
        return achievement;
    }

    public long getLongyu() {
        return this.longyuAmount.get();
    }

    public StarProgress getMission(int i) {
        return this.missionResults.get(i);
    }

    public int getPinkDiamond() {
        return this.pinkDiamondAmount.get();
    }

    /**
     * Foreign land uses the second set of slots.
     */
    public boolean isDragonInParty(int dragonId) {
        if (this.inForeignLand) {
            return (this.topSlot2 == dragonId || this.middleSlot2 == dragonId || this.bottomSlot2 == dragonId);
        }
        return (this.bottomSlot == dragonId || this.middleSlot == dragonId || this.topSlot == dragonId);
    }

    public long getLongzhu() {
        return this.longzhuAmount.get();
    }

    /**
     * False when no record exists; otherwise the record's rewardClaimed flag.
     */
    public boolean isMissionDone(int i) {
        StarProgress result = this.missionResults.get(i);

        return (result == null) ? false : result.rewardClaimed;
    }

    public int getFragment() {
        return this.fragmentCount.get();
    }

    /**
     * Stage 4 or beyond counts as maxed; false with no record.
     */
    public boolean isMissionMaxed(int i) {
        StarProgress result = this.missionResults.get(i);
        return (result != null && result.getStage() >= 4);
    }

    public int getDiamond() {
        return this.diamondAmount.get();
    }

    /**
     * Hands out chapter eggs for a new day. The first call ever (lastEggDay -1) adds at most one
     * regular egg and, with colorDragonLevel 4 or more, one foreign egg with reward 3, answering
     * whether the regular one was added. Later calls on a different day try once per elapsed day,
     * capped at three, and answer true even if nothing was added. A call on the same day answers
     * false.
     */
    public boolean advanceChapters(int day) {
        boolean foreign = (this.colorDragonLevel.get() >= 4);

        if (this.lastEggDay == -1) {
            int chapterA = pickChapter();
            // With no candidate, or five eggs held, nothing is added and lastEggDay stays -1, so
            // the next call takes this branch again.
            if (chapterA > 0 && !isChapterEggsFull()) {
                int rewardA = BattleHelper.rollCritMultiplier();

                if (foreign) {
                    int foreighChapter = pickForeignChapter();
                    System.out.println("foreighChapter=" + foreighChapter);
                    if (foreighChapter > 0) {
                        addChapterEgg(foreighChapter, 3, day);
                    }
                }

                return addChapterEgg(chapterA, rewardA, day);
            }
        } else if (this.lastEggDay != day) {
            // lastEggDay 10 and day 15 give 5, clamped to 3 tries; a day smaller than lastEggDay,
            // as when a year wraps, clamps to 1.
            int daysElapsed = day - this.lastEggDay;
            daysElapsed = MathUtils.clamp(daysElapsed, 1, 3);

            for (int i = 0; i < daysElapsed; i++) {
                int chapterB = pickChapter();
                // lastEggDay only changes on a successful add, so if every try fails, the next
                // call on another day still counts from the old day.
                if (chapterB > 0 && !isChapterEggsFull()) {
                    addChapterEgg(chapterB, BattleHelper.rollCritMultiplier(), day);

                    if (foreign) {
                        int foreighChapter = pickForeignChapter();
                        System.out.println("foreighChapter=" + foreighChapter);
                        if (foreighChapter > 0) {
                            addChapterEgg(foreighChapter, 3, day);
                        }
                    }
                }
            }
            return true;
        }

        return false;
    }

    public long getDiamondSpend() {
        return this.diamondSpent.get();
    }

    /**
     * Writes the level directly, with no checks.
     */
    public void setHeroLevel(int i) {
        this.heroLevel.set(i);
    }

    /**
     * Enters only when every type-2 chapter's boss item is in stock. The first loop checks all of
     * them before the second consumes one of each, so an absent item means nothing is taken. With
     * no type-2 chapter it answers true without consuming anything.
     */
    public boolean canEnterGoldenVestige() {
        for (ChapterInfo chapter : this.gameState.chapters.getAll().values()) {
            if (chapter.type == 2 &&
                    getItemCount(chapter.bossItem) <= 0) {
                return false;
            }
        }

        for (ChapterInfo chapter : this.gameState.chapters.getAll().values()) {
            if (chapter.type == 2 &&
                    !consumeItem(chapter.bossItem, 1)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Diamonds gained from source i, or i1 when that source has no entry.
     */
    public int getTraceSrc2Or(int i, int i1) {
        ObfuscatedInt count = this.traceSrc2.get(i);
        return (count != null) ? count.get() : i1;
    }

    /**
     * Called with a frame's delta in seconds. gameTime, giftboxTime and incubation follow the full
     * delta, while the other timers tick by one second each time the accumulator reaches 1.
     */
    public void advanceTime(float delta) {
        this.gameTime += delta;
        this.secondAccumulator += delta;
        // giftboxTime can end slightly below 0, because it subtracts the whole delta.
        if (this.giftboxTime > 0.0F) this.giftboxTime -= delta;
        // Only one second is taken per call: a delta of 2.5 ticks once and leaves 1.5, so the next
        // call ticks again and the rest is caught up over later frames.
        if (this.secondAccumulator >= 1.0F) {
            this.secondAccumulator--;

            if (this.foreignBoxTime > 0.0F) {
                this.foreignBoxTime--;
            }

            this.swordman.reduceRest();

            if (this.goBackTime > 0) this.goBackTime--;
        }

        decayIncubation(delta);
    }

    public void setTravelCount(int i) {
        this.travelCount.set(i);
    }

    /**
     * Does nothing for a chapter without a record.
     */
    public void setMissionFlag(int chapter, boolean claimed) {
        StarProgress result = this.missionResults.get(chapter);
        if (result != null) {
            result.rewardClaimed = claimed;
        }
    }

    public void setLastInternetTime(long i) {
        this.lastInternetTime = i;
    }

    /**
     * Credits money: srcId is the amount and dstId the source key, so addTraceSrc1(500, 3) adds
     * 500 both to the balance and to gain entry 3.
     */
    public void addTraceSrc1(long srcId, int dstId) {
        ObfuscatedLong src = this.traceSrc1.get(dstId);
        if (src == null) {
            ObfuscatedLong obfuscatedLong = new ObfuscatedLong(srcId);
            this.traceSrc1.put(dstId, obfuscatedLong);
        } else {
            src.add(srcId);
        }

        // Balance and ledger change together, so isMoneyBalanced keeps holding after the credit.
        this.moneyAmount.add(srcId);

        // Analytics reporting runs only with dcStatEnabled; a source key beyond
        // DragonConfig.labelsC is logged to stderr, and the credit still stands.
        if (this.dcStatEnabled)
            if (dstId < DragonConfig.labelsC.length) {
                ServiceLocator.get()
                        .getInstance(GameController.class)
                        .getScreen()
                        .getAppContext()
                        .onCoinGain(DragonConfig.labelsC[dstId], "金币", srcId, this.moneyAmount.get());
            } else {
                System.err.println("money src outofbounds src=" + dstId);
            }
    }

    /**
     * Sets the opening key-0 gain entries for money, longzhu and diamonds, replacing any already
     * there. Balances are not touched, so the balance checks hold only when each balance equals
     * its ledger's gains minus spends after this.
     */
    public void initTraces(long i, long l2, int i2) {
        this.traceSrc1.put(0, new ObfuscatedLong(i));
        this.traceSrc3.put(0, new ObfuscatedLong(l2));
        this.traceSrc2.put(0, new ObfuscatedInt(i2));
    }

    /**
     * Links this save to its profile. Achievements loaded by read get their task config here,
     * matched by type, and the calendar's zone is set to GMT+8.
     */
    public void bindGameState(GameProfile gameState) {
        this.gameState = gameState;

        for (PetAbilityProgress achievement : this.achievements.values()) {
            TaskInfo taskConfig = gameState.achievements.get(achievement.type);

            achievement.setup(taskConfig);
        }

        // GMT+8 fixes the day boundary for every day-of-year lookup on this calendar.
        this.calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
    }

    /**
     * Adds the hero's id once; repeats are ignored.
     */
    public void addNanSk(Hero hero) {
        if (!this.nanSkillIds.contains(hero.id)) {
            this.nanSkillIds.add(hero.id);
        }
    }

    /**
     * Keyed by monster id, so a second plot for the same pet replaces the first; dps takes the
     * pet's income per tick at the moment of the call.
     */
    public void addFarmingPlot(HeroConfig petConfig, long startTime, int chapterId) {
        PetRecord record = new PetRecord();
        record.petId = petConfig.monsterId;
        record.dps = petConfig.getIncomePerTick();
        record.chapterId = chapterId;
        record.startTime = startTime;
        this.farmingPlots.put(petConfig.monsterId, record);
    }

    /**
     * Mirrors the flag into static GameState.skillEffectOn; read restores only the field, so the
     * static copy follows after the next call here.
     */
    public void setSkillEffect(boolean on) {
        this.skillEffectOn = on;
        GameState.skillEffectOn = on;
    }

    /**
     * Covers money, diamonds and longzhu only; coins, longyu and pink diamonds have their own
     * checks.
     */
    public boolean isStateConsistent() {
        return (isMoneyBalanced() && isDiamondBalanced() && isLongzhuBalanced());
    }

    /**
     * Records stars for a chapter stage. A chapter with no record can only start at stage 1, and
     * any other stage throws IllegalAccessError. Returns what StarProgress.setStars reports.
     */
    public boolean unlockMission(int chapter, int stage, int stars) {
        StarProgress progress = this.missionResults.get(chapter);
        if (progress == null) {
            progress = new StarProgress();

            progress.cid = chapter;

            if (stage == 1) {
                this.missionResults.put(chapter, progress);
            } else {
                throw new IllegalAccessError("Must unlock mission 1 first");
            }
        }

        // Stars on chapter 14 stage 4 start the courage countdown once, moving it from -100 to 0,
        // and refresh the boss screen's board if one is open.
        if (chapter == 14 && stage == 4 && stars > 0) {
            if (this.courageCountdown == -100.0F) {
                this.courageCountdown = 0.0F;

                GameScreen gameScreen = ServiceLocator.get().getInstance(GameController.class).screen.getBossScreen();
                if (gameScreen != null && gameScreen.getBoard() != null) {
                    gameScreen.getBoard().refreshDisplays();
                }
            }
        }

        return progress.setStars(stage, stars);
    }

    /**
     * Adds amount to the stored value. Event 1025 is posted on every call while the goal is reached,
     * not only on the first.
     */
    public boolean addAchievementProgress(int achievementType, long amount) {
        PetAbilityProgress progress = this.achievements.get(achievementType);

        if (progress == null) {
            TaskInfo taskConfig = this.gameState.achievements.get(achievementType);

            progress = new PetAbilityProgress();

            progress.setup(taskConfig);
            this.achievements.put(achievementType, progress);
        }

        // Progress accumulates: adding 3 to a stored 5 gives 8.
        progress.value.add(amount);

        if (progress.isReached()) {
            ServiceLocator.get().getInstance(EventBus.class).post(1025, null);
            return true;
        }

        return false;
    }

    /**
     * Same all-or-none rule as canEnterGoldenVestige, for type-6 chapters.
     */
    public boolean canEnterHeroVestige() {
        for (ChapterInfo chapter : this.gameState.chapters.getAll().values()) {
            if (chapter.type == 6 &&
                    getItemCount(chapter.bossItem) <= 0) {
                return false;
            }
        }

        for (ChapterInfo chapter : this.gameState.chapters.getAll().values()) {
            if (chapter.type == 6 &&
                    !consumeItem(chapter.bossItem, 1)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Stores the week of year that BattleHelper gives for yesterday; hasUpgradeDiscount compares
     * against the same value.
     */
    public void updateDiscountWeek() {
        this.discountWeek = BattleHelper.getYesterdayWeekOfYear();
    }

    /**
     * Counts dragons above level 0.
     */
    public int countActiveDragons() {
        int count = 0;
        for (ObfuscatedInt dra : this.dragonLevels.values()) {
            if (dra.get() > 0) count++;
        }
        return count;
    }

    /**
     * Picks a random foreign chapter, id 24 to 47, that has a mission record and no egg yet. It
     * answers 0 when there is none or when the colour dragon is locked, and it frees the pooled
     * array before returning.
     */
    public int pickForeignChapter() {
        int result = 0;
        if (this.colorDragonLevel.get() == 0) {
            return result;
        }

        IntArray candidates = Pools.obtain(IntArray.class);
        candidates.clear();
        for (int i = 24; i <= 47; i++) {
            StarProgress progress = getMission(i);
            if (progress != null) {
                if (!this.chapterEggs.containsKey(i)) {
                    candidates.add(i);
                }
            }
        }

        if (candidates.size > 0) {
            result = candidates.random();
        }
        Pools.free(candidates);

        return result;
    }

    /**
     * Same pick over the regular chapters 1 to 23.
     */
    public int pickChapter() {
        int result = 0;
        if (this.colorDragonLevel.get() == 0) {
            return result;
        }

        IntArray candidates = Pools.obtain(IntArray.class);
        candidates.clear();
        for (int i = 1; i <= 23; i++) {
            StarProgress progress = getMission(i);
            if (progress != null) {
                if (!this.chapterEggs.containsKey(i)) {
                    candidates.add(i);
                }
            }
        }

        if (candidates.size > 0) {
            result = candidates.random();
        }
        Pools.free(candidates);

        return result;
    }

    public boolean isCourageWandActive() {
        return this.courageWand;
    }

    /**
     * Same maxed test as isMissionMaxed, fixed to chapter 6.
     */
    public boolean isMission6Maxed() {
        StarProgress result = this.missionResults.get(6);
        return (result != null && result.getStage() >= 4);
    }

    /**
     * Shown while the run is on and not hidden by the saved hidecw flag.
     */
    public boolean isCourageWandShown() {
        return (this.courageWand && !this.courageWandHidden);
    }

    /**
     * Five eggs count as full for advanceChapters.
     */
    public boolean isChapterEggsFull() {
        return (this.chapterEggs.size >= 5);
    }

    /**
     * Ads need disableAd off and 480000 ms (8 minutes) since the last one, so a check 300000 ms
     * later answers false.
     */
    public boolean canWatchAd() {
        return !this.disableAd && (this.lastAdTime == -1L || TimeUtils.millis() - this.lastAdTime >= 480000L);
    }

    public void markAdWatched() {
        this.lastAdTime = TimeUtils.millis();
    }

    public int getHeroLevel() {
        return this.heroLevel.get();
    }

    public int getReincarnationCount() {
        return this.reincarnationCount.get();
    }

    /**
     * In foreign land the level comes from flameModel; getBaseDragonLevel always reads
     * dragonLevels.
     */
    public int getDragonLevel(int i) {
        if (this.inForeignLand) {
            return this.flameModel.getDragonLevel(i);
        }
        ObfuscatedInt lv = this.dragonLevels.get(i);
        return (lv != null) ? lv.get() : 0;
    }

    public int getTraceDst2Or(int i, int i1) {
        ObfuscatedInt count = this.traceDst2.get(i);
        return (count != null) ? count.get() : i1;
    }

    /**
     * Sums stars over foreign chapters when foreign is true, otherwise over the rest. Never returns less
     * than 1, even with no stars.
     */
    public int countMissionsByState(boolean foreign) {
        int count = 0;
        for (StarProgress missionResult : this.missionResults.values()) {
            ChapterInfo chapterConfig = this.gameState.chapters.get(missionResult.cid);

            if (foreign) {
                if (chapterConfig.isForeign()) {
                    count += missionResult.getTotalStars();
                }
            } else if (!chapterConfig.isForeign()) {
                count += missionResult.getTotalStars();
            }
        }

        return Math.max(1, count);
    }

    /**
     * Lowers every timer by delta and floors it at 0; finished timers remain as 0 entries, so 0.01
     * left with delta 0.016 becomes 0.
     */
    public void decayIncubation(float delta) {
        IntFloatMap.Entries entries = this.incubation.entries();
        while (entries.hasNext) {
            IntFloatMap.Entry next = entries.next();
            this.incubation.put(next.key, Math.max(0.0F, next.value - delta));
        }
    }

    public void setLastLocalTime(long i) {
        this.lastLocalTime = i;
    }

    /**
     * Credits coins to ledger 4 the way addTraceSrc1 credits money, but with no analytics call.
     */
    public void addCoins(long srcId, int dstId) {
        ObfuscatedLong src = this.traceSrc4.get(dstId);
        if (src == null) {
            ObfuscatedLong obfuscatedLong = new ObfuscatedLong(srcId);
            this.traceSrc4.put(dstId, obfuscatedLong);
        } else {
            src.add(srcId);
        }

        this.coinAmount.add(srcId);
    }

    /**
     * Gains minus spends must equal the balance: gains {0:1000, 3:500} and spends {7:300} require
     * 1200 money.
     */
    public boolean isMoneyBalanced() {
        long recv = 0L;
        for (ObfuscatedLong tmp : this.traceSrc1.values()) {
            recv += tmp.get();
        }
        long spent = 0L;
        for (ObfuscatedLong tmp : this.traceDst1.values()) {
            spent += tmp.get();
        }

        return (getMoney() == recv - spent);
    }

    /**
     * Only ever raises the stored value; a lower value is ignored. It posts 1025 under the same rule
     * as addAchievementProgress.
     */
    public boolean setAchievementProgress(int achievementType, long value) {
        PetAbilityProgress progress = this.achievements.get(achievementType);

        if (progress == null) {
            TaskInfo taskConfig = this.gameState.achievements.get(achievementType);

            progress = new PetAbilityProgress();

            progress.setup(taskConfig);
            this.achievements.put(achievementType, progress);
        }

        // A lower value leaves a stored 5 at 5; a higher one such as 9 replaces it.
        if (value > progress.value.get()) {
            progress.value.set(value);
        }

        if (progress.isReached()) {
            ServiceLocator.get().getInstance(EventBus.class).post(1025, null);
            return true;
        }

        return false;
    }

    /**
     * Ignores foreign land, unlike getDragonLevel.
     */
    public int getBaseDragonLevel(int i) {
        ObfuscatedInt lv = this.dragonLevels.get(i);
        return (lv != null) ? lv.get() : 0;
    }

    /**
     * Offline time in milliseconds that both clocks agree on: the smaller of local time since
     * lastLocalTime and server time since lastInternetTime, floored at 0. Local 120000 and server
     * 90000 give 90000, and with no server time recorded the answer is 0.
     */
    public long elapsedSince(long millis) {
        long localToGlobalTime = 0L;
        if (this.lastInternetTime != 0L) {
            long localElapsed = TimeUtils.millis() - this.lastLocalTime;
            long globalElapsed = millis - this.lastInternetTime;
            localToGlobalTime = Math.min(localElapsed, globalElapsed);
            localToGlobalTime = Math.max(0L, localToGlobalTime);
        }
        return localToGlobalTime;
    }

    public void setStatInt(int id, int value) {
        this.statInts.put(id, value);
    }

    public boolean isCoinBalanced() {
        long recv = 0L;
        for (ObfuscatedLong tmp : this.traceSrc4.values()) {
            recv += tmp.get();
        }
        long spent = 0L;
        for (ObfuscatedLong tmp : this.traceDst4.values()) {
            spent += tmp.get();
        }

        return (getCoins() == recv - spent);
    }

    /**
     * Spends coins. It answers false for a non-positive amount or too few coins. An inconsistent
     * coin ledger posts tip 1031 and refuses without changing anything; otherwise the sink entry
     * grows and then the balance drops.
     */
    public boolean spendCoin(long srcId, int dstId) {
        if (srcId <= 0L) return false;

        if (this.coinAmount.get() >= srcId) {
            if (!isCoinBalanced()) {
                ServiceLocator.get().getInstance(EventBus.class).post(1031, BattleHelper.getLocalizedText("tip_currency_value_inconsist"));
                return false;
            }

            // The spend is booked together with the lowered balance, so gains minus spends equals
            // the new balance once both lines have run.
            ObfuscatedLong dst = this.traceDst4.get(dstId);
            if (dst == null) {
                ObfuscatedLong obfuscatedLong = new ObfuscatedLong(srcId);
                this.traceDst4.put(dstId, obfuscatedLong);
            } else {
                dst.add(srcId);
            }

            this.coinAmount.subtract(srcId);
            return true;
        }

        return false;
    }

    public int getStatInt(int id, int defaultValue) {
        return this.statInts.get(id, defaultValue);
    }

    public void setShareDay(int i) {
        this.shareDay = i;
    }

    /**
     * No ledger is kept for dragon power.
     */
    public void addDragonPower(long delta) {
        this.dragonPowerValue.add(delta);
    }

    /**
     * Credits longyu to ledger 5; srcId is the amount and dstId the source key.
     */
    public void addTraceSrc5(long srcId, int dstId) {
        ObfuscatedLong src = this.traceSrc5.get(dstId);
        if (src == null) {
            ObfuscatedLong obfuscatedLong = new ObfuscatedLong(srcId);
            this.traceSrc5.put(dstId, obfuscatedLong);
        } else {
            src.add(srcId);
        }

        this.longyuAmount.add(srcId);
    }

    /**
     * Int sums, like the balance they are compared with.
     */
    public boolean isDiamondBalanced() {
        int recv = 0;
        for (ObfuscatedInt tmp : this.traceSrc2.values()) {
            recv += tmp.get();
        }
        int spent = 0;
        for (ObfuscatedInt tmp : this.traceDst2.values()) {
            spent += tmp.get();
        }

        return (getDiamond() == recv - spent);
    }

    /**
     * distributeExp decides how much of amount is taken; only that part is added to the total and
     * returned.
     */
    public long gainForgeExp(long amount) {
        long gained = this.gemForge.distributeExp(amount);
        this.forgeExp.add(gained);
        return gained;
    }

    /** Total forge exp gained so far, as the int that BattleHelper.getLevelByExp takes. */
    public int getForgeExp() {
        return (int) this.forgeExp.get();
    }

    /**
     * Credits pink diamonds to ledger 6; srcId is the amount.
     */
    public void addPinkDiamondSrc(int srcId, int dstId) {
        ObfuscatedInt src = this.traceSrc6.get(dstId);
        if (src == null) {
            ObfuscatedInt obfuscatedInt = new ObfuscatedInt(srcId);
            this.traceSrc6.put(dstId, obfuscatedInt);
        } else {
            src.add(srcId);
        }

        this.pinkDiamondAmount.add(srcId);
    }

    public boolean isPinkDiamondBalanced() {
        int recv = 0;
        for (ObfuscatedInt tmp : this.traceSrc6.values()) {
            recv += tmp.get();
        }
        int spent = 0;
        for (ObfuscatedInt tmp : this.traceDst6.values()) {
            spent += tmp.get();
        }

        System.out.println("src=" + recv + " dst=" + spent + " money=" + getPinkDiamond());
        return (getPinkDiamond() == recv - spent);
    }

    /**
     * Backed by the FlagSet saved under the uf key.
     */
    public boolean hasUnlockState(int i) {
        return this.unlockState.hasFlag(i);
    }

    /**
     * Same rules as spendCoin, on ledger 5 and the longyu balance.
     */
    public boolean spendLongyu(long srcId, int dstId) {
        if (srcId <= 0L) return false;

        if (this.longyuAmount.get() >= srcId) {
            if (!isLongyuBalanced()) {
                ServiceLocator.get().getInstance(EventBus.class).post(1031, BattleHelper.getLocalizedText("tip_currency_value_inconsist"));
                return false;
            }

            ObfuscatedLong dst = this.traceDst5.get(dstId);
            if (dst == null) {
                ObfuscatedLong obfuscatedLong = new ObfuscatedLong(srcId);
                this.traceDst5.put(dstId, obfuscatedLong);
            } else {
                dst.add(srcId);
            }

            this.longyuAmount.subtract(srcId);
            return true;
        }

        return false;
    }

    public void addUnlock(int i) {
        this.unlockState.addFlag(i);
    }

    /**
     * Credits longzhu to ledger 3; the reset flows use it to grant the best stage under sources 2
     * and 4.
     */
    public void addTraceSrc3(long srcId, int dstId) {
        ObfuscatedLong src = this.traceSrc3.get(dstId);
        if (src == null) {
            ObfuscatedLong obfuscatedLong = new ObfuscatedLong(srcId);
            this.traceSrc3.put(dstId, obfuscatedLong);
        } else {
            src.add(srcId);
        }

        this.longzhuAmount.add(srcId);

        if (this.dcStatEnabled)
            if (dstId < DragonConfig.labelsE.length) {
                ServiceLocator.get()
                        .getInstance(GameController.class)
                        .getScreen()
                        .getAppContext()
                        .onCoinGain(DragonConfig.labelsE[dstId], "龙珠", srcId, this.longzhuAmount.get());
            } else {
                System.err.println("longzhu src outofbounds src=" + dstId);
            }
    }

    public boolean isLongzhuBalanced() {
        long recv = 0L;
        for (ObfuscatedLong tmp : this.traceSrc3.values()) {
            recv += tmp.get();
        }
        long spent = 0L;
        for (ObfuscatedLong tmp : this.traceDst3.values()) {
            spent += tmp.get();
        }

        return (getLongzhu() == recv - spent);
    }

    /**
     * Spends pink diamonds under the same balance and ledger checks as spendDiamonds, but adds
     * nothing to a lifetime total and makes no analytics call.
     */
    public boolean spendPinkDiamond(int srcId, int dstId) {
        if (srcId < 0) return false;

        System.out.println("pinkDiamondDstTrace=" + this.traceDst6);
        if (this.pinkDiamondAmount.get() >= srcId) {
            if (!isPinkDiamondBalanced()) {
                ServiceLocator.get().getInstance(EventBus.class).post(1031, BattleHelper.getLocalizedText("tip_currency_value_inconsist"));
                return false;
            }

            ObfuscatedInt dst = this.traceDst6.get(dstId);
            if (dst == null) {
                ObfuscatedInt obfuscatedInt = new ObfuscatedInt(srcId);
                this.traceDst6.put(dstId, obfuscatedInt);
            } else {
                dst.add(srcId);
            }

            this.pinkDiamondAmount.subtract(srcId);
            return true;
        }

        return false;
    }

    public void addDoubleSpirit(int i) {
        this.doubleSpirit.add(i);
    }

    /**
     * Credits diamonds to ledger 2 and reports the gain when dcStatEnabled, like addTraceSrc1. No
     * cap is applied here; canAddDiamonds is the separate check.
     */
    public void addDiamonds(int srcId, int dstId) {
        ObfuscatedInt src = this.traceSrc2.get(dstId);
        if (src == null) {
            ObfuscatedInt obfuscatedInt = new ObfuscatedInt(srcId);
            this.traceSrc2.put(dstId, obfuscatedInt);
        } else {
            src.add(srcId);
        }

        this.diamondAmount.add(srcId);

        if (this.dcStatEnabled)
            if (dstId < DragonConfig.labelsA.length) {
                ServiceLocator.get()
                        .getInstance(GameController.class)
                        .getScreen()
                        .getAppContext()
                        .onCoinGain(DragonConfig.labelsA[dstId], "钻石", srcId, this.diamondAmount.get());
            } else {
                System.err.println("diamonds src outofbounds src=" + dstId);
            }
    }

    public boolean isLongyuBalanced() {
        long recv = 0L;
        for (ObfuscatedLong tmp : this.traceSrc5.values()) {
            recv += tmp.get();
        }
        long spent = 0L;
        for (ObfuscatedLong tmp : this.traceDst5.values()) {
            spent += tmp.get();
        }

        System.out.println("src=" + recv);
        System.out.println("dst=" + spent);
        long money = getLongyu();
        System.out.println("money=" + money);

        return (money == recv - spent);
    }

    /**
     * Spends longzhu: false for a non-positive amount or too little held, tip 1031 and false on an
     * inconsistent ledger. Otherwise the sink entry and the balance change, and the loss is
     * reported when dcStatEnabled.
     */
    public boolean spendLongzhu(long srcId, int dstId) {
        if (srcId <= 0L) {
            return false;
        }

        if (this.longzhuAmount.get() >= srcId) {
            if (!isLongzhuBalanced()) {
                ServiceLocator.get().getInstance(EventBus.class).post(1031, BattleHelper.getLocalizedText("tip_currency_value_inconsist"));
                return false;
            }

            ObfuscatedLong dst = this.traceDst3.get(dstId);
            if (dst == null) {
                ObfuscatedLong obfuscatedLong = new ObfuscatedLong(srcId);
                this.traceDst3.put(dstId, obfuscatedLong);
            } else {
                dst.add(srcId);
            }

            this.longzhuAmount.subtract(srcId);

            if (this.dcStatEnabled)
                if (dstId < DragonConfig.labelsF.length) {
                    ServiceLocator.get()
                            .getInstance(GameController.class)
                            .getScreen()
                            .getAppContext()
                            .onCoinLost(DragonConfig.labelsF[dstId], "龙珠", srcId, this.longzhuAmount
                                    .get());
                } else {
                    System.err.println("longzhu dst outofbounds dst=" + dstId);
                }
            return true;
        }

        return false;
    }

    /**
     * Bumps the daily counter, stat 1, that isDailyLimitReached compares with the limit.
     */
    public void incrementStat1() {
        setStatInt(1, getStatInt(1, 0) + 1);
    }

    public void addSpiritx4(int delta) {
        this.spiritx4.add(delta);
    }

    /**
     * Same spend rules for diamonds. A successful spend also adds to diamondSpent, the lifetime
     * total getDiamondSpend returns, and hasCourageWand reads sink 15 of this ledger.
     */
    public boolean spendDiamonds(int srcId, int dstId) {
        if (srcId <= 0) return false;

        if (this.diamondAmount.get() >= srcId) {
            if (!isDiamondBalanced()) {
                ServiceLocator.get().getInstance(EventBus.class).post(1031, BattleHelper.getLocalizedText("tip_currency_value_inconsist"));
                return false;
            }

            ObfuscatedInt dst = this.traceDst2.get(dstId);
            if (dst == null) {
                ObfuscatedInt obfuscatedInt = new ObfuscatedInt(srcId);
                this.traceDst2.put(dstId, obfuscatedInt);
            } else {
                dst.add(srcId);
            }

            this.diamondAmount.subtract(srcId);

            // reset does not fold diamondSpent, so it keeps counting across ledger folds.
            this.diamondSpent.add(srcId);

            if (this.dcStatEnabled)
                if (dstId < DragonConfig.labelsB.length) {
                    ServiceLocator.get()
                            .getInstance(GameController.class)
                            .getScreen()
                            .getAppContext()
                            .onCoinLost(DragonConfig.labelsB[dstId], "钻石", srcId, this.diamondAmount
                                    .get());
                } else {
                    System.err.println("diamonds dst outofbounds dst=" + dstId);
                }

            return true;
        }

        return false;
    }

    /**
     * Same spend rules for money, with losses reported through labelsD.
     */
    public boolean spendMoney(long srcId, int dstId) {
        if (srcId <= 0L) return false;

        if (this.moneyAmount.get() >= srcId) {
            if (!isMoneyBalanced()) {
                ServiceLocator.get().getInstance(EventBus.class).post(1031, BattleHelper.getLocalizedText("tip_currency_value_inconsist"));
                return false;
            }

            ObfuscatedLong dst = this.traceDst1.get(dstId);
            if (dst == null) {
                ObfuscatedLong obfuscatedLong = new ObfuscatedLong(srcId);
                this.traceDst1.put(dstId, obfuscatedLong);
            } else {
                dst.add(srcId);
            }

            this.moneyAmount.subtract(srcId);

            if (this.dcStatEnabled)
                if (dstId < DragonConfig.labelsD.length) {
                    ServiceLocator.get()
                            .getInstance(GameController.class)
                            .getScreen()
                            .getAppContext()
                            .onCoinLost(DragonConfig.labelsD[dstId], "金币", srcId, this.moneyAmount.get());
                } else {
                    System.err.println("money dst outofbounds dst=" + dstId);
                }

            return true;
        }

        return false;
    }

    public int getTravelCount() {
        return this.travelCount.get();
    }

    public void addSpiritx8(int delta) {
        this.spiritx8.add(delta);
    }

    /**
     * Inserts only when the monster has no timer, so a running or finished (0) timer is never
     * restarted; the reset flows clear the map before calling it, which is what lets their new
     * times take effect.
     */
    public void setIncubation(int monsterId, int time) {
        if (!this.incubation.containsKey(monsterId)) {
            this.incubation.put(monsterId, time);
        }
    }

    public void addEndlessModelTime(int delta) {
        this.endlessModelTime.add(delta);
    }

    /**
     * Adds count to the stored amount rather than setting it, creating the entry at 0 first: 3
     * held plus setItemCount(id, 2) leaves 5.
     */
    public void setItemCount(int itemId, int count) {
        ObfuscatedInt existing = this.items.get(itemId);
        if (existing == null) {
            existing = new ObfuscatedInt(0);
            this.items.put(itemId, existing);
        }
        existing.add(count);
    }

    /**
     * True when sharing is enabled, a server time is known and its day of year in the calendar's
     * zone differs from shareDay; false whenever any of those conditions is off.
     */
    public boolean isDayChanged() {
        if (!(DebugFlags.enableShare && GameState.serverTime != 0L &&
                GameState.config.shareEnabled)) {
            return false;
        }

        this.calendar.setTimeInMillis(GameState.serverTime);
        // Field 6 is Calendar.DAY_OF_YEAR.
        int day = this.calendar.get(6);

        System.out.println("dayIndex=" + day);

        if (day != this.shareDay) {
            return true;
        }
        return false;
    }

    /**
     * Keeps the highest wave seen.
     */
    public void updateUnlimitWave(int waveId) {
        if (waveId > this.unlimitWave.get()) {
            this.unlimitWave.set(waveId);
        }
    }

    public boolean isEnabled() {
        return this.skillEffectOn;
    }

    /**
     * Takes count of an item only if that many are held; reaching 0 removes the key, so write
     * leaves it out. A false answer leaves the count untouched.
     */
    public boolean consumeItem(int itemId, int count) {
        ObfuscatedInt existing = this.items.get(itemId);
        if (existing == null) {
            return false;
        }
        int currentCount = existing.get();
        if (currentCount < count) {
            return false;
        }
        int newCount = currentCount - count;

        if (newCount == 0) {
            this.items.remove(itemId);
        } else {
            existing.set(newCount);
        }
        return true;
    }

    /**
     * 0 for an orb not owned.
     */
    public int getOrbLevel(int orbIdId) {
        ObfuscatedInt lv = this.orbs.get(orbIdId);
        if (lv == null) {
            return 0;
        }
        return lv.get();
    }

    /**
     * Sets a level directly. A newly added dragon that brings the count to ten or more offers orb
     * 5, whose tip shows only when unlockOrb actually adds it.
     */
    public void setDragonLevel(int dragonId, int level) {
        if (this.dragonLevels.containsKey(dragonId)) {
            this.dragonLevels.get(dragonId).set(level);

            this.gameState.pets.get(dragonId).setLevel(level);
        } else {
            this.dragonLevels.put(dragonId, new ObfuscatedInt(level));

            this.gameState.pets.get(dragonId).setLevel(level);

            if (this.dragonLevels.size >= 10 && unlockOrb(5)) {
                ServiceLocator.get().getInstance(EventBus.class).post(1031, BattleHelper.getFormattedText("tip_gain_orb", new Object[]{BattleHelper.getLocalizedText("orb_thunder_name")}));

                ServiceLocator.get().getInstance(MusicManager.class).playSound("sfx_gain_orb.mp3");
            }
        }
    }

    /**
     * gameTime and syncTime are both game time in seconds; a sync is due once more than
     * config.syncInterval has passed.
     */
    public boolean isSyncDue() {
        return this.gameTime - this.syncTime > GameState.config.syncInterval;
    }

    public void markSynced() {
        // Truncates to whole seconds, so up to a second of game time counts toward the next
        // interval.
        this.syncTime = (long) this.gameTime;
    }

    public boolean hasNanSk(int id) {
        return this.nanSkillIds.contains(id);
    }

    /**
     * stage is 1-based: stage 2 reads stars index 1 and counts as unlocked with at least one star;
     * out-of-range stages answer false.
     */
    public boolean isMissionStageUnlocked(int chapter, int stage) {
        StarProgress result = this.missionResults.get(chapter);
        return (result == null) ? false : (stage >= 1 && stage <= result.stars.size && result.stars.get(stage - 1) > 0);
    }

    /**
     * 0 when not owned.
     */
    public int getEpicArtifactLevel(int i) {
        ObfuscatedInt level = this.epicArtifacts.get(i);
        return (level == null) ? 0 : level.get();
    }

    /**
     * The courage wand counts only if some diamonds were spent under sink 15.
     */
    public boolean hasCourageWand() {
        return (this.courageWand && getTraceDst2Or(15, 0) > 0);
    }

    public boolean hasMissionStage(int chapter, int stage) {
        StarProgress result = this.missionResults.get(chapter);
        return (result == null) ? false : (result.getStars(stage) >= 0);
    }

    public int getDoubleSpirit() {
        return this.doubleSpirit.get();
    }

    /**
     * Adds a level to an owned orb with no upper bound; false for an orb not owned.
     */
    public boolean upgradeOrb(int orbIdId) {
        ObfuscatedInt level = this.orbs.get(orbIdId);
        if (level == null) {
            return false;
        }
        level.add(1);
        return true;
    }

    public int getSpiritx4() {
        return this.spiritx4.get();
    }

    /**
     * Grants or raises an epic artifact up to BattleHelper's max level; ids with a max of 0 or
     * less are refused. A new one starts at 1 and updates stat 18, and an owned one goes up by one
     * until the max, so max 5 at level 5 answers false. Both paths post event 1038 and copy the
     * level into the config's levelSlots.
     */
    public boolean upgradeEpicArtifact(int artId) {
        int maxLevel = BattleHelper.getEpicArtifactMaxLevel(artId);
        if (maxLevel > 0) {
            ObfuscatedInt level = this.epicArtifacts.get(artId);

            if (level == null) {
                this.epicArtifacts.put(artId, new ObfuscatedInt(1));

                ServiceLocator.get().getInstance(EventBus.class).post(1038, null);

                ServiceLocator.get().getInstance(StatTracker.class).record(18, this.epicArtifacts.size);

                ArtifactInfo artConfig = this.gameState.epicArtifacts.get(artId);
                if (artConfig != null) {
                    artConfig.levelSlots.set(1);
                }

                return true;
            }

            if (level.get() < maxLevel) {
                level.add(1);
                ServiceLocator.get().getInstance(MusicManager.class).playSound("sfx_upgrade_epic_artifact.mp3");
                ServiceLocator.get().getInstance(EventBus.class).post(1038, null);

                ArtifactInfo artConfig = this.gameState.epicArtifacts.get(artId);
                if (artConfig != null) {
                    artConfig.levelSlots.set(level.get());
                }

                return true;
            }
        }

        return false;
    }

    public int getSpiritx8() {
        return this.spiritx8.get();
    }

    public boolean hasFarmingPlot(int i) {
        return this.farmingPlots.containsKey(i);
    }

    public int getEndlessModelTime() {
        return this.endlessModelTime.get();
    }

    public PetRecord getFarmingPlot(int i) {
        return this.farmingPlots.get(i);
    }

    /**
     * Restores the save. Absent keys fall back to defaults, some of them unlike the field's
     * initial value: middle slot 1, travelCount 2, endlessModelTime 3600, lastLocalTime the
     * current time. Several maps are added to rather than cleared, so calling it on an instance
     * that already holds data merges them with the saved entries.
     */
    @Override
    public void read(Json json, JsonValue jsonValue) {
        this.heroName = jsonValue.getString("heroName", null);
        this.safeCode = jsonValue.getString("safeCode", null);
        this.moneyAmount.set(jsonValue.getLong("money", 0L));
        this.longzhuAmount.set(jsonValue.getLong("longzhu", 0L));
        this.diamondAmount.set(jsonValue.getInt("diamond", 0));
        this.coinAmount.set(jsonValue.getLong("coin", 0L));
        this.longyuAmount.set(jsonValue.getLong("longyu", 0L));
        this.pinkDiamondAmount.set(jsonValue.getInt("pinkDiamond", 0));
        this.fragmentCount.set(jsonValue.getInt("fragment", 0));
        this.diamondSpent.set(jsonValue.getInt("diamondSpend", 0));
        this.reincarnationCount.set(jsonValue.getInt("reincarnationCount", 0));
        this.unlimitWave.set(Math.max(1, jsonValue.getInt("unlimitWave", 1)));
        this.discountWeek = jsonValue.getInt("discountWeek", -1);
        this.heroLevel.set(jsonValue.getInt("heroLevel", 1));
        this.forgeExp.set(jsonValue.getLong("forgeExp", 0L));
        this.dragonPowerValue.set(jsonValue.getLong("dragonPower", 0L));
        this.doubleSpirit.set(jsonValue.getInt("doubleSpirit", 0));
        this.spiritx4.set(jsonValue.getInt("spiritx4", 0));
        this.spiritx8.set(jsonValue.getInt("spiritx8", 0));
        this.endlessModelTime.set(jsonValue.getInt("endlessModelTime", 3600));
        this.coinBonusPercent.set(jsonValue.getInt("coinBonusPercent", 0));
        this.lastAdTime = jsonValue.getLong("lastAdTime", -1L);
        this.lastInternetTime = jsonValue.getLong("lastInternetTime", 0L);
        this.vestigeDate = jsonValue.getInt("vestigeDate", 0);
        this.vestigeHour = jsonValue.getInt("vestigeHour", 0);
        this.lockTime = jsonValue.getInt("lockTime", 0);
        this.odLevel = jsonValue.getInt("od", 0);
        this.dayRewardCount = jsonValue.getInt("rewardDay", 0);
        this.pddValue = jsonValue.getInt("pdd", -1);
        this.lastRewardDay = jsonValue.getInt("rewardDate", -1);
        this.lastClaimDay = jsonValue.getInt("lastClaimDay", -1);
        this.shareDay = jsonValue.getInt("shareDay", -1);
        this.colorDragonLevel.set(jsonValue.getInt("colorDragonLevel", 0));
        this.extraClick = jsonValue.getLong("extraClick", 0L);
        // The default is the in-memory gameTime, read before gameTime itself is loaded on the next
        // line.
        this.syncTime = jsonValue.getLong("syncTime", (long) this.gameTime);
        // gameTime is stored as a float, so the double comes back with float precision.
        this.gameTime = jsonValue.getFloat("gameTime", 0.0F);
        // 43200 seconds, that is 12 hours, on a save without the key; 0 in debug mode.
        this.giftboxTime = jsonValue.getFloat("giftboxTime", DebugFlags.debugMode ? 0.0F : 43200.0F);
        this.foreignBoxTime = jsonValue.getFloat("foreignBoxTime", -100.0F);
        this.courageCountdown = jsonValue.getFloat("courageCountdown", -100.0F);
        this.topSlot = jsonValue.getInt("top", 0);
        this.prestigeCount = jsonValue.getInt("prestigeCount", 0);
        this.middleSlot = jsonValue.getInt("middle", 1);
        this.bottomSlot = jsonValue.getInt("bottom", 0);
        this.assistantLevel = jsonValue.getInt("assistant", 0);
        this.topSlot2 = jsonValue.getInt("top2", 0);
        this.middleSlot2 = jsonValue.getInt("middle2", 0);
        this.bottomSlot2 = jsonValue.getInt("bottom2", 0);
        this.mallGemCount = jsonValue.getInt("mallGemCount", 0);
        this.swipeBossCount = jsonValue.getInt("swipeBossCount", 0);
        this.goBackTime = jsonValue.getInt("goBackTime", 0);
        this.shieldLevel = jsonValue.getInt("sh", 0);
        this.monsterTimeout = jsonValue.getInt("mtimeout", 0);
        this.battles = jsonValue.getInt("battles", 0);
        this.dressId = jsonValue.getInt("dressId", 0);
        this.lastEggDay = jsonValue.getInt("lastEggDay", -1);
        this.swordPrestige.set(jsonValue.getInt("swordPrestige", 0));
        this.lastLocalTime = jsonValue.getLong("lastLocalTime", TimeUtils.millis());
        this.travelCount.set(jsonValue.getInt("travelCount", 2));
        this.travelDate = jsonValue.getInt("travelDate", -1);
        this.rate5 = jsonValue.getBoolean("rate5", false);
        this.invited = jsonValue.getBoolean("invited", false);
        this.hasAssistant = jsonValue.getBoolean("hasAssistant", false);
        this.assistantBattle = jsonValue.getBoolean("assistantBattle", false);
        this.disableAd = jsonValue.getBoolean("disableAd", false);
        this.hideDmgLabel = jsonValue.getBoolean("hideDmgLabel", false);
        this.historyShown = jsonValue.getBoolean("historyShown", false);
        this.historyCollapsed = jsonValue.getBoolean("hcollapsed", false);
        this.courageWand = jsonValue.getBoolean("courageWand", false);
        this.courageWandHidden = jsonValue.getBoolean("hidecw", false);
        this.eventFlag1 = jsonValue.getBoolean("e1", false);
        this.eventFlag2 = jsonValue.getBoolean("e2", false);
        this.eventFlag3 = jsonValue.getBoolean("e3", false);
        this.sbsEnabled = jsonValue.getBoolean("sbs", false);
        this.dcStatEnabled = jsonValue.getBoolean("dcStat", false);
        this.iapBonusEnabled = jsonValue.getBoolean("iapBonus", false);
        this.clearGem = jsonValue.getBoolean("clearGem", false);
        this.inForeignLand = jsonValue.getBoolean("foreignLand", false);
        this.tryCooldown = jsonValue.getBoolean("tryCD", false);
        // Restores only the field; GameState.skillEffectOn follows when setSkillEffect is called.
        this.skillEffectOn = jsonValue.getBoolean("skeffect", false);

        // Pairs of dragon id and level, put into the map without clearing it first.
        JsonValue dragonsValue = jsonValue.get("dragons");
        if (dragonsValue != null) {
            int[] arr = dragonsValue.asIntArray();
            for (int i = 0; i < arr.length / 2; i++) {
                this.dragonLevels.put(arr[i * 2], new ObfuscatedInt(arr[i * 2 + 1]));
            }
        }

        JsonValue itemsValue = jsonValue.get("items");
        if (itemsValue != null) {
            // items is cleared only when the save has an items array; write omits the array when
            // items is empty.
            this.items.clear();
            int[] arr = itemsValue.asIntArray();
            for (int i = 0; i < arr.length / 2; i++) {
                this.items.put(arr[i * 2], new ObfuscatedInt(arr[i * 2 + 1]));
            }
        }

        JsonValue achievementsValue = jsonValue.get("achievements");
        if (achievementsValue != null) {
            int size = achievementsValue.size;
            for (int i = 0; i < size; i++) {
                // Each achievement is read as a whole object and keyed by its own type.
                PetAbilityProgress achievement = json.readValue(PetAbilityProgress.class, achievementsValue.get(i));
                this.achievements.put(achievement.type, achievement);
            }
        }

        JsonValue artifactsValue = jsonValue.get("artifacts3");
        if (artifactsValue != null) {
            int[] arr = artifactsValue.asIntArray();
            for (int i = 0; i < arr.length / 2; i++) {
                int artId = arr[i * 2];
                // Artifact 14 is skipped on load unless DebugFlags.extraArtifactEnabled, both in
                // the map and in the order list.
                if (artId != 14 || DebugFlags.extraArtifactEnabled) {
                    this.artifacts.put(artId, new ObfuscatedInt(arr[i * 2 + 1]));
                }
            }
        }

        JsonValue artTimesValue = jsonValue.get("art_time");
        if (artTimesValue != null) {
            int[] arr = artTimesValue.asIntArray();
            this.artTimes.clear();
            for (int i = 0; i < arr.length; i++) {
                int artId = arr[i];
                if (artId != 14 || DebugFlags.extraArtifactEnabled) {
                    this.artTimes.add(artId);
                }
            }
        }
        // Runs after both artifact keys are loaded, so a dropped id 14 or a save without art_time
        // gets a rebuilt order.
        refreshArtTimes();

        JsonValue epicValue = jsonValue.get("epic_artifacts");
        if (epicValue != null) {
            int[] arr = epicValue.asIntArray();
            for (int i = 0; i < arr.length / 2; i++) {
                this.epicArtifacts.put(arr[i * 2], new ObfuscatedInt(arr[i * 2 + 1]));
            }
        }

        JsonValue orbsValue = jsonValue.get("orbs");
        if (orbsValue != null) {
            int[] arr = orbsValue.asIntArray();
            for (int i = 0; i < arr.length / 2; i++) {
                this.orbs.put(arr[i * 2], new ObfuscatedInt(arr[i * 2 + 1]));
            }
        }

        JsonValue resultsValue = jsonValue.get("results");
        if (resultsValue != null) {
            for (int i = 0; i < resultsValue.size; i++) {
                // Mission records are keyed by their cid.
                StarProgress result = json.readValue(StarProgress.class, resultsValue.get(i));
                this.missionResults.put(result.cid, result);
            }
        }

        JsonValue incubationValue = jsonValue.get("incubation");
        if (incubationValue != null) {
            float[] arr = incubationValue.asFloatArray();
            for (int i = 0; i < arr.length / 2; i++) {
                // Keys were written as floats so the whole array can be read with asFloatArray;
                // they are cast back to int.
                this.incubation.put((int) arr[i * 2], arr[i * 2 + 1]);
            }
        }

        JsonValue farmingValue = jsonValue.get("farming");
        if (farmingValue != null) {
            for (int i = 0; i < farmingValue.size; i++) {
                // Plots are keyed by petId, matching addFarmingPlot.
                PetRecord record = json.readValue(PetRecord.class, farmingValue.get(i));
                this.farmingPlots.put(record.petId, record);
            }
        }

        // equippedOrbs is cleared, then filled from at most three saved entries; a saved list with
        // fewer gives fewer slots, and only an absent key gives three empty ones.
        this.equippedOrbs.clear();
        JsonValue usingOrbsValue = jsonValue.get("usingOrbs");
        if (usingOrbsValue != null) {
            int[] arr = usingOrbsValue.asIntArray();
            int count = Math.min(arr.length, 3);
            for (int i = 0; i < count; i++) {
                this.equippedOrbs.add(arr[i]);
            }
        } else {
            this.equippedOrbs.addAll(new int[]{0, 0, 0});
        }

        JsonValue badgesValue = jsonValue.get("badges");
        this.badges.clear();
        if (badgesValue != null) {
            this.badges.addAll(badgesValue.asIntArray());
        }

        JsonValue nanSksValue = jsonValue.get("nanSks");
        this.nanSkillIds.clear();
        if (nanSksValue != null) {
            this.nanSkillIds.addAll(nanSksValue.asIntArray());
        }

        JsonValue naLksValue = jsonValue.get("naLks");
        this.naLinkIds.clear();
        if (naLksValue != null) {
            this.naLinkIds.addAll(naLksValue.asIntArray());
        }

        JsonValue legacyValue = jsonValue.get("le");
        if (legacyValue != null) {
            // legacyIds is added to, not cleared first.
            this.legacyIds.addAll(legacyValue.asIntArray());
        }

        // Trigger state is kept by TriggerTracker, read here and written under the same key in
        // write.
        ServiceLocator.get().getInstance(TriggerTracker.class).readTriggers(jsonValue.get("trigger"));

        JsonValue chapterEggValue = jsonValue.get("chapterEgg");
        if (chapterEggValue != null) {
            // chapterEggs, like statInts below, is filled through JsonUtils.read into the existing
            // map.
            JsonUtils.read(this.chapterEggs, chapterEggValue);
        }

        // orbState, gemForge, unlockState and flameModel become new objects when their key is
        // absent, while swordman and landState keep their current objects.
        JsonValue orbSkValue = jsonValue.get("orbSkModel");
        if (orbSkValue == null) {
            this.orbState = new OrbBoard();
        } else {
            this.orbState = json.readValue(OrbBoard.class, orbSkValue);
        }

        JsonValue gemValue = jsonValue.get("gemForge");
        if (gemValue == null) {
            this.gemForge = new GemForge();
        } else {
            this.gemForge = json.readValue(GemForge.class, gemValue);
        }

        readTraceMaps(json, jsonValue);

        JsonValue statIntValue = jsonValue.get("statInt");
        if (statIntValue != null) {
            JsonUtils.read(this.statInts, statIntValue);
        }

        JsonValue dressesValue = jsonValue.get("dresses");
        this.dresses.clear();
        if (dressesValue != null) {
            this.dresses.addAll(dressesValue.asIntArray());
        }

        JsonValue swmanValue = jsonValue.get("swman");
        if (swmanValue != null) {
            this.swordman = json.readValue(SwordmanData.class, swmanValue);
        }

        JsonValue landEnergyValue = jsonValue.get("landenergy");
        if (landEnergyValue != null) {
            this.landState = json.readValue(HeroResources.class, landEnergyValue);
        }

        JsonValue unlockValue = jsonValue.get("uf");
        if (unlockValue != null) {
            this.unlockState = json.readValue(FlagSet.class, unlockValue);
        } else {
            this.unlockState = new FlagSet();
        }

        JsonValue flameValue = jsonValue.get("flm");
        if (flameValue != null) {
            this.flameModel = json.readValue(DragonStore.class, flameValue);
        } else {
            this.flameModel = new DragonStore();
        }
        // Shop and home-screen fields are read last, from the same object.
        readShopState(jsonValue);
    }

    /**
     * Returns the pet config of the first plot on that chapter, or null when none.
     */
    public HeroConfig findFarmedDragon(int chapterId) {
        for (PetRecord record : this.farmingPlots.values()) {
            if (record.chapterId == chapterId) {
                return this.gameState.pets.get(record.petId);
            }
        }
        return null;
    }

    /**
     * Each active multiplier loses one unit per call, never going below 0.
     */
    public void decaySpiritLevels() {
        if (this.doubleSpirit.get() > 0) {
            this.doubleSpirit.subtract(1);
        }
        if (this.spiritx4.get() > 0) {
            this.spiritx4.subtract(1);
        }
        if (this.spiritx8.get() > 0) {
            this.spiritx8.subtract(1);
        }
    }

    /**
     * Bits 2, 4 and 8 mark the doubling, x4 and x8 multipliers as active, so doubling and x8
     * active together give 10.
     */
    public int getSpiritMask() {
        int levelMask = 0;
        int db = this.doubleSpirit.get();
        int db_4x = this.spiritx4.get();
        int db_8x = this.spiritx8.get();

        if (db > 0) {
            levelMask = 2;
        }

        if (db_4x > 0) {
            levelMask += 4;
        }

        if (db_8x > 0) {
            levelMask += 8;
        }
        return levelMask;
    }

    /**
     * farmingPlots is keyed by monster id (see addFarmingPlot), so the value passed is used as
     * that key.
     */
    public void removeFarmingPlot(int chapterId) {
        this.farmingPlots.remove(chapterId);
    }

    // Smallest positive remaining time among the spirit multipliers.
    public int getShortestSpiritTime() {
        int doubleX = this.doubleSpirit.get();

        int fourX = this.spiritx4.get();
        // doubleSpirit 0, x4 30, x8 10: 0 is replaced by 30 on the next line, then 10 wins; all
        // three at zero gives 0.
        if (fourX > 0 && fourX < doubleX) doubleX = fourX;
        if (doubleX == 0) doubleX = fourX;

        int eightX = this.spiritx8.get();
        if (eightX > 0 && eightX < doubleX) doubleX = eightX;
        if (doubleX == 0) doubleX = eightX;

        return doubleX;
    }

    /**
     * Adds a dress once and has DressResolver resolve again; false for a dress already owned.
     */
    public boolean addDress(int dressId) {
        if (!this.dresses.contains(dressId)) {
            this.dresses.add(dressId);
            ServiceLocator.get().getInstance(DressResolver.class).resolve();
            return true;
        }
        return false;
    }

    public int getTraceSrc2(int i) {
        ObfuscatedInt count = this.traceSrc2.get(i);
        return (count == null) ? 0 : count.get();
    }

    /**
     * Counts one unit down: from 1 it reaches 0 and answers true, from 0 it clamps back to 0 and
     * answers false.
     */
    public boolean tickEndlessModelTime() {
        this.endlessModelTime.subtract(1);
        int remaining = this.endlessModelTime.get();
        if (remaining < 0) {
            this.endlessModelTime.set(0);
            return false;
        }
        return true;
    }

    public int getTraceSrc6(int i) {
        ObfuscatedInt count = this.traceSrc6.get(i);
        return (count == null) ? 0 : count.get();
    }

    /**
     * Takes 300 off, or leaves 1 when less than 300 is left, so this call alone never reaches 0;
     * 200 becomes 1.
     */
    public void reduceEndlessModelTime() {
        if (this.endlessModelTime.get() >= 300) {
            this.endlessModelTime.subtract(300);
        } else {
            this.endlessModelTime.set(1);
        }
    }

    /**
     * Writes the save. Blank names and empty items, artifacts, epic artifacts, orbs, badges and id
     * lists are left out, and read then falls back to its defaults. Every key written here must
     * match the one read looks up.
     */
    @Override
    public void write(Json json) {
        if (!StringUtils.isBlank(this.heroName)) {
            json.writeValue("heroName", this.heroName);
        }
        if (!StringUtils.isBlank(this.safeCode)) {
            json.writeValue("safeCode", this.safeCode);
        }
        json.writeValue("diamond", Integer.valueOf(this.diamondAmount.get()), int.class);
        json.writeValue("pinkDiamond", Integer.valueOf(this.pinkDiamondAmount.get()), int.class);
        json.writeValue("money", Long.valueOf(this.moneyAmount.get()), long.class);
        json.writeValue("coin", Long.valueOf(this.coinAmount.get()), long.class);
        json.writeValue("longzhu", Long.valueOf(this.longzhuAmount.get()), long.class);
        json.writeValue("longyu", Long.valueOf(this.longyuAmount.get()), long.class);
        json.writeValue("fragment", Integer.valueOf(this.fragmentCount.get()), int.class);
        json.writeValue("diamondSpend", Integer.valueOf(this.diamondSpent.get()), int.class);
        json.writeValue("reincarnationCount", Integer.valueOf(this.reincarnationCount.get()), int.class);
        json.writeValue("heroLevel", Integer.valueOf(this.heroLevel.get()), int.class);
        // Written as float; read loads it with getFloat.
        json.writeValue("gameTime", Double.valueOf(this.gameTime), float.class);
        json.writeValue("giftboxTime", Float.valueOf(this.giftboxTime), float.class);
        json.writeValue("foreignBoxTime", Float.valueOf(this.foreignBoxTime), float.class);
        json.writeValue("courageCountdown", Float.valueOf(this.courageCountdown), float.class);
        json.writeValue("lastAdTime", Long.valueOf(this.lastAdTime), long.class);
        json.writeValue("lastInternetTime", Long.valueOf(this.lastInternetTime), long.class);
        json.writeValue("vestigeDate", Integer.valueOf(this.vestigeDate), int.class);
        json.writeValue("vestigeHour", Integer.valueOf(this.vestigeHour), int.class);
        json.writeValue("discountWeek", Integer.valueOf(this.discountWeek), int.class);
        json.writeValue("lockTime", Integer.valueOf(this.lockTime), int.class);
        json.writeValue("unlimitWave", Integer.valueOf(this.unlimitWave.get()), int.class);
        json.writeValue("doubleSpirit", Integer.valueOf(this.doubleSpirit.get()), int.class);
        json.writeValue("spiritx4", Integer.valueOf(this.spiritx4.get()), int.class);
        json.writeValue("spiritx8", Integer.valueOf(this.spiritx8.get()), int.class);
        json.writeValue("forgeExp", Long.valueOf(this.forgeExp.get()), long.class);
        json.writeValue("dragonPower", Long.valueOf(this.dragonPowerValue.get()), long.class);
        json.writeValue("endlessModelTime", Integer.valueOf(this.endlessModelTime.get()), int.class);
        json.writeValue("coinBonusPercent", Integer.valueOf(this.coinBonusPercent.get()), int.class);
        json.writeValue("goBackTime", Integer.valueOf(this.goBackTime), int.class);
        json.writeValue("od", Integer.valueOf(this.odLevel), int.class);
        json.writeValue("mtimeout", Integer.valueOf(this.monsterTimeout), int.class);
        json.writeValue("rewardDay", Integer.valueOf(this.dayRewardCount), int.class);
        json.writeValue("pdd", Integer.valueOf(this.pddValue), int.class);
        json.writeValue("colorDragonLevel", Integer.valueOf(this.colorDragonLevel.get()), int.class);
        json.writeValue("rewardDate", Integer.valueOf(this.lastRewardDay), int.class);
        json.writeValue("lastClaimDay", Integer.valueOf(this.lastClaimDay), int.class);
        json.writeValue("shareDay", Integer.valueOf(this.shareDay), int.class);
        json.writeValue("battles", Integer.valueOf(this.battles), int.class);
        json.writeValue("dressId", Integer.valueOf(this.dressId), int.class);
        json.writeValue("extraClick", Long.valueOf(this.extraClick), long.class);
        json.writeValue("syncTime", Long.valueOf(this.syncTime), long.class);
        json.writeValue("lastEggDay", Integer.valueOf(this.lastEggDay), int.class);
        json.writeValue("swordPrestige", Integer.valueOf(this.swordPrestige.get()), int.class);
        json.writeValue("lastLocalTime", Long.valueOf(this.lastLocalTime), long.class);
        json.writeValue("travelCount", Integer.valueOf(this.travelCount.get()), int.class);
        json.writeValue("travelDate", Integer.valueOf(this.travelDate), int.class);
        json.writeValue("top", Integer.valueOf(this.topSlot));
        json.writeValue("top2", Integer.valueOf(this.topSlot2));
        json.writeValue("middle", Integer.valueOf(this.middleSlot));
        json.writeValue("middle2", Integer.valueOf(this.middleSlot2));
        json.writeValue("bottom", Integer.valueOf(this.bottomSlot));
        json.writeValue("bottom2", Integer.valueOf(this.bottomSlot2));
        json.writeValue("assistant", Integer.valueOf(this.assistantLevel));
        json.writeValue("prestigeCount", Integer.valueOf(this.prestigeCount));
        json.writeValue("rate5", Boolean.valueOf(this.rate5));
        json.writeValue("invited", Boolean.valueOf(this.invited));
        json.writeValue("hasAssistant", Boolean.valueOf(this.hasAssistant));
        json.writeValue("assistantBattle", Boolean.valueOf(this.assistantBattle));
        json.writeValue("disableAd", Boolean.valueOf(this.disableAd));
        json.writeValue("hideDmgLabel", Boolean.valueOf(this.hideDmgLabel));
        json.writeValue("historyShown", Boolean.valueOf(this.historyShown));
        json.writeValue("hcollapsed", Boolean.valueOf(this.historyCollapsed));
        json.writeValue("mallGemCount", Integer.valueOf(this.mallGemCount));
        json.writeValue("swipeBossCount", Integer.valueOf(this.swipeBossCount));
        json.writeValue("courageWand", Boolean.valueOf(this.courageWand));
        json.writeValue("hidecw", Boolean.valueOf(this.courageWandHidden));
        json.writeValue("sbs", Boolean.valueOf(this.sbsEnabled));
        json.writeValue("e1", Boolean.valueOf(this.eventFlag1));
        json.writeValue("e2", Boolean.valueOf(this.eventFlag2));
        json.writeValue("e3", Boolean.valueOf(this.eventFlag3));
        json.writeValue("sh", Integer.valueOf(this.shieldLevel));
        json.writeValue("dcStat", Boolean.valueOf(this.dcStatEnabled));
        json.writeValue("iapBonus", Boolean.valueOf(this.iapBonusEnabled));
        json.writeValue("clearGem", Boolean.valueOf(this.clearGem));
        json.writeValue("foreignLand", Boolean.valueOf(this.inForeignLand));
        json.writeValue("skeffect", Boolean.valueOf(this.skillEffectOn));
        json.writeValue("tryCD", Boolean.valueOf(this.tryCooldown));

        json.writeArrayStart("dragons");
        for (IntMap.Entry<ObfuscatedInt> e : this.dragonLevels.entries()) {
            json.writeValue(Integer.valueOf(e.key), int.class);
            json.writeValue(Integer.valueOf(e.value.get()), int.class);
        }
        json.writeArrayEnd();

        if (this.items.size > 0) {
            json.writeArrayStart("items");
            for (IntMap.Entry<ObfuscatedInt> e : this.items.entries()) {
                json.writeValue(Integer.valueOf(e.key), int.class);
                json.writeValue(Integer.valueOf(e.value.get()), int.class);
            }
            json.writeArrayEnd();
        }

        json.writeArrayStart("achievements");
        for (PetAbilityProgress achievement : this.achievements.values()) {
            json.writeValue(achievement);
        }
        json.writeArrayEnd();

        if (this.artifacts.size > 0) {
            json.writeArrayStart("artifacts3");
            for (IntMap.Entry<ObfuscatedInt> e : this.artifacts.entries()) {
                json.writeValue(Integer.valueOf(e.key), int.class);
                json.writeValue(Integer.valueOf(e.value.get()), int.class);
            }
            json.writeArrayEnd();
        }

        if (this.artTimes.size > 0) {
            json.writeArrayStart("art_time");
            for (int i = 0; i < this.artTimes.size; i++) {
                json.writeValue(Integer.valueOf(this.artTimes.get(i)), int.class);
            }
            json.writeArrayEnd();
        }

        if (this.epicArtifacts.size > 0) {
            json.writeArrayStart("epic_artifacts");
            for (IntMap.Entry<ObfuscatedInt> e : this.epicArtifacts.entries()) {
                json.writeValue(Integer.valueOf(e.key), int.class);
                json.writeValue(Integer.valueOf(e.value.get()), int.class);
            }
            json.writeArrayEnd();
        }

        if (this.orbs.size > 0) {
            json.writeArrayStart("orbs");
            for (IntMap.Entry<ObfuscatedInt> e : this.orbs.entries()) {
                json.writeValue(Integer.valueOf(e.key), int.class);
                json.writeValue(Integer.valueOf(e.value.get()), int.class);
            }
            json.writeArrayEnd();
        }

        if (this.badges.size > 0) {
            json.writeArrayStart("badges");
            for (int i = 0; i < this.badges.size; i++) {
                json.writeValue(Integer.valueOf(this.badges.get(i)), int.class);
            }
            json.writeArrayEnd();
        }

        if (this.nanSkillIds.size > 0) {
            json.writeArrayStart("nanSks");
            for (int i = 0; i < this.nanSkillIds.size; i++) {
                json.writeValue(Integer.valueOf(this.nanSkillIds.get(i)), int.class);
            }
            json.writeArrayEnd();
        }

        if (this.naLinkIds.size > 0) {
            JsonUtils.write(this.naLinkIds, json, "naLks");
        }

        if (this.legacyIds.size > 0) {
            json.writeArrayStart("le");
            for (int i = 0; i < this.legacyIds.size; i++) {
                json.writeValue(Integer.valueOf(this.legacyIds.get(i)), int.class);
            }
            json.writeArrayEnd();
        }

        ServiceLocator.get().getInstance(TriggerTracker.class).writeTriggers(json, "trigger");

        json.writeArrayStart("usingOrbs");
        for (int i = 0; i < this.equippedOrbs.size; i++) {
            json.writeValue(Integer.valueOf(this.equippedOrbs.get(i)), int.class);
        }
        json.writeArrayEnd();

        json.writeArrayStart("results");
        for (StarProgress result : this.missionResults.values()) {
            json.writeValue(result);
        }
        json.writeArrayEnd();

        json.writeArrayStart("incubation");
        IntFloatMap.Entries entries = this.incubation.entries();
        while (entries.hasNext) {
            IntFloatMap.Entry entry = entries.next();
            // The key goes out as a float so read can load the array with asFloatArray.
            json.writeValue(Integer.valueOf(entry.key), float.class);
            json.writeValue(Float.valueOf(entry.value), float.class);
        }
        json.writeArrayEnd();

        json.writeArrayStart("farming");
        for (PetRecord record : this.farmingPlots.values()) {
            json.writeValue(record, PetRecord.class);
        }
        json.writeArrayEnd();

        JsonUtils.write(this.chapterEggs, json, "chapterEgg");
        json.writeValue("orbSkModel", this.orbState);
        json.writeValue("gemForge", this.gemForge);
        json.writeValue("swman", this.swordman);
        json.writeValue("landenergy", this.landState);
        json.writeValue("uf", this.unlockState);
        json.writeValue("flm", this.flameModel);
        // Ledgers, stats, dresses and shop state close the object.
        writeTraceMaps(json);
        JsonUtils.write(this.statInts, json, "statInt");
        JsonUtils.write(this.dresses, json, "dresses");
        writeShopState(json);
    }

    /**
     * No ledger is kept for fragments.
     */
    public void addFragment(int i) {
        this.fragmentCount.add(i);
    }

    /**
     * Any positive time left counts.
     */
    public boolean hasEndlessModelTime() {
        return this.endlessModelTime.get() > 0;
    }

    public int getUnlimitWave() {
        return this.unlimitWave.get();
    }

    /**
     * False for a non-positive count or too few fragments, leaving the count unchanged.
     */
    public boolean spendFragment(int count) {
        if (count > 0 && this.fragmentCount.get() >= count) {
            this.fragmentCount.subtract(count);
            return true;
        }
        return false;
    }

    public void addHeroLevel(int i) {
        this.heroLevel.add(i);
    }

    /**
     * Once stat 1 has reached GameState.config.dailyLimit, a new day taken from lastInternetTime
     * resets it to 0, stores the day in stat 0 and answers false; the same day answers true. Below
     * the limit it answers false without looking at the day.
     */
    public boolean isDailyLimitReached() {
        if (getStatInt(1, 0) >= GameState.config.dailyLimit) {
            int lastDay = getStatInt(0, 0);
            this.calendar.setTimeInMillis(this.lastInternetTime);
            int day = this.calendar.get(6);
            if (day != lastDay) {
                setStatInt(1, 0);
                setStatInt(0, day);
            } else {
                return true;
            }
        }
        return false;
    }

    /** The player's progress for the server: the highest chapter id with a mission record, 0 before any. */
    public int getStage() {
        int stage = 0;
        for (IntMap.Entry<StarProgress> entry : this.missionResults.entries()) {
            stage = Math.max(stage, entry.key);
        }
        return stage;
    }

    /** The level tryPrestige requires. */
    public boolean canPrestige() {
        return getHeroLevel() >= 80;
    }

    /** The saved iap bonus ("iapBonus") also raises prestige gains by Modifiers.PRESTIGE_BONUS_RATE. */
    public boolean hasPrestigeBonus() {
        return this.iapBonusEnabled;
    }

    // State the battle, purchase and server code keep on the player.

    /** Pet 9 counts as enhanced; BattleBuffs then adds its money bonus while it is the active slot. */
    public boolean enhanced;
    /** The nana egg (dragon_nana) was bought; set together with nanaOwned. */
    public boolean nanaEggBought;
    /** Targets that need a lane or a selection spawn as drawn, without re-draws, while set. */
    public boolean autoMode;
    /** Seconds played online, one per tick of the battle's spawn timer. */
    public long onlineSeconds;

    /** Marks a foreign diamond pack (1, 4) or the foreign week promotion (2) as bought. */
    public void markPackPurchased(int pack) {
        // Each pack id is stored once.
        if (!this.purchasedPacks.contains(pack)) {
            this.purchasedPacks.add(pack);
        }
    }

    /**
     * Adds one second to onlineSeconds, which neither read nor write stores.
     */
    public void tickOnline() {
        this.onlineSeconds++;
    }

    /**
     * Flushes the record that went up with the save (event 2004, after the server accepted an
     * upload): each currency's ledger is folded into one opening entry (source 0) that holds its
     * net, so the balance checks still hold; the progress itself stays.
     */
    public void reset() {
        // Money, longzhu, coins and longyu use long ledgers; diamonds and pink diamonds use int
        // ones.
        foldLedger(this.traceSrc1, this.traceDst1);
        foldLedger(this.traceSrc3, this.traceDst3);
        foldLedger(this.traceSrc4, this.traceDst4);
        foldLedger(this.traceSrc5, this.traceDst5);
        foldIntLedger(this.traceSrc2, this.traceDst2);
        foldIntLedger(this.traceSrc6, this.traceDst6);
    }

    /**
     * Folds a ledger into its net: gains {0:1000, 3:500} and spends {7:300} become gains {0:1200}
     * and no spends, so the balance check gives the same answer as before.
     */
    private static void foldLedger(IntMap<ObfuscatedLong> src, IntMap<ObfuscatedLong> dst) {
        long net = 0L;
        for (ObfuscatedLong v : src.values()) net += v.get();
        for (ObfuscatedLong v : dst.values()) net -= v.get();
        src.clear();
        dst.clear();
        src.put(0, new ObfuscatedLong(net));
    }

    /**
     * Int twin of foldLedger, for the diamond and pink diamond ledgers.
     */
    private static void foldIntLedger(IntMap<ObfuscatedInt> src, IntMap<ObfuscatedInt> dst) {
        int net = 0;
        for (ObfuscatedInt v : src.values()) net += v.get();
        for (ObfuscatedInt v : dst.values()) net -= v.get();
        src.clear();
        dst.clear();
        src.put(0, new ObfuscatedInt(net));
    }

    // State the home screen, shop, orb board and hero panels keep in the save.

    /** Countdown of the third timed box (the spirit bonus offer); TopBar shows it while above 0. */
    public int thirdEventCount;
    /**
     * Saved and loaded under its own key by writeShopState and readShopState.
     */
    public int thirdBoxTimeLeft;
    /** The home screen's side panel was slid out of view. */
    public boolean sidePanelHidden;
    /** Nana (dragon_nana) was bought. */
    public boolean nanaOwned;
    /** Set by the first purchase, which pays double; later purchases pay the plain amount. */
    public boolean doubleReward;
    /** Day of year of the last daily store item (store type 11) bought, -1 before any. */
    public int dailyPurchaseDay = -1;
    /** The pink-diamond daily offer (store type 12). */
    public final DailyOffer dailyOffer = new DailyOffer();
    /** Foreign diamond packs already bought once (1 and 4) and the foreign week promotion (2). */
    public IntArray purchasedPacks = new IntArray();
    /** The swordsman's prestige is open; prestige requirements (seals, cards) apply from then. */
    public boolean prestigeUnlocked;
    /** Level of the super dragon ball, 0 until it is unlocked on the completed orb book. */
    public int superOrbLevel;
    /** A copy of the save waits on the server; the menu's Play closes its dialogs first. */
    public boolean cloudBackup;

    /** The pet that travels with the player in the foreign land, 0 for none. */
    public final Companion companion = new Companion();

    /**
     * Saved as the single boolean dailyOffer.
     */
    public static class DailyOffer {
        public boolean claimed;
    }

    /**
     * Only heroId is saved, under the key companion.
     */
    public static class Companion {
        public int heroId;

        public void clear() {
            this.heroId = 0;
        }
    }

    /** Half price on upgrades during the week the week promotion was bought (discountWeek). */
    public boolean hasUpgradeDiscount() {
        return this.discountWeek == BattleHelper.getYesterdayWeekOfYear();
    }

    /** The larger, one-third price; no purchase in the tree grants it. */
    public boolean hasSuperDiscount() {
        return false;
    }

    public boolean hasPurchasedPack(int pack) {
        return this.purchasedPacks.contains(pack);
    }

    /** Orbs are linked into skills until the super dragon ball replaces the links with the forge. */
    public boolean isOrbLinkEnabled() {
        return this.superOrbLevel == 0;
    }

    /** True while the super dragon ball can be unlocked: the orb book is complete and it is not yet. */
    public boolean isSuperOrbUnlocked() {
        return this.orbState.isComplete() && this.superOrbLevel == 0;
    }

    public int getSuperOrbCount() {
        return this.superOrbLevel;
    }

    /**
     * Only raises the level; a lower one is ignored.
     */
    public void unlockSuperOrb(int level) {
        if (this.superOrbLevel < level) {
            this.superOrbLevel = level;
        }
    }

    /**
     * Adds count through setItemCount.
     */
    public void addItem(int itemId, int count) {
        setItemCount(itemId, count);
    }

    public boolean hasCloudBackup() {
        return this.cloudBackup;
    }

    /** Above 0 the hero wears the armor skin: the dress worn. */
    public int getOutfit() {
        return this.dressId;
    }

    /** Above 0 the hero holds the weapon skin: the swordsman's big sword. */
    public int getEquipment() {
        return this.swordman.bigSword ? 1 : 0;
    }

    /**
     * Reads the later shop and home fields; absent keys fall back to defaults, and purchasedPacks
     * is cleared before the saved ids are added.
     */
    private void readShopState(JsonValue jsonValue) {
        this.thirdEventCount = jsonValue.getInt("thirdEventCount", 0);
        this.thirdBoxTimeLeft = jsonValue.getInt("thirdBoxTimeLeft", 0);
        this.sidePanelHidden = jsonValue.getBoolean("sidePanelHidden", false);
        this.nanaOwned = jsonValue.getBoolean("nanaOwned", false);
        this.doubleReward = jsonValue.getBoolean("doubleReward", false);
        this.dailyPurchaseDay = jsonValue.getInt("dailyPurchaseDay", -1);
        this.dailyOffer.claimed = jsonValue.getBoolean("dailyOffer", false);
        this.prestigeUnlocked = jsonValue.getBoolean("prestigeUnlocked", false);
        this.superOrbLevel = jsonValue.getInt("superOrbLevel", 0);
        this.companion.heroId = jsonValue.getInt("companion", 0);
        this.lastDay = jsonValue.getInt("lastDay", -1);
        this.diamondLightShown = jsonValue.getBoolean("diamondLightShown", false);
        this.rageUnlocked = jsonValue.getBoolean("rageUnlocked", false);
        this.purchasedPacks.clear();
        JsonValue packs = jsonValue.get("purchasedPacks");
        if (packs != null) {
            this.purchasedPacks.addAll(packs.asIntArray());
        }
    }

    private void writeShopState(Json json) {
        json.writeValue("thirdEventCount", Integer.valueOf(this.thirdEventCount), int.class);
        json.writeValue("thirdBoxTimeLeft", Integer.valueOf(this.thirdBoxTimeLeft), int.class);
        json.writeValue("sidePanelHidden", Boolean.valueOf(this.sidePanelHidden), boolean.class);
        json.writeValue("nanaOwned", Boolean.valueOf(this.nanaOwned), boolean.class);
        json.writeValue("doubleReward", Boolean.valueOf(this.doubleReward), boolean.class);
        json.writeValue("dailyPurchaseDay", Integer.valueOf(this.dailyPurchaseDay), int.class);
        json.writeValue("dailyOffer", Boolean.valueOf(this.dailyOffer.claimed), boolean.class);
        json.writeValue("prestigeUnlocked", Boolean.valueOf(this.prestigeUnlocked), boolean.class);
        json.writeValue("superOrbLevel", Integer.valueOf(this.superOrbLevel), int.class);
        json.writeValue("companion", Integer.valueOf(this.companion.heroId), int.class);
        json.writeValue("lastDay", Integer.valueOf(this.lastDay), int.class);
        json.writeValue("diamondLightShown", Boolean.valueOf(this.diamondLightShown), boolean.class);
        json.writeValue("rageUnlocked", Boolean.valueOf(this.rageUnlocked), boolean.class);
        // purchasedPacks is written as an int array.
        json.writeValue("purchasedPacks", this.purchasedPacks.toArray(), int[].class);
    }

    /** Failed server-time checks after a battle result (ClockSyncCallback); a counter for this session. */
    public int timeCheckFailures;
    /** Day of year of the last daily diamond-to-pink-diamond exchange, -1 before any. */
    public int lastClaimDay = -1;
    /** The egg the tutorial follows after buying it, 0 for none. */
    public int trackedEgg;
    /** Eggs whose purchase tip has been shown; resetEggTip lets one show again. */
    public IntArray shownEggTips = new IntArray();

    /** The account id sent with server actions: this install's id (GameProfile.initUuid) as an int. */
    public int getUserId() {
        // hashCode can be negative, so the id can be too.
        return this.gameState == null || this.gameState.initUuid == null ? 0 : this.gameState.initUuid.hashCode();
    }

    /** The session key sent with server actions: the game time of the last server sync. */
    public int getSessionKey() {
        return (int) this.syncTime;
    }

    /** Starts the farming record of a dragon again from now; unknown dragons are ignored. */
    public void restartFarming(int monsterId) {
        // Records are keyed by monster id; only startTime is replaced, while dps and chapter stay
        // as recorded.
        PetRecord record = this.farmingPlots.get(monsterId);
        if (record != null) {
            record.startTime = ServiceLocator.get().getInstance(GameController.class).getTime();
        }
    }

    public void setTrackedEgg(int eggId) {
        this.trackedEgg = eggId;
    }

    /**
     * Removes the first occurrence of eggId from the shown list.
     */
    public void resetEggTip(int eggId) {
        this.shownEggTips.removeValue(eggId);
    }

    // State the main game's event handlers keep on the player.

    /** Day of year (GMT+8) of the server time the daily state was last reset for, -1 before any. */
    public int lastDay = -1;
    /** The diamond reward of event 1015 was granted; a new share day (isDayChanged) grants it again. */
    public boolean diamondLightShown;
    /** The hero intro has played through and the game it leads to has been started. */
    public boolean rageUnlocked;

    /** The last server time known, in seconds; sent with the offline-time check (action 15). */
    public int getTimeA() {
        // lastInternetTime is in milliseconds, so 90500 ms becomes 90.
        return (int) (this.lastInternetTime / 1000L);
    }

    /** The local time at which that server time was taken, in seconds. */
    public int getTimeB() {
        return (int) (this.lastLocalTime / 1000L);
    }

    /**
     * A new day (lastDay): stat 0 takes the day, and the daily counter (stat 1) starts again once
     * it has reached the limit, by the same rule as isDailyLimitReached.
     */
    public void resetDailyState(int dailyLimit) {
        if (getStatInt(1, 0) >= dailyLimit) {
            setStatInt(1, 0);
        }
        setStatInt(0, this.lastDay);
    }

    /** Resets the daily state when the known server time has moved to another day than lastDay. */
    public void refreshDaily() {
        if (GameState.serverTime == 0L) {
            return;
        }
        this.calendar.setTimeInMillis(GameState.serverTime);
        // Calendar.DAY_OF_YEAR is the same field 6 that isDayChanged and isDailyLimitReached read.
        int day = this.calendar.get(Calendar.DAY_OF_YEAR);
        if (day != this.lastDay) {
            // lastDay is updated before resetDailyState, so stat 0 receives the new day.
            this.lastDay = day;
            resetDailyState(GameState.config.dailyLimit);
        }
    }

    /** The level the offline reward is paid for: the swordsman's in foreign land, the hero's otherwise. */
    public int getLevel(boolean foreign) {
        return foreign ? this.swordman.getLevel() : getHeroLevel();
    }
}
