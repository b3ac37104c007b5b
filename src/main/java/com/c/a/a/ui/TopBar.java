/*
 * Builds and updates the main screen's top area: tiled background, status panel, mode panel, three
 * currency counters, chapter-type tabs, a scroll pane holding eight chapter panels with entrance
 * buttons and event widgets, and a sliding side panel. The constructor lays everything out once.
 * setMode and setAlternateMode then switch the background, panel types and mode panel.
 * refreshDisplays re-reads the GameProfile to update counts and visibility, both when called and
 * every 10 seconds from act. Profile and assets are fetched from ServiceLocator on each use, and
 * the optional event widgets are null-checked before creation.
 */
package com.c.a.a.ui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TiledDrawable;
import com.badlogic.gdx.utils.SnapshotArray;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.ModeFlags;
import com.c.a.a.battle.TriggerTracker;
import com.game.data.ChapterInfo;
import com.game.data.DragonEggLevel;
import com.game.screens.GameScreen;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.artifactui.ChapterPanel;
import com.c.a.a.artifactui.DragonActor;
import com.c.a.a.artifactui.ExpandablePanel;
import com.c.a.a.artifactui.SpinningIcon;
import com.framework.core.ui.ActorGrid;
import com.engine.base.scene.BaseGroup;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.core.GameConfig;
import com.privodex.game.security.UiUtils;
import com.privodex.game.widget.Marker;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.TimeZone;

public class TopBar extends BaseGroup implements Marker {
   /**
    * Set by setAlternateMode; while true, refreshDisplays keeps both unlimit entrances hidden.
    */
   boolean alternateMode;
   /**
    * Seconds counted by act since the last periodic refresh.
    */
   float elapsed;
   /**
    * Filled with eight ChapterPanel children in initLayout; setMode, refreshDisplays and
    * getSlotPosition cast every child to ChapterPanel, so any other actor added here would make
    * those casts throw.
    */
   ActorGrid slotGrid;
   public PlayerInfoPanel statusPanel;
   ActionBarTable modePanel;
   CounterRow coinCounter;
   CounterRow diamondCounter;
   CounterRow dragonCounter;
   ChapterTypeTable tabs;
   Image background;
   TiledDrawable topBackground;
   /**
    * elderBackground and darkBackground stay null until applyBackground first needs them, then are
    * reused.
    */
   TiledDrawable elderBackground;
   TiledDrawable darkBackground;
   SpinningIcon challengeButton;
   SpinningIcon unlimitButton;
   ColourDragonWidget eggButton;
   SpinningIcon secondUnlimitButton;
   /**
    * Optional widgets that stay null unless the matching profile value allows them, so every use
    * is null-checked.
    */
   CountdownBoxWidget event1Button;
   CountdownBoxWidget event2Button;
   CountdownBoxWidget event3Button;
   JadeBoxTimer specialEvent;
   SixDayBoxWidget pendingNotice;
   DragonActor wanderingCharacter;
   Table scrollContent;
   ExpandablePanel sidePanel;
   /**
    * One listener instance shared by the status panel, entrance buttons and event widgets.
    */
   ClickListener clickHandler = new MenuClickListener(this);
   GameScreen game;
   /**
    * Current mode id; ids with special handling in this class are 1, 2, 6, 101, 102 and 103.
    */
   int mode;

   public TopBar(GameScreen game) {
      this.game = game;
      this.mode = 1;
      // The background is added before the layout, so it is the first child and draws beneath all
      // other actors.
      this.initBackground();
      this.initLayout();
   }

   /**
    * Changes the drawable only for modes 1, 2 and 6; any other mode, including 101 to 103, keeps
    * the drawable already showing.
    */
   private void applyBackground(int mode) {
      switch(mode) {
      case 1:
         this.background.setDrawable(this.topBackground);
         break;
      case 2:
         if(this.elderBackground == null) {
            Texture texture = ServiceLocator.get().getInstance(AssetLoader.class).getTexture("textures/game_top_bg_elder.png");
            this.elderBackground = new TiledDrawable(new TextureRegion(texture));
         }

         this.background.setDrawable(this.elderBackground);
         break;
      case 6:
         if(this.darkBackground == null) {
            Texture texture = ServiceLocator.get().getInstance(AssetLoader.class).getTexture("textures/game_top_bg_dark.png");
            this.darkBackground = new TiledDrawable(new TextureRegion(texture));
         }

         this.background.setDrawable(this.darkBackground);
      }

   }

