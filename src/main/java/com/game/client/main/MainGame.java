/*
 * Runs the game's application lifecycle. create wires the service-located scene director (an
 * EventBus), HUD, dialogs, camera and purchase system, then shows a first screen. render caps the
 * frame time, shakes the camera, steps the game controller and draws the scene with a touch glow
 * on top, and dispose releases them. The class listens to the scene director, so handleEvent turns
 * integer event ids into screen switches, UI refreshes, profile saves and messages to the entity
 * systems. enterGame builds the battle once per run, guarded by the started flag that many events
 * check, and store purchases run from openOffer to the payment manager and back through
 * handlePurchase.
 */
package com.game.client.main;

import com.badlogic.gdx.math.Interpolation;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.CpuSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.OfferType;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.PurchaseSystem;
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;
import com.engine.base.event.EventListener;
import com.engine.base.event.GameEvent;
import com.engine.base.scene.Scene;
import com.engine.base.scene.transition.ScreenTransition;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.AnimationCache;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.CrashReporter;
import com.c.a.a.assets.DebugFlags;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.assets.GameController;
import com.c.a.a.assets.GamePrefs;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.HudManager;
import com.c.a.a.assets.ModeFlags;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.assets.PaymentManager;
import com.c.a.a.assets.PlatformBridge;
import com.game.pet.stats.StatTracker;
import com.c.a.a.battle.TriggerTracker;
import com.c.a.a.battle.ActionParams;
import com.c.a.a.battle.ActivityRecord;
import com.c.a.a.battle.DressResolver;
import com.c.a.a.battle.BattleState;
import com.c.a.a.battle.EpicArtifactStateResolver;
import com.c.a.a.battle.GemPowerManager;
import com.c.a.a.battle.HeroStateResolver;
import com.c.a.a.battle.HeroStats;
import com.c.a.a.battle.BattleBuffs;
import com.c.a.a.battle.PetAbilityManager;
import com.c.a.a.battle.SuperOrbResolver;
import com.c.a.a.battle.PooledValue;
import com.game.data.BuffInfo;
import com.game.data.ChapterInfo;
import com.game.data.ChapterWaveTable;
import com.game.data.HeroConfig;
import com.game.data.StoreItem;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.effect.BattleSimulator;
import com.c.a.a.effect.OrderStore;
import com.c.a.a.effect.WeChatPayManager;
import com.c.a.a.effect.ServerSyncService;
import com.c.a.a.system.MessageEvent;
import com.c.a.a.battle2.InputHandler;
import com.c.a.a.loader.DataLoaderParameters;
import com.game.screens.GameScreen;
import com.game.screens.CreditsScreen;
import com.game.screens.EndingScreen;
import com.game.screens.GameStage;
import com.game.screens.IntroScreen;
import com.game.screens.KeyInputScreen;
import com.game.screens.LoadingScreen;
import com.game.screens.LogoScreen;
import com.c.a.a.battle.ArtifactStats;
import com.c.a.a.ui.TutorialOverlay;
import com.privodex.game.data.AnimationDef;
import com.privodex.game.core.CameraProvider;
import com.privodex.game.core.GameConfig;
import com.privodex.game.core.HandlerService;
import com.privodex.game.core.Renderable;
import com.privodex.game.core.TextProvider;
import com.privodex.game.server.ServerApi;
import com.privodex.game.server.ServerFlags;
import com.privodex.game.os.Handler;
import com.privodex.game.security.CameraShake;
import com.privodex.game.shader.LightShader;
import com.privodex.game.shader.ShaderBundle;
import com.privodex.game.shader.ShaderCache;
import com.privodex.game.shader.ShaderLib;
import com.privodex.game.system.EventDispatchSystem;

