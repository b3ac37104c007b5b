/*
 * Shows the result of a stage: a title, five stars, the elapsed time, four reward values, a row of
 * up to three dragon animations and a return button. buildLayout creates the widgets once; refresh
 * fills them from BattleState each time the dialog is shown, recycling the dragon actors through
 * DragonActorPool. Spine state and skeleton objects are cached per resource id across refreshes,
 * and the return button's ReturnClickListener closes the dialog.
 */
package com.c.a.a.dialog;

import com.c.a.a.assets.AnimationStateHolder;
import com.esotericsoftware.spine.Skeleton;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.SnapshotArray;
import com.framework.core.service.ServiceLocator;
import com.framework.core.ui.ActorGrid;
import com.c.a.a.artifactui.AnimatedActor;
import com.game.data.HeroConfig;
import com.game.data.HeroLevel;
import com.game.data.ResInfo;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.SpineCache;
import com.c.a.a.battle.BattleState;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.widget.TextButtonWidget;
import com.privodex.game.security.UiUtils;
import com.privodex.game.widget.ActionButton;
import com.privodex.game.widget.AnimationDrawable;

public class StageClearDialog extends BaseDialog {
	private Label timeLabel;
	private Label diamondLabel;
	private Label coinLabel;
	private Label essenceLabel;
	private Label spiritLabel;
	private Label stageTitle;
	private ActorGrid starRow;
	private Table dragonTable;

	public ActionButton returnButton;

	/**
	 * Keyed by resource id, filled on first use in refresh and never cleared, so objects persist
	 * across refreshes.
	 */
	IntMap<AnimationStateHolder> skeletons = new IntMap<AnimationStateHolder>();
	IntMap<Skeleton> animationStates = new IntMap<Skeleton>();
	/**
	 * Supplies the dragon actors; refresh returns every actor it placed before obtaining new ones.
	 */
	Pool<AnimatedActor> actorPool = new DragonActorPool(this);
	ClickListener returnListener = new ReturnClickListener(this);

	DialogManager screen;

	public StageClearDialog(DialogManager screen) {
		super(screen.getSkin());

		this.screen = screen;

		buildLayout();		
	}
	
	private void buildLayout() {
		AssetLoader assets = ServiceLocator.get().getInstance(AssetLoader.class);
		Skin skin = assets.getSkin();
		Table content = new Table();

		Table topContent = new Table();
		topContent.defaults().space(10);
		topContent.setBackground(UiUtils.prepareDrawable(skin.newDrawable("jiesuanbg")));
		HorizontalGroup titleBar = new HorizontalGroup();
		titleBar.space(10);
		titleBar.addActor(new Image(skin.getDrawable("pleft")));
		titleBar.addActor(stageTitle = new Label("", assets.getMediumLabelStyle())); 
		titleBar.addActor(new Image(skin.getDrawable("pright")));
		topContent.add(titleBar).expandX().center().padTop(10);
		topContent.row();

		// Exactly five stars are created; refresh lights only the first battleState.slots of them.
		starRow = new ActorGrid(1, 5);
		starRow.setSpacing(20, 0);
		for (int i = 0; i < 5; i++) {
			StarIcon star = new StarIcon();
			starRow.addActor(star);
		}

		topContent.add(starRow).expand().center();
		topContent.row();

		HorizontalGroup h = new HorizontalGroup();
		h.space(50);
		h.addActor(new Label(BattleHelper.localize("text_time"), assets.getMediumLabelStyle())); 
		h.addActor(timeLabel = new Label("", assets.getMediumLabelStyle())); 
		topContent.add(h).expandX().center();
		topContent.row();

		Table row = new Table();

		Array<AtlasRegion> spiritBalls = assets.getAtlas("pack/ui.atlas").findRegions("gem_spirit1");

		row.add(new Image(skin.getDrawable("coin"), Scaling.fit)).padRight(20).size(24).center();
		// The initial text is replaced by refresh.
		row.add(coinLabel = new Label("100", assets.getMediumLabelStyle())).width(120);
		coinLabel.setFontScale(0.8f);

		row.add(new Image(skin.getDrawable("longzu"), Scaling.fit)).padRight(20).size(24).center();
		row.add(essenceLabel = new Label("", assets.getMediumLabelStyle())).width(70);
		essenceLabel.setFontScale(0.8f);		

		row.add(new Image(skin.getDrawable("diamond"), Scaling.fit)).padLeft(10).padRight(20).size(24).center();
		row.add(diamondLabel = new Label("10", assets.getMediumLabelStyle())).width(70).padRight(20);
		diamondLabel.setFontScale(0.8f);

		row.add(new Image(new AnimationDrawable(new Animation<TextureRegion>(0.1f, spiritBalls)), Scaling.fit)).padRight(20).size(30).center();
		row.add(spiritLabel = new Label("", assets.getMediumLabelStyle())).width(80);
		spiritLabel.setFontScale(0.8f);

		topContent.add(row).expandX().fillX().height(42);
		content.add(topContent).expandX().fillX().height(220);

		content.row();

		Table dragonPanel = new Table();
		dragonPanel.setBackground(UiUtils.prepareDrawable(skin.newDrawable("jiesuanbg")));
		h = new HorizontalGroup();
		h.space(10);
		h.addActor(new Image(skin.getDrawable("pleft")));
		h.addActor(new Label(BattleHelper.localize("text_dragons_infight"), assets.getMediumLabelStyle())); 
		h.addActor(new Image(skin.getDrawable("pright")));
		dragonPanel.add(h).expandX().center().padTop(10);
		dragonPanel.row();

		dragonTable = new Table();
		dragonTable.defaults().expandX().center().expandY().fillY();
		dragonPanel.add(dragonTable).expand().fill().pad(0, 30, 0, 30);
		dragonPanel.row();

		content.add(dragonPanel).expandX().fillX().height(240).padTop(10);
		content.row();

		TextButtonStyle textBtnStyle = new TextButtonStyle(UiUtils.prepareDrawable(skin.newDrawable("btn_bg_green")), null, null, assets.getMediumFont());
		returnButton = new TextButtonWidget(BattleHelper.localize("text_return_home"), textBtnStyle);
		returnButton.addListener(returnListener);

		content.add(returnButton).expandX().height(70).padTop(20).padBottom(10).center().width(170);

		// The close button is hidden and cancelling is off, leaving the return button as the only
		// control this layout adds for leaving.
		setCloseButtonVisible(false);
		setCancelable(false);
		clearButtons();

		setPreferredSize(800, 620);
		setContent(content, 80, 40, 0, 40);
		setMessage(BattleHelper.localize("title_stage_clear"));
		
	}
	
