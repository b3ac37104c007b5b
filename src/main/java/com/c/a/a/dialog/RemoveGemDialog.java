/*
 * Builds the dialog that clears a gem attribute. It has a title, an info line, a separator and a
 * cost table, with a remove button below. The cost table has rows for the diamond, golden, park
 * and silver icons, each showing a cap and a held amount. bindGemAttribute should run before the
 * dialog is shown, since it stores the gem and attribute, fills the title and cost labels, and
 * sets which add buttons are visible. Both add buttons and the remove button share one
 * RestoreMenuListener instance.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.battle.GemAttribute;
import com.c.a.a.battle.GemInfo;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.effect.BattleSimulator;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.widget.BaseButton;
import com.privodex.game.widget.TextButtonWidget;
import com.privodex.game.security.UiUtils;

/**
 * 清除宝石属性对话框
 */
public class RemoveGemDialog extends BaseDialog {

	DialogManager screen;

	/**
	 * The title starts empty and the cost labels start with placeholder counts; bindGemAttribute
	 * rewrites all of them.
	 */
	Label titleLabel;
	Label diamondLabel;
	Label goldenLabel;
	Label parkLabel;
	Label silverLabel;

	/**
	 * Set only by bindGemAttribute and null before its first call.
	 */
	GemInfo gem;
	GemAttribute attribute;

	TextButtonWidget removeButton;
	BaseButton addDiamondButton, addGoldenButton;

	/**
	 * One instance, attached to addDiamondButton, addGoldenButton and removeButton.
	 */
	ClickListener clickListener = new RestoreMenuListener(this);

	public RemoveGemDialog(DialogManager screen) {
		super(screen.getSkin());
		this.screen = screen;

		buildLayout();
	}