   // Mode 1 needs a rebirth; other modes need progress in every chapter of that type.
   private boolean isModeAvailable(int mode) {
      GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
      boolean available;
      if(mode != 1) {
         Iterator<ChapterInfo> chapters = profile.chapters.getAll().values().iterator();
         ChapterInfo chapter;

         // Skips chapters of other types and chapters that already have a mission. Returns true
         // when the iterator runs out, including when no chapter has this type, and false at the
         // first chapter of this type with no mission.
         do {
            if(!chapters.hasNext()) {
               available = true;
               return available;
            }
            chapter = chapters.next();
         } while(chapter.type != mode || profile.player.getMission(chapter.id) != null);

         available = false;
      } else if(!profile.player.canHeroLevelUp() && profile.player.getReincarnationCount() <= 0) {
         available = false;
      } else {
         available = true;
      }

      return available;
   }

   /**
    * Positions anchored to the top or right are computed once here from this group's current width
    * and height.
    */
   private void initLayout() {
      Skin skin = ServiceLocator.get().getInstance(AssetLoader.class).getSkin();
      GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
      Table root = new Table();
      root.setFillParent(true);
      this.addActor(root);
      this.statusPanel = new PlayerInfoPanel(this);
      this.statusPanel.setSize(240.0F, 100.0F);
      this.statusPanel.addListener(this.clickHandler);
      this.statusPanel.setPosition(20.0F, this.getHeight() - this.statusPanel.getHeight() - 10.0F);
      this.addActor(this.statusPanel);
      boolean wide;
      // Same test as mode 1 in isModeAvailable; it picks a 260 or 200 wide mode panel, placed 10
      // from the right and top edges.
      if(!profile.player.canHeroLevelUp() && profile.player.getReincarnationCount() <= 0) {
         wide = false;
      } else {
         wide = true;
      }

      this.modePanel = new ActionBarTable(this);
      int panelWidth;
      if(wide) {
         panelWidth = 260;
      } else {
         panelWidth = 200;
      }

      this.modePanel.setSize((float)panelWidth, 100.0F);
      this.modePanel.setPosition(this.getWidth() - this.modePanel.getWidth() - 10.0F, this.getHeight() - this.modePanel.getHeight() - 10.0F);
      this.addActor(this.modePanel);
      this.coinCounter = new CounterRow(this, skin.getDrawable("coin"));
      this.diamondCounter = new CounterRow(this, skin.getDrawable("diamond"));
      this.dragonCounter = new CounterRow(this, skin.getDrawable("longzu"));
      this.coinCounter.setSize(200.0F, 51.0F);
      this.diamondCounter.setSize(200.0F, 51.0F);
      this.dragonCounter.setSize(200.0F, 51.0F);
      // The counters share one row 10 below the top, with x stepping by 220 (200 width plus a 20
      // gap).
      float counterY = this.getHeight() - this.coinCounter.getHeight() - 10.0F;
      this.coinCounter.setPosition(320.0F, counterY);
      this.diamondCounter.setPosition(540.0F, counterY);
      this.dragonCounter.setPosition(760.0F, counterY);
      this.addActor(this.coinCounter);
      this.addActor(this.diamondCounter);
      this.addActor(this.dragonCounter);
      this.coinCounter.setAction(new CoinPurchaseListener(this));
      this.diamondCounter.setAction(new DiamondPurchaseListener(this));
      this.dragonCounter.setAction(new ContinueListener(this));
      this.scrollContent = new Table();
      ScrollPane scrollPane = new ScrollPane(this.scrollContent);
      this.slotGrid = new ActorGrid(1, 8, true);
      this.slotGrid.setSpacing(100.0F, 0.0F);
      this.slotGrid.setPadding(0.0F, 400.0F, 10.0F, 400.0F);

      // Panels get indices 0 to 7 and all start as type 1 until setMode retypes them.
      for(int index = 0; index < 8; ++index) {
         ChapterPanel panel = new ChapterPanel(index);
         panel.setType(1);
         this.slotGrid.addActor(panel);
      }

      // 520 per panel, 100 between panels and 400 padding per side; with 8 columns this gives
      // 8*520 + 7*100 + 800 = 5660.
      float gridWidth = (float)this.slotGrid.getColumns() * 520.0F + (float)(-1 + this.slotGrid.getColumns()) * 100.0F + 800.0F;
      this.scrollContent.add(this.slotGrid).size(gridWidth, 590.0F);
      this.challengeButton = new SpinningIcon(skin.getDrawable("entrance_challenge_circle"), skin.getDrawable("entrance_challenge"));
      this.unlimitButton = new SpinningIcon(skin.getDrawable("entrance_unlimit_circle"), skin.getDrawable("entrance_unlimit"));
      this.challengeButton.setSize(93.0F, 115.0F);
      this.unlimitButton.setSize(this.challengeButton.getWidth(), this.challengeButton.getHeight());
      this.unlimitButton.setPosition(40.0F, 10.0F);
      this.challengeButton.setPosition(40.0F + this.unlimitButton.getWidth() + 15.0F, this.unlimitButton.getY());
      // Flag 16384 gates the challenge entrance; refreshDisplays checks it again on every refresh.
      this.challengeButton.setVisible(ModeFlags.hasFlag(16384));
      this.secondUnlimitButton = new SpinningIcon(skin.getDrawable("entrance_unlimit_circle"), skin.getDrawable("entrance_unlimit"));
      this.secondUnlimitButton.setSize(this.challengeButton.getWidth(), this.challengeButton.getHeight());
      // Places the second unlimit entrance near the far end of the content: gridWidth minus two
      // button widths minus 75.
      this.secondUnlimitButton.setPosition(gridWidth - this.challengeButton.getWidth() * 2.0F - 75.0F, 10.0F);
      this.eggButton = new ColourDragonWidget(this);
      this.eggButton.setSize(80.0F, 78.0F);
      // Starts on the challenge button's spot and hidden; refreshReincarnationState shows it, and
      // refreshDisplays moves it.
      this.eggButton.setPosition(40.0F + this.unlimitButton.getWidth() + 15.0F, this.unlimitButton.getY());
      this.eggButton.setVisible(false);
      this.unlimitButton.addListener(this.clickHandler);
      this.secondUnlimitButton.addListener(this.clickHandler);
      this.challengeButton.addListener(this.clickHandler);
      this.eggButton.addListener(this.clickHandler);
      this.scrollContent.addActor(this.unlimitButton);
      this.scrollContent.addActor(this.challengeButton);
      this.scrollContent.addActor(this.secondUnlimitButton);
      this.scrollContent.addActor(this.eggButton);
      // All three countdown widgets use position (30, 480).
      if(profile.player.giftboxTime > 0.0F) {
         this.event1Button = new CountdownBoxWidget(this, 1);
         this.event1Button.setSize(180.0F, 110.0F);
         this.event1Button.setPosition(30.0F, 480.0F);
         this.event1Button.addListener(this.clickHandler);
         this.scrollContent.addActor(this.event1Button);
      }

      // Uses >= 0, so a countdown of exactly 0 still creates event 2, whereas event 1 needs a
      // giftboxTime above 0.
      if(profile.player.courageCountdown >= 0.0F) {
         this.event2Button = new CountdownBoxWidget(this, 2);
         this.event2Button.setSize(180.0F, 110.0F);
         this.event2Button.setPosition(30.0F, 480.0F);
         this.event2Button.addListener(this.clickHandler);
         this.scrollContent.addActor(this.event2Button);
      }

      if(profile.player.thirdEventCount > 0) {
         this.event3Button = new CountdownBoxWidget(this, 3);
         this.event3Button.setSize(180.0F, 110.0F);
         this.event3Button.setPosition(30.0F, 480.0F);
         this.event3Button.addListener(this.clickHandler);
         this.scrollContent.addActor(this.event3Button);
      }

      this.addPendingNotice();
      // Root rows: a 64-high spacer, the 660 by 60 tabs, then the scroll pane at 600 high,
      // expanded to fill.
      root.add().height(64.0F);
      root.row();
      this.tabs = new ChapterTypeTable(this);
      root.add(this.tabs).size(660.0F, 60.0F);
      root.row();
      root.add(scrollPane).height(600.0F).expand().fill().center();
      this.sidePanel = new ExpandablePanel(this);
      this.sidePanel.setSize(325.0F, 440.0F);
      this.sidePanel.setVisible(false);
      this.addActor(this.sidePanel);
      // At x -265 the 325-wide panel keeps 60 on screen; the exit and enter animations use the
      // same two x values. The panel stays invisible until setMode decides.
      if(profile.player.sidePanelHidden) {
         this.sidePanel.setPosition(-265.0F, 150.0F);
         this.sidePanel.setExpanded(false);
      } else {
         this.sidePanel.setExpanded(true);
         this.sidePanel.setPosition(20.0F, 150.0F);
      }

      // Runs before the mode is applied, so the egg button and dragon already reflect the profile
      // when the first refresh happens.
      this.refreshReincarnationState();
      // Clears the mode so the setMode call inside setAlternateMode is never skipped.
      this.mode = 0;
      this.setAlternateMode(profile.player.inForeignLand);
   }

