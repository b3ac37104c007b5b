/*
 * Holds the game's static data tables and the player's save, and keeps the two in step. The
 * constructor first loads every table from asset files under data/, passing each through
 * DesCodec.decrypt with the static saveKey and parsing it with the shared Json and JsonReader. It
 * then reads the stored profile string from preferences, decodes and parses it, and upgrades older
 * saves through a chain of migrate steps. If no save can be read, a new player is built instead.
 * After that, the player's levels are copied into the orb, artifact, epic artifact and pet tables.
 */
package com.c.a.a.assets;

import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.TimeUtils;
import com.c.a.a.battle.GemForge;
import com.c.a.a.battle.OrbBoard;
import com.c.a.a.battle.PetAbilityProgress;
import com.c.a.a.battle.SaveData;
import com.c.a.a.battle.StarProgress;
import com.c.a.a.battle.SwordmanData;
import com.c.a.a.dialog.ConfigTable;
import com.game.data.ArtifactInfo;
import com.game.data.SwordmanSkillInfo;
import com.game.data.ArtifactTable;
import com.game.data.SwordmanSkillTable;
import com.game.data.AtlasTable;
import com.game.data.AttackSkillTable;
import com.game.data.BuffInfoMap;
import com.game.data.BuffTable;
import com.game.data.BulletTable;
import com.game.data.ChapterWaveTable;
import com.game.data.CharacterTable;
import com.game.data.DialogueTable;
import com.game.data.DragonEggTable;
import com.game.data.EnemyTable;
import com.game.data.GemTable;
import com.game.data.HeroConfig;
import com.game.data.HeroInfo;
import com.game.data.HeroSkillTable;
import com.game.data.HeroTable;
import com.game.data.HeroInfoTable;
import com.game.data.ItemInfoMap;
import com.game.data.ItemTable;
import com.game.data.ChapterInfoTable;
import com.game.data.LandTable;
import com.game.data.MissionTable;
import com.game.data.MissionWavesMap;
import com.game.data.MonsterTable;
import com.game.data.MonsterDataTable;
import com.game.data.MonsterInfoTable;
import com.game.data.PackageTable;
import com.game.data.ParamTable;
import com.game.data.PetLevelTable;
import com.game.data.PetTable;
import com.game.data.PrestigeConfig;
import com.game.data.ResInfoTable;
import com.game.data.ShopItemMap;
import com.game.data.SkillBonusTable;
import com.game.data.SkillGroupTable;
import com.game.data.SkillLevelList;
import com.game.data.SkillLevelTable;
import com.game.data.SkillTable;
import com.game.data.OrbSkillTable;
import com.game.data.SlotTable;
import com.game.data.SlotInfoTable;
import com.game.data.SortedEntryTable;
import com.game.data.SpawnRuleTable;
import com.game.data.SpiritAttachTable;
import com.game.data.SpriteAnimationTable;
import com.game.data.SpriteInfoMap;
import com.game.data.StageTable;
import com.game.data.StoreTable;
import com.game.data.TalentTable;
import com.game.data.Tower;
import com.game.data.TowerTable;
import com.game.data.TriggerSkillTable;
import com.game.data.UpgradeCostPair;
import com.game.data.WaveTable;
import com.game.data.WaveInfoTable;
import com.game.network.ResourceLimitChecker;
import com.privodex.game.data.AnimationCatalog;
import com.privodex.game.data.SpriteCatalog;
import com.privodex.game.security.DesCodec;
import com.privodex.game.security.ObfuscatedInt;
import com.privodex.game.security.StringUtils;
import com.privodex.game.security.UiUtils;
import com.privodex.game.server.ServerFlags;

import java.util.Iterator;

import javax.inject.Singleton;

/**
 * The constructor does all the loading, so setSaveKey must have been called before this single
 * instance is created.
 */
