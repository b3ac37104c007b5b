/*
 * Runs a two-step rate-then-claim flow together with RewardClaimListener. The first click starts
 * the rating flow and disables the button. act then waits 1.5 seconds of frame time before
 * re-enabling the button, switching its text to the claim string and hiding the close button. A
 * second click hands out the reward. claimStarted, claimTimer, claimed and claimButton are shared
 * with the listener.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DebugFlags;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.widget.TextButtonWidget;
import com.privodex.game.security.UiUtils;

public class RewardClaimDialog extends BaseDialog {

	DialogManager screen;

	float claimTimer;
	boolean claimStarted;
	/**
	 * claimStarted is set by the first click, and claimed records that the delay has passed, so
	 * act makes its switch only once.
	 */
	boolean claimed;

	TextButtonWidget claimButton;

	ClickListener clickListener = new RewardClaimListener(this);

	public RewardClaimDialog(DialogManager screen) {
		super(screen.getSkin());
		this.screen = screen;

		buildLayout();
	}

	private void buildLayout(){
		AssetLoader assetLoader = ServiceLocator.get().getInstance(AssetLoader.class);
		Table content = new Table();
		content.defaults().space(20).center();

		Color tipColor = Color.valueOf("59493f");
		HorizontalGroup group1 = new HorizontalGroup();
		group1.space(8);
		group1.addActor(new Image(Drawables.getDrawable("diamond")));
		Label label1 = new Label(" x 20", assetLoader.getLabelStyle());
		group1.addActor(label1);
		label1.setColor(tipColor);

		content.add(group1);

		content.row();

		HorizontalGroup group2 = new HorizontalGroup();
		group2.space(8);
		group2.addActor(new Image(Drawables.getDrawable("fragment_park")));
		Label label2 = new Label(" x 5 ", assetLoader.getLabelStyle());
		group2.addActor(label2);
		label2.setColor(tipColor);

		content.add(group2);

		content.row();

		TextButtonStyle buttonStyle = new TextButtonStyle();
		buttonStyle.up = UiUtils.wrapDrawable(Drawables.newDrawable("btn_lv_up"));
		// The disabled drawable is what shows during the 1.5-second wait after the first click.
		buttonStyle.disabled = UiUtils.wrapDrawable(Drawables.newDrawable("btn_bg_gray"));
		buttonStyle.font = assetLoader.getFont();

		// 领取按钮
		claimButton = new TextButtonWidget(BattleHelper.getText("text_rateme"), buttonStyle);
		content.add(claimButton).size(250, 60);

		claimButton.addListener(clickListener);

		setContent(content, 80, 40, 10, 40);
		clearButtons();

		// Cancelable only while DebugFlags.debug is true.
		setCancelable(DebugFlags.debug);

		// 设计尺寸
		setPreferredSize(400, 300);
		setMessage(BattleHelper.getText("tip_rate_rewards"));
	}

	@Override public void act(float delta) {
		super.act(delta);
		if (claimStarted) {
			claimTimer += delta;
			// claimTimer starts at 0 on the first click. At 60 frames per second the switch lands
			// around frame 91, since 91/60 is about 1.517 while 90/60 is exactly 1.5, which is not
			// greater.
			if (claimTimer > 1.5f && !claimed) {
				claimButton.setDisabled(false);
				claimed = true;
				claimButton.setText(BattleHelper.getText("text_claim"));
				setCloseButtonVisible(false);
			}
		}
	}
}