   private void initBackground() {
      Texture texture = ServiceLocator.get().getInstance(AssetLoader.class).getTexture("textures/game_top_bg.png");
      this.topBackground = new TiledDrawable(new TextureRegion(texture));
      this.background = new Image(this.topBackground);
      this.background.setTouchable(Touchable.disabled);
      this.background.setSize(this.getWidth(), this.getHeight());
      this.addActor(this.background);
   }

   /**
    * Returns at once when newMode equals the current mode. Otherwise it sets the background,
    * retypes every chapter panel and shows the side panel only if isModeAvailable holds. It then
    * picks the mode panel content (1 or 101 challenge, 2 or 102 golden, 6 mirror, others
    * unchanged) and finishes with refreshDisplays, which may override the expansion set here.
    */
   public void setMode(int newMode) {
      if(this.mode != newMode) {
         this.mode = newMode;
         this.applyBackground(this.mode);
         SnapshotArray children = this.slotGrid.getChildren();

         for(int index = 0; index < children.size; ++index) {
            ((ChapterPanel)children.get(index)).setType(newMode);
         }

         GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
         this.sidePanel.setVisible(this.isModeAvailable(this.mode));
         // In foreign land the panel is expanded for any mode but 103; refreshDisplays then
         // narrows this to 101, or 102 once trigger 713 has fired.
         if(profile.player.inForeignLand) {
            this.modePanel.setExpanded(newMode != 103);
         } else {
            this.modePanel.setExpanded(this.isModeAvailable(this.mode));
         }

         switch(newMode) {
         case 1:
         case 101:
            this.modePanel.showChallenge();
            break;
         case 2:
         case 102:
            this.modePanel.showGolden();
            break;
         case 6:
            this.modePanel.showMirror();
            break;
         default:
            break;
         }

         this.refreshDisplays();
      }

   }