@Singleton
public class GameProfile implements Json.Serializable {
   /**
    * One static key is used for every DesCodec call here, for the data assets and for the saved
    * profile alike. It is null until setSaveKey runs, and loadConfigs reads it during
    * construction.
    */
   static String saveKey;
   public WaveTable monsterGenerateTemplate;
   public PetLevelTable heroConfig;
   public ShopItemMap heroSkills;
   public PetTable pets;
   public ConfigTable badges;
   public MonsterDataTable monsters;
   public BulletTable bullets;
   public AnimationCatalog spriteRes;
   public SpriteAnimationTable frameAnimations;
   public AtlasTable skeletonRes;
   public PrestigeConfig gameConfig;
   public ItemInfoMap gemNames;
   public BuffTable triggers;
   public HeroTable nanaSkills;
   public OrbSkillTable orbSkills;
   public SpiritAttachTable gemConfig;
   public WaveInfoTable rageSkills;
   public MissionTable mirrorHeroes;
   public MissionWavesMap missionWaves;
   public ArtifactTable epicArtifacts;
   public MonsterTable gemAttributes;
   public ParamTable templateEvents;
   public DragonEggTable colorDragons;
   public SkillGroupTable twoPunchSkills;
   public DialogueTable conversations;
   public LandTable battleBuffs;
   public UpgradeCostPair landEnergy;
   public TalentTable swordmanExtendSkills;
   public GemTable dresses;
   public IntMap<ChapterWaveTable> entryMap;
   public int language;
   public int instructionState;
   public boolean actived;
   /**
    * The profile stores this only when it is not blank, so after a reload a blank value comes back
    * as null.
    */
   public String transferCode;
   public String initUuid;
   public String initChannel;
   /**
    * This is the value for a new player. loadProfile overwrites it with 0 when the save has no
    * initVc key.
    */
   public int initVc = 403;
   /**
    * Holds the largest turn count seen so far; loadProfile merges it with GamePrefs.getTurnCount.
    */
   public int maxTc = 0;
   public int inputType = 1;
   /**
    * This one Json and JsonReader pair is shared by every table parse, by the lazy swordman
    * getters, and by profile load and save.
    */
   public Json json = new Json();
   public JsonReader jsonReader = new JsonReader();
   /**
    * Current save format. A stored profile without a versionCode key is read as this value, so it
    * skips every migration.
    */
   public int versionCode = 403;
   /**
    * This stays null between loadConfigs and the save-loading block in the constructor. update,
    * refreshPets and the swordman skill getter all dereference it.
    */
   public SaveData player;
   public ResInfoTable resConfig;
   public TowerTable orbs;
   public SpriteInfoMap items;
   public EnemyTable bosses;
   public StoreTable stores;
   public SkillLevelTable artifactSouls;
   public TriggerSkillTable artifactWands;
   public ItemTable artifactContracts;
   public HeroSkillTable artifactHeroSkills;
   public AttackSkillTable attackSkills;
   public SlotTable orbSkillSlots;
   public SpriteCatalog decorators;
   public SkillBonusTable fighterBuffs;
   public BuffInfoMap magicBubbles;
   public StageTable achievements;
   public CharacterTable passiveSkills;
   public SlotInfoTable sceneDecorators;
   public SpawnRuleTable challengeConfig;
   public MonsterInfoTable spawnWaveConfig;
   public HeroInfoTable artifacts;
   public PackageTable bombPackages;
   public SkillLevelList goddesses;
   public ChapterInfoTable chapters;
   public SkillTable flyDragons;
   /**
    * Not loaded in loadConfigs; getSwordmanConfig parses it on first use.
    */
   private SortedEntryTable swordmanConfig;
   private SwordmanSkillTable swordmanSkillConfig;
   /**
    * Adds up dt since the last autosave and is reset to zero once it passes 30.
    */
   private float autosaveTimer;
   /**
    * Adds up dt since the last stat post and is reset to zero once it passes 240.
    */
   private float statTimer;

   /**
    * Clears the stored profile and everything in GamePrefs, and flush writes the empty preferences
    * at once. A GameProfile that already exists keeps its player in memory, and a later
    * saveProfile on it could write that player back.
    */
   public static void clearProfile() {
      Preferences prefs = Gdx.app.getPreferences("dragon_profile.dat");
      prefs.clear();
      prefs.flush();
      GamePrefs.clearAll();
   }

   /**
    * Call this before constructing GameProfile, because loadConfigs decrypts every asset with this
    * key.
    */
   public static void setSaveKey(String key) {
      saveKey = key;
   }

