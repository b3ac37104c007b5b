/*
 * Creates the HUD overlays (tutorial bubble, toasts, focus navigator, panels, loading spinner and
 * others) and puts them on MainGame's UI stage. Each view is built on first use and then kept in
 * its field for reuse. Most show methods take the view off its parent before adding it again. The
 * hide methods skip a view that was never created. Many show and hide calls post EventBus events,
 * chiefly 1033, and the popup methods switch music through MusicManager.
 */
package com.c.a.a.assets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.engine.base.scene.Scene;
import com.game.client.main.MainGame;
import com.game.data.HeroConfig;
import com.game.data.Skill;
import com.game.screens.KeyInputScreen;
import com.game.screens.SceneTransition;
import com.c.a.a.ui.CreditsScene;
import com.c.a.a.ui.DialogBubbleScene;
import com.c.a.a.ui.EggScene;
import com.c.a.a.ui.FocusNavigator;
import com.c.a.a.ui.GamepadBackground;
import com.c.a.a.ui.LoadingOverlay;
import com.c.a.a.ui.PrestigeEffect;
import com.c.a.a.ui.PromoBackground;
import com.c.a.a.ui.ReincarnationAnimation;
import com.c.a.a.ui.ReincarnationView;
import com.c.a.a.ui.RewardPanel;
import com.c.a.a.ui.ShadedBackdropGroup;
import com.c.a.a.ui.ToastOverlay;
import com.c.a.a.ui.TravelTimeOverlay;
import com.c.a.a.ui.TutorialOverlay;
import com.c.a.a.ui.TutorialPanel;
import com.privodex.game.widget.Marker;

public class HudManager {

    public TutorialOverlay bubble;
    public ToastOverlay animationActor;
    public FocusNavigator focusView;
    public TutorialPanel counter;
    public RewardPanel banner;
    public ShadedBackdropGroup progressView;
    public EggScene bubbleView;
    public SceneTransition overlay;
    public CreditsScene resultView;
    public ReincarnationView timerView;
    public LoadingOverlay overlayView;
    public DialogBubbleScene flightView;
    public ReincarnationAnimation bannerView;
    public TravelTimeOverlay popup;
    public PrestigeEffect panel;
    public PromoBackground statusView;
    public GamepadBackground counterView;
    /**
     * Supplies the UI stage every view is added to, plus the player data used by setBadgeEnabled.
     */
    MainGame game;

    public HudManager(MainGame g) {
        this.game = g;
    }

    public MainGame getGame() {
        return this.game;
    }

    public TutorialOverlay showBubble(float x, float y, float w, float h, boolean keepVisible) {
        return this.showBubbleOn(x, y, w, h, keepVisible, null);
    }

    public TutorialOverlay showBubbleOn(float x, float y, float w, float h, boolean keepVisible, Scene stage) {
        if (this.bubble == null) {
            this.bubble = new TutorialOverlay();
        }

        // The one bubble instance is detached from wherever it was, so it can move between stages.
        if (this.bubble.hasParent()) {
            this.bubble.remove();
        }

        this.bubble.setHitArea(x, y, w, h);
        // The hand goes to the centre of the hit area: x=100, y=50, w=40, h=20 puts it at (120,
        // 60).
        this.bubble.moveHand(x + w / 2.0F, y + h / 2.0F, keepVisible);
        this.bubble.setMessage("");
        // A null stage falls back to the UI stage; showBubble always passes null.
        if (stage == null) {
            stage = this.game.getUi().getStage();
        }

        stage.addActor(this.bubble);
        return this.bubble;
    }

    public TutorialOverlay showBubbleAt(Rectangle rect, boolean keepVisible) {
        return this.showBubble(rect.x, rect.y, rect.width, rect.height, keepVisible);
    }

    public void showProgress(float x, float y, float intensity) {
        if (this.progressView == null) {
            this.progressView = new ShadedBackdropGroup(this);
        }

        this.progressView.remove();
        this.progressView.setLightPosition(x, y, intensity);
        this.game.getUi().getStage().addActor(this.progressView);
    }

    public void showOver(float delay, Actor target) {
        // focus the topmost marker group on the stage
        Array<Actor> actors = this.game.getUi().getStage().getActors();
        // Scanning from the end of the array reaches the last-added actor first; with no Marker on
        // the stage nothing is shown. The target parameter becomes the arrow argument of
        // showFocus.
        for (int i = actors.size - 1; i >= 0; i--) {
            Actor actor = actors.get(i);
            if (actor instanceof Marker) {
                this.showFocus((Group) actor, target, delay);
                break;
            }
        }
    }

    public void showFlight(int type, float duration, Vector2 from, Vector2 to, Runnable onFinish) {
        if (this.flightView == null) {
            this.flightView = new DialogBubbleScene(this);
        }

        // Unlike most show methods here, nothing is removed or added directly: the stage, onFinish
        // and duration all go to show.
        this.flightView.setSpeakerPosition(from);
        this.flightView.setTargetPosition(to);
        this.flightView.setOnFinish(onFinish);
        this.flightView.show(this.game.getUi().getStage(), type, onFinish, duration);
    }

