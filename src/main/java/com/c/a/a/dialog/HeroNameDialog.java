/*
 * Builds a dialog where the player names a hero, sends the name to the server and, on success,
 * shows the returned safe code where the input used to be. buildUi lays out the text field, four
 * tip lines, an input-mode checkbox and a confirm button, and floats the two result labels over
 * the field and the button. layout() keeps those labels centred. The confirm listener calls
 * submitName, which checks the name, posts it with the uuid, the game time and the Base64 profile
 * JSON, and hands the reply to SaveNameCallback. On success, SaveNameRunnable calls onNameSaved on
 * the render thread, which updates GameProfile, swaps which widgets are visible and sends bus
 * events.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.Net.HttpRequest;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter.OutputType;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DebugFlags;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.PlatformBridge;
import com.c.a.a.effect.BattleHelper;
import com.game.network.ContentFilter;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.widget.ButtonWidget;
import com.privodex.game.widget.TextButtonWidget;
import com.privodex.game.widget.TextFieldWidget;
import com.privodex.game.security.StringUtils;
import com.privodex.game.security.UiUtils;
import com.privodex.game.server.ServerApi;

import java.io.StringWriter;

public class HeroNameDialog extends BaseDialog {
	/**
	 * Name entry widget. NameFieldClickListener and NameInputRunnable read and write it, and
	 * onNameSaved hides it once the server accepts the name.
	 */
	TextFieldWidget nameField;
	/**
	 * Built at field initialisation, so it already exists when buildUi, called from the
	 * constructor, attaches it to confirmButton3.
	 */
	ClickListener confirmListener = new ConfirmClickListener(this);
	TextButtonWidget confirmButton3;
	Label codeLabel;
	Label nameLabel;
	Button switchModeCheck;
	/**
	 * Supplies the skin and the game app, whose HUD shows the flight view and the server messages.
	 */
	DialogManager screen;

	public HeroNameDialog(DialogManager screen) {
		super(screen.getSkin());
		this.screen = screen;
		buildUi();
	}

	/**
	 * Runs on the render thread with the server's userCode as result. It stores the code and the
	 * name in GameProfile, replaces the field and the button with labels showing them, sets the
	 * user name, then sends three bus events, one of which carries the name.
	 */
	void onNameSaved(String result, String name) {
		GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
		profile.player.safeCode = result;
		profile.player.heroName = name;
		codeLabel.setVisible(true);
		confirmButton3.setVisible(false);
		codeLabel.setText(BattleHelper.getFormattedText("tip_safe_code_is", result));
		nameLabel.setVisible(true);
		nameField.setVisible(false);
		nameLabel.setText(BattleHelper.getFormattedText("tip_hero_name_is", name));
		ServiceLocator.get().getInstance(EventBus.class).send(1007, null);
		BattleHelper.setUserName(name);
		ServiceLocator.get().getInstance(EventBus.class).send(11, name);
		ServiceLocator.get().getInstance(EventBus.class).send(2003, null);
	}

	private void buildUi() {
		AssetLoader assets = ServiceLocator.get().getInstance(AssetLoader.class);
		Table table = new Table();
		table.defaults().space(8);
		TextFieldStyle fieldStyle = new TextFieldStyle();
		fieldStyle.background = Drawables.getDrawable("frame_bg1");
		// Padding insets that the text field uses to keep typed text inside the frame's border: 15
		// on the left, top and right, and 10 at the bottom.
		fieldStyle.background.setBottomHeight(10);
		fieldStyle.background.setLeftWidth(15);
		fieldStyle.background.setTopHeight(15);
		fieldStyle.background.setRightWidth(15);
		fieldStyle.font = assets.getMediumFont();
		fieldStyle.fontColor = Color.WHITE;
		// The cursor is the black texture, forced to at least a 3 by 45 bar by its min sizes.
		fieldStyle.cursor = new TextureRegionDrawable(new TextureRegion(assets.getBlackTexture()));
		fieldStyle.cursor.setMinHeight(45);
		fieldStyle.cursor.setMinWidth(3);

		nameField = new TextFieldWidget("", fieldStyle);
		nameField.setMessageText(BattleHelper.getLocalizedText("tip_tap_to_name"));
		Color brownColor = Color.valueOf("474745");
		nameField.addListener(new NameFieldClickListener(this));
		// The tip labels below use the same 590 width, so their wrapped text lines up with the
		// field.
		table.add(nameField).size(590, 50).center().padBottom(10);
		table.row();
		Label tipLabel = new Label(BattleHelper.getLocalizedText("tip_name_hero1"), assets.getMediumLabelStyle());
		table.add(tipLabel).left().width(590);
		tipLabel.setColor(brownColor);
		tipLabel.setFontScale(0.8f);
		tipLabel.setAlignment(Align.topLeft);
		tipLabel.setWrap(true);
		table.row();
		tipLabel = new Label(BattleHelper.getLocalizedText("tip_name_hero2"), assets.getMediumLabelStyle());
		table.add(tipLabel).left().width(590);
		tipLabel.setColor(brownColor);
		tipLabel.setFontScale(0.8f);
		tipLabel.setAlignment(Align.topLeft);
		tipLabel.setWrap(true);
		table.row();
		tipLabel = new Label(BattleHelper.getLocalizedText("tip_name_hero3"), assets.getMediumLabelStyle());
		table.add(tipLabel).left().width(590);
		tipLabel.setColor(brownColor);
		tipLabel.setFontScale(0.8f);
		tipLabel.setAlignment(Align.topLeft);
		tipLabel.setWrap(true);
		table.row();
		// The fourth tip keeps the label style's own colour, unlike the three brown tips above it.
		tipLabel = new Label(BattleHelper.getLocalizedText("tip_name_hero4"), assets.getMediumLabelStyle());
		table.add(tipLabel).left().width(590);
		tipLabel.setFontScale(0.8f);
		tipLabel.setAlignment(Align.topLeft);
		tipLabel.setWrap(true);
		table.row();
		ButtonStyle buttonStyle = new ButtonStyle();
		HorizontalGroup checkGroup = new HorizontalGroup();
		checkGroup.space(5);
		buttonStyle.up = Drawables.getDrawable("checkbox2_uncheck");
		buttonStyle.checked = Drawables.getDrawable("checkbox2_checked");
		switchModeCheck = new ButtonWidget(buttonStyle);

		checkGroup.addActor(switchModeCheck);
		Label label = new Label(BattleHelper.getLocalizedText("text_switch_input_mode"), assets.getMediumLabelStyle());
		checkGroup.addActor(label);
		label.setColor(Color.valueOf("7f671e"));
		label.setFontScale(0.8f);
		checkGroup.pack();
		// The listener sits on the whole group, so a tap on the caption also reaches it. For a tap
		// on the box, the button's own listener toggles it before the event bubbles up here, so
		// the stored mode matches the new state.
		checkGroup.addListener(new SwitchModeClickListener(this));
		checkGroup.setPosition(10, 5);
		table.add(checkGroup).padTop(6).padBottom(8);
		table.row();

		nameLabel = new Label("", assets.getMediumLabelStyle());
		nameLabel.setSize(300, 50);
		nameLabel.setAlignment(Align.center);
		nameLabel.setTouchable(Touchable.disabled);
		nameLabel.setColor(brownColor);
		nameLabel.setVisible(false);
		// Added with addActor rather than as a cell, so it overlaps the field instead of taking a
		// row. layout() centres it over nameField, and it stays hidden until onNameSaved.
		table.addActor(nameLabel);

		codeLabel = new Label("", assets.getMediumLabelStyle());
		codeLabel.setSize(300, 50);
		codeLabel.setAlignment(Align.center);
		codeLabel.setTouchable(Touchable.disabled);
		codeLabel.setColor(Color.RED);
		TextButtonStyle buttonStyle2 = new TextButtonStyle();
		buttonStyle2.font = assets.getMediumFont();
		buttonStyle2.up = UiUtils.toDrawable(Drawables.newDrawable("btn_lv_up"));
		confirmButton3 = new TextButtonWidget(BattleHelper.getLocalizedText("text_confirm"), buttonStyle2);
		confirmButton3.addListener(confirmListener);
		// Also floats outside the cells. It starts empty, so nothing shows over the button until
		// onNameSaved fills it.
		table.addActor(codeLabel);
		table.add(confirmButton3).size(250, 50).center().padTop(5);

		clearButtons();
		setMessage(BattleHelper.getLocalizedText("text_my_tips"));
		setContent(table, 100, 40, 15, 40);
		if (!DebugFlags.enabled) {
			setCancelable(false);
		}
	}

	/**
	 * Input that is blank or only whitespace is ignored without any message. The trimmed name must
	 * have a displayLength of at most 12 and pass ContentFilter, otherwise the second tip is shown
	 * via showTip. Example: "  Ava  " trims to "Ava" and is sent.
	 */
	protected void submitName() {
		String enteredName = nameField.getText();
		if (StringUtils.isBlank(enteredName)) {
			return;
		}
		enteredName = enteredName.trim();
		if (StringUtils.displayLength(enteredName) <= 12 && ContentFilter.isAllowed(enteredName)) {
			screen.getGameApp().getHud().showFlightView();
			ServerApi server = ServiceLocator.get().getInstance(ServerApi.class);
			HttpRequest nameRequest = BattleHelper.createPostRequest(BattleHelper.buildSaveUrl("saveUserName"));
			GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
			Json json = new Json(OutputType.json);
			PlatformBridge platform = screen.getGameApp().getAppContext();
			StringWriter stringWriter = new StringWriter();
			json.setWriter(stringWriter);
			json.writeObjectStart();
			json.writeValue("uuid", platform.getUuid());
			// Cast to int and written with int.class, so it is serialised as a bare JSON number.
			json.writeValue("gameTime", (int) profile.player.gameTime, int.class);
			// The whole profile JSON is Base64-encoded, so it nests as one plain string value
			// inside this object.
			json.writeValue("userData", Base64Coder.encodeString(profile.toJsonString()), String.class);
			json.writeValue("userName", enteredName);
			json.writeObjectEnd();
			// The body looks like
			// {"uuid":...,"gameTime":N,"userData":"<base64>","userName":"Ava"}.
			String nameString = stringWriter.toString();
			nameRequest.setContent(nameString);
			// The callback keeps the trimmed name, so onNameSaved stores exactly what was sent.
			server.post(nameRequest, new SaveNameCallback(this, enteredName), true);
		} else {
			BattleHelper.showTip(BattleHelper.getLocalizedText("tip_name_hero2"));
		}
	}

	/**
	 * Sets the checkbox from the saved input type; checked means type 2. In debug builds it also
	 * prefills a random name from two letters of the list and a number from 1000 to 9999, for
	 * example "km4821".
	 */
	public void refreshInput() {
		GameProfile userData = ServiceLocator.get().getInstance(GameProfile.class);
		switchModeCheck.setChecked((userData.inputType == 2));
		if (DebugFlags.enabled) {
			String letters = "abcdefghklmnpqrstuvwxyz";
			nameField.setText(letters.charAt(MathUtils.random(letters.length() - 1)) + ""
					+ letters.charAt(MathUtils.random(letters.length() - 1))
					+ "" + MathUtils.random(1000, 9999));
		}
	}

	@Override
	public void layout() {
		super.layout();
		// Must run after super.layout() has placed the widgets. Example: a button at x=100 with
		// width 250 and a label of width 300 puts the label at 100+(250-300)/2 = 75.
		codeLabel.setPosition(confirmButton3.getX() + (confirmButton3.getWidth() - codeLabel.getWidth()) / 2, confirmButton3.getY());
		nameLabel.setPosition(nameField.getX() + (nameField.getWidth() - nameLabel.getWidth()) / 2, nameField.getY());
	}
}
