/*
 * Builds a dialog about the super orb. It shows a row of six element thumbnails with the animated
 * super_ball skeleton in the middle, a level line with an infinity image and a forge count, a
 * wrapped description, and a 3×2 grid of stat bars. build lays out only the static parts and
 * leaves the count label and the bars without text. refresh fills them from the SuperOrbResolver
 * service, so it has to run before the dialog shows any values, and it looks the resolver up again
 * on each call.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.AnimationStateData;
import com.c.a.a.assets.AnimationStateHolder;
import com.esotericsoftware.spine.Skeleton;
import com.c.a.a.artifactui.AnimatedActor;
import com.c.a.a.artifactui.OrbStatBar;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.assets.SpineCache;
import com.c.a.a.battle.SuperOrbResolver;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.security.UiUtils;

public class OrbForgePanel extends BaseDialog {
	DialogManager owner;
	Label tipLabel;
	Label countLabel;
	/**
	 * Bars are laid out in a grid with hp, damage and crit rows; the hero column is on the left
	 * and the pet column on the right, and each one is labelled and filled in refresh.
	 */
	OrbStatBar heroDmgStat, heroHpStat, heroCritStat, petDmgStat, petHpStat, petCritStat;
	AnimatedActor orbActor;
	
	public OrbForgePanel(DialogManager om) {
		super(om.getSkin());
		owner = om;
		build();
	}
	
	private void build(){
		AssetLoader assets = ServiceLocator.getInjector().getInstance(AssetLoader.class);
		Table content = new Table();
		SpineCache cache = ServiceLocator.getInjector().getInstance(SpineCache.class);
		// The skeleton here is always super_ball, unlike the big sword panel, which picks it by
		// hero level.
		AnimationStateData data = cache.getActor("super_ball");
		AnimationStateHolder holder = new AnimationStateHolder(data);
		// The holder gets its looping idle animation on track 0 before the actor is created with
		// it.
		holder.setAnimation(0, "idle", true);
		orbActor = new AnimatedActor(assets.batches, new Skeleton(data.getSkeletonData()), holder);
		// 39 is half of the 78 cell size given to the actor in the icon row.
		orbActor.setOffset(39, 39);
		Table icons = new Table();
		icons.defaults().space(12);
		icons.add(new Image(skin.getDrawable("orb_green_thumb")));
		icons.add(new Image(skin.getDrawable("orb_fire_thumb")));
		icons.add(new Image(skin.getDrawable("orb_earth_thumb")));
		// The animated orb is the fourth cell, so three thumbnails sit on each side of it, and it
		// gets an extra 10 pixels of padding on both sides.
		icons.add(orbActor).size(78).center().padLeft(10).padRight(10);
		icons.add(new Image(skin.getDrawable("orb_golden_thumb")));
		icons.add(new Image(skin.getDrawable("orb_thunder_thumb")));
		icons.add(new Image(skin.getDrawable("orb_water_thumb")));
		content.add(icons).expandX().center();
		
		content.row();
		Table countBg = new Table();
		Color textColor = Color.valueOf("403020");
		Label levelLabel = new Label(BattleHelper.getLocalizedText("text_level"), assets.getMediumLabelStyle());
		countBg.add(levelLabel).padRight(6);
		levelLabel.setFontScale(0.7f);
		levelLabel.setColor(textColor);
		countBg.add(new Image(skin.getDrawable("num_infinity")));
		// An empty expanding cell pushes countLabel to the right end of the row.
		countBg.add().expandX();
		// Starts empty; refresh writes the forge count into it.
		countBg.add(countLabel = new Label("", assets.getMediumLabelStyle())).padRight(10);
		countLabel.setFontScale(0.7f);
		countLabel.setColor(textColor);
		content.add(countBg).expandX().fillX().center().pad(6, 15, 6, 15);
		content.row();
		Image divider = new Image(skin.getDrawable("line_white"));
		content.add(divider).expandX().fillX().pad(2, 15, 5, 15).height(1);
		divider.setColor(textColor);
		
		content.row();
		tipLabel = new Label(BattleHelper.getLocalizedText("tip_super_orb_desc"), assets.getMediumLabelStyle());
		// A fixed 490×85 box; with wrap on and top-left alignment, longer text breaks into lines
		// from the top.
		content.add(tipLabel).size(490, 85).padTop(4).padBottom(6);
		
		content.row();
		tipLabel.setFontScale(0.7f);
		tipLabel.setWrap(true);
		tipLabel.setColor(Color.valueOf("4b4847"));
		tipLabel.setAlignment(Align.top | Align.left);
		
		Table effect = new Table();
		effect.setBackground(UiUtils.toBackground(skin.newDrawable("jinengbg")));
		Label effectLabel = new Label(BattleHelper.getLocalizedText("tip_epic_artifact_effect"), assets.getMediumLabelStyle());
		effect.add(effectLabel).center().padTop(6);
		effectLabel.setColor(Color.valueOf("403020"));
		effectLabel.setFontScale(0.9f);
		effect.row();
		
		Table statusBar = new Table();
		statusBar.pad(10).padTop(22);
		statusBar.top();
		// Every bar cell defaults to 200×45 and expands, so the two columns share the extra width
		// evenly.
		statusBar.defaults().size(200, 45).expand().center().space(15);
		statusBar.add(heroHpStat = new OrbStatBar());
		statusBar.add(petHpStat = new OrbStatBar());
		statusBar.row();
		statusBar.add(heroDmgStat = new OrbStatBar());
		statusBar.add(petDmgStat = new OrbStatBar());
		statusBar.row();
		statusBar.add(heroCritStat = new OrbStatBar());
		statusBar.add(petCritStat = new OrbStatBar());
		statusBar.row();
		
		effect.add(statusBar).expandX().fillX();
		
		content.add(effect).expand().fill();
		setMessage(BattleHelper.getLocalizedText("text_super_dragonball"));
		setContent(content, 90, 40, 10, 40);
		setPreferredSize(600, 400);
		clearButtons();
	}
	
	/**
	 * Each bar label is built from two spaces, the localized stat name and "+step%", so a step of
	 * 12 makes the hero HP bar read "  <name> +12%". The %d conversion needs each step field to be
	 * an integer type, because a floating value would make String.format throw. The percent fields
	 * go to setProgress unchanged.
	 */
	public void refresh(){
		SuperOrbResolver resolver = ServiceLocator.getInjector().getInstance(SuperOrbResolver.class);
		heroHpStat.setLabelText(String.format("  %s +%d%%", BattleHelper.getLocalizedText("text_stat_hero_hp"), resolver.heroHpStep));
		heroHpStat.setProgress(resolver.heroHpPercent);
		heroDmgStat.setLabelText(String.format("  %s +%d%%", BattleHelper.getLocalizedText("text_stat_hero_dmg"), resolver.heroDmgStep));
		heroDmgStat.setProgress(resolver.heroDmgPercent);
		heroCritStat.setLabelText(String.format("  %s +%d%%", BattleHelper.getLocalizedText("text_stat_hero_cridmg"), resolver.heroCriDmgStep));
		heroCritStat.setProgress(resolver.heroCriDmgPercent);
		petHpStat.setLabelText(String.format("  %s +%d%%", BattleHelper.getLocalizedText("text_stat_pet_hp"), resolver.dragonHpStep));
		petHpStat.setProgress(resolver.dragonHpPercent);
		petDmgStat.setLabelText(String.format("  %s +%d%%", BattleHelper.getLocalizedText("text_stat_pet_dmg"), resolver.dragonDmgStep));
		petDmgStat.setProgress(resolver.dragonDmgPercent);
		petCritStat.setLabelText(String.format("  %s +%d%%", BattleHelper.getLocalizedText("text_stat_pet_cridmg"), resolver.dragonCriDmgStep));
		petCritStat.setProgress(resolver.dragonCriDmgPercent);
		// The count text is a localized template filled with the player's forge experience.
		countLabel.setText(BattleHelper.getFormattedText("tip_orb_forge_count", resolver.player.player.getForgeExp()));
	}
	
}