    public void showCounter(int count, Runnable onFinish) {
        if (this.counter == null) {
            this.counter = new TutorialPanel(this);
        }

        // The panel is reused, and the stage is passed to show rather than added here.
        this.counter.show(this.game.getUi().getStage(), count, onFinish);
    }

    public void showAnimation(Animation anim, int type) {
        if (this.animationActor == null) {
            // animationActor is shared with showText, so a reward animation and a text toast
            // replace each other.
            this.animationActor = new ToastOverlay();
        }

        this.animationActor.remove();
        this.animationActor.showReward(anim, type);
        this.game.getUi().getStage().addActor(this.animationActor);
    }

    public void showFocus(Group target, Actor arrow, float delay) {
        if (this.focusView == null) {
            this.focusView = new FocusNavigator(this);
        }

        this.focusView.remove();
        this.focusView.focusDelayed(target, arrow, delay);
        this.game.getUi().getStage().addActor(this.focusView);
        // Keyboard focus moves to the navigator so key input reaches it, then event 1035 is
        // posted.
        this.game.getUi().getStage().setKeyboardFocus(this.focusView);
        ServiceLocator.get().getInstance(EventBus.class).post(1035, null);
    }

    public void showBanner(Skill skill, float x, float y, float scale) {
        if (this.banner == null) {
            this.banner = new RewardPanel(this);
        }

        this.banner.remove();
        this.banner.show(skill, x, y, scale);
        this.game.getUi().getStage().addActor(this.banner);
    }

    public void showResult(HeroConfig hero) {
        if (this.bubbleView == null) {
            this.bubbleView = new EggScene(this);
        }

        this.bubbleView.remove();
        // The egg view is on the stage before showEgg runs; in mode 2 the tutorial bubble is then
        // taken down at once.
        this.game.getUi().getStage().addActor(this.bubbleView);
        this.bubbleView.showEgg(hero);
        if (ModeFlags.isMode(2)) {
            this.hideBubbleNow();
        }

        ServiceLocator.get().getInstance(EventBus.class).post(1033, null);
    }

    public void showOverlay(Scene stage, int type) {
        if (this.overlay == null) {
            this.overlay = new SceneTransition(this);
        }

        // The overlay is added to the given stage only when requestLevel accepts the type; it is
        // never removed first.
        if (this.overlay.requestLevel(type)) {
            stage.addActor(this.overlay);
        }

    }

    public void showMessage(String message) {
        // The text is only posted as event 1031; no view is touched here.
        ServiceLocator.get().getInstance(EventBus.class).post(1031, message);
    }

    /**
     * Text is dropped silently before the login (entering the game), but for the start menu's: while
     * the game loads its art there is nothing to show it with.
     */
    public void showText(String text, Color color) {
        if (this.game.isLoggedIn() || this.game.getUi().getStage() instanceof KeyInputScreen) {
            if (this.animationActor == null) {
                this.animationActor = new ToastOverlay();
            }

            this.animationActor.remove();
            this.animationActor.showMessage(text, color);
            this.game.getUi().getStage().addActor(this.animationActor);
        }
    }

    public void showPanel(boolean active) {
        if (this.panel == null) {
            this.panel = new PrestigeEffect(this);
        }

        // play runs before the add, and the panel is not removed first.
        this.panel.play(active);
        this.game.getUi().getStage().addActor(this.panel);
    }

    public void showTimer() {
        if (this.bannerView == null) {
            this.bannerView = new ReincarnationAnimation(this);
        }

        this.bannerView.play();
        this.game.getUi().getStage().addActor(this.bannerView);
    }

    public void showWarning(String text) {
        this.showText(text, Color.RED);
    }

    public void showPopup(boolean active) {
        if (this.popup == null) {
            this.popup = new TravelTimeOverlay(this);
        }

        // While the popup is started, a second call does nothing and leaves music alone; a first
        // call stops the home and current music.
        if (!this.popup.isStarted()) {
            this.popup.show(active);
            this.game.getUi().getStage().addActor(this.popup);
            MusicManager musicManager = ServiceLocator.get().getInstance(MusicManager.class);
            musicManager.stopHomeMusic();
            musicManager.stopCurrentMusic();
        }

    }

    public void showStatus() {
        if (this.statusView == null) {
            this.statusView = new PromoBackground(this);
        }

        this.statusView.play();
        this.game.getUi().getStage().addActor(this.statusView);
    }

    public void hideStatus() {
        if (this.statusView != null) {
            this.statusView.remove();
        }

    }

    public void hideBubble() {
        // Removes bannerView, the animation that showTimer adds; the tutorial bubble itself is
        // removed by hideBubbleNow.
        if (this.bannerView != null) {
            this.bannerView.remove();
        }

    }

    public void hidePanel() {
        if (this.panel != null) {
            this.panel.remove();
        }

    }

    public void hidePopup() {
        if (this.popup != null) {
            this.popup.remove();
            this.popup.stopMusic();
        }

        // The music switch runs even when the popup was never created: boss and current music
        // stop, and home music plays.
        MusicManager musicManager = ServiceLocator.get().getInstance(MusicManager.class);
        musicManager.stopBossMusic();
        musicManager.stopCurrentMusic();
        musicManager.playHomeMusic();
    }

