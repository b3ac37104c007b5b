/*
 * Shows one task's achievement as a row: an icon, then a middle column with title, stars,
 * description and a progress bar carrying a "progress/total" label, then a claim button. The
 * constructor fills in placeholder text and values. setTask stores the TaskInfo as the user
 * object, and refresh rebuilds every field from it and from the player's achievement for that task
 * type.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.SnapshotArray;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.battle.PetAbilityProgress;
import com.game.data.TaskInfo;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.widget.HitTarget;
import com.privodex.game.security.UiUtils;
import com.framework.core.service.ServiceLocator;
import com.framework.core.ui.ActorGrid;

public class TaskRewardPanel extends Table implements HitTarget {

	Image icon;
	Label descriptionLabel, progressLabel;
	ClaimButton actionButton;
	ProgressBar progressBar;
	Label titleLabel;
	ActorGrid starRating;
	/**
	 * One instance is attached to both the claim button and the whole panel, so a touch on either
	 * reaches the same listener.
	 */
	ClickListener clickListener = new DiamondClaimListener(this);

	public TaskRewardPanel() {
		super();
		AssetLoader assets = ServiceLocator.getInjector().getInstance(AssetLoader.class);
		Skin skin = assets.getSkin();
		setBackground(UiUtils.wrapDrawable(skin.newDrawable("skill_info_bg")));
		add(icon = new Image(skin.getDrawable("sk_icon1"))).size(80).pad(6)
				.padLeft(20);

		Table sub = new Table();

		Table topLine = new Table();
		topLine.add(titleLabel = new Label("Tap master",
						assets.getMediumLabelStyle())).padRight(10);
		titleLabel.setFontScale(0.8f);
		titleLabel.setColor(Color.YELLOW);

		starRating = new ActorGrid(1, 5, true);
		for (int i = 0; i < 5; i++) {
			starRating.addActor(new Image(skin.getDrawable("star_full"),
							Scaling.fit));
		}
		topLine.add(starRating).size(120, 16).expandX().right();
		sub.add(topLine).expandX().fillX().colspan(3);
		sub.row();

		sub.add(
				descriptionLabel = new Label("Tap the screen 100 times",
						assets.getMediumLabelStyle())).colspan(3).expandX()
				.fillX().height(25).padTop(5);
		descriptionLabel.setFontScale(0.6f);
		descriptionLabel.setAlignment(Align.topLeft);

		sub.row();
		sub.add(new Image(skin.getDrawable("pleft"), Scaling.fit)).width(8);
		sub.stack(
						progressBar = BattleHelper.createProgressBar("spbar_bg",
								"spbar_fg"),
						progressLabel = new Label("100/100", new LabelStyle(
								assets.getSysSmallFont(), Color.WHITE)))
				.expandX().fillX().pad(0, 4, 0, 4);
		// Placeholder; refresh writes the real percentage.
		progressBar.setValue(50);
		progressLabel.setAlignment(Align.center);
		progressLabel.setFontScale(0.8f);

		// Gives the background and fill drawables of this bar's style a 10-pixel minimum height.
		progressBar.getStyle().background.setMinHeight(10);
		progressBar.getStyle().knobBefore.setMinHeight(10);

		sub.add(new Image(skin.getDrawable("pright"), Scaling.fit)).width(8);

		add(sub).expand().fill().pad(0, 10, 0, 10);
		add(actionButton = new ClaimButton(this)).size(120, 70).padRight(10)
				.padLeft(10);
		actionButton.addListener(clickListener);
		addListener(clickListener);
	}

	@Override
	public boolean handleInput(InputEvent e, int keyCode) {
		return false;
	}

	@Override
	public Rectangle getBounds() {
		return UiUtils.getBounds((Actor) this);
	}

	public void setTask(TaskInfo task) {
		setUserObject(task);
		refresh();
	}

	public void refresh() {
		// Needs setTask first: with no user object the task is null and the first field access
		// throws a NullPointerException.
		TaskInfo task = (TaskInfo) getUserObject();
		GameProfile game = ServiceLocator.getInjector().getInstance(GameProfile.class);
		Skin skin = ServiceLocator.getInjector().getInstance(AssetLoader.class).getSkin();
		icon.setDrawable(skin.getDrawable(task.icon));
		titleLabel.setText(BattleHelper.getLocalizedText(task.name));

		// Category 1 gets the plain diamond icon, any other category the pink one.
		actionButton.setIcon(skin.getDrawable(task.category == 1 ? "diamond"
				: "diamond_pink"));
		PetAbilityProgress achievement = game.player.getAchievement(task.type);

		long progress = achievement.getValue();
		long total = achievement.getThreshold();
		descriptionLabel.setText(BattleHelper.getFormattedText(task.desc, total));
		progressLabel.setText(new StringBuilder().append(progress).append("/")
				.append(total).toString());

		// Computed in float as a percentage: 30 of 120 gives 25.0.
		this.progressBar.setValue(progress * 100f / total);

		SnapshotArray<Actor> stars = starRating.getChildren();
		for (int i = 0; i < stars.size; i++) {
			((Image) stars.get(i))
					.setDrawable(skin.getDrawable(i < achievement.step ? "star_full" : "star_empty"));
		}

		// The reward index is clamped to the last entry: with three rewards and step 3 it reads
		// rewards[2].
		actionButton.setAmount("x"
				+ achievement.rewards[Math.min(achievement.rewards.length - 1,
						achievement.step)]);

		// At the final step the button is hidden, its cell shrinks to 20 by 0, and
		// invalidateHierarchy lays the panel out again. Otherwise the button is selected while
		// progress is still below the threshold and unselected once it is reached.
		if (achievement.isMaxStep()) {
			actionButton.setVisible(false);
			getCell(actionButton).size(20, 0);
			invalidateHierarchy();
		} else
			actionButton.setSelected(progress < total);
	}
}