   /**
    * loadConfigs has to run before loadProfile because the migrations read tables: migrateTo200
    * uses this.orbs and migrateTo303 uses this.gameConfig.
    */
   public GameProfile() {
      this.loadConfigs();
      Preferences prefs = Gdx.app.getPreferences("dragon_profile.dat");
      String data = prefs.getString("profile", null);
      if (data != null) {
         try {
            // Failures in decoding, parsing or migrating are caught and only printed. If the
            // failure comes before player is assigned, player stays null and a new profile is
            // built below. A failure after that point keeps the parsed player as it is.
            this.loadProfile(DesCodec.decrypt(data, saveKey));
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      // No save, or one that cannot be read: the player starts as on a first start.
      if (this.player == null) {
         // A new player gets its board, forge and swordman objects, a giftbox time of 0 or 43200
         // depending on a DebugFlags setting, and a first trace entry through addTraceSrc1.
         this.player = new SaveData();
         this.player.orbState = new OrbBoard();
         this.player.gemForge = new GemForge();
         this.player.swordman = new SwordmanData();
         this.player.bindGameState(this);
         this.player.giftboxTime = DebugFlags.isReviewBuild ? 0.0F : 43200.0F;
         this.player.addTraceSrc1(800L, 3);
         this.player.dcStatEnabled = true;
         if (DebugFlags.isTestAccount) {
            this.player.heroName = "测试号011";
            this.player.safeCode = "TEST_SAFE_CODE";
         }

         // Pads equippedOrbs with zeros until it holds at least three entries, then sets up the
         // starting state once and breaks. For an empty list, three passes add 0, 0, 0. Index 0
         // then becomes orb 1, orb 1 is granted at level 1, and the top, middle and bottom slots
         // become 0, 1 and 0.
         do {
            if (this.player.equippedOrbs.size >= 3) {
               this.player.orbs.put(1, new ObfuscatedInt(1));
               this.player.equippedOrbs.set(0, 1);
               this.player.topSlot = 0;
               this.player.middleSlot = 1;
               this.player.bottomSlot = 0;
               this.player.setDragonLevel(1, 1);
               // TV builds also start with artifact 14 at level 1, set both in the player record
               // and in the artifacts table entry.
               if (DebugFlags.isTvBuild) {
                  this.player.artifacts.put(14, new ObfuscatedInt(1));
                  this.player.artTimes.add(14);
                  this.artifacts.get(14).level = 1;
               }

               // The first mission is unlocked, achievements are set up and 10 diamonds are added
               // before the install id is recorded.
               this.player.unlockMission(1, 1, 0);
               this.player.initAchievements();
               this.player.addDiamonds(10, 0);
               // The install id comes from the current screen's app context, so GameController
               // must already have a screen when the first profile is built.
               this.initUuid = ServiceLocator.getInjector().getInstance(GameController.class).getScreen().getAppContext().getUuid();
               this.initChannel = DebugFlags.channelName;
               break;
            }

            this.player.equippedOrbs.add(0);
         } while(true);
      } else {
         // A loaded player only needs binding to this profile; its contents came from the parsed
         // save.
         this.player.bindGameState(this);
      }

      // Both paths meet here. Each artifact entry's level becomes the player's artifact count,
      // each orb's levelBag becomes the player's orb level, and each epic artifact's levelSlots
      // becomes its epic level.
      this.refreshPets();
      Iterator iterator = this.artifacts.getAll().values().iterator();

      HeroInfo pet;
      while(iterator.hasNext()) {
         pet = (HeroInfo)iterator.next();
         pet.level = this.player.getArtifactCount(pet.id);
      }

      iterator = this.orbs.getAll().values().iterator();

      while(iterator.hasNext()) {
         Tower tower = (Tower)iterator.next();
         tower.levelBag.setValue(this.player.getOrbLevel(tower.id));
      }

      iterator = this.epicArtifacts.getAll().values().iterator();

      while(iterator.hasNext()) {
         ArtifactInfo artifact = (ArtifactInfo)iterator.next();
         artifact.levelSlots.setValue(this.player.getEpicArtifactLevel(artifact.id));
      }

      // Gem scores and GameState are refreshed last, after every table holds the player's levels.
      this.player.gemForge.refreshAllScores(this);
      GameState.loadFrom(this);
   }

   /**
    * Parses the decoded save text. Missing keys fall back to defaults: versionCode to 403, which
    * skips all migrations; initVc to 0; and tc to the current maxTc.
    */
   private void loadProfile(String json) {
      JsonValue ctx = this.jsonReader.parse(json);
      this.player = this.json.readValue(SaveData.class, ctx.get("user"));
      this.versionCode = ctx.getInt("versionCode", 403);
      this.language = ctx.getInt("language", 0);
      this.actived = ctx.getBoolean("actived", false);
      this.initUuid = ctx.getString("initUUID", null);
      this.initChannel = ctx.getString("initChannel", null);
      this.instructionState = ctx.getInt("instructionState", 0);
      this.inputType = ctx.getInt("inputType", 1);
      this.maxTc = ctx.getInt("tc", this.maxTc);
      this.transferCode = ctx.getString("transferCode", null);
      this.initVc = ctx.getInt("initVc", 0);
      // Merges the turn count kept in GamePrefs with the saved maximum. A larger prefs value is
      // adopted, an equal one is cleared from GamePrefs, and a smaller one leaves both unchanged.
      // For example, a saved 5 with prefs 7 gives maxTc 7, while a saved 5 with prefs 5 clears the
      // prefs count.
      int tc = GamePrefs.getTurnCount();
      if (tc > this.maxTc) {
         this.maxTc = tc;
      } else if (tc == this.maxTc) {
         GamePrefs.clearTurnCount();
      }

      // The flag sets are restored before the migrations run, because migrateTo301 and
      // migrateTo305 add flags to ServerFlags.
      ServerFlags.setFlags(this.instructionState);
      ModeFlags.setFlags(ctx.getInt("guideState", 0));
      // Upgrade older saves one version step at a time
      if (this.versionCode < 22) {
         // Each step sets versionCode itself and the thresholds rise, so a save runs every later
         // step in order. For example, a save at 305 runs 307, 308 and 309, is bumped to 311 and
         // 312 with no data change, then runs 400 and 403 and ends at 403.
         this.migrateTo22();
      }

      if (this.versionCode < 200) {
         this.migrateTo200();
      }

      if (this.versionCode < 201) {
         this.migrateTo201();
      }

      if (this.versionCode < 203) {
         this.migrateTo203();
      }

      if (this.versionCode < 204) {
         this.migrateTo204();
      }

      if (this.versionCode < 301) {
         this.migrateTo301();
      }

      if (this.versionCode < 303) {
         this.migrateTo303();
      }

      if (this.versionCode < 304) {
         this.migrateTo304();
      }

      if (this.versionCode < 305) {
         this.migrateTo305();
      }

      if (this.versionCode < 307) {
         this.migrateTo307();
      }

      if (this.versionCode < 308) {
         this.migrateTo308();
      }

      if (this.versionCode < 309) {
         this.migrateTo309();
      }

      if (this.versionCode < 311) {
         this.versionCode = 311;
      }

      if (this.versionCode < 312) {
         this.versionCode = 312;
      }

      if (this.versionCode < 400) {
         this.migrateTo400();
      }

      if (this.versionCode < 403) {
         this.migrateTo403();
      }

   }

   public static String getSaveKey() {
      return saveKey;
   }

   /**
    * Reads each table from its asset file through DesCodec.decrypt with saveKey and the shared
    * parsers. The constructor calls this outside its try block, so an exception here ends
    * construction.
    */
   private void loadConfigs() {
      // entryMap is only reset to an empty map here; nothing in this class puts entries into it.
      this.entryMap = new IntMap<>();
      String base = "data/";
      this.items = SpriteInfoMap.load(DesCodec.decrypt(UiUtils.readAsset(base + "items.json"), saveKey), this.json, this.jsonReader);
      this.bosses = EnemyTable.load(DesCodec.decrypt(UiUtils.readAsset(base + "boss.json"), saveKey), this.json, this.jsonReader);
      this.orbs = TowerTable.load(DesCodec.decrypt(UiUtils.readAsset(base + "orbs.json"), saveKey), this.json, this.jsonReader);
      this.goddesses = SkillLevelList.load(DesCodec.decrypt(UiUtils.readAsset(base + "goddess.json"), saveKey), this.json, this.jsonReader);
      this.bombPackages = PackageTable.parse(DesCodec.decrypt(UiUtils.readAsset(base + "bomb_pkgs.json"), saveKey), this.json, this.jsonReader);
      // TV builds use their own artifact and chapter files plus the Android store file. Other
      // builds use store_android.json on Android and store.json elsewhere.
      if (DebugFlags.isTvBuild) {
         this.stores = StoreTable.parse(DesCodec.decrypt(UiUtils.readAsset(base + "store_android.json"), saveKey), this.json, this.jsonReader);
         this.artifacts = HeroInfoTable.parse(DesCodec.decrypt(UiUtils.readAsset(base + "artifact_tv.json"), saveKey), this.json, this.jsonReader);
         this.chapters = ChapterInfoTable.load(DesCodec.decrypt(UiUtils.readAsset(base + "chapter_tv.json"), saveKey), this.json, this.jsonReader);
      } else {
         if (DebugFlags.isAndroidBuild) {
            this.stores = StoreTable.parse(DesCodec.decrypt(UiUtils.readAsset(base + "store_android.json"), saveKey), this.json, this.jsonReader);
         } else {
            this.stores = StoreTable.parse(DesCodec.decrypt(UiUtils.readAsset(base + "store.json"), saveKey), this.json, this.jsonReader);
         }

         this.artifacts = HeroInfoTable.parse(DesCodec.decrypt(UiUtils.readAsset(base + "artifact.json"), saveKey), this.json, this.jsonReader);
         this.chapters = ChapterInfoTable.load(DesCodec.decrypt(UiUtils.readAsset(base + "chapter.json"), saveKey), this.json, this.jsonReader);
      }

      this.artifactSouls = SkillLevelTable.parse(DesCodec.decrypt(UiUtils.readAsset(base + "artifact_soul.json"), saveKey), this.json, this.jsonReader);
      this.artifactWands = TriggerSkillTable.parse(DesCodec.decrypt(UiUtils.readAsset(base + "artifact_wand.json"), saveKey), this.json, this.jsonReader);
      this.artifactContracts = ItemTable.load(DesCodec.decrypt(UiUtils.readAsset(base + "artifact_contract.json"), saveKey), this.json, this.jsonReader);
      this.artifactHeroSkills = HeroSkillTable.parse(DesCodec.decrypt(UiUtils.readAsset(base + "artifact_hero_skill.json"), saveKey), this.json, this.jsonReader);
      this.attackSkills = AttackSkillTable.parse(DesCodec.decrypt(UiUtils.readAsset(base + "attack_skill.json"), saveKey), this.json, this.jsonReader);
      this.orbSkillSlots = SlotTable.load(DesCodec.decrypt(UiUtils.readAsset(base + "orb_skill_slot.json"), saveKey), this.json, this.jsonReader);
      this.flyDragons = SkillTable.load(DesCodec.decrypt(UiUtils.readAsset(base + "fly_dragon.json"), saveKey), this.json, this.jsonReader);
      this.magicBubbles = BuffInfoMap.load(DesCodec.decrypt(UiUtils.readAsset(base + "magic_bubble.json"), saveKey), this.json, this.jsonReader);
      this.achievements = StageTable.load(DesCodec.decrypt(UiUtils.readAsset(base + "achievement.json"), saveKey), this.json, this.jsonReader);
      this.passiveSkills = CharacterTable.load(DesCodec.decrypt(UiUtils.readAsset(base + "passive_skill.json"), saveKey), this.json, this.jsonReader);
      this.sceneDecorators = SlotInfoTable.parse(DesCodec.decrypt(UiUtils.readAsset(base + "scene_decorator.json"), saveKey), this.json, this.jsonReader);
      this.challengeConfig = SpawnRuleTable.load(DesCodec.decrypt(UiUtils.readAsset(base + "challenge_config.json"), saveKey), this.json, this.jsonReader);
      this.spawnWaveConfig = MonsterInfoTable.parse(DesCodec.decrypt(UiUtils.readAsset(base + "spawn_wave_config.json"), saveKey), this.json, this.jsonReader);
      this.monsterGenerateTemplate = WaveTable.load(DesCodec.decrypt(UiUtils.readAsset(base + "monster_generate_template.json"), saveKey), this.json, this.jsonReader);
      this.badges = ConfigTable.parse(DesCodec.decrypt(UiUtils.readAsset(base + "badge.json"), saveKey), this.json, this.jsonReader);
      this.resConfig = ResInfoTable.parse(DesCodec.decrypt(UiUtils.readAsset(base + "res.json"), saveKey), this.json, this.jsonReader);
      this.heroConfig = PetLevelTable.load(DesCodec.decrypt(UiUtils.readAsset(base + "hero.json"), saveKey), this.json, this.jsonReader);
      this.heroSkills = ShopItemMap.load(DesCodec.decrypt(UiUtils.readAsset(base + "hero_skill.json"), saveKey), this.json, this.jsonReader);
      // Pets and monsters are each built from two files, a base file and a level file, both
      // decoded with the same key.
      this.pets = PetTable.load(DesCodec.decrypt(UiUtils.readAsset(base + "pet.json"), saveKey), DesCodec.decrypt(UiUtils.readAsset(base + "pet_level.json"), saveKey), this.json, this.jsonReader);
      this.monsters = MonsterDataTable.load(DesCodec.decrypt(UiUtils.readAsset(base + "monster.json"), saveKey), DesCodec.decrypt(UiUtils.readAsset(base + "monster_level.json"), saveKey), this.json, this.jsonReader);
      this.bullets = BulletTable.load(DesCodec.decrypt(UiUtils.readAsset(base + "bullet.json"), saveKey), this.json, this.jsonReader);
      this.frameAnimations = SpriteAnimationTable.load(DesCodec.decrypt(UiUtils.readAsset(base + "frame_animation.json"), saveKey), this.json, this.jsonReader);
      this.skeletonRes = AtlasTable.parse(DesCodec.decrypt(UiUtils.readAsset(base + "skeleton_res.json"), saveKey), this.json, this.jsonReader);
      this.gameConfig = PrestigeConfig.load(DesCodec.decrypt(UiUtils.readAsset(base + "game_config.json"), saveKey), this.json, this.jsonReader);
      this.orbSkills = OrbSkillTable.load(DesCodec.decrypt(UiUtils.readAsset(base + "orb_skills.json"), saveKey), this.json, this.jsonReader);
      this.spriteRes = AnimationCatalog.parse(DesCodec.decrypt(UiUtils.readAsset(base + "sprite_res.json"), saveKey), this.json, this.jsonReader);
      this.decorators = SpriteCatalog.parse(DesCodec.decrypt(UiUtils.readAsset(base + "decorator.json"), saveKey), this.json, this.jsonReader);
      this.fighterBuffs = SkillBonusTable.load(DesCodec.decrypt(UiUtils.readAsset(base + "fighter_buff.json"), saveKey), this.json, this.jsonReader);
      this.mirrorHeroes = MissionTable.load(DesCodec.decrypt(UiUtils.readAsset(base + "mirror_hero.json"), saveKey), this.json, this.jsonReader);
      this.missionWaves = MissionWavesMap.load(DesCodec.decrypt(UiUtils.readAsset(base + "mission_wave.json"), saveKey), this.json, this.jsonReader);
      this.gemAttributes = MonsterTable.load(DesCodec.decrypt(UiUtils.readAsset(base + "gem_attribute.json"), saveKey), this.json, this.jsonReader);
      this.templateEvents = ParamTable.parse(DesCodec.decrypt(UiUtils.readAsset(base + "template_event.json"), saveKey), this.json, this.jsonReader);
      this.colorDragons = DragonEggTable.load(DesCodec.decrypt(UiUtils.readAsset(base + "color_dragon.json"), saveKey), this.json, this.jsonReader);
      this.epicArtifacts = ArtifactTable.load(DesCodec.decrypt(UiUtils.readAsset(base + "epic_artifacts.json"), saveKey), this.json, this.jsonReader);
      this.nanaSkills = HeroTable.load(DesCodec.decrypt(UiUtils.readAsset(base + "nana_skill.json"), saveKey), this.json, this.jsonReader);
      this.gemConfig = SpiritAttachTable.load(DesCodec.decrypt(UiUtils.readAsset(base + "gem_config.json"), saveKey), this.json, this.jsonReader);
      this.rageSkills = WaveInfoTable.parse(DesCodec.decrypt(UiUtils.readAsset(base + "rage_skill.json"), saveKey), this.json, this.jsonReader);
      this.triggers = BuffTable.parse(DesCodec.decrypt(UiUtils.readAsset(base + "trigger.json"), saveKey), this.json, this.jsonReader);
      this.gemNames = ItemInfoMap.load(DesCodec.decrypt(UiUtils.readAsset(base + "gem_name.json"), saveKey), this.json, this.jsonReader);
      this.conversations = DialogueTable.load(DesCodec.decrypt(UiUtils.readAsset(base + "conversation.json"), saveKey), this.json, this.jsonReader);
      this.swordmanExtendSkills = TalentTable.parse(DesCodec.decrypt(UiUtils.readAsset(base + "swordman_extend_skill.json"), saveKey), this.json, this.jsonReader);
      this.dresses = GemTable.load(DesCodec.decrypt(UiUtils.readAsset(base + "dress.json"), saveKey), this.json, this.jsonReader);
      this.twoPunchSkills = SkillGroupTable.parse(DesCodec.decrypt(UiUtils.readAsset(base + "two_punch_skill.json"), saveKey), this.json, this.jsonReader);
      this.battleBuffs = LandTable.parse(DesCodec.decrypt(UiUtils.readAsset(base + "battle_buff.json"), saveKey), this.json, this.jsonReader);
      this.landEnergy = UpgradeCostPair.load(DesCodec.decrypt(UiUtils.readAsset(base + "land_energy.json"), saveKey), this.json, this.jsonReader);
   }

   /**
    * Players who already have unlock state 16 are granted mission 24.
    */
   private void migrateTo403() {
      this.versionCode = 403;
      if (this.player.hasUnlockState(16)) {
         this.player.unlockMission(24, 1, 0);
      }

   }

   /**
    * Replaces the player's swordman data with a new level 1 one. For mission 23, if it has at
    * least four star entries, the fourth is reset to 0; a missing mission or a shorter list is
    * left alone.
    */
   private void migrateTo400() {
      this.versionCode = 400;
      this.player.swordman = new SwordmanData();
      this.player.swordman.setLevel(1);
      StarProgress s = this.player.getMission(23);
      if (s != null && s.stars.size >= 4) {
         s.stars.set(3, 0);
      }

   }

   /**
    * Adds badge 12 for players who own dragon 12 but lack the badge; the hasBadge check keeps the
    * badge list free of duplicates.
    */
   private void migrateTo309() {
      this.versionCode = 309;
      if (this.player.dragonLevels.containsKey(12) && !this.player.hasBadge(12)) {
         this.player.badges.add(12);
      }

   }

   private void migrateTo308() {
      this.versionCode = 308;
      this.player.monsterTimeout = 0;
   }

   /**
    * Caps swipeBossCount at 70000, and caps goBackTime at 3600 only when it is positive. For
    * example, 5000 becomes 3600, while 0 or -1 stays as it is.
    */
   private void migrateTo307() {
      this.versionCode = 307;
      this.player.swipeBossCount = Math.min(this.player.swipeBossCount, 70000);
      if (this.player.goBackTime > 0) {
         this.player.goBackTime = Math.min(3600, this.player.goBackTime);
      }

   }

   /**
    * Copies trace value 6 (0 if absent) into odLevel. Above 1000, server flag 512 is added and the
    * new flag set is stored in instructionState, so write saves it.
    */
   private void migrateTo305() {
      this.versionCode = 305;
      int level = this.player.getTraceSrc2Or(6, 0);
      this.player.odLevel = level;
      if (level > 1000) {
         ServerFlags.addFlag(512);
         this.instructionState = ServerFlags.getFlags();
      }

   }

   /**
    * Adds endless-mode time first. With the courage wand active, every achievement progress step
    * is reset to 0. Otherwise a countdown that is positive or exactly -1 becomes 356400, and 0 or
    * any other negative value is kept.
    */
   private void migrateTo304() {
      this.versionCode = 304;
      this.player.addEndlessModelTime(3600);
      if (this.player.isCourageWandActive()) {
         Iterator iterator = this.player.achievements.values().iterator();

         while(iterator.hasNext()) {
            PetAbilityProgress p = (PetAbilityProgress)iterator.next();
            p.step = 0;
         }
      } else if (this.player.courageCountdown > 0.0F || this.player.courageCountdown == -1.0F) {
         this.player.courageCountdown = 356400.0F;
      }

   }

   /**
    * The bonus index is clamped to the table's last entry and the result is capped at 20 per
    * prestige. For example, with 5 reincarnations and a 3-entry table the index is 2; with
    * prestigeCount 2 the value is at most 40.
    */
   private void migrateTo303() {
      this.versionCode = 303;
      int bonus = this.gameConfig.maxReincarnationCoinBonus[Math.min(this.player.getReincarnationCount(), this.gameConfig.maxReincarnationCoinBonus.length - 1)];
      this.player.coinBonusPercent.setValue(Math.min(bonus, this.player.prestigeCount * 20));
      if (this.player.isMissionMaxed(14)) {
         this.player.courageCountdown = 0.0F;
      }

   }

   /**
    * Traces are seeded from the current money, longzhu and diamond totals before the range check
    * reads the player. If it reports out of range, flags 256 and 64 are set. A giftbox time of
    * exactly 0 also switches ads off.
    */
   private void migrateTo301() {
      this.player.initTraces(this.player.getMoney(), this.player.getLongzhu(), this.player.getDiamond());
      this.versionCode = 301;
      if (ResourceLimitChecker.isOutOfRange(this.player)) {
         ServerFlags.addFlag(256);
         ServerFlags.addFlag(64);
      }

      if (this.player.giftboxTime == 0.0F && !this.player.disableAd) {
         this.player.disableAd = true;
      }

   }

   private void migrateTo204() {
      this.player.historyShown = true;
      this.versionCode = 204;
   }

   /**
    * Only a giftbox time of exactly 0 is reset to 43200, and only for players without epic
    * artifact 1 and outside the flagged build.
    */
   private void migrateTo203() {
      if (this.player.giftboxTime == 0.0F && !this.player.hasEpicArtifact(1) && !DebugFlags.isReviewBuild) {
         this.player.giftboxTime = 43200.0F;
      }

      this.versionCode = 203;
   }

   /**
    * Unlike migrateTo203, this sets giftboxTime to 43200 whatever its current value, for players
    * without epic artifact 1.
    */
   private void migrateTo201() {
      if (!this.player.hasEpicArtifact(1) && !DebugFlags.isReviewBuild) {
         this.player.giftboxTime = 43200.0F;
      }

      this.versionCode = 201;
   }

   /**
    * Grants orb 1 at level 1 when the player lacks it, writing it both into the player and into
    * the orbs table entry.
    */
   private void migrateTo200() {
      if (!this.player.hasOrb(1)) {
         this.player.orbs.put(1, new ObfuscatedInt(1));
         this.orbs.get(1).levelBag.setValue(1);
      }

      this.versionCode = 200;
   }

   /**
    * Older saves get three empty orb slots appended, the same minimum the new-player loop pads to.
    */
   private void migrateTo22() {
      this.player.equippedOrbs.addAll(new int[]{0, 0, 0});
      this.versionCode = 22;
   }

   /**
    * Both timers add up dt and reset to 0 rather than subtracting, so any overshoot is dropped.
    * For example, at a dt of 0.016 the autosave fires on the 1876th call, when the sum first
    * exceeds 30. The last local time is stamped before each save.
    */
   public void update(float dt) {
      this.autosaveTimer += dt;
      this.player.advanceTime(dt);
      this.statTimer += dt;
      if (this.autosaveTimer > 30.0F) {
         this.autosaveTimer = 0.0F;
         this.player.setLastLocalTime(TimeUtils.millis());
         this.saveProfile();
      }

      if (this.statTimer > 240.0F) {
         this.statTimer = 0.0F;
         // Every stat tick posts event 2003; event 1060 is posted as well only when isSyncDue
         // returns true.
         ServiceLocator.getInjector().getInstance(EventBus.class).post(2003, null);
         if (this.player.isSyncDue()) {
            ServiceLocator.getInjector().getInstance(EventBus.class).post(1060, null);
         }
      }

   }

   /**
    * Stores the given string, not this profile, encrypted with saveKey under the same preferences
    * key, then exits the app. Unlike saveProfile, it ignores DebugFlags.autoSaveEnabled.
    */
   public void saveAndExit(String ctx) {
      String data = DesCodec.encrypt(ctx, saveKey);
      Gdx.app.getPreferences("dragon_profile.dat").putString("profile", data).flush();
      Gdx.app.exit();
   }

   /**
    * Sets each pet's levelCounter to the player's dragon level for the pet's monsterId. It is
    * public so it can be run again after dragon levels change.
    */
   public void refreshPets() {
      Iterator iterator = this.pets.getAll().values().iterator();

      while(iterator.hasNext()) {
         HeroConfig pet = (HeroConfig)iterator.next();
         pet.levelCounter.setValue(this.player.getDragonLevel(pet.monsterId));
      }

   }

   public boolean hasTransferCode() {
      return !StringUtils.isBlank(this.transferCode);
   }

   /**
    * Writes to the key the constructor reads. When DebugFlags.autoSaveEnabled is off nothing is
    * stored, and that includes the periodic saves from update.
    */
   public void saveProfile() {
      if (DebugFlags.autoSaveEnabled) {
         String ctx = this.toEncryptedJson();
         Gdx.app.getPreferences("dragon_profile.dat").putString("profile", ctx).flush();
      }

   }

   /**
    * Parsed on the first call and cached; later calls return the same table.
    */
   public SortedEntryTable getSwordmanConfig() {
      if (this.swordmanConfig == null) {
         this.swordmanConfig = SortedEntryTable.parse(DesCodec.decrypt(UiUtils.readAsset("data/swordman.json"), saveKey), this.json, this.jsonReader);
      }

      return this.swordmanConfig;
   }

   /**
    * The player's sword levels are copied into the table only on the first call. Later calls
    * return the cached table without re-reading player.swordman.
    */
   public SwordmanSkillTable getSwordmanSkillConfig() {
      if (this.swordmanSkillConfig == null) {
         this.swordmanSkillConfig = SwordmanSkillTable.parse(DesCodec.decrypt(UiUtils.readAsset("data/swordman_skill.json"), saveKey), this.json, this.jsonReader);
         Iterator iterator = this.swordmanSkillConfig.getAll().values().iterator();

         while(iterator.hasNext()) {
            SwordmanSkillInfo i = (SwordmanSkillInfo)iterator.next();
            // Looks each skill up by its type in the player's swords map, so a profile with its
            // player in place is required.
            ObfuscatedInt level = this.player.swordman.swords.get(i.type);
            // -1 marks a sword skill the player does not own yet
            i.levelState.setValue(level == null ? -1 : level.getValue());
         }
      }

      return this.swordmanSkillConfig;
   }

   /**
    * Produces the same encoded form that saveProfile stores; toJsonString returns the unencoded
    * text.
    */
   public String toEncryptedJson() {
      return DesCodec.encrypt(this.json.toJson(this), saveKey);
   }

   public String toJsonString() {
      return this.json.toJson(this);
   }

   /**
    * Left empty because loadProfile reads the save key by key instead of through
    * Json.Serializable.
    */
   @Override
   public void read(Json json, JsonValue jsonData) {
   }

   /**
    * The key names match those read in loadProfile, and guideState is taken from ModeFlags at
    * write time. transferCode is left out when blank, so loadProfile reads it back as null.
    */
   @Override
   public void write(Json json) {
      json.writeValue("user", this.player);
      json.writeValue("language", this.language);
      json.writeValue("guideState", ModeFlags.getFlags());
      json.writeValue("versionCode", this.versionCode);
      json.writeValue("actived", this.actived);
      json.writeValue("instructionState", this.instructionState);
      json.writeValue("initUUID", this.initUuid);
      json.writeValue("initChannel", this.initChannel);
      json.writeValue("inputType", this.inputType);
      json.writeValue("tc", this.maxTc);
      json.writeValue("initVc", this.initVc);
      if (!StringUtils.isBlank(this.transferCode)) {
         json.writeValue("transferCode", this.transferCode, String.class);
      }

   }
}