   public void setBackgroundVisible(boolean visible) {
      this.background.setVisible(visible);
   }

   /**
    * slot is 1-based, so slot 8 reads child 7. Slots below 1 or above the child count return false
    * and leave position unchanged. On success position holds the panel's bounds center lowered by
    * 20 in y.
    */
   public boolean getSlotPosition(Vector2 position, int slot) {
      boolean found = false;
      SnapshotArray children = this.slotGrid.getChildren();
      if(slot > 0 && slot <= children.size) {
         UiUtils.getBounds((Actor)children.get(slot - 1)).getCenter(position);
         position.y = position.y - 20.0F;
         found = true;
      }

      return found;
   }

   @Override
   public void act(float delta) {
      super.act(delta);
      this.elapsed = this.elapsed + delta;
      // Periodic refresh every 10 seconds.
      if(this.elapsed > 10.0F) {
         // Reset to 0 rather than reduced by 10, so any time past 10 seconds is dropped.
         this.elapsed = 0.0F;
         this.refreshDisplays();
      }

   }

   /**
    * Switches counter icons, the mode (101 or 1) and the visibility of event 1, event 2 and the
    * special event between the two lands. Event 3 and the pending notice are left as they are, and
    * the tabs always return to normal highlighted.
    */
   public void setAlternateMode(boolean alternate) {
      Skin skin = ServiceLocator.get().getInstance(AssetLoader.class).getSkin();
      this.alternateMode = alternate;
      if(alternate) {
         this.coinCounter.setIcon(skin.getDrawable("scoin"));
         this.diamondCounter.setIcon(skin.getDrawable("diamond_pink"));
         this.dragonCounter.setIcon(skin.getDrawable("longyu"));
         this.setMode(101);
         // May still be null here; addSpecialEvent below creates it when foreignBoxTime is above
         // 0.
         if(this.specialEvent != null) {
            this.specialEvent.setVisible(true);
         }

         if(this.event1Button != null) {
            this.event1Button.setVisible(false);
         }

         if(this.event2Button != null) {
            this.event2Button.setVisible(false);
         }

         this.addSpecialEvent();
      } else {
         if(this.specialEvent != null) {
            this.specialEvent.setVisible(false);
         }

         if(this.event1Button != null) {
            this.event1Button.setVisible(true);
         }

         if(this.event2Button != null) {
            this.event2Button.setVisible(true);
         }

         this.coinCounter.setIcon(skin.getDrawable("coin"));
         this.diamondCounter.setIcon(skin.getDrawable("diamond"));
         this.dragonCounter.setIcon(skin.getDrawable("longzu"));
         this.setMode(1);
      }

      this.tabs.normalType.setHighlighted(true);
      this.tabs.elderType.setHighlighted(false);
      this.tabs.challengeType.setHighlighted(false);
      // Needed when setMode returned early because the mode was unchanged.
      this.refreshDisplays();
   }

