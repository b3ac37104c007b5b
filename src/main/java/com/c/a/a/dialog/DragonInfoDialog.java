/*
 * Builds and updates the dragon information dialog. The header holds the animated dragon, its
 * name, stars, placeholder stats and a battle toggle. Below it, a scroll list holds a contract
 * panel, a copy-target row, one SkillRowPanel per dragon skill and an ArtifactSlotPanel for skill
 * 5. The constructor builds everything once from the GameProfile. refresh re-reads the profile and
 * pushes the current pet, battle flag and unlock states into the existing widgets, and the unlock
 * tasks call it after a successful unlock.
 */
package com.c.a.a.dialog;

import com.esotericsoftware.spine.AnimationStateData;
import com.c.a.a.assets.AnimationStateHolder;
import com.esotericsoftware.spine.Skeleton;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.framework.core.service.ServiceLocator;
import com.framework.core.ui.ActorGrid;
import com.c.a.a.artifactui.AnimatedActor;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.SpineCache;
import com.game.data.Hero;
import com.game.data.HeroConfig;
import com.game.data.HeroLevel;
import com.game.data.ResInfo;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.security.UiUtils;
import com.privodex.game.widget.TextButtonWidget;

public class DragonInfoDialog extends BaseDialog {

	ArtifactSlotPanel artifactPanel;

	BattleToggleButton battleButton;

	TalentSkillInfoTable contractPanel;

	Container<Image> avatarFrame;

	ScrollPane skillScroll;

	/**
	 * One row for every dragon skill except id 5, in the order the skill map yields its values.
	 * refresh walks them all.
	 */
	Array<SkillRowPanel> skillRows;

	Label targetDescLabel;

	Label targetLabel;

	ClickListener clickListener;

	TextButtonWidget copyButton;

	AnimatedActor dragon;

	/**
	 * Dialog manager that opened this dialog. Child panels and listeners reach it through
	 * owner.screen to show confirms, the HUD and other dialogs.
	 */
	DialogManager screen;

	public DragonInfoDialog(DialogManager screen) {
		super(screen.getSkin());
		this.skillRows = new Array<>();
		// Created before buildUi, which attaches it to both the battle and copy buttons.
		this.clickListener = new DragonInfoClickListener(this);
		this.screen = screen;
		this.buildUi();
	}

	private void buildUi() {
		AssetLoader assets = ServiceLocator.get().getInstance(AssetLoader.class);
		Table root = new Table();

		Table header = new Table();
		header.setBackground(UiUtils.createBackground(skin.newDrawable("hero_info_bg")));
		SpineCache spineCache = ServiceLocator.get().getInstance(SpineCache.class);
		// A fresh Skeleton and state holder are built from the cached data to make this dialog's
		// dragon actor.
		AnimationStateData skeletonData = spineCache.getActor("Butterfly_dragon");
		this.dragon = new AnimatedActor(assets.batches, new Skeleton(skeletonData.getSkeletonData()), new AnimationStateHolder(skeletonData));
		// Loops the idle animation on track 0.
		this.dragon.getState().setAnimation(0, "idle", true);
		this.dragon.setOffset(60.0F, 53.0F);
		VerticalGroup infoGroup = new VerticalGroup();
		infoGroup.space(10.0F);
		infoGroup.left();
		Label petNameLabel = new Label(BattleHelper.getLocalizedText("pet_name_nana"), assets.getMediumLabelStyle());
		infoGroup.addActor(petNameLabel);
		petNameLabel.setFontScale(0.8F);
		petNameLabel.setColor(Color.valueOf("bf87da"));
		Label petLevelLabel = new Label(BattleHelper.getLocalizedText("tip_level_unknown"), assets.getMediumLabelStyle());
		infoGroup.addActor(petLevelLabel);
		petLevelLabel.setFontScale(0.8F);
		ActorGrid stars = new ActorGrid(1, 4);
		stars.setSpacing(5.0F, 0.0F);

		// Four small star images in a 1 by 4 grid. The count is fixed and not read from the pet.
		for(int i = 0; i < 4; ++i) {
			stars.addActor(new Image(skin.getDrawable("ic_star_small")));
		}

		infoGroup.addActor(stars);
		Table statsTable = new Table();
		statsTable.pad(10.0F);
		statsTable.setBackground(UiUtils.createBackground(skin.newDrawable("frame_bg3")));
		statsTable.defaults().space(5.0F).expandX().center();
		statsTable.add(new Image(skin.getDrawable("hp"), Scaling.fit)).size(25.0F);
		// The stat values are placeholder text held only in locals, so refresh never updates them.
		Label hpLabel = new Label(" ???? ", assets.getMediumLabelStyle());
		statsTable.add(hpLabel);
		hpLabel.setFontScale(0.8F);
		statsTable.row();
		statsTable.add(new Image(skin.getDrawable("sword_icon"), Scaling.fit)).size(25.0F);
		Label attackLabel = new Label(" ???? ", assets.getMediumLabelStyle());
		statsTable.add(attackLabel);
		attackLabel.setFontScale(0.8F);
		statsTable.row();
		statsTable.add(new Image(skin.getDrawable("ic_cirhit_dmg"), Scaling.fit)).size(25.0F);
		Label critLabel = new Label(" ???? ", assets.getMediumLabelStyle());
		statsTable.add(critLabel);
		critLabel.setFontScale(0.8F);
		TextButtonStyle buttonStyle = new TextButtonStyle();
		buttonStyle.up = UiUtils.createBackground(skin.newDrawable("btn_lv_up"));
		buttonStyle.font = assets.getMediumFont();
		// Starts with the in-battle text and the btn_lv_up look. refresh calls setInBattle to
		// match the profile.
		this.battleButton = new BattleToggleButton(this, BattleHelper.getLocalizedText("text_in_battle"), buttonStyle, UiUtils.createBackground(skin.newDrawable("btn_bg_purple")));
		this.battleButton.addListener(this.clickListener);
		header.add(this.dragon).size(120.0F, 106.0F).padLeft(30.0F);
		header.add(infoGroup).padLeft(20.0F).padRight(20.0F);
		header.add(statsTable).expandX().center().width(200.0F).padTop(15.0F).padBottom(15.0F);
		header.add(this.battleButton).padLeft(40.0F).padRight(40.0F).size(220.0F, 100.0F);
		this.contractPanel = new TalentSkillInfoTable(this);

		Table copyTable = new Table();
		copyTable.setBackground(UiUtils.createBackground(skin.newDrawable("skill_info_bg")));
		this.avatarFrame = new Container<>(new Image(skin.getDrawable("avatar_dragon_red")));
		this.avatarFrame.size(80.0F).pad(10.0F);
		this.avatarFrame.setBackground(UiUtils.createBackground(skin.newDrawable("bg_road_avatar_bg")));
		copyTable.add(this.avatarFrame).pad(5.0F).size(110.0F).padLeft(25.0F);
		Table copyTextTable = new Table();
		copyTextTable.add(this.targetLabel = new Label(BattleHelper.getLocalizedText("text_copy_target"), assets.getMediumLabelStyle())).left();
		copyTextTable.row();
		copyTextTable.add(this.targetDescLabel = new Label("", assets.getMediumLabelStyle())).size(430.0F, 76.0F).padTop(6.0F);
		this.targetDescLabel.setFontScale(0.7F);
		this.targetDescLabel.setWrap(true);
		this.targetDescLabel.setAlignment(10);
		copyTable.add(copyTextTable).top().padLeft(10.0F).padTop(5.0F).expand().fill().left();
		// Copies the style so the copy button does not share the style object whose up drawable
		// setInBattle rewrites on the battle button.
		copyTable.add(this.copyButton = new TextButtonWidget(BattleHelper.getLocalizedText("text_copy"), new TextButtonStyle(buttonStyle))).size(150.0F, 90.0F).padRight(40.0F).padLeft(20.0F);
		this.copyButton.addListener(this.clickListener);
		root.defaults().expandX().fillX().space(8.0F);
		root.add(header).height(150.0F);
		root.row();

		Table listTable = new Table();
		listTable.defaults().expandX().fillX().space(8.0F);
		listTable.top();
		listTable.add(this.contractPanel).height(140.0F);
		listTable.row();
		listTable.add(copyTable).height(150.0F);
		listTable.row();
		GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);

