/*
 * Builds a rating request: a framed row of five full-star images, a wrapped prompt label, and a
 * rate button handled by RateClickListener, under a message text with the default buttons cleared.
 * Since setCancelable is false, the rate button, whose listener hides the dialog, is the exit this
 * layout provides.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.ServiceLocator;
import com.framework.core.ui.ActorGrid;
import com.privodex.game.widget.TextButtonWidget;
import com.privodex.game.security.UiUtils;

public class RateDialog extends BaseDialog {

	DialogManager screen;

	TextButtonWidget rateButton;

	ClickListener clickListener = new RateClickListener(this);

	public RateDialog(DialogManager screen) {
		super(screen.getSkin());
		this.screen = screen;

		buildLayout();
	}

	private void buildLayout(){

		AssetLoader assetLoader = ServiceLocator.get().getInstance(AssetLoader.class);
		Table content = new Table();
		content.defaults().space(10);

		//// 星级窗口
		ActorGrid grid = new ActorGrid(1, 5);
		grid.setSpacing(20, 0);
		// Five identical full-star images; they are decorative and get no listener.
		for(int i=0; i<5; i++){
			Image star = new Image(Drawables.getDrawable("star_full"));
			grid.addActor(star);
		}

		Container container = new Container<ActorGrid>(grid);
		container.setBackground(UiUtils.wrapDrawable(Drawables.newDrawable("frame_bg1")));
		container.pad(20, 30, 20, 30);

		// The framed star row expands and fills the spare height, while the label row is fixed at
		// 75 and the button at 60.
		content.add(container).expand().fill();

		content.row();

		Label rateLabel = new Label(BattleHelper.getText("tip_want_to_rate"), assetLoader.getLabelStyle());
		content.add(rateLabel).expandX().fillX().height(75);

		content.row();

		rateLabel.setWrap(true);
		rateLabel.setFontScale(0.8f);
		rateLabel.setColor(Color.valueOf("4f4949"));
		rateLabel.setAlignment(Align.center);

		TextButtonStyle buttonStyle = new TextButtonStyle();
		buttonStyle.up = UiUtils.wrapDrawable(Drawables.newDrawable("btn_lv_up"));
		buttonStyle.font = assetLoader.getFont();

		// 评价按钮
		rateButton = new TextButtonWidget(BattleHelper.getText("text_rateme"), buttonStyle);
		// The rate button is the only actor given clickListener.
		content.add(rateButton).size(250, 60).center();

		// 评价按钮监听
		rateButton.addListener(clickListener);
		setContent(content, 100, 40, 10, 40);
		clearButtons();

		// 不能取消
		setCancelable(false);

		// 设计尺寸
		setPreferredSize(520, 350);
		setMessage(BattleHelper.getText("tip_rate_rewards"));
	}
}