   /**
    * Does nothing if event 3 already exists or thirdEventCount is 0 or less.
    */
   public void addThirdEvent() {
      if(ServiceLocator.get().getInstance(GameProfile.class).player.thirdEventCount > 0 && this.event3Button == null) {
         this.event3Button = new CountdownBoxWidget(this, 3);
         this.event3Button.setSize(180.0F, 110.0F);
         this.event3Button.setPosition(30.0F, 480.0F);
         this.event3Button.addListener(this.clickHandler);
         this.event3Button.addListener(this.clickHandler);
         this.scrollContent.addActor(this.event3Button);
      }

   }

   public void setRewardVisible(boolean visible) {
      this.eggButton.setDragonVisible(visible);
   }

   public void addSecondEvent() {
      // Same >= 0 threshold as in initLayout.
      if(ServiceLocator.get().getInstance(GameProfile.class).player.courageCountdown >= 0.0F && this.event2Button == null) {
         this.event2Button = new CountdownBoxWidget(this, 2);
         this.event2Button.setSize(180.0F, 110.0F);
         this.event2Button.setPosition(30.0F, 480.0F);
         this.event2Button.addListener(this.clickHandler);
         this.scrollContent.addActor(this.event2Button);
      }

   }

   public void addSpecialEvent() {
      // Requires foreignBoxTime above 0 and no existing special event.
      if(ServiceLocator.get().getInstance(GameProfile.class).player.foreignBoxTime > 0.0F && this.specialEvent == null) {
         this.specialEvent = new JadeBoxTimer(this);
         this.specialEvent.setSize(180.0F, 110.0F);
         this.specialEvent.setPosition(30.0F, 480.0F);
         this.specialEvent.addListener(this.clickHandler);
         this.scrollContent.addActor(this.specialEvent);
      }

   }

