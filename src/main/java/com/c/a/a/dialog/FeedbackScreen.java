/*
 * Builds and drives a feedback dialog with a message area, a contact field, version or group
 * labels, an input-mode checkbox and a send button, each wired to a small listener class in this
 * package. submit handles a few reserved texts locally and POSTs anything else as JSON with a
 * FeedbackHttpListener for the reply. handleMessage acts on a reply by its type field: it grants
 * items, unlocks missions, sets prestige or opens other dialogs through the DialogManager. Shared
 * state lives in the GameProfile from the ServiceLocator, and event 1007 is posted after most
 * profile changes.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Net.HttpRequest;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.pay.PurchaseSystem;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldStyle;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;

import java.io.StringWriter;

import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DebugFlags;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.ModeFlags;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.assets.PlatformBridge;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.effect.ServerSyncService;
import com.game.data.ForgeLevel;
import com.game.data.ItemInfo;
import com.game.data.StoreItem;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.widget.TextAreaWidget;
import com.privodex.game.widget.TextButtonWidget;
import com.privodex.game.widget.TextFieldWidget;
import com.privodex.game.security.StringUtils;
import com.privodex.game.security.UiUtils;
import com.privodex.game.server.ServerApi;

public class FeedbackScreen
        extends BaseDialog {
    /**
     * Only written, by setActive; nothing in this class reads it.
     */
    boolean         active;
    DialogManager   game;

    /**
     * Checked means inputType 2; syncInputMode copies the profile into it, and
     * InputModeClickListener writes it back.
     */
    Button          inputModeButton;
    /**
     * Besides sending, it is the payload of event 1033 from both input listeners and receives
     * keyboard focus when the content prompt opens.
     */
    TextButtonWidget       sendButton;
    TextField    contactField;

    TextArea     contentArea;

    /**
     * One listener per screen serves every contact prompt, and the same holds for
     * contentInputListener below.
     */
    Input.TextInputListener contactInputListener = new ContactInputListener(this);

    Input.TextInputListener contentInputListener = new ContentInputListener(this);

    public FeedbackScreen(DialogManager game) {
        super(game.getSkin());
        this.game = game;
        buildUi();
    }

    /**
     * Handles reply type 9. An identify of the form clearChapterN calls unlockMission(j, k, 5) for
     * k = 1 to 4 and each chapter j from 1 to min(N, 23), then posts 1007. For example
     * clearChapter5 makes 20 calls, and clearChapter40 is capped at 23 chapters.
     */
    private void applyClearChapter(JsonValue jsonValue) {
        String s = jsonValue.getString("identify");
        if (s == null || !s.startsWith("clearChapter")) {
            return;
        }
        // 12 is the length of "clearChapter", so only the number remains. A non-numeric suffix
        // throws and is caught below, so nothing changes. N of 0 or less skips the loop but still
        // shows the message and posts 1007.
        s = s.substring(12);
        try {
            int n2 = Integer.parseInt(s);
            this.game.getGameApp().getHud().showMessage("clearChapter : " + n2);
            GameProfile n3 = ServiceLocator.shared().getInstance(GameProfile.class);
            // The cap is the last value j reaches; no chapter above 23 is ever unlocked here.
            int n4 = Math.min(23, n2);
            for (int j = 1; j <= n4; ++j) {
                n3.player.unlockMission(j, 1, 5);
                n3.player.unlockMission(j, 2, 5);
                n3.player.unlockMission(j, 3, 5);
                n3.player.unlockMission(j, 4, 5);
            }
            ServiceLocator.shared().getInstance(EventBus.class).post(1007, null);
            return;
        }
        catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Handles reply type 11 by matching identify against fixed codes in order, and the first match
     * acts and returns. The codes open dialogs, grant fragments, gems or badges, change the
     * courage wand state, or unlock a mission. A null or unmatched identify changes nothing.
     */
    private void applyCode(JsonValue value) {
        String label = value.getString("identify");
        if ("rename".equals(label)) {
            this.game.showHeroName();
            return;
        }
        if ("transfer".equals(label)) {
            this.game.showTransferDialog();
            return;
        }
        if ("restore".equals(label)) {
            this.game.showRestore();
            return;
        }
        if ("golden_fragment".equals(label)) {
            int qty = value.getInt("quantity", 0);
            // A quantity of zero or less, including an absent one through the default 0, grants
            // nothing.
            if (qty <= 0) {
                return;
            }
            ServiceLocator.shared().getInstance(GameProfile.class).player.addFragment(qty);
            ServiceLocator.shared().getInstance(EventBus.class).post(1031, BattleHelper.getFormattedText("tip_golden_dragon_fragment", new Object[]{qty}));
            return;
        }
        if ("courage_box".equals(label)) {
            GameProfile gameProfile = ServiceLocator.shared().getInstance(GameProfile.class);
            // The wand dialog opens only when the wand is inactive and getItemCount(14) is
            // positive; otherwise this code does nothing.
            if (!gameProfile.player.isCourageWandActive() && gameProfile.player.getItemCount(14) > 0) {
                this.game.showCourageWand();
                return;
            }
            return;
        }
        if ("courage_wand".equals(label)) {
            GameProfile gameProfile = ServiceLocator.shared().getInstance(GameProfile.class);
            gameProfile.player.courageWand = true;
            // -1 is the countdown value that the add_couragecd branch below tests for.
            gameProfile.player.courageCountdown = -1.0f;
            ServiceLocator.shared().getInstance(MusicManager.class).playSound("sfx_purchase_egg.mp3");
            ServiceLocator.shared().getInstance(EventBus.class).post(1007, null);
            return;
        }
        if ("add_couragecd".equals(label)) {
            GameProfile gameProfile = ServiceLocator.shared().getInstance(GameProfile.class);
            if (!gameProfile.player.isCourageWandActive()) {
                // Only with the wand inactive: a positive countdown gains 43200; a countdown of
                // exactly -1 gains 43200 only when getItemCount(14) is positive, giving 43199. A
                // zero countdown or any other negative value is left unchanged.
                if (gameProfile.player.courageCountdown > 0.0f) {
                    gameProfile.player.courageCountdown += 43200.0f;
                } else if (gameProfile.player.courageCountdown == -1.0f && gameProfile.player.getItemCount(14) > 0) {
                    gameProfile.player.courageCountdown += 43200.0f;
                }
            }
            return;
        }
        if ("clearLockVerify".equals(label)) {
            ServiceLocator.shared().getInstance(EventBus.class).post(10057, null);
            return;
        }
        if ("dragon_silver".equals(label)) {
            GameProfile gameProfile = ServiceLocator.shared().getInstance(GameProfile.class);
            StoreItem n = gameProfile.stores.get(12);
            // The egg dialog is created on first use and kept on the DialogManager, so later codes
            // reuse it; store 12 and pet 12 are passed to it.
            if (this.game.eggPurchaseDialog == null) {
                this.game.eggPurchaseDialog = new EggPurchaseDialog(this.game);
            }
            this.game.eggPurchaseDialog.showEgg(gameProfile.pets.get(12));
            this.game.eggPurchaseDialog.purchaseEgg(n);
            return;
        }
        if ("add_gem".equals(label)) {
            GameProfile gameProfile = ServiceLocator.shared().getInstance(GameProfile.class);
            // Quantity acts as a gem id here, not an amount. An id with no gemNames entry grants
            // nothing; otherwise addGem(id, 0) runs and the tip names the gem.
            int qty = value.getInt("quantity");
            ItemInfo itemInfo = gameProfile.gemNames.get(qty);
            if (itemInfo == null) {
                return;
            }
            gameProfile.player.gemForge.addGem(qty, 0);
            BattleHelper.showTip(BattleHelper.getFormattedText("tip_get_something", new Object[]{BattleHelper.getLocalizedText(itemInfo.name)}));
            ServiceLocator.shared().getInstance(EventBus.class).post(1007, null);
            ServiceLocator.shared().getInstance(MusicManager.class).playSound("sfx_purchase_egg.mp3");
            return;
        }
        if ("add_gem_extra".equals(label)) {
            GameProfile gameProfile = ServiceLocator.shared().getInstance(GameProfile.class);
            int n2 = value.getInt("quantity");
            // Quantity selects a gemAttributes entry and is passed as the second argument of
            // addGem(8, quantity). The tip always names gemNames entry 8.
            ForgeLevel forgeLevel = gameProfile.gemAttributes.get(n2);
            ItemInfo itemInfo = gameProfile.gemNames.get(8);
            if (forgeLevel == null) {
                return;
            }
            gameProfile.player.gemForge.addGem(8, n2);
            BattleHelper.showTip(BattleHelper.getFormattedText("tip_get_something", new Object[]{BattleHelper.getLocalizedText(itemInfo.name)}));
            ServiceLocator.shared().getInstance(EventBus.class).post(1007, null);
            ServiceLocator.shared().getInstance(MusicManager.class).playSound("sfx_purchase_egg.mp3");
            return;
        }
        if ("add_badge".equals(label)) {
            GameProfile gameProfile = ServiceLocator.shared().getInstance(GameProfile.class);
            int n2 = value.getInt("quantity");
            // Quantity is a badge id checked against badges. The tip wraps the badge name in
            // libGDX color markup, and unlike the gem codes no 1007 event is posted.
            PetSkill attr = gameProfile.badges.get(n2);
            if (attr == null) {
                return;
            }
            gameProfile.player.addBadge(n2);
            ServiceLocator.shared().getInstance(MusicManager.class).playSound("decision8.mp3");
            BattleHelper.showTip(BattleHelper.getFormattedText("tip_get_artifact", new Object[]{"[#ffcb21]" + BattleHelper.getLocalizedText(attr.name) + "[]"}));
            return;
        }
        if ("unlockSwordman".equals(label)) {
            // Unlocks mission (24, 1, 0) and adds flag 0x4000 to ModeFlags before posting 1007.
            ServiceLocator.shared().getInstance(GameProfile.class).player.unlockMission(24, 1, 0);
            ModeFlags.addFlag(0x4000);
            ServiceLocator.shared().getInstance(EventBus.class).post(1007, null);
            return;
        }
        if (label == null) return;
        if (!label.startsWith("add_custom_gem")) return;
        // the suffix after "add_custom_gem" is a comma separated list of gem attributes
        String[] strArray = label.substring("add_custom_gem".length()).split(",");
        GameProfile gameProfile = ServiceLocator.shared().getInstance(GameProfile.class);
        int n5 = value.getInt("quantity");
        ItemInfo itemInfo = gameProfile.gemNames.get(n5);
        // An id with no gemNames entry ends here without creating anything.
        if (itemInfo != null) {
            int[] attr = new int[strArray.length];
            int i = 0;
            // Each trimmed part is parsed into attr in order, and only when all parse does
            // createGemWithAttrs get the id and the array. For example "add_custom_gem3, 5,12"
            // gives attr {3, 5, 12}. Any part that fails to parse returns with no gem; a bare
            // "add_custom_gem" splits into one empty part, so it fails too.
            do {
                if (i >= strArray.length) {
                    gameProfile.player.gemForge.createGemWithAttrs(n5, attr);
                    BattleHelper.showTip(BattleHelper.getFormattedText("tip_get_something", new Object[]{BattleHelper.getLocalizedText(itemInfo.name)}));
                    ServiceLocator.shared().getInstance(EventBus.class).post(1007, null);
                    ServiceLocator.shared().getInstance(MusicManager.class).playSound("sfx_purchase_egg.mp3");
                    return;
                }
                try {
                    attr[i] = Integer.parseInt(strArray[i].trim());
                }
                catch (NumberFormatException e) {
                    e.printStackTrace();
                    return;
                }
                ++i;
            } while (true);
        }
    }

    /**
     * Handles reply type 8: identify prestigeN shows N on the HUD, stores it as the player's
     * prestigeCount and posts 1007. 8 is the length of "prestige"; for example prestige7 sets 7
     * and prestige-3 sets -3. A non-numeric suffix is caught and changes nothing.
     */
    private void applyPrestige(JsonValue jsonValue) {
        String s = jsonValue.getString("identify");
        if (s == null || !s.startsWith("prestige")) {
            return;
        }
        s = s.substring(8);
        try {
            int n = Integer.parseInt(s);
            this.game.getGameApp().getHud().showMessage("setPresgige : " + n);
            ServiceLocator.shared().getInstance(GameProfile.class).player.prestigeCount = n;
            ServiceLocator.shared().getInstance(EventBus.class).post(1007, null);
            return;
        }
        catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Lays out one table with the content area, the contact field, a label row and the send
     * button. The input-mode checkbox group is added as a free actor at (10, 5) instead of a table
     * cell. Both inputs share one TextFieldStyle with a black-texture cursor.
     */
    private void buildUi() {
        AssetLoader rm = ServiceLocator.shared().getInstance(AssetLoader.class);
        Table table = new Table();
        TextFieldStyle textFieldStyle = new TextFieldStyle();
        textFieldStyle.background = Drawables.getDrawable("frame_bg1");
        textFieldStyle.background.setBottomHeight(10.0f);
        textFieldStyle.background.setLeftWidth(15.0f);
        textFieldStyle.background.setTopHeight(15.0f);
        textFieldStyle.background.setRightWidth(15.0f);
        textFieldStyle.font = rm.getMediumFont();
        textFieldStyle.fontColor = Color.WHITE;
        textFieldStyle.cursor = new TextureRegionDrawable(new TextureRegion(rm.getBlackTexture()));
        textFieldStyle.cursor.setMinHeight(45.0f);
        textFieldStyle.cursor.setMinWidth(3.0f);
        TextButtonStyle style3 = new TextButtonStyle(UiUtils.styled(Drawables.newDrawable("btn_lv_up")), null, null, rm.getMediumFont());
        this.contentArea = new TextAreaWidget("", textFieldStyle);
        this.contentArea.setMessageText(BattleHelper.getLocalizedText("tip_input_feedback_content"));
        this.contentArea.addListener(new ContentClickListener(this));
        table.add(this.contentArea).size(520.0f, 250.0f).center();
        table.row();
        this.contactField = new TextFieldWidget("", textFieldStyle);
        table.add(this.contactField).size(520.0f, 55.0f).padTop(10.0f);
        this.contactField.addListener(new ContactClickListener(this));
        // Only with this flag does the contact field get a placeholder, which ContactClickListener
        // also uses as the prompt hint when the field is blank.
        if (DebugFlags.showContactHint) {
            this.contactField.setMessageText(BattleHelper.getLocalizedText("tip_input_feedback_contact"));
        }
        table.row();
        Table table2 = new Table();
        // With hideGroupInfo the row holds just a right-aligned version label; otherwise a group
        // label sits on the left and the version label on the right.
        if (DebugFlags.hideGroupInfo) {
            Label label = new Label(BattleHelper.getFormattedText("tip_version_is", new Object[]{"4.0.5"}), rm.getMediumLabelStyle());
            table2.add(label).padRight(20.0f).expandX().right();
            label.setFontScale(0.6f);
            label.setColor(Color.valueOf("7f671e"));
        } else {
            String groupId = BattleHelper.getLocalizedText("text_qqqun");
            // When the localized text contains this literal, the configured GameState.config.qq
            // value is shown in its place.
            if (groupId.contains("QQ")) {
                groupId = GameState.config.qq;
            }
            Label   label = new Label(groupId, rm.getMediumLabelStyle());
            table2.add(label).expandX().left().padLeft(26.0f);
            label.setFontScale(0.8f);
            label.setColor(Color.valueOf("7f671e"));
            label = new Label(BattleHelper.getFormattedText("tip_version_is", new Object[]{"4.0.5"}), rm.getMediumLabelStyle());
            table2.add(label).padRight(20.0f);
            label.setFontScale(0.6f);
            label.setColor(Color.valueOf("7f671e"));
        }
        table.add(table2).expandX().fillX().padTop(10.0f);
        table.row();
        HorizontalGroup horizontalGroup = new HorizontalGroup();
        horizontalGroup.space(5.0f);
        ButtonStyle buttonStyle = new ButtonStyle();
        buttonStyle.up = Drawables.getDrawable("checkbox2_uncheck");
        buttonStyle.checked = Drawables.getDrawable("checkbox2_checked");
        this.inputModeButton = new Button(buttonStyle);
        horizontalGroup.addActor(this.inputModeButton);
        Label label = new Label(BattleHelper.getLocalizedText("text_switch_input_mode"), rm.getMediumLabelStyle());
        horizontalGroup.addActor(label);
        label.setColor(Color.valueOf("7f671e"));
        label.setFontScale(0.8f);
        horizontalGroup.pack();
        // The listener sits on the whole group, so any click in it, on the checkbox or its label,
        // stores the checkbox's current state.
        horizontalGroup.addListener(new InputModeClickListener(this));
        horizontalGroup.setPosition(10.0f, 5.0f);
        table.addActor(horizontalGroup);
        this.sendButton = new TextButtonWidget(BattleHelper.getLocalizedText("text_send"), style3);
        table.add(this.sendButton).center().padTop(15.0f).size(130.0f, 60.0f);
        this.sendButton.addListener(new SendClickListener(this));
        setContent(table, 80.0f, 20.0f, 10.0f, 20.0f);
        clearButtons();
        setPreferredSize(600.0f, 530.0f);
        setMessage(BattleHelper.getLocalizedText("text_feedback"));
    }

    /**
     * Runs after each non-retry reply in handleMessage, so the next opening starts with both
     * inputs empty.
     */
    final void clearInputs() {
        this.contentArea.setText("");
        this.contactField.setText("");
    }

    /**
     * Dispatches a server reply on its type, which defaults to 0. Types 2, 3, 4, 103 and 105 queue
     * a RetryRunnable with type, quantity and content, and leave the dialog open. Every other type
     * runs its matching step for 5, 6, 8, 9 or 11, or none at all. The dialog then refreshes the
     * boss screen, hides itself and clears both inputs.
     */
    void handleMessage(JsonValue jsonValue) {
        int n = 0;
        int n2 = jsonValue.getInt("type", 0);
        if (n2 == 2 || n2 == 3 || n2 == 4 || n2 == 103 || n2 == 105) {
            n = 1;
        }
        if (n != 0) {
            // Unlike type, quantity and content are read here without defaults.
            int type = jsonValue.getInt("quantity");
            String msg = jsonValue.getString("content");
            Gdx.app.postRunnable(new RetryRunnable(this, n2, type, msg));
        } else {
            switch (n2) {
                default:
                    break;
                case 9:
                    applyClearChapter(jsonValue);
                    break;
                case 8:
                    applyPrestige(jsonValue);
                    break;
                case 6:
                    handleUserData(jsonValue);
                    break;
                case 5:
                    showRewardTip(jsonValue);
                    break;
                case 11:
                    applyCode(jsonValue);
                    break;
            }
            this.game.getGameApp().getBossScreen().refresh();
            hide();
            this.clearInputs();
        }
    }

    /**
     * Handles type 6: a non-blank userData string goes to DialogManager.showData, and a blank one
     * is ignored.
     */
    private void handleUserData(JsonValue jsonValue) {
        String userData = jsonValue.getString("userData");
        if (!StringUtils.isBlank(userData)) {
            this.game.showData(userData);
        }
    }

    /**
     * Handles type 5: the store item named by identify is reported as a "server" event with its
     * identify and parami1, then passed to BattleHelper.postToGameLoop. An identify with no store
     * item does nothing.
     */
    private void showRewardTip(JsonValue value) {
        String identify = value.getString("identify");
        GameProfile profile = ServiceLocator.shared().getInstance(GameProfile.class);
        StoreItem item = profile.stores.findItem(identify);
        if (item != null) {
            this.game.getGameApp().getAppContext().reportEvent("server", item.identify, String.valueOf(item.parami1));
            BattleHelper.postToGameLoop(item);
        }
    }

    /**
     * Blank content only shows a red HUD warning. Trimmed content is checked against three exact
     * texts that are handled locally and never sent; anything else, including those texts with
     * other words, goes to the server.
     */
    protected void submit() {
        String content = contentArea.getText();
        if (StringUtils.isBlank(content)) {
            game.getGameApp().getHud().showText(
                    BattleHelper.getLocalizedText("tip_feedback_is_empty"), Color.RED);
        } else {
            content = content.trim();
            // hidden commands typed into the feedback box
            if ("#52037".equals(content)) {
                game.showGiftDialog();
            }
            else if ("#52038".equals(content)) {
                System.out.println(ServiceLocator.shared().getInstance(GameProfile.class).toJsonString());
            }
            else if ("restore".equals(content)) {
                try {
                    // Any exception from the restore call is only printed, and the dialog stays as
                    // it is.
                    PurchaseSystem.purchaseRestore();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else {
                String contact = contactField.getText();
                PlatformBridge platform = game.getGameApp().getAppContext();
                // The POST has a 10000 ms timeout, and its body is one JSON object with uuid,
                // content, userName and contact. A blank contact is sent as "", so a contact of "
                // " becomes "", while a non-blank contact keeps its spaces.
                HttpRequest httpRequest = new HttpRequest("POST");
                httpRequest.setUrl(BattleHelper.buildSaveUrl("feedback"));
                httpRequest.setTimeOut(10000);
                Json json = new Json(JsonWriter.OutputType.json);
                StringWriter out = new StringWriter();
                json.setWriter(out);
                json.writeObjectStart();
                json.writeValue("uuid", platform.getUuid(), String.class);
                json.writeValue("content", content, String.class);
                json.writeValue("userName", game.getGameApp().getGameData().player.heroName, String.class);
                json.writeValue("contact", StringUtils.isBlank(contact) ? "" : contact, String.class);
                json.writeObjectEnd();
                httpRequest.setContent(out.toString());
                ServiceLocator.shared().getInstance(ServerApi.class).post(httpRequest, new FeedbackHttpListener(this), true);
            }
        }
    }

    public void setActive(boolean bl) {
        this.active = bl;
    }

    /**
     * Checks the box only when inputType is 2, and any other value leaves it unchecked. buildUi
     * never sets the box, so it shows the profile only after this is called.
     */
    public void syncInputMode() {
        GameProfile gameProfile = ServiceLocator.shared().getInstance(GameProfile.class);
        this.inputModeButton.setChecked(gameProfile.inputType == 2);
    }
}