	public void refresh() {		
		BattleState battleState = ServiceLocator.get().getInstance(BattleState.class);

		// The elapsed time is truncated to whole seconds and minutes are capped at 99: 6185
		// seconds gives 103 minutes, shown as 99:05.
		int totalSeconds = (int)battleState.elapsedTime;	
		int mins = Math.min(99, totalSeconds / 60);
		int secs = totalSeconds % 60;

		timeLabel.setText(String.format("%02d:%02d", mins, secs));
		
		coinLabel.setText(BattleHelper.localize(battleState.normalCoinText));
		diamondLabel.setText(BattleHelper.localize(battleState.normalDiamondText));
		essenceLabel.setText(BattleHelper.localize(battleState.itemText));
		spiritLabel.setText(BattleHelper.localize(battleState.extraText));
		// stageIndex counts from 1, so id 3 and stageIndex 2 give "3-2. " followed by the
		// localized missions[1].
		stageTitle.setText(String.format("%d-%d. ", battleState.missionData.id, battleState.stageIndex) + BattleHelper.localize(battleState.missionData.missions[battleState.stageIndex - 1]));
		if (battleState.completed) {
			setMessage(BattleHelper.localize("title_stage_clear"));
		} else {
			setMessage(BattleHelper.localize("text_mission_fail"));
		}

		// The cells are read before dragonTable.clear removes them, so every actor from the last
		// refresh goes back to the pool.
		Array<Cell> cells = dragonTable.getCells();
		for (int i = 0, in = cells.size; i < in; i++) {
			AnimatedActor act = (AnimatedActor)cells.get(i).getActor();
			actorPool.free(act);
		}

		dragonTable.clear();

		int[] slots = new int[] {
				battleState.slot1,
				battleState.slot2,
				battleState.slot3,
		};
		GameProfile player = ServiceLocator.get().getInstance(GameProfile.class);
		SpineCache spineCache = ServiceLocator.get().getInstance(SpineCache.class);
		for (int i = 0; i < slots.length; i++) {
			int slot = slots[i];
			// A slot value of 0 means empty, and a pet whose current level is null is skipped, so
			// the row can hold fewer than three dragons.
			if (slot != 0) {
				HeroConfig pet = player.pets.get(slot);
				HeroLevel level = pet.getCurrentLevel();
				if (level != null) {
					AnimatedActor hero = actorPool.obtain();

					ResInfo resInfo = player.resConfig.get(level.rangeDamage);

					// Shared per resource id, created on first use
					AnimationStateHolder state = skeletons.get(resInfo.resId);
					if (state == null) {
						state = new AnimationStateHolder(spineCache.getActor(resInfo.skeleton));
						state.setAnimation(0, "move", true);
						skeletons.put(resInfo.resId, state);
					}

					// Actors whose levels map to the same resource id share this Skeleton, and so
					// share whatever skin the latest updateSkin call set on it.
					Skeleton cs = animationStates.get(resInfo.resId);
					if (cs == null) {
						cs = new Skeleton(state.getData().getSkeletonData());
						animationStates.put(resInfo.resId, cs);
					}

					// Levels above 120 pass true to updateSkin; 120 itself passes false.
					BattleHelper.updateSkin(cs, level.level > 120);

					hero.setState(state);
					hero.setModel(cs);
					// Raised by half the resource height plus 20; a height of 100 gives an offset
					// of 70.
					hero.setOffset(0, resInfo.height / 2.0f + 20);
					// The shader is enabled only when BattleHelper.findPet finds nothing for this
					// slot.
					hero.setShaderEnabled(BattleHelper.findPet(slot) == null);

					dragonTable.add(hero);
				}
			}
		}

		SnapshotArray<Actor> actors = starRow.getChildren();
		for (int i = 0; i < actors.size; i++) {
			StarIcon star = (StarIcon)actors.get(i);
			// Every star is reset first so stars lit by an earlier refresh do not carry over.
			star.hideFullStar();
			if (i < battleState.slots) {
				// Each lit star starts 0.25 seconds after the previous one: star 0 at once, star 2
				// after 0.5 seconds.
				star.animateFullStar(0.25f * i);
			}
		}
	}	

	@Override
	public void act(float delta) {
		super.act(delta);
	
	}
}
