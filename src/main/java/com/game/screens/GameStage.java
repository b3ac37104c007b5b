package com.game.screens;

import com.badlogic.gdx.InputAdapter;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.engine.base.scene.Scene;
import com.game.client.main.MainGame;
import com.c.a.a.battle.BattleState;
import com.game.data.ChapterInfo;
import com.c.a.a.effect.RewardGenerator;
import com.c.a.a.ui.BattleHud;
import com.c.a.a.ui.EndingScene;
import com.c.a.a.ui.ScrollingBackground;
import com.c.a.a.ui.SkillEffectWidget;
import com.privodex.game.core.Renderable;
import com.privodex.game.scene.RenderGroup;

/**
 * Battle screen stage. The back key listener is attached only while the stage is shown, and the
 * tip, result and intro overlays are built on first use.
 */
public class GameStage extends Scene {

	MainGame app;
	ScrollingBackground hud;
	BattleHud heroView;
	RenderGroup scoreBoard;
	SkillEffectWidget tipPanel;
	HeroIntroOverlay introOverlay;
	EndingScene resultPanel;
	protected InputAdapter backListener = new StageBackKeyListener(this);

	public GameStage(MainGame payload) {
		app = payload;
        initActors();
    }

	private void initActors() {
		addActor(hud = new ScrollingBackground(this));
        addActor(scoreBoard = new RenderGroup());
        // heroView is added last, so it draws above the background and the render systems'
        // output.
        addActor(heroView = new BattleHud(this));
	}
	
	@Override
	public void onHide() {
		super.onHide();
		// This mirrors addProcessor in onShow(), so the back key is not handled while this stage is
		// hidden.
		getInputMultiplexer().removeProcessor(backListener);
	}
	
	public void scrollBackground(float offset, float shift) {
		hud.scroll(offset);
		heroView.getStatusPanel().updateProgress(shift);
	}

	public void showTipAt(float offset, float shift, float x, float y, int level) {
		if (tipPanel == null) {
			tipPanel = new SkillEffectWidget(this);
		}
		// Detaching first means repeated calls never attach the widget twice, and it is
		// re-inserted right after heroView among the root's children.
		tipPanel.remove();
		getRoot().addActorAfter(heroView, tipPanel);
		tipPanel.play(offset, shift, x, y, level);
	}

	public void loadMission(ChapterInfo newState) {
		hud.setLevelData(newState);
		hud.setVisible(true);
		BattleState state = ServiceLocator.get().getInstance(BattleState.class);
		if (state.isActive()) {
			RewardGenerator rewardGenerator = ServiceLocator.get().getInstance(RewardGenerator.class);
			int count = state.count;
			int level = rewardGenerator.getLevel();
			// every second block of 10 levels uses the alternate background half
			int dist = (level%20 < 10) ? 0 : 10;
			// Each step moves 940 units left. For example, count 3 on level 13 gives dist 10 and
			// an offset of -940*(3-1+10) = -11280. A shift of 0 leaves the status panel where it
			// is.
			scrollBackground(-940.0f*(count-1+dist), 0);
		}
	}

	public void addRenderable(Renderable actor) {
		scoreBoard.add(actor);
	}

	@Override
	public void onShow() {
		super.onShow();
		getInputMultiplexer().addProcessor(backListener);
		ServiceLocator.get().getInstance(EventBus.class).post(1033, null);
	}

	public ChapterInfo getState() {
		return hud.getLevelData();
	}

	public void refreshIntro() {
		if (introOverlay != null) {
			introOverlay.showDefeatTip();
			ServiceLocator.get().getInstance(EventBus.class).post(1033, null);
		}
	}

	public BattleHud getHeroView() {
		return heroView;
	}

	public MainGame getApp() {
		return app;
	}

	public void showResultPanel() {
		if (resultPanel == null) {
			resultPanel = new EndingScene(this);
		}
		// Removing first lets repeated calls re-add the same panel without duplicates, and its
		// text is refreshed each time.
		resultPanel.remove();
		resultPanel.refreshText();
		addActor(resultPanel);
	}

	/** The intro battle runs under the hero's intro overlay, whose sequence the hero's defeat starts. */
	public void startIntro() {
		showIntroOverlay();
	}

	/** The level after the ending (chapter 110) starts under the ending's panel. */
	public void startTraining() {
		showResultPanel();
	}

	public void showIntroOverlay() {
		if (introOverlay == null) {
			introOverlay = new HeroIntroOverlay(this);
		}
		introOverlay.remove();
		addActor(introOverlay);
		ServiceLocator.get().getInstance(EventBus.class).post(1033, null);
	}
	
	/**
	 * The overlay is dropped, so the next showIntroOverlay builds a fresh one, unlike resultPanel,
	 * which is kept for reuse.
	 */
	public void hideIntroOverlay() {
		if (introOverlay != null) {
			introOverlay.remove();
			introOverlay = null;
		}
	}
	
	/** Lets the battle run again once an overlay that paused it is gone. */
	public void resumeGame() {
		app.getGameState().resume();
	}

	public void hideResultPanel() {
		if (resultPanel != null) {
			resultPanel.remove();
		}
	}

	/** The coin shop, reached as the top bar's coin counter reaches it: a purchase tip that opens the shop tab. */
	public void openCoinShop() {
		app.getUi().showPurchaseCoinTip();
	}

	/** The silver coin shop, as in foreign land: a purchase tip that opens the shop tab. */
	public void openSilverCoinShop() {
		app.getUi().showPurchaseSilverCoinTip();
	}
}