	private void buildLayout(){
		AssetLoader assetLoader = ServiceLocator.get().getInstance(AssetLoader.class);
		Table contentTable = new Table();
		contentTable.defaults().space(4);
		contentTable.setBackground(UiUtils.wrapDrawable(Drawables.newDrawable("bg1")));
		contentTable.pad(10);

		/// 第一行，标题
		titleLabel = new Label("", assetLoader.getLabelStyle());
		contentTable.add(titleLabel).center().colspan(2).padBottom(10).padTop(10);

		titleLabel.setColor(Color.YELLOW);

		contentTable.row();
		Label tipLabel1 = new Label(BattleHelper.getText("tip_remove_gem_info"), assetLoader.getLabelStyle());
		contentTable.add(tipLabel1).colspan(2).left().padLeft(15);
		tipLabel1.setFontScale(0.7f);

		contentTable.row();
		Image line1 = new Image(Drawables.newDrawable("line_white"));
		// A 1-pixel white line spans both columns and separates the info text from the cost
		// section.
		contentTable.add(line1).expandX().fillX().height(1).pad(5, 10, 5, 10).colspan(2);

		contentTable.row();
		// Each row has three cells: icon, count label, then an add button or an empty 25-sized
		// cell. The empty cells keep the park and silver rows aligned with the two rows that have
		// add buttons.
		Table costTable = new Table();
		Color addColor = Color.valueOf("4ba4c2");
		costTable.defaults().space(15);

		costTable.add(new Image(Drawables.getDrawable("diamond"), Scaling.fit)).size(25);
		costTable.add(diamondLabel = new Label("x 50", assetLoader.getLabelStyle())).left();
		diamondLabel.setFontScale(0.7f);
		diamondLabel.setColor(addColor);

		costTable.add(addDiamondButton = new BaseButton(Drawables.getDrawable("ic_btn_add"))).size(25);
		costTable.row();

		costTable.add(new Image(Drawables.getDrawable("fragment_golden"), Scaling.fit)).size(25);
		costTable.add(goldenLabel = new Label("x 50", assetLoader.getLabelStyle())).left();
		goldenLabel.setFontScale(0.7f);
		goldenLabel.setColor(addColor);
		costTable.add(addGoldenButton = new BaseButton(Drawables.getDrawable("ic_btn_add"))).size(25);
		costTable.row();

		costTable.add(new Image(Drawables.getDrawable("fragment_park"), Scaling.fit)).size(25);
		costTable.add(parkLabel = new Label("x 40", assetLoader.getLabelStyle())).left();
		parkLabel.setFontScale(0.7f);
		parkLabel.setColor(addColor);
		costTable.add().size(25);
		costTable.row();

		costTable.add(new Image(Drawables.getDrawable("fragment_silver"), Scaling.fit)).size(25);
		costTable.add(silverLabel = new Label("x 40", assetLoader.getLabelStyle())).left();
		silverLabel.setFontScale(0.7f);
		silverLabel.setColor(addColor);
		costTable.add().size(25);
		costTable.row();

		addDiamondButton.addListener(clickListener);
		addGoldenButton.addListener(clickListener);

		Label tipLabel2 = new Label(BattleHelper.getText("tip_remove_gem_attr_cost"), assetLoader.getLabelStyle());
		// This row puts the red cost caption in the left column and the cost table in the right,
		// matching the two columns spanned by the title and tip above.
		contentTable.add(tipLabel2).top().left().pad(4, 25, 0, 10);
		tipLabel2.setColor(new Color(0.9647059f, 0.2784314f, 0.32941177f, 1f));
		tipLabel2.setFontScale(0.8f);
		contentTable.add(costTable).expand().left().padLeft(20);

		// 提供留白
		Table content = new Table();
		content.pad(10);
		content.add(contentTable).expand().fill();

		content.row();
		TextButtonStyle buttonStyle = new TextButtonStyle();
		buttonStyle.up = UiUtils.wrapDrawable(Drawables.newDrawable("btn_lv_up"));
		buttonStyle.font = assetLoader.getFont();

		removeButton = new TextButtonWidget(BattleHelper.getText("tip_remove_gem_attr"), buttonStyle);
		content.add(removeButton).size(240, 60).padTop(15);

		// 内容设置
		removeButton.addListener(clickListener);
		setContent(content, 80, 30, 0, 30);

		/// 对话框大小
		setPreferredSize(600, 400);
		setMessage(BattleHelper.getText("tip_clear_gem_attr"));
		clearButtons();
	}

	/**
	 * Caps are fixed per resource: 100 diamonds, 50 golden fragments, 40 of item 5002 and 30 of
	 * item 5003. Each label reads "(cap/held)". For example, a player holding 70 diamonds sees
	 * "(100/70)" and an add button, while one holding 120 sees "(100/120)" and no button.
	 */
	public void bindGemAttribute(GemInfo gem, GemAttribute attribute) {
		this.gem = gem;
		this.attribute = attribute;
		GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
		BattleSimulator gameSimulator = ServiceLocator.get().getInstance(BattleSimulator.class);
		int maxDiamond = 100;
		int maxGolden = 50;
		int maxPark = 40;
		int maxSilver = 30;
		/// 更新文字
		titleLabel.setText(gameSimulator.formatLevelText(attribute));

		// 更新钻石允许
		addDiamondButton.setVisible(profile.player.getDiamond()<maxDiamond);

		// 更新金色碎片允许
		addGoldenButton.setVisible(profile.player.getFragment()<maxGolden);

		diamondLabel.setText(String.format("(%d/%d)", maxDiamond, profile.player.getDiamond()));
		goldenLabel.setText(String.format("(%d/%d)", maxGolden,profile.player.getFragment()));
		// The park and silver rows have no add button, so only their labels change.
		parkLabel.setText(String.format("(%d/%d)", maxPark,profile.player.getItemCount(5002)));
		silverLabel.setText(String.format("(%d/%d)", maxSilver,profile.player.getItemCount(5003)));
	}

}
