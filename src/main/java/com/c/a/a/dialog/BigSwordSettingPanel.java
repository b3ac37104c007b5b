/*
 * Builds a dialog that previews the player's current swordman orb as a looping Spine animation
 * beside a two-skill description, and lets the player switch the sword display setting with a
 * checkbox. The hero level record found from the swordman's level gives a resource id, which maps
 * to a skeleton name in the Spine cache. That id is kept in selectedOrb, so refresh rebuilds the
 * animation only when a level change points at a different resource. Clicks on the checkbox and on
 * its label both go to one BigSwordToggleListener, which writes showSword and then calls refresh.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.AnimationStateData;
import com.c.a.a.assets.AnimationStateHolder;
import com.esotericsoftware.spine.Skeleton;
import com.c.a.a.artifactui.AltTitleBanner;
import com.c.a.a.artifactui.AnimatedActor;
import com.c.a.a.artifactui.TitleBanner;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.SpineCache;
import com.c.a.a.effect.BattleHelper;
import com.game.data.HeroLevelInfo;
import com.game.data.ResInfo;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.widget.ButtonWidget;

public class BigSwordSettingPanel extends BaseDialog {
	/**
	 * Dialog manager that created this panel; the toggle listener reaches the shop and stage
	 * select dialogs through it.
	 */
	DialogManager owner;
	ButtonWidget hideCheckBox;
	Label hideLabel;
	AnimatedActor orbActor;
	/**
	 * Resource id of the skeleton now loaded into orbActor; refresh compares against it so the
	 * same skeleton is not reloaded.
	 */
	int selectedOrb;
	/**
	 * One listener instance is shared by hideCheckBox and hideLabel; it tells them apart by the
	 * event's listener actor.
	 */
	ClickListener toggleListener = new BigSwordToggleListener(this);
	
	public BigSwordSettingPanel(DialogManager om) {
		super(om.getSkin());
		owner = om;
		build();
	}
	
	private void build(){
		AssetLoader assets = ServiceLocator.getInjector().getInstance(AssetLoader.class);
		Table content = new Table();
		// Every cell added to content defaults to 270×390 with 15 spacing, though the two columns
		// added at the end override the width to 290 and 450.
		content.defaults().space(15).size(270, 390);
		TitleBanner equipInfo = new TitleBanner(BattleHelper.getLocalizedText("text_attribute"));
		AltTitleBanner superOrb = new AltTitleBanner(BattleHelper.getLocalizedText("text_wand_preview"));
		
		GameProfile profile = ServiceLocator.getInjector().getInstance(GameProfile.class);
		SpineCache cache = ServiceLocator.getInjector().getInstance(SpineCache.class);
		// findById is keyed by the swordman's current level, and the record's rid selects which
		// orb skeleton is shown.
		HeroLevelInfo currentHero = profile.getSwordmanConfig().findById(profile.player.swordman.getLevel());
		selectedOrb = currentHero.rid;
		
		ResInfo superBall = profile.resConfig.get(currentHero.rid);
		AnimationStateData data = cache.getActor(superBall.skeleton);
		orbActor = new AnimatedActor(assets.batches, new Skeleton(data.getSkeletonData()), new AnimationStateHolder(data));
		// Track 0 loops the idle animation; refresh sets the same track again after swapping
		// skeletons.
		orbActor.getState().setAnimation(0, "idle", true);
		// The offset is half of the 98×133 cell the actor gets below: 98/2 = 49, and 133/2 = 66.5,
		// kept as 66.
		orbActor.setOffset(49, 66);
		superOrb.add(orbActor).size(98, 133).center().pad(40, 30, 0, 30);

		superOrb.row();
		// Applies the sword visibility handling to the freshly built skeleton; refresh repeats
		// this so a new skeleton or a changed setting is reflected.
		BattleHelper.updateSwordVisibility(orbActor.getModel());
		HorizontalGroup group = new HorizontalGroup();
		group.space(8);		
		// A plain ButtonStyle with only up and checked drawables makes the button show as a
		// checkbox image that swaps when toggled.
		ButtonStyle sty = new ButtonStyle();
		sty.up = skin.getDrawable("checkbox2_uncheck");
		sty.checked = skin.getDrawable("checkbox2_checked");
		group.addActor(hideCheckBox = new ButtonWidget(sty));
		group.addActor(hideLabel = new Label(BattleHelper.getLocalizedText("text_hide_big_sword"), assets.getMediumLabelStyle()));
		hideLabel.setFontScale(0.8f);
		hideCheckBox.addListener(toggleListener);
		// The checked state mirrors showSword as stored, matching how the toggle listener writes
		// it back.
		hideCheckBox.setChecked(profile.player.swordman.showSword);
		hideLabel.addListener(toggleListener);
		superOrb.add(group).padTop(60);
		superOrb.row();
		
		assets.getMediumLabelStyle();
		new Table().defaults().space(12).expandX();
		new Table().defaults().space(12).expandX();
		
		// Each of the two skills gets a name row and a 60-high wrapped description row aligned
		// top-left, with a 1-pixel line image between the two skills.
		Table skvalues = new Table();
		skvalues.defaults().space(9).expandX();
		Label skillName = new Label(BattleHelper.getLocalizedText("big_sword_skill1_name"), assets.getMediumLabelStyle());
		skillName.setColor(Color.valueOf("f4ac12"));
		skvalues.add(skillName).left().padLeft(10);
		skillName.setFontScale(0.9f);
		skvalues.row();
		Label desc = new Label(BattleHelper.getLocalizedText("big_sword_skill1_desc"), assets.getMediumLabelStyle());
		skvalues.add(desc).fillX().height(60).padLeft(10);
		skvalues.row();
		desc.setFontScale(0.7f);
		desc.setWrap(true);
		desc.setAlignment(Align.top | Align.left);
		
		skvalues.add(new Image(skin.getDrawable("line_white"))).fillX().height(1).pad(10, 0, 20, 0);
		skvalues.row();
		skillName = new Label(BattleHelper.getLocalizedText("big_sword_skill2_name"), assets.getMediumLabelStyle());
		skillName.setColor(Color.valueOf("f4ac12"));
		skvalues.add(skillName).left().padLeft(10);
		skillName.setFontScale(0.9f);
		skvalues.row();
		desc = new Label(BattleHelper.getLocalizedText("big_sword_skill2_desc"), assets.getMediumLabelStyle());
		skvalues.add(desc).fillX().height(60).padLeft(10);
		skvalues.row();
		desc.setFontScale(0.7f);
		desc.setWrap(true);
		desc.setAlignment(Align.top | Align.left);

		equipInfo.add(skvalues).expand().fill().pad(10, 20, 20, 20);
		equipInfo.row();
		equipInfo.add().expandY();
		
		// superOrb and equipInfo sit side by side in the single row of content.
		content.add(superOrb).width(290);
		content.add(equipInfo).width(450);
		setContent(content, 110, 50, 20, 50);
		clearButtons();
		setMessage(BattleHelper.getLocalizedText("text_big_sword"));
	}
	
	/**
	 * Re-reads the profile and brings the checkbox and the preview in line with it; the toggle
	 * listener calls it after every click.
	 */
	public void refresh(){
		GameProfile profile = ServiceLocator.getInjector().getInstance(GameProfile.class);
		HeroLevelInfo currentHero = profile.getSwordmanConfig().findById(profile.player.swordman.getLevel());
		int newOrb = currentHero.rid;
		// Checked means the sword is shown (showSword). BigSwordToggleListener
		// writes the setting the same way.
		hideCheckBox.setChecked(profile.player.swordman.showSword);
		// A new resource id means a different skeleton, so a fresh Skeleton and
		// AnimationStateHolder are built from the cached data and idle restarts; with the same id
		// the running animation keeps going.
		if(newOrb != selectedOrb){
			selectedOrb = newOrb;
			ResInfo superball = profile.resConfig.get(newOrb);
			SpineCache cache = ServiceLocator.getInjector().getInstance(SpineCache.class);
			AnimationStateData data = cache.getActor(superball.skeleton);
			orbActor.setModel(new Skeleton(data.getSkeletonData()));
			orbActor.setState(new AnimationStateHolder(data));
			orbActor.getState().setAnimation(0, "idle", true);
		}
		// Runs whether or not the skeleton was swapped, so a changed showSword setting reaches the
		// current model.
		BattleHelper.updateSwordVisibility(orbActor.getModel());
	}
}