import gesture.input.Touchpad;
import gesture.input.glow.GlowEffect;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class MainGame extends ApplicationAdapter implements EventListener, CameraProvider {

	// Subsystems and services
	PlatformBridge appContext;
	/**
	 * Touch indicator built by initGameScreen; it stays null until enterGame has run, which
	 * renderOverlay checks before drawing.
	 */
	Touchpad touchpad;
	GlowEffect glowEffect;
	Texture gradientTexture;
	
	/**
	 * Game controller taken from the service locator in create after the first scenes are set;
	 * render checks it for null before stepping it.
	 */
	GameController gameState;
	EventBus sceneManager;
	Camera camera;
	AssetLoader assetLoader;
	GameProfile gameData;
	CameraShake background;
	/**
	 * Loading screen that event 1001 starts with a task and event 1003 pops while it is still the
	 * current scene. It is separate from loadingScreen, which create uses on non-iOS platforms
	 * before the logo screen.
	 */
	LoadingScreen taskRunner;
	
	// UI and Screens
	HudManager hud;
	DialogManager ui;
	MusicManager audio;
	KeyInputScreen offlineScreen;
	GameStage gameScreen;
	LoadingScreen loadingScreen;
	/**
	 * Created lazily by event 1024 or getBossScreen, so the events that refresh it check it for
	 * null first.
	 */
	GameScreen bossScreen;
	
	// Other
	FPSLogger fpsLogger;
	/**
	 * Time in milliseconds of the last offline-time request sent by event 3. It starts at 0, so
	 * the first check after enterGame always sends, since the current epoch time is far beyond
	 * 30000 ms.
	 */
	long lastCheckTime;
	/**
	 * Set by enterGame once the battle stage and systems exist, and cleared by dispose; events
	 * that touch the player profile or the stage wait for it.
	 */
	boolean started;
	/**
	 * Changed through setOverlay; renderOverlay draws the touch glow only while it is true.
	 */
	boolean showOverlay = false;
	boolean loggedIn;
	/**
	 * Shared by the day-of-year checks of events 4, 1015 and 1063. create sets its time zone to
	 * GMT+8, so a new day starts at midnight in that zone.
	 */
	Calendar calendar = new GregorianCalendar();
	/**
	 * Rest point handed to the camera shake each frame; updateScreenSize recomputes it once the
	 * height has been derived from the display.
	 */
	Vector2 screenCenter = new Vector2(GameConfig.width / 2, GameConfig.height / 2);
	Array<Transaction> pendingTransactions = new Array<Transaction>();
	
	/**
	 * Keeps the platform bridge and passes it to the payment manager before create runs, so
	 * payment code used during startup already has it.
	 */
	public MainGame(PlatformBridge platformBridge) {
		this.appContext = platformBridge;
		ServiceLocator.get().getInstance(PaymentManager.class).setPlatformBridge(platformBridge);
	}

	// Google Play store parameter: the setting game.googleplay.key, unset unless a run sets it.
	static final String licenseKey = System.getProperty("game.googleplay.key");

	/**
	 * Gives each entity system that is also Renderable this game as its camera provider and adds
	 * it to the battle stage's draw list. enterGame calls it after gameState.init and after
	 * gameScreen exists, because both are dereferenced here.
	 */
	private void registerActors() {
		com.artemis.utils.ImmutableBag<com.artemis.EntitySystem> systems = gameState.container.getSystems();
		for (int i = 0; i < systems.size(); i++) {
			com.artemis.EntitySystem system = systems.get(i);
			if (system instanceof Renderable) {
				Renderable sprite = (Renderable) system;
				sprite.setup(this);
				gameScreen.addRenderable(sprite);
			}
		}
	}

	/**
	 * Maps a language code to a text resource set. Codes 1 to 4 select US English, simplified
	 * Chinese, Japanese and traditional Chinese; any other value, 0 or negative included, falls
	 * back to the default set "res".
	 */
	private void setLanguage(int language) {
		TextProvider textProvider = ServiceLocator.get().getInstance(TextProvider.class);
		String resourceSet;
		switch(language) {
		case 1:
			resourceSet = "res_en_US";
			break;
		case 2:
			resourceSet = "res_zh_CN";
			break;
		case 3:
			resourceSet = "res_ja_JP";
			break;
		case 4:
			resourceSet = "res_zh_TW";
			break;
		default:
			resourceSet = "res";
		}
		
		textProvider.setResourceSet(resourceSet);
	}

	private void switchScreen(Runnable callback, boolean flag) {
		// Does not switch when gameScreen is already showing. A non-null callback runs afterwards either way.
		if (sceneManager.getScene() != gameScreen) {
			// With flag set the fade lasts 800 ms and the home music gives way to the level music.
			// Without it, as startTrainingLevel calls it, the fade takes 2000 ms and the music is
			// left alone.
			int transitionTime = flag ? 800 : 2000;
			ScreenTransition transition = ScreenTransition.create(gameScreen, 
					sceneManager.getScene(), transitionTime, Interpolation.linear);
			sceneManager.setScene(transition);
			gameScreen.getHeroView().hideTip();
			// The intro leaves its overlay faded out but in place, where it would catch every tap
			// of the stage and replay the intro on the hero's next defeat: each stage starts without it.
			gameScreen.hideIntroOverlay();
			gameScreen.hideResultPanel();
			if (flag) {
				MusicManager musicManager = ServiceLocator.get().getInstance(MusicManager.class);
				musicManager.stopHomeMusic();
				musicManager.resumeMusic();
			}
		}
		if (callback != null) {
			callback.run();
		}
	}

	private void startServices() {
		HandlerService handlerService = ServiceLocator.get().getInstance(HandlerService.class);
		handlerService.start();
	}

	/**
	 * Applies the saved language early in create, before the HUD and dialog manager are built, so
	 * they are created with the chosen resource set.
	 */
	private void loadConfig() {
		setLanguage(GamePrefs.getLanguage());
	}

	/**
	 * Loads the four shader groups in a fixed order during create, before any scene is rendered.
	 */
	private void loadLocalData() {
		ShaderLib.load();
		LightShader.load();
		ShaderCache.load();
		ShaderBundle.load();
	}

	/**
	 * Resets gdx-pay with onAppRestarted. Only when a platform purchase manager exists does it
	 * register fifteen offers, every one of type CONSUMABLE, add the license key property as the
	 * GooglePlay store parameter and install purchaseObserver to receive results.
	 */
	private void setupPurchases() {
		PurchaseSystem.onAppRestarted();
		if (PurchaseSystem.hasManager()) {
			PurchaseManagerConfig config = new PurchaseManagerConfig();
			config.addOffer((new Offer()).setType(OfferType.CONSUMABLE).setIdentifier("diamonds_100"));
			config.addOffer((new Offer()).setType(OfferType.CONSUMABLE).setIdentifier("diamonds_600"));
			config.addOffer((new Offer()).setType(OfferType.CONSUMABLE).setIdentifier("diamonds_4000"));
			config.addOffer((new Offer()).setType(OfferType.CONSUMABLE).setIdentifier("diamonds_10000"));
			config.addOffer((new Offer()).setType(OfferType.CONSUMABLE).setIdentifier("giftbox2"));
			config.addOffer((new Offer()).setType(OfferType.CONSUMABLE).setIdentifier("dragon_golden"));
			config.addOffer((new Offer()).setType(OfferType.CONSUMABLE).setIdentifier("dragon_nana"));
			config.addOffer((new Offer()).setType(OfferType.CONSUMABLE).setIdentifier("remove_ad"));
			config.addOffer((new Offer()).setType(OfferType.CONSUMABLE).setIdentifier("week_promote"));
			config.addOffer((new Offer()).setType(OfferType.CONSUMABLE).setIdentifier("mall_gem"));
			config.addOffer((new Offer()).setType(OfferType.CONSUMABLE).setIdentifier("dragon_color"));
			config.addOffer((new Offer()).setType(OfferType.CONSUMABLE).setIdentifier("dress_man"));
			config.addOffer((new Offer()).setType(OfferType.CONSUMABLE).setIdentifier("coin_dress"));
			config.addOffer((new Offer()).setType(OfferType.CONSUMABLE).setIdentifier("gem_spirit_x4"));
			config.addOffer((new Offer()).setType(OfferType.CONSUMABLE).setIdentifier("gem_spirit_x8"));
			config.addStoreParam("GooglePlay", licenseKey);

			// A failed install is printed and startup goes on; the manager is printed afterwards
			// in either case.
			try {
				PurchaseSystem.install(this.purchaseObserver, config);
			} catch (Exception e) {
				e.printStackTrace();
			}

			System.out.println("hasManager:");
			System.out.println(PurchaseSystem.getManager().toString());
		} else {
			System.out.println("manager not found");
		}

	}

	/**
	 * Keeps the configured width fixed and derives the height from the display's aspect ratio. A
	 * 1080×1920 display with a width of 720 gives 1920 / 1080 × 720 = 1280, truncated to an int.
	 * create calls this before sizing the scene director and the camera, which read both values.
	 */
	private void updateScreenSize() {
		GameConfig.height = (int)((float)Gdx.graphics.getHeight() / Gdx.graphics.getWidth() * GameConfig.width);
		this.screenCenter.set(GameConfig.width / 2, GameConfig.height / 2);
	}

	/**
	 * Builds the touchpad, its white glow of radius 20 and the gradient texture. The touchpad is
	 * then appended to the stage's input multiplexer after the input handler that enterGame put at
	 * index 0, so that handler sees each input first.
	 */
	private void initGameScreen() {
		this.touchpad = new Touchpad(10, this.gameScreen);
		this.touchpad.width = 10;
		this.touchpad.height = 10;
		this.glowEffect = new GlowEffect();
		this.glowEffect.radius = 20.0F;
		this.glowEffect.color = Color.WHITE;
		this.gradientTexture = new Texture(Gdx.files.internal("textures/gradient3.png"));
		this.gameScreen.getInputMultiplexer().addProcessor(this.touchpad);
	}

	private void renderOverlay() {
		// Nothing is drawn before initGameScreen has made the touchpad, or while the overlay is
		// off or the touchpad is hidden.
		if (!this.showOverlay || this.touchpad == null || !this.touchpad.isVisible()) return;
		// Sets up GL blending and binds the gradient texture; the glow then follows the touchpad
		// position and draws with the game camera.
		Gdx.gl20.glEnable(3042);
		Gdx.gl20.glBlendFunc(770, 771);
		this.gradientTexture.bind();
		this.glowEffect.setTarget(this.touchpad.getPosition());
		this.glowEffect.render(this.camera);
	}

	/**
	 * Starts chapter 101 in mode 3 and is reached through event 1039. For id 101 the wave table
	 * comes from data/chapter_wave101.json, loaded together with the chapter's music. Message 45
	 * goes to the controller, the hero view is hidden, and the intro plays with
	 * GameState.introMode set, which event 1033 checks.
	 */
	private void startChapter() {
		ModeFlags.setMode(3);
		BattleState battleState = ServiceLocator.get().getInstance(BattleState.class);
		ChapterInfo startChapter = this.gameData.chapters.get(101);
		battleState.missionData = startChapter;
		DataLoaderParameters params = new DataLoaderParameters();
		params.dataKey = startChapter.id;
		String jsonFileName = String.format("data/chapter_wave%d.json", Integer.valueOf(startChapter.id));
		assetLoader.load(jsonFileName, ChapterWaveTable.class, params);
		assetLoader.load(startChapter.bgm, Music.class);
		// finishLoading blocks until both queued assets are loaded, so they are ready before the
		// screen switch and loadMission below.
		assetLoader.finishLoading();
		gameState.addSystem(MessageEvent.of(45));
		switchScreen((Runnable)null, true);
		GameState.introMode = true;
		gameScreen.getHeroView().setVisible(false);
		gameScreen.startIntro();
		gameScreen.loadMission(battleState.missionData);
	}

	/**
	 * Training counterpart of startChapter for chapter 110, reached through event 1075. No assets
	 * are loaded here, message 77 is added, and the switch uses the 2000 ms fade without touching
	 * the music.
	 */
	private void startTrainingLevel() {
		BattleState battleState = ServiceLocator.get().getInstance(BattleState.class);
		battleState.missionData = this.gameData.chapters.get(110);
		this.gameState.addSystem(MessageEvent.of(77));
		this.switchScreen((Runnable)null, false);
		this.gameScreen.getHeroView().setVisible(false);
		this.gameScreen.startTraining();
		this.gameScreen.loadMission(battleState.missionData);
	}

	/**
	 * Sets a new credits screen directly, without a transition. create on iOS and event 1002 use
	 * it when credits are enabled and BattleHelper reports platform 2.
	 */
	private void showSplash() {
		CreditsScreen splash = new CreditsScreen(this);
		this.sceneManager.setScene(splash);
	}

	/**
	 * Outside a started battle it leaves the music alone. During one it plays boss music while
	 * GameState.boss is set and resumes the regular music otherwise; event 1012 calls it after
	 * resuming the controller.
	 */
	private void updateBgm() {
		if (ServiceLocator.get().getInstance(BattleState.class).started) {
			if (GameState.boss != null) {
				ServiceLocator.get().getInstance(MusicManager.class).playBossMusic();
			} else {
				ServiceLocator.get().getInstance(MusicManager.class).resumeMusic();
			}
		}

	}

	@Override
	public Camera getCamera() {
		return this.camera;
	}

	/**
	 * Created together with the instance, so setupPurchases can install it; the PurchaseHandler
	 * gets this game as its owner.
	 */
	public PurchaseObserver purchaseObserver = new PurchaseHandler(this);

	/**
	 * Passes the request to the payment manager's checkPay with a PurchaseRetryCallback. The
	 * callback carries the channel, the order store, the item, its name, the amount and the
	 * restore flag.
	 */
	public void openOffer(StoreItem item, String channel, int amount, boolean restore) {
		String storeName = item.name;
		PaymentManager payMgr = ServiceLocator.get().getInstance(PaymentManager.class);
		OrderStore orderStore = ServiceLocator.get().getInstance(OrderStore.class);
		payMgr.checkPay(item, channel, amount, restore, new PurchaseRetryCallback(this, channel, orderStore, item, storeName, amount, restore));
	}

	public void setOverlay(boolean show) {
		this.showOverlay = show;
	}

	/**
	 * Handles a completed store transaction against the item the pay manager holds as pending. A
	 * restored transaction is reported to the sync service first, even when no item is pending.
	 * With no pending item it returns false and does nothing more. Otherwise the item's payload
	 * serves as the order id: its pre-order is removed, a drop order with the store data and
	 * signature is stored, verification starts with a PurchaseSuccessCallback, and it returns
	 * true.
	 */
	public boolean handlePurchase(Transaction transaction, boolean restored) {
		String id = transaction.getIdentifier();
		StoreItem item = ServiceLocator.get().getInstance(WeChatPayManager.class).getPendingItem();
		if (restored) {
			ServiceLocator.get().getInstance(ServerSyncService.class).restoreTransaction(id);
		}

		if (item != null) {
			PaymentManager payMgr = ServiceLocator.get().getInstance(PaymentManager.class);
			System.out.println("transactionData=" + transaction.getTransactionData());
			System.out.println("transactionSignature=" + transaction.getTransactionDataSignature());
			// Pay method 3 covers GooglePlay and any store name that matches neither branch; only
			// AppleiOS gives 4.
			int payMethod = 3;
			if ("GooglePlay".equals(transaction.getStoreName())) {
				payMethod = 3;
			} else if ("AppleiOS".equals(transaction.getStoreName())) {
				payMethod = 4;
			}

			String transactionId = item.payload;
			ServiceLocator.get().getInstance(OrderStore.class).removePreOrder(transactionId);
			
			ServiceLocator.get().getInstance(OrderStore.class).storeDropOrder(transactionId, transaction.getTransactionData(), transaction.getTransactionDataSignature(), id, payMethod);
			payMgr.verifyIapOrder(transactionId, transaction.getTransactionData(), transaction.getTransactionDataSignature(), payMethod, false, 
					new PurchaseSuccessCallback(this, item, transactionId, id, restored));
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Dispatches on the event id and returns whether this game handled it. Most cases set handled,
	 * but 9999, 1055 and 52038 leave it false. Cases 1019 and 1023 return true from inside the
	 * switch.
	 */
	@Override
	public boolean handleEvent(GameEvent event) {
      boolean handled = false;
      switch(event.getId()) {
      // Time scale for the game controller, applied only when the controller exists and the data
      // is a Float.
      case 1:
         if (this.gameState != null && event.getData() != null && event.getData() instanceof Float) {
            this.gameState.setTimeScale(((Float)event.getData()).floatValue());
         }

         handled = true;
         break;
      // Language change: the Integer code goes through setLanguage, then the dialog manager
      // reloads its texts.
      case 2:
         this.setLanguage(((Integer)event.getData()).intValue());
         if (this.ui != null) {
            this.ui.refreshTexts();
         }

         handled = true;
         break;
      // Offline-time sync, limited to one request per 30 s after enterGame. With the last request
      // at 80000 ms, a check at 100000 ms sends nothing, while one at 115000 ms sends and records
      // 115000. The request is an ActionParams of type 15 that carries the player's two time
      // values and is answered through an OfflineTimeListener.
      case 3:
         if (this.started) {
            long now = TimeUtils.millis();
            if (now - this.lastCheckTime > 30000L) {
               this.lastCheckTime = now;
               ActionParams params = new ActionParams(15);
               params.paramInt1 = this.gameData.player.getTimeA();
               params.paramInt2 = this.gameData.player.getTimeB();
               ServiceLocator.get().getInstance(ServerSyncService.class).send(params, false, new OfflineTimeListener(this));
            }
         }

         handled = true;
         break;
      // Server time in ms. It is stored in GameState.serverTime whenever the data is a Long, but
      // the daily checks run only after enterGame. Calendar field 6 is DAY_OF_YEAR, read in GMT+8.
      // A new day resets the daily state with the configured limit, and when advanceChapters
      // reports a change, event 1007 saves the profile.
      case 4:
         if (event.getData() instanceof Long) {
            long serverTime = ((Long)event.getData()).longValue();
            if (this.started) {
               this.calendar.setTimeInMillis(serverTime);
               int dayOfYear = this.calendar.get(6);
               if (this.gameData.player.lastDay != dayOfYear) {
                  this.gameData.player.lastDay = dayOfYear;
                  this.gameData.player.resetDailyState(GameState.config.dailyLimit);
               }

               if (this.gameData.player.advanceChapters(dayOfYear)) {
                  ServiceLocator.get().getInstance(EventBus.class).sendEvent(1007, (Object)null);
               }
            }

            GameState.serverTime = serverTime;
         }

         handled = true;
         break;
      // Copies the server flags into the profile and asks for a save through event 1007.
      case 9999:
         this.gameData.instructionState = ServerFlags.getFlags();
         this.sceneManager.sendEvent(1007, (Object)null);
         break;
      // Starts the loading screen with the Runnable given as data.
      case 1001:
         Runnable task = (Runnable)event.getData();
         this.taskRunner.start(task);
         handled = true;
         break;
      // Makes the same choice as create on iOS: the credits splash when credits are enabled on
      // platform 2, otherwise the key input screen, reused if it already exists.
      case 1002:
         if (DebugFlags.creditsEnabled && BattleHelper.getPlatform() == 2) {
            this.showSplash();
         } else {
            this.showOfflineScreen();
         }

         handled = true;
         break;
      case 1003:
         Runnable callback = (Runnable)event.getData();
         // The loading screen that start() showed over the current scene steps back first.
         if (this.sceneManager.getScene() == this.taskRunner) {
            this.sceneManager.popScreen();
         }
         if (callback != null) {
            callback.run();
         }

         handled = true;
         break;
      // Profile save; events 4, 9999 and 1063 send this id to persist changes.
      case 1007:
         this.gameData.saveProfile();
         handled = true;
         break;
      // Switches to the battle stage with the short fade and the level music. A Runnable in the
      // data runs after the switch; any other data is ignored.
      case 1008:
         if (event.getData() instanceof Runnable) {
            this.switchScreen((Runnable)event.getData(), true);
         } else {
            this.switchScreen((Runnable)null, true);
         }

         handled = true;
         break;
      case 1011:
         this.gameData.player.refreshDaily();
         handled = true;
         break;
      // Resume: the controller resumes, message 21 is dispatched at once through the system
      // registry, and updateBgm chooses the music.
      case 1012:
         this.gameState.resume();
         MessageEvent resumeEvent = MessageEvent.of(21);
         this.gameState.systemRegistry.dispatch(resumeEvent);
         this.updateBgm();
         handled = true;
         break;
      // Daily diamond light, which runs while the light has not been shown or when the day has
      // changed. On a day change the share day becomes the day of year of GameState.loginTime. The
      // player gets 100 diamonds, and the diamond_light animation plays on the HUD of the
      // controller's screen with the value 100. A sound follows, event 1016 refreshes the views,
      // and the menu dialog refreshes if it exists.
      case 1015:
         if (!this.gameData.player.diamondLightShown || this.gameData.player.isDayChanged()) {
            if (this.gameData.player.isDayChanged()) {
               this.calendar.setTimeInMillis(GameState.loginTime);
               int today = this.calendar.get(6);
               this.gameData.player.setShareDay(today);
            }

            this.gameData.player.diamondLightShown = true;
            this.gameData.player.addDiamonds(100, 2);
            AnimationDef animationDef = this.gameData.spriteRes.get("diamond_light");
            Animation<TextureRegion> animation = ServiceLocator.get().getInstance(AnimationCache.class).createAnimation(animationDef);
            ServiceLocator.get().getInstance(GameController.class).screen.getHud().showAnimation(animation, 100);
            ServiceLocator.get().getInstance(MusicManager.class).playSound("sfx_diamond.mp3");
            this.sceneManager.sendEvent(1016, (Object)null);
            if (this.ui.menuDialog != null) {
               this.ui.menuDialog.refresh();
            }

         }

         handled = true;
         break;
      // Refreshes the hero view's battle state and the main panel when it exists. The boss screen
      // is refreshed only while it is the current scene.
      case 1016:
         if (this.gameScreen != null) {
            this.gameScreen.getHeroView().refreshBattleState();
            if (this.bossScreen != null && this.sceneManager.getScene() == this.bossScreen) {
               this.bossScreen.refresh();
            }
         }

         if (this.ui != null && this.ui.mainPanel != null) {
            this.ui.mainPanel.refresh();
         }

         handled = true;
         break;
      case 1017:
         this.gameScreen.getHeroView().getStatusPanel().updateAll();
         handled = true;
         break;
      case 1018:
         if (this.ui != null && this.ui.mainPanel != null) {
            this.ui.mainPanel.refresh();
         }

         handled = true;
         break;
      // Refreshes the info panel, then plays boss music. Missions 100, 104, 105 and 106 return
      // true before that and keep their music. A failure in playBossMusic is printed, so the event
      // still counts as handled.
      case 1019:
         this.gameScreen.getHeroView().getInfoPanel().refresh();
         BattleState currentBattle = ServiceLocator.get().getInstance(BattleState.class);
         if (currentBattle.missionData.id == 100 || currentBattle.missionData.id == 104 || currentBattle.missionData.id == 106 || currentBattle.missionData.id == 105) {
            return true;
         }

         try {
            ServiceLocator.get().getInstance(MusicManager.class).playBossMusic();
         } catch (Exception e) {
            e.printStackTrace();
         }

         handled = true;
         break;
      case 1020:
         this.gameScreen.getHeroView().getInfoPanel().hide();
         handled = true;
         break;
      // Camera shake for 0.3 s when no data is given, otherwise for the Float in the data.
      case 1021:
         if (event.getData() == null) {
            this.background.setShakeTime(0.3F);
         } else {
            this.background.setShakeTime(((Float)event.getData()).floatValue());
         }

         handled = true;
         break;
      // Pause request, acted on only during a started battle. Missions 100 to 106 other than 101
      // get the simple pause. Every other mission gets the full pause menu, after the boss board
      // plays its enter animation when a boss and a built board exist.
      case 1022:
         BattleState battle = ServiceLocator.get().getInstance(BattleState.class);
         if (battle.started) {
            if (battle.missionData.id != 100 && battle.missionData.id != 102 && battle.missionData.id != 104 && battle.missionData.id != 103 && battle.missionData.id != 105 && battle.missionData.id != 106) {
               if (GameState.boss != null && this.bossScreen != null && this.bossScreen.getBoard() != null) {
                  this.bossScreen.getBoard().playEnterAnimation();
               }

               this.ui.showPauseMenu();
            } else {
               this.ui.showSimplePause();
            }
         }

         handled = true;
         break;
      // Hides the tip and reloads the current mission when no battle is running, then returns true
      // without reaching the common return.
      case 1023:
         if (this.gameScreen != null) {
            BattleState missionState = ServiceLocator.get().getInstance(BattleState.class);
            this.gameScreen.getHeroView().hideTip();
            if (!missionState.started) {
               this.gameScreen.loadMission(missionState.missionData);
            }
         }

         return true;
      // Opens the boss screen, created on first use, with a 500 ms fade; when it is already the
      // current scene, nothing changes.
      case 1024:
         if (this.bossScreen == null) {
            this.bossScreen = new GameScreen(this);
         }

         if (this.sceneManager.getScene() != this.bossScreen) {
            this.bossScreen.refresh();
            ScreenTransition bossTransition = ScreenTransition.create(this.bossScreen, this.sceneManager.getScene(), 500, Interpolation.linear);
            this.sceneManager.setScene(bossTransition);
         }

         handled = true;
         break;
      // Shows a cover over the hero view for the battle cooldown, but for at least 3 s: a cooldown
      // of 1.2 gives 3, one of 5 gives 5. The data must be the Color.
      case 1026:
         if (this.gameScreen != null) {
            BattleState fadeState = ServiceLocator.get().getInstance(BattleState.class);
            float duration = fadeState.cooldown > 3.0f ? fadeState.cooldown : 3.0F;
            this.gameScreen.getHeroView().showCover((Color)event.getData(), duration);
         }

         handled = true;
         break;
      case 1027:
         if (this.gameScreen != null) {
            this.gameScreen.getHeroView().getBottomPanel().refreshSlots();
         }

         handled = true;
         break;
      case 1028:
         HeroConfig heroConfig = (HeroConfig)event.getData();
         // the hatched egg's dragon is the player's from now on, at level 1
         this.gameData.player.releaseDragon(heroConfig.monsterId);
         this.hud.showResult(heroConfig);
         handled = true;
         break;
      case 1029:
         this.ui.showBuff((BuffInfo)event.getData());
         handled = true;
         break;
      case 1030:
         if (this.bossScreen != null) {
            this.bossScreen.refresh();
         }

         handled = true;
         break;
      case 1031:
         if (this.hud != null) {
            this.hud.showText(event.getData().toString(), Color.WHITE);
         }

         handled = true;
         break;
      // Replaces the scene with a new intro screen, without a transition.
      case 1032:
         sceneManager.setScene(new IntroScreen());
         handled = true;
         break;
      // Focus highlight, only in TV mode and outside the intro. An Actor in the data becomes the
      // showOver target; anything else passes null.
      case 1033:
         if (DebugFlags.tvMode && !GameState.introMode) {
            Object focusTarget = event.getData();
            if (focusTarget != null && focusTarget instanceof Actor) {
               this.hud.showOver(0.1F, (Actor)focusTarget);
            } else {
               this.hud.showOver(0.1F, (Actor)null);
            }
         }

         handled = true;
         break;
      // During a battle in TV mode, message 28 is dispatched and the focus view goes to mode 1;
      // event 1036 reverses this with message 29 and mode 0.
      case 1034:
         if (ServiceLocator.get().getInstance(BattleState.class).started && DebugFlags.tvMode) {
            MessageEvent focusOnEvent = MessageEvent.of(28);
            this.gameState.systemRegistry.dispatch(focusOnEvent);
            this.hud.focusView.setMode(1);
         }

         handled = true;
         break;
      // Ids 1035, 1065 and 1067 count as handled without doing anything.
      case 1035:
         handled = true;
         break;
      case 1036:
         if (DebugFlags.tvMode) {
            MessageEvent focusOffEvent = MessageEvent.of(29);
            this.gameState.systemRegistry.dispatch(focusOffEvent);
            this.hud.focusView.setMode(0);
         }

         handled = true;
         break;
      case 1037:
         if (this.gameScreen != null && this.gameScreen.getHeroView() != null) {
            this.gameScreen.getHeroView().getBottomPanel().refreshSlots();
         }

         handled = true;
         break;
      // Resolves epic artifacts before recomputing hero stats, the same order enterGame uses, then
      // the main panel reloads its data.
      case 1038:
         ServiceLocator.get().getInstance(EpicArtifactStateResolver.class).resolve();
         ServiceLocator.get().getInstance(HeroStats.class).recompute();
         if (this.ui != null && this.ui.mainPanel != null) {
            this.ui.mainPanel.reloadData();
         }

         handled = true;
         break;
      case 1039:
         this.startChapter();
         handled = true;
         break;
      // Move request: the Vector2 in the data is truncated to ints and carried in the count and
      // slot fields of message 3. The message is queued on the EventDispatchSystem, not added to
      // the controller, so (12.7, 3.2) becomes count 12 and slot 3.
      case 1040:
         if (this.gameState != null && this.gameState.container != null) {
            Vector2 pos = (Vector2)event.getData();
            int x = (int)pos.x;
            int y = (int)pos.y;
            MessageEvent moveEvent = MessageEvent.of(3);
            moveEvent.count = x;
            moveEvent.slot = y;
            this.gameState.container.getSystem(EventDispatchSystem.class).enqueue(moveEvent);
         }

         handled = true;
         break;
      // Updates the orb skills for an item, but only when the data is an Integer item id.
      case 1041:
         if (event.getData() != null && event.getData() instanceof Integer) {
            this.gameData.player.orbState.updateSkillsForItem(((Integer)event.getData()).intValue());
         }

         handled = true;
         break;
      case 1042:
         if (event.getData() != null && event.getData() instanceof String) {
            ServiceLocator.get().getInstance(MusicManager.class).playSound((String)event.getData());
         }

         handled = true;
         break;
      // Shows the dynamic scene overlay on the stage for the Integer in the data.
      case 1043:
         if (this.gameScreen != null) {
            System.out.println("EVENT_CHANGE_SCENE_DYNAMIC");
            this.hud.showOverlay(this.gameScreen, ((Integer)event.getData()).intValue());
         }

         handled = true;
         break;
      case 1044:
         if (this.gameScreen != null && this.gameScreen.getHeroView() != null) {
            this.gameScreen.getHeroView().hideStatusPanel();
         }

         handled = true;
         break;
      // Wraps the Integer data as the count of message 56 and adds it to the controller.
      case 1045:
         int eventValue = ((Integer)event.getData()).intValue();
         MessageEvent valueEvent = MessageEvent.of(56);
         valueEvent.count = eventValue;
         this.gameState.addSystem(valueEvent);
         handled = true;
         break;
      // Dead-boss swipe tutorial: the controller gets message 28 and pauses, dialogs close, and
      // mode 4 is set. The bubble is a 100×100 rectangle placed 200 left of and 150 below the
      // boss. The hand loops from that corner to 200 right of and 150 above the boss, so a boss at
      // (400, 300) loops from (200, 150) to (600, 450). TV mode uses its own tip text.
      case 1046:
         Vector2 deadBossPos = (Vector2)event.getData();
         this.gameState.addSystem(MessageEvent.of(28));
         this.gameState.pause();
         this.hideDialogs();
         ModeFlags.setMode(4);
         this.hud.showProgress(deadBossPos.x, deadBossPos.y, 0.4F);
         float x1 = deadBossPos.x - 200.0f;
         float y1 = deadBossPos.y - 150.0f;
         float x2 = deadBossPos.x + 200.0f;
         float y2 = deadBossPos.y + 150.0f;
         TutorialOverlay overlay = this.hud.showBubbleAt(new Rectangle(x1, y1, 100.0F, 100.0F), false);
         overlay.loopHand(x1, y1, x2, y2);
         overlay.setMessage(BattleHelper.getText(DebugFlags.tvMode ? "tv_tip_swipe_dead_boss" : "tip_swipe_dead_boss"));
         overlay.setTimeout(100.0F);
         handled = true;
         break;
      case 1047:
         if (this.ui != null && this.ui.mainPanel != null) {
            this.ui.mainPanel.open();
         }

         handled = true;
         break;
      case 1048:
         if (this.ui != null && this.ui.mainPanel != null) {
            this.ui.mainPanel.close();
         }

         handled = true;
         break;
      // Only item 301 makes the main panel report an unlocked item; other ids are ignored.
      case 1050:
         if (((Integer)event.getData()).intValue() == 301 && this.ui != null && this.ui.mainPanel != null) {
            this.ui.mainPanel.onItemUnlocked();
         }

         handled = true;
         break;
      case 1051:
         this.gameScreen.getHeroView().hideInfoPanel();
         handled = true;
         break;
      case 1052:
         if (this.gameScreen != null) {
            int level = ((Integer)event.getData()).intValue();
            this.gameScreen.getHeroView().showCombo(level);
         }

         handled = true;
         break;
      // Shows the login reward dialog once the game has started, followed by event 10065, which
      // event 1056 also sends.
      case 1054:
         if (this.started) {
            this.ui.showLoginReward();
            ServiceLocator.get().getInstance(EventBus.class).sendEvent(10065, (Object)null);
         }

         handled = true;
         break;
      // Login: the flag is set, and the event is tracked only when login tracking is on. The
      // platform bridge is then told, and a pending alert is shown when its first int parameter is
      // not 0.
      case 1055:
         this.loggedIn = true;
         if (DebugFlags.trackLogin) {
            this.getAppContext().trackEvent("Login");
         }

         this.getAppContext().onLogin();
         if (GameState.pendingAlert != null && GameState.pendingAlert.intParam1 != 0) {
            this.ui.showAlert(GameState.pendingAlert);
         }
         break;
      case 1056:
         if (this.ui != null) {
            this.gameState.pause();
            this.ui.showStore();
            ServiceLocator.get().getInstance(EventBus.class).sendEvent(10065, (Object)null);
         }

         handled = true;
         break;
      // Asks the player to confirm leaving the game, with an ExitTask as the confirm action.
      case 1057:
         if (this.started) {
            this.ui.showSimpleConfirm(BattleHelper.getText("tip_exit_game"), new ExitTask(this));
         }

         handled = true;
         break;
      case 1059:
         if (this.ui != null) {
            this.gameState.pause();
            this.ui.showSettings();
         }

         handled = true;
         break;
      case 1060:
         if (this.ui != null) {
            this.ui.closeAll();
         }

         handled = true;
         break;
      // Refreshes the boss board's reincarnation state before the boss screen itself.
      case 1061:
         if (this.bossScreen != null) {
            this.bossScreen.getBoard().refreshReincarnationState();
            this.bossScreen.refresh();
         }

         handled = true;
         break;
      case 1062:
         if (this.started && this.ui != null && this.ui.mainPanel != null) {
            this.ui.mainPanel.refresh();
         }

         handled = true;
         break;
      // Same chapter advance as event 4, but for the day of year of the ActivityRecord's time.
      case 1063:
         if (this.started) {
            ActivityRecord record = (ActivityRecord)event.getData();
            this.calendar.setTimeInMillis(record.time);
            int recordDay = this.calendar.get(6);
            if (this.gameData.player.advanceChapters(recordDay)) {
               this.sceneManager.sendEvent(1007, (Object)null);
            }
         }

         handled = true;
         break;
      case 1065:

         handled = true;
         break;
      case 1066:
         ServiceLocator.get().getInstance(WeChatPayManager.class).queryPayResult(false);
         handled = true;
         break;
      case 1067:

         handled = true;
         break;
      // Follows a change to the player's foreign-land state. The boss screen pauses while
      // inForeignLand is true, and the main panel rebuilds before laying out. Pets, hero stats,
      // hero state and gem powers are then recomputed in that order.
      case 1068:
         if (this.bossScreen != null) {
            this.bossScreen.setPaused(this.gameData.player.inForeignLand);
         }

         if (this.ui != null && this.ui.mainPanel != null) {
            this.ui.mainPanel.rebuild();
            this.ui.mainPanel.layout();
         }

         this.gameData.refreshPets();
         ServiceLocator.get().getInstance(HeroStats.class).recompute();
         ServiceLocator.get().getInstance(HeroStateResolver.class).recalculate();
         ServiceLocator.get().getInstance(GemPowerManager.class).refreshAll();
         handled = true;
         break;
      // Shows a tip on the stage at the two float coordinates of the PooledValue, with its level,
      // slot and count.
      case 1069:
         if (this.gameScreen != null) {
            PooledValue tipRequest = (PooledValue)event.getData();
            this.gameScreen.showTipAt(tipRequest.valueF1, tipRequest.valueF2, tipRequest.level, tipRequest.slot, tipRequest.count);
         }

         handled = true;
         break;
      // Runs the Runnable from the data at once, within this dispatch.
      case 1071:
         if (event.getData() != null && event.getData() instanceof Runnable) {
            ((Runnable)event.getData()).run();
         }

         handled = true;
         break;
      // Refreshes the main panel only after the game has started and only while the panel has a
      // parent.
      case 1072:
         if (this.started) {
            if (this.ui != null && this.ui.mainPanel != null && this.ui.mainPanel.hasParent()) {
               this.ui.mainPanel.refresh();
            }
         }

         handled = true;
         break;
      // Shows the number of skill points added, taken from the Integer data, together with the
      // swordman's current total.
      case 1073:
         if (this.started) {
            int skillPoints = this.gameData.player.swordman.getSkPoint();
            BattleHelper.showTip(BattleHelper.format("tip_swordman_add_sk_point", (Integer)event.getData(), Integer.valueOf(skillPoints)));
         }

         handled = true;
         break;
      // Fades into a new ending screen over 2800 ms once the game has started.
      case 1074:
         if (this.started) {
            ScreenTransition endingTransition = ScreenTransition.create(new EndingScreen(), this.sceneManager.getScene(), 2800, Interpolation.linear);
            this.sceneManager.setScene(endingTransition);
         }

         handled = true;
         break;
      case 1075:
         this.startTrainingLevel();
         handled = true;
         break;
      case 10054:
         if (this.hud != null) {
            this.hud.showMenu();
         }

         handled = true;
         break;
      case 10055:
         if (this.hud != null) {
            this.hud.hideMenu();
         }

         handled = true;
         break;
      // Opens the debug panel; the event stays unhandled.
      case 52038:
         this.ui.showDebug();
         break;
      }

      return handled;
   }
	public boolean isLoggedIn() {
		return this.loggedIn;
	}

	/**
	 * Ready means no Dialog among the direct actors of the current scene; with no scene it is
	 * true.
	 */
	public boolean isReady() {
		Scene scene = this.sceneManager.getScene();
		if (scene != null) {
			Array actors = scene.getActors();
			int size = actors.size;

			for(int i = 0; i < size; ++i) {
				Actor actor = (Actor)actors.get(i);
				if (actor instanceof Dialog) {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Starts up in a fixed order. Game state and language come first, then the crash reporter,
	 * handler service and shaders, and updateScreenSize runs before the scene director is sized.
	 * The director gets a CPU sprite batch, all four color components set to 0, and this game plus
	 * the sync service as listeners. The first scene depends on the platform. The camera, camera
	 * shake, asset loader and game controller follow, and gameData is set last, just before event
	 * 2001 is sent.
	 */
	@Override
	public void create() {
		ServerApi.debug = false;
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		GameState.init();
		loadConfig();
		ServiceLocator.get().getInstance(CrashReporter.class).install();
		startServices();
		loadLocalData();
		updateScreenSize();
		fpsLogger = new FPSLogger();
		sceneManager = ServiceLocator.get().getInstance(EventBus.class);
		sceneManager.setBatch(new CpuSpriteBatch());
		sceneManager.setRed(0.0f);
		sceneManager.setGreen(0.0f);
		sceneManager.setBlue(0.0f);
		sceneManager.setAlpha(0.0f);
		sceneManager.setSize(GameConfig.width, GameConfig.height);
		sceneManager.setListener(this);
		sceneManager.addListener(ServiceLocator.get().getInstance(ServerSyncService.class));

		taskRunner = new LoadingScreen(this);
		hud = new HudManager(this);
		ui = new DialogManager(this);
		audio = ServiceLocator.get().getInstance(MusicManager.class);

		// On iOS the first scene is the credits splash or the key input screen, chosen as in event
		// 1002. Elsewhere a loading screen runs and then sets a new LogoScreen.
		if (Gdx.app.getType() == ApplicationType.iOS) {
			// iOS specific setup
			if (DebugFlags.creditsEnabled && BattleHelper.getPlatform() == 2) {
				showSplash();
			} else {
				offlineScreen = new KeyInputScreen(this);
				sceneManager.setScene(offlineScreen);
			}
		} else {
			loadingScreen = new LoadingScreen(this);
			loadingScreen.start(() -> sceneManager.setScene(new LogoScreen(this)));
		}

		camera = new OrthographicCamera(GameConfig.width, GameConfig.height);
		// Centers the camera on the virtual screen, so world (0, 0) is its lower-left corner.
		camera.position.set(camera.viewportWidth / 2, camera.viewportHeight / 2, 0);

		background = new CameraShake();
		assetLoader = ServiceLocator.get().getInstance(AssetLoader.class);
		gameState = ServiceLocator.get().getInstance(GameController.class);
		gameState.setScreen(this);
		// The back key is caught, so the platform's back action reaches the game instead of
		// closing the app.
		Gdx.input.setCatchBackKey(true);

		if (!DebugFlags.disablePurchases) {
			setupPurchases();
		}

		gameData = ServiceLocator.get().getInstance(GameProfile.class);
		sceneManager.sendEvent(2001, (Object)null);
	}

	/**
	 * Hides each Dialog that is a direct actor of the current scene and does nothing when there is
	 * no scene; event 1046 calls it before showing the tutorial.
	 */
	public void hideDialogs() {
		Scene scene = this.sceneManager.getScene();
		if (scene == null) return;
		Array actors = scene.getActors();
		int size = actors.size;

		for(int i = 0; i < size; ++i) {
			Actor actor = (Actor)actors.get(i);
			if (actor instanceof Dialog) {
					((Dialog)actor).hide();
			}
		}

	}

	@Override
	public void dispose() {
		// Releases the scene director, music and assets. The gradient texture exists only after
		// enterGame, hence the null check.
		super.dispose();
		this.sceneManager.dispose();
		ServiceLocator.get().getInstance(MusicManager.class).disposeMusic();
		ServiceLocator.get().getInstance(AssetLoader.class).dispose();
		if (this.gradientTexture != null) {
			this.gradientTexture.dispose();
		}
		// A later create() (a restart) begins a new run, with none of this run's screens, that logs in again (1055).
		this.started = false;
		this.loggedIn = false;
		this.offlineScreen = null;
		this.gameScreen = null;
		this.bossScreen = null;
	}

	/**
	 * Reuses one key input screen per run, creating it on first need, and sets it without a
	 * transition.
	 */
	public void showOfflineScreen() {
		if (this.offlineScreen == null) {
			this.offlineScreen = new KeyInputScreen(this);
		}

		this.sceneManager.setScene(this.offlineScreen);
	}

	/**
	 * Builds the battle once per run; later calls do nothing until dispose clears started. The
	 * controller is initialized before the input handler joins its container. The stage exists
	 * before the handler goes to index 0 of its multiplexer and before registerActors and
	 * initGameScreen use it. started becomes true before event 4 is sent, so that event runs the
	 * daily checks for the login time; event 2002 and message 42 follow.
	 */
	public void enterGame() {
		if (!this.started) {
			// Records the active dragon count and the epic artifact count with the stat tracker
			// under keys 4 and 18.
			ServiceLocator.get().getInstance(StatTracker.class).record(4, this.gameData.player.countActiveDragons());
			ServiceLocator.get().getInstance(StatTracker.class).record(18, this.gameData.player.epicArtifacts.size);
			this.gameState.init();
			InputHandler inputHandler = new InputHandler(this);
			this.gameState.container.setSystem(inputHandler);
			inputHandler.initFromScene();
			this.gameScreen = new GameStage(this);
			this.gameScreen.getInputMultiplexer().addProcessor(0, inputHandler);
			ServiceLocator.get().getInstance(BattleSimulator.class).initialize();
			ServiceLocator.get().getInstance(GemPowerManager.class).refreshAll();
			ServiceLocator.get().getInstance(HeroStateResolver.class).recalculate();
			ServiceLocator.get().getInstance(EpicArtifactStateResolver.class).resolve();
			ServiceLocator.get().getInstance(ArtifactStats.class).applyArtifacts();
			ServiceLocator.get().getInstance(TriggerTracker.class).fireTriggers();
			ServiceLocator.get().getInstance(HeroStats.class).init();
			ServiceLocator.get().getInstance(DressResolver.class).resolve();
			ServiceLocator.get().getInstance(SuperOrbResolver.class).init();
			ServiceLocator.get().getInstance(PetAbilityManager.class).refreshAll();
			ServiceLocator.get().getInstance(BattleBuffs.class).refreshAll();
			this.registerActors();
			this.initGameScreen();
			this.started = true;
			if (GameState.loginTime != 0L) {
				this.sceneManager.sendEvent(4, Long.valueOf(GameState.loginTime));
			}

			this.sceneManager.sendEvent(2002, (Object)null);
			this.gameState.addSystem(MessageEvent.of(42));
		}

	}

	public Handler getPlayerInfo() {
		return ServiceLocator.get().getInstance(HandlerService.class).getHandler();
	}

	public GameProfile getGameData() {
		return this.gameData;
	}

	public EventBus getScreenManager() {
		return this.sceneManager;
	}

	/** The scene director, as the dialog manager names it. */
	public EventBus getScreens() {
		return this.sceneManager;
	}

	public GameController getGameState() {
		return this.gameState;
	}

	public PlatformBridge getAppContext() {
		return this.appContext;
	}

	public GameStage getGameScreen() {
		return this.gameScreen;
	}

	/** The dragon slots of the battle HUD, which tell the lane a dragon stands in. */
	public com.c.a.a.artifactui.BattleHud getLaneSelector() {
		return this.gameScreen.getHeroView().getHeroPanel();
	}

	/**
	 * Uses the same lazy creation as event 1024, so every caller shares one boss screen.
	 */
	public GameScreen getBossScreen() {
		if (this.bossScreen == null) {
			this.bossScreen = new GameScreen(this);
		}

		return this.bossScreen;
	}

	public AdManager getAdManager() {
		return ServiceLocator.get().getInstance(AdManager.class);
	}

	public HudManager getHud() {
		return this.hud;
	}

	public DialogManager getUi() {
		return this.ui;
	}
	@Override
	public void render() {
		// Frame time is capped at 0.2 s, so after a 1.5 s stall the camera shake and systems step
		// 0.2 s, not 1.5.
		float deltaTime = Math.min(Gdx.graphics.getDeltaTime(), 0.2F);
		if (camera != null) {
			camera.update();
			// The shake is applied after the camera update, around screenCenter.
			background.applyShake(deltaTime, camera, screenCenter);
		}
		
		// Update game systems
		if (gameState != null) {
			// Systems update before the scene is drawn, and the touch glow is drawn last, over the
			// scene.
			gameState.update(deltaTime);
		}
		
		sceneManager.render();
		renderOverlay();
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		// Passes the new window size on only once create has set up the scene director.
		if (this.sceneManager != null) {
			this.sceneManager.resize(width, height);
		}

	}

	@Override
	public void resume() {
		super.resume();
		if (this.started) {
			// Triggers the throttled offline-time sync in handleEvent case 3. Nothing is sent
			// until enterGame has run.
			this.sceneManager.sendEvent(3, (Object)null);
		}

	}

}