   /**
    * clearActions cancels any running exit slide before the panel slides from its current spot to
    * x 20 over 0.35 s. sidePanelHidden and event 1007 are updated at once, before the slide ends;
    * PostEventRunnable runs when it ends.
    */
   public void playEnterAnimation() {
      this.sidePanel.clearActions();
      this.sidePanel.setVisible(true);
      this.sidePanel.setExpanded(true);
      this.sidePanel.addAction(Actions.sequence(Actions.moveTo(20.0F, 150.0F, 0.35F, Interpolation.pow2Out), Actions.run(new PostEventRunnable(this))));
      ServiceLocator.get().getInstance(GameProfile.class).player.sidePanelHidden = false;
      ServiceLocator.get().getInstance(EventBus.class).post(1007, null);
   }

   public void refreshReincarnationState() {
      GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
      // Reads the DragonEggLevel for the player's current colour dragon level. When none exists
      // nothing changes, so the egg button stays hidden.
      DragonEggLevel level = profile.colorDragons.get(profile.player.colorDragonLevel.get());
      if(level != null) {
         if(this.wanderingCharacter == null) {
            AssetLoader assets = ServiceLocator.get().getInstance(AssetLoader.class);
            this.wanderingCharacter = new DragonActor(this.game, assets.batches);
            // Created once, at a random point within GameConfig width and height.
            this.wanderingCharacter.setPosition(MathUtils.random(GameConfig.width), MathUtils.random(GameConfig.height));
            this.addActor(this.wanderingCharacter);
         }

         // No next level means the dragon is fully grown.
         boolean maxLevel;
         if(profile.colorDragons.get(1 + level.level) == null) {
            maxLevel = true;
         } else {
            maxLevel = false;
         }

         this.wanderingCharacter.setHeadVisible(maxLevel);
         this.eggButton.setLocked(maxLevel);
         this.eggButton.setVisible(true);
         // A nonzero eventTime is read as epoch milliseconds in GMT+8. Its day of year (Calendar
         // field 6) is passed to advanceChapters, and 1007 is posted when that returns true.
         if(GameState.eventTime != 0L) {
            this.wanderingCharacter.setActive(true);
            this.eggButton.setDragonVisible(false);
            Calendar calendar = new GregorianCalendar();
            calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            calendar.setTimeInMillis(GameState.eventTime);
            int dayOfYear = calendar.get(6);
            if(profile.player.advanceChapters(dayOfYear)) {
               ServiceLocator.get().getInstance(EventBus.class).post(1007, null);
            }
         } else {
            this.wanderingCharacter.setActive(false);
            this.eggButton.setDragonVisible(true);
         }
      }

   }

   /**
    * Reverse of playEnterAnimation: slides to x -265 with pow2In, leaving 60 on screen. Visibility
    * and expanded state are not changed, and the flag and event are set at the start.
    */
   public void playExitAnimation() {
      this.sidePanel.clearActions();
      this.sidePanel.addAction(Actions.sequence(Actions.moveTo(-265.0F, 150.0F, 0.35F, Interpolation.pow2In), Actions.run(new ResetPostRunnable(this))));
      ServiceLocator.get().getInstance(GameProfile.class).player.sidePanelHidden = true;
      ServiceLocator.get().getInstance(EventBus.class).post(1007, null);
   }

   /**
    * Created at most once, and only while BattleHelper reports an unclaimed reward; it sits at y
    * 410, below the countdown widgets at 480.
    */
   public void addPendingNotice() {
      if(this.pendingNotice == null) {
         if(BattleHelper.hasUnclaimedReward()) {
            this.pendingNotice = new SixDayBoxWidget(this);
            this.pendingNotice.pack();
            this.pendingNotice.addListener(this.clickHandler);
            this.pendingNotice.setPosition(30.0F, 410.0F);
            this.scrollContent.addActor(this.pendingNotice);
         }
      }

   }

   public void refreshDisplays() {
      SnapshotArray children = this.slotGrid.getChildren();
      GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);

      for(int index = 0; index < children.size; ++index) {
         ((ChapterPanel)children.get(index)).refreshView();
      }