    public ReincarnationView showResultView() {
        if (this.timerView == null) {
            this.timerView = new ReincarnationView(this);
        }

        // show is called before the view is re-added, and the view is returned so the caller can
        // keep working with it.
        this.timerView.show();
        this.timerView.remove();
        this.game.getUi().getStage().addActor(this.timerView);
        ServiceLocator.get().getInstance(EventBus.class).post(1033, null);
        return this.timerView;
    }

    public void showPause() {
        if (this.counterView == null) {
            this.counterView = new GamepadBackground(this);
        }

        this.counterView.remove();
        this.game.getUi().getStage().addActor(this.counterView);
        ServiceLocator.get().getInstance(EventBus.class).post(1033, null);
    }

    public void hidePause() {
        if (this.counterView != null) {
            this.counterView.remove();
            // Posts 1033 only when the view was created, whereas hideBanner posts it in every
            // case.
            ServiceLocator.get().getInstance(EventBus.class).post(1033, null);
        }

    }

    public boolean isBubbleVisible() {
        // True only when the bubble is built, visible and attached; a hidden bubble still on a
        // stage counts as not visible.
        return this.bubble != null && this.bubble.isVisible() && this.bubble.hasParent();
    }

    public void hideBubbleNow() {
        if (this.bubble != null) {
            this.bubble.remove();
        }

    }

    /** Takes the transient HUD layers off the screen: the tutorial bubble, the loading overlay, the focus banner. */
    public void closeAll() {
        this.hideBubbleNow();
        this.hideFlight();
        this.hideFocus();
    }

    public void hideOverlay() {
        if (this.overlay != null) {
            this.overlay.remove();
        }

    }

    /**
     * This overload shows the CreditsScene held in resultView, not the RewardPanel of
     * showBanner(Skill, ...).
     */
    public void showBanner() {
        if (this.resultView == null) {
            this.resultView = new CreditsScene(this);
        }

        this.resultView.remove();
        this.game.getUi().getStage().addActor(this.resultView);
        ServiceLocator.get().getInstance(EventBus.class).post(1033, null);
    }

    public void hideBanner() {
        if (this.resultView != null) {
            this.resultView.remove();
        }

        ServiceLocator.get().getInstance(EventBus.class).post(1033, null);
    }

    public void hideProgress() {
        if (this.progressView != null) {
            this.progressView.remove();
        }

    }

    public void showFlightView() {
        if (this.overlayView == null) {
            this.overlayView = new LoadingOverlay(this);
        }

        this.overlayView.remove();
        this.game.getUi().getStage().addActor(this.overlayView);
        ServiceLocator.get().getInstance(EventBus.class).post(1033, null);
    }

    /** The spinner shown while the server answers a request that waits (events 10054 and 10055). */
    public void showMenu() {
        // Uses the same LoadingOverlay as showFlightView; hideMenu removes it through hideFlight.
        showFlightView();
    }

    public void hideMenu() {
        hideFlight();
    }

    public boolean isFlightVisible() {
        return this.overlayView != null && this.overlayView.hasParent();
    }

    public void hideFlight() {
        if (this.overlayView != null) {
            this.overlayView.remove();
            ServiceLocator.get().getInstance(EventBus.class).post(1033, null);
        }

    }

    public void hideFocus() {
        // Removes the RewardPanel that showBanner(Skill, ...) adds.
        if (this.banner != null) {
            this.banner.remove();
        }

    }

    public FocusNavigator getFocusView() {
        // Creates the navigator if needed but, unlike showFocus, does not put it on a stage.
        if (this.focusView == null) {
            this.focusView = new FocusNavigator(this);
        }

        return this.focusView;
    }

    // The hero panels' taps open the dialog that plays each role.
    public void showLevelUpLocked() {
        // The tip text is looked up by key and sent through showMessage as event 1031.
        this.showMessage(com.c.a.a.effect.BattleHelper.getLocalizedText("tip_levelup_locked"));
    }

    /**
     * This method and the two after it hand off to the UI's own dialogs; no HUD view is created.
     */
    public void showHeroData() {
        this.game.getUi().showProfile();
    }

    public void showContract(HeroConfig entry) {
        this.game.getUi().showEntryInfo(entry);
    }

    public void showPrestige() {
        this.game.getUi().showSummaryDialog();
    }

    /** True while a toast text or reward animation is on a stage. */
    public boolean isToastShowing() {
        return this.animationActor != null && this.animationActor.hasParent();
    }

    public void hideToast() {
        if (this.animationActor != null) {
            this.animationActor.remove();
        }
    }

    /** Shows or hides the courage wand (the hero's badge) and lets the panels redraw the hero. */
    public void setBadgeEnabled(boolean enabled) {
        // The stored flag is the inverse: passing true writes courageWandHidden false.
        this.game.getGameData().player.courageWandHidden = !enabled;
        ServiceLocator.get().getInstance(EventBus.class).post(1007, null);
    }
}