		// Skill 5 gets its own panel with level progress below the other rows.
		for(Hero hero : profile.nanaSkills.getAll().values()) {
			if(hero.id != 5) {
				SkillRowPanel row = new SkillRowPanel(this);
				row.setSkill(hero);
				listTable.add(row).height(140.0F);
				listTable.row();
				this.skillRows.add(row);
			}
		}

		this.artifactPanel = new ArtifactSlotPanel(this);
		// getHero(5) must return a skill, because setSkill reads its fields right away.
		this.artifactPanel.setSkill(profile.nanaSkills.getHero(5));
		listTable.add(this.artifactPanel).height(150.0F);
		listTable.row();
		this.skillScroll = new ScrollPane(listTable);
		this.skillScroll.debug();
		root.add(this.skillScroll).height(360.0F);
		this.setContent(root, 80.0F, 30.0F, 4.0F, 30.0F);
		this.clearButtons();
		this.setPreferredSize(600.0F, 560.0F);
		this.setMessage(BattleHelper.getLocalizedText("title_dragon_infomation"));
	}

	/**
	 * Picks the pet from profile.pets by the player's assistantLevel. It shows the no-target text
	 * and hides the avatar when that pet is null, or when it has no levels and swordman.hasEsk()
	 * is false.
	 */
	public void refresh() {
		GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
		int petIndex = profile.player.assistantLevel;
		HeroConfig pet = profile.pets.get(petIndex);
		Image avatar = this.avatarFrame.getActor();
		this.battleButton.setInBattle(profile.player.assistantBattle);
		if(pet != null && (pet.hasLevels() || profile.player.swordman.hasEsk())) {
			HeroLevel level = pet.getCurrentLevel();
			// Falls back to the first entry of pet.levels when getCurrentLevel returns null.
			if(level == null) {
				level = pet.levels.get(0);
			}

			avatar.setVisible(true);
			// The avatar drawable is looked up in resConfig by the level's rangeDamage value.
			ResInfo resInfo = profile.resConfig.get(level.rangeDamage);
			avatar.setDrawable(skin.getDrawable(resInfo.avatar));
			this.targetLabel.setText(BattleHelper.getLocalizedText(pet.contractName));
			// The contract name is localized and passed through formatText before it goes into the
			// description template.
			this.targetDescLabel.setText(BattleHelper.getFormattedText("tip_name_contract_skill_desc", new Object[]{UiUtils.formatText(BattleHelper.getLocalizedText(pet.contractName))}));
		} else {
			avatar.setVisible(false);
			this.targetLabel.setText(BattleHelper.getLocalizedText("text_copy_target"));
			this.targetDescLabel.setText(BattleHelper.getLocalizedText("text_copy_not_target"));
		}

		// Each row and the artifact panel re-read unlock state from the profile, so one refresh
		// after an unlock updates every row.
		for(int i = 0; i < this.skillRows.size; ++i) {
			this.skillRows.get(i).refresh();
		}

		this.artifactPanel.refresh();
	}
}