      // Uses the same test as mode 1, and alternate mode hides both entrances regardless.
      if((profile.player.canHeroLevelUp() || profile.player.getReincarnationCount() > 0) && !this.alternateMode) {
         this.unlimitButton.setVisible(true);
         this.secondUnlimitButton.setVisible(true);
      } else {
         this.unlimitButton.setVisible(false);
         this.secondUnlimitButton.setVisible(false);
      }

      this.statusPanel.refresh();
      this.sidePanel.refresh();
      // Foreign land shows coins, pink diamonds and longyu; otherwise money, diamonds and longzhu.
      // Diamond counts are shown raw, while the others pass through formatNumber.
      if(profile.player.inForeignLand) {
         TriggerTracker triggers = ServiceLocator.get().getInstance(TriggerTracker.class);
         this.coinCounter.setCount(BattleHelper.formatNumber(profile.player.getCoins()));
         this.diamondCounter.setCount("" + profile.player.getPinkDiamond());
         this.dragonCounter.setCount(BattleHelper.formatNumber(profile.player.getLongyu()));
         switch(this.mode) {
         case 101:
            this.modePanel.setExpanded(true);
            break;
         case 102:
            boolean triggered;
            if(triggers.isTriggered(713)) {
               triggered = true;
            } else {
               triggered = false;
            }

            this.modePanel.setExpanded(triggered);
            break;
         default:
            this.modePanel.setExpanded(false);
         }
      } else {
         this.coinCounter.setCount(BattleHelper.formatNumber(profile.player.getMoney()));
         this.diamondCounter.setCount("" + profile.player.getDiamond());
         this.dragonCounter.setCount(BattleHelper.formatNumber(profile.player.getLongzhu()));
         // Same rule setMode uses outside foreign land.
         this.modePanel.setExpanded(this.isModeAvailable(this.mode));
      }

      if(this.wanderingCharacter != null) {
         this.wanderingCharacter.checkUnlock();
      }

      if(this.eggButton != null) {
         this.eggButton.refreshState();
         // 148 is the challenge button's own x (40 + 93 + 15); when that button shows, the egg
         // moves to 262, just right of it (148 + 93 + 21).
         if(ModeFlags.hasFlag(16384)) {
            this.eggButton.setPosition(262.0F, 10.0F);
         } else {
            this.eggButton.setPosition(148.0F, 10.0F);
         }
      }

      this.challengeButton.setVisible(ModeFlags.hasFlag(16384));
      // Recomputed from the unlimit button on every refresh; with default sizes this is 148.
      this.challengeButton.setPosition(40.0F + this.unlimitButton.getWidth() + 15.0F, this.unlimitButton.getY());
   }

   public int getMode() {
      return this.mode;
   }

   public ActorGrid getSlotGrid() {
      return this.slotGrid;
   }

   public Rectangle getStatusPanelBounds() {
      return UiUtils.getBounds((Actor)this.statusPanel);
   }

   public void confirmExit() {
      // Only opens the confirm dialog; the exit work is in TopBarExitRunnable.
      this.game.getGameApp().getUi().showConfirm(BattleHelper.getLocalizedText("tip_exit_game"), new TopBarExitRunnable(this));
   }

   public Rectangle getRewardBounds() {
      return UiUtils.getBounds((Actor)this.eggButton);
   }

   /**
    * Nulls the field after removal, so addPendingNotice can create the widget again.
    */
   public void removePendingNotice() {
      if(this.pendingNotice != null) {
         this.pendingNotice.remove();
         this.pendingNotice = null;
      }

   }

   /**
    * Nothing in this class creates event 1 again, and setAlternateMode skips it while the field is
    * null.
    */
   public void removeFirstEvent() {
      if(this.event1Button != null) {
         this.event1Button.remove();
         this.event1Button = null;
      }

   }

   /**
    * Nulls the field after removal, so addSpecialEvent can create the widget again.
    */
   public void removeSpecialEvent() {
      if(this.specialEvent != null) {
         this.specialEvent.remove();
         this.specialEvent = null;
      }

   }
}
