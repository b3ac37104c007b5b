/*
 * Collects a player name and safe code and uses them to fetch saved data from the server. Tapping
 * a field opens the platform text dialog when GameProfile.inputType is 1 or debug mode is on. The
 * result returns through NameInputListener or CodeInputListener, which post an updater that sets
 * the field text on the render thread. The confirm button calls submit, which posts the two values
 * as JSON to the queryUserData endpoint and hands the reply to UserDataQueryCallback. The checkbox
 * writes inputType, and refresh reads it back into the checkbox.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.Net.HttpRequest;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.assets.DragonConfig;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.widget.ActionButton;
import com.privodex.game.widget.TextButtonWidget;
import com.privodex.game.widget.TextFieldWidget;
import com.privodex.game.security.StringUtils;
import com.privodex.game.security.UiUtils;
import com.privodex.game.server.ServerApi;

import java.io.StringWriter;

public class SafeCodeLoginDialog extends BaseDialog {
    /**
     * Popup-dialog listeners for the two fields; the field click listeners pass them to
     * Gdx.input.getTextInput.
     */
    Input.TextInputListener codeListener;
    TextField codeField;
    Label tipLabel;
    Input.TextInputListener nameListener;
    TextField nameField;
    /**
     * Checkbox for the input mode, checked when inputType is 2.
     */
    Button switchButton;
    ActionButton confirmButton;
    /**
     * Used by submit and by UserDataQueryCallback to reach the HUD and to show the data form.
     */
    DialogManager game;

    public SafeCodeLoginDialog(DialogManager game) {
        super(game.getSkin());
        this.nameListener = new NameInputListener(this);
        this.codeListener = new CodeInputListener(this);
        this.game = game;
        buildUi();
    }

    private void buildUi() {
        AssetLoader assets = ServiceLocator.get().getInstance(AssetLoader.class);
        Table form = new Table();
        TextField.TextFieldStyle fieldStyle = new TextField.TextFieldStyle();
        fieldStyle.background = Drawables.getDrawable("frame_bg1");
        // Both fields share this one style, so these paddings and the cursor apply to the name
        // field and the code field alike.
        fieldStyle.background.setBottomHeight(10.0f);
        fieldStyle.background.setLeftWidth(15.0f);
        fieldStyle.background.setTopHeight(15.0f);
        fieldStyle.background.setRightWidth(15.0f);
        fieldStyle.font = assets.getMediumFont();
        fieldStyle.fontColor = Color.WHITE;
        // The cursor is drawn from the black texture at 3 by 45 units.
        fieldStyle.cursor = new TextureRegionDrawable(new TextureRegion(assets.getBlackTexture()));
        fieldStyle.cursor.setMinHeight(45.0f);
        fieldStyle.cursor.setMinWidth(3.0f);
        Color.valueOf("474745");
        this.nameField = new TextFieldWidget("", fieldStyle);
        this.nameField.setMessageText(BattleHelper.getLocalizedText("tip_tap_input_name"));
        this.nameField.addListener(new SafeCodeNameClickListener(this));
        this.codeField = new TextFieldWidget("", fieldStyle);
        this.codeField.setMessageText(BattleHelper.getLocalizedText("tip_tap_input_code"));
        this.codeField.addListener(new CodeFieldClickListener(this));
        TextButton.TextButtonStyle confirmStyle = new TextButton.TextButtonStyle();
        confirmStyle.up = UiUtils.toButtonDrawable(Drawables.newDrawable("btn_lv_up"));
        confirmStyle.font = assets.getMediumFont();
        this.confirmButton = new TextButtonWidget(BattleHelper.getLocalizedText("text_confirm"), confirmStyle);
        this.confirmButton.addListener(new SafeCodeConfirmClickListener(this));
        // Every cell below defaults to 500 by 60 with 20 spacing, including the tip label and the
        // confirm button; the fixed width lets the wrapped tip label break its lines.
        form.defaults().space(20.0f).width(500.0f).height(60.0f);
        form.add(this.nameField);
        form.row();
        form.add(this.codeField);
        form.row();
        this.tipLabel = new Label(BattleHelper.getLocalizedText("tip_safe_code_login"), assets.getMediumLabelStyle());
        form.add(this.tipLabel);
        form.row();
        this.tipLabel.setColor(DragonConfig.shadowColor);
        this.tipLabel.setWrap(true);
        this.tipLabel.setAlignment(10);
        this.tipLabel.setFontScale(0.8f);
        form.add(this.confirmButton).padBottom(50.0f).padTop(10.0f);
        Button.ButtonStyle switchStyle = new Button.ButtonStyle();
        HorizontalGroup switchGroup = new HorizontalGroup();
        switchGroup.space(5.0f);
        switchStyle.up = Drawables.getDrawable("checkbox2_uncheck");
        switchStyle.checked = Drawables.getDrawable("checkbox2_checked");
        this.switchButton = new Button(switchStyle);
        switchGroup.addActor(this.switchButton);
        Label switchLabel = new Label(BattleHelper.getLocalizedText("text_switch_input_mode"), assets.getMediumLabelStyle());
        switchGroup.addActor(switchLabel);
        switchLabel.setColor(Color.valueOf("7f671e"));
        switchLabel.setFontScale(0.8f);
        // Packed first so the group has its own size, because it is added as a free actor rather
        // than as a table cell.
        switchGroup.pack();
        switchGroup.addListener(new SafeCodeInputModeClickListener(this));
        // Placed at (10, 0) in the form's own coordinates, the bottom-left corner, below the
        // 50-unit padding under the confirm button.
        switchGroup.setPosition(10.0f, 0.0f);
        form.addActor(switchGroup);
        setContent(form, 110.0f, 70.0f, 20.0f, 70.0f);
        clearButtons();
        setMessage(BattleHelper.getLocalizedText("text_transfer_data"));
    }

    /**
     * Sends only when both fields are non-blank; otherwise a click does nothing and shows no
     * message.
     */
    final void submit() {
        String name = this.nameField.getText();
        String code = this.codeField.getText();
        if (!StringUtils.isBlank(name) && !StringUtils.isBlank(code)) {
            HttpRequest request = BattleHelper.createPostRequest(BattleHelper.buildSaveUrl("queryUserData"));
            this.game.getGameApp().getHud().showFlightView();
            Json json = new Json(JsonWriter.OutputType.json);
            StringWriter writer = new StringWriter();
            json.setWriter(writer);
            // Writes a body such as {"userName":"abc","userCode":"1234"}; the json output type
            // quotes every name.
            json.writeObjectStart();
            json.writeValue("userName", name, String.class);
            json.writeValue("userCode", code, String.class);
            json.writeObjectEnd();
            request.setContent(writer.toString());
            // The callback gets the name and code read here, so later edits to the fields do not
            // change what it passes on.
            ServiceLocator.get().getInstance(ServerApi.class).post(request, new UserDataQueryCallback(this, name, code), true);
        }
    }

    /**
     * Call this before showing so the checkbox matches the profile. setChecked fires a change
     * event, not a click, so SafeCodeInputModeClickListener does not write the profile back.
     */
    public void refresh() {
        GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
        this.switchButton.setChecked(profile.inputType == 2);
    }
}
