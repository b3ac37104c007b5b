/*
 * Shows the same save summary layout as HeroSaveDialog for a save root paired with a user name and
 * code, plus a line formatted with a remaining count and a restore button. setData fills the
 * labels and stores the user name, user code and server code. A restore click goes through
 * SafeCodeRestoreListener and a confirmation to submitUserData, which posts the user identity to
 * the server and hands the reply to TransferResultCallback. setData therefore has to run before
 * the restore button is used, or no request is sent.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net.HttpRequest;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;
import com.badlogic.gdx.utils.Scaling;
import com.esotericsoftware.spine.AnimationStateData;
import com.c.a.a.assets.AnimationStateHolder;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.c.a.a.artifactui.AnimatedActor;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.assets.GameProfile;
import com.game.data.AtlasInfo;
import com.c.a.a.effect.BattleHelper;
import com.game.data.HeroConfig;
import com.framework.core.service.ServiceLocator;
import com.game.data.ResInfo;
import com.privodex.game.server.ServerApi;
import com.privodex.game.widget.TextButtonWidget;
import com.privodex.game.security.StringUtils;
import com.privodex.game.security.UiUtils;

import java.io.StringWriter;

public class SafeCodeRestoreDialog extends BaseDialog {
    Label levelLabel;
    Label coinLabel;
    Label diamondLabel;
    Label longzhuLabel;
    Label reincarnationLabel;
    Label heroNameLabel;
    Label prestigeLabel;
    Label safeCodeLabel;
    TextButtonWidget restoreButton;
    Table dragonTable;
    DialogManager screen;
    /**
     * Only checked for being non-blank before a submit; its value is not part of the request body.
     */
    String serverCode;
    /**
     * Sent with userName in the confirmUserData request body.
     */
    String userCode;
    String userName;
    /**
     * Read from the save root in setData; a root without versionCode makes getInt throw.
     */
    int versionCode;
    /**
     * Created by a field initializer, so it already exists when buildUi adds it to restoreButton.
     */
    ClickListener restoreListener = new SafeCodeRestoreListener(this);
    AnimatedActor heroWidget;

    public SafeCodeRestoreDialog(DialogManager screen) {
        super(screen.getSkin());
        this.screen = screen;
        buildUi();
    }

    private void buildUi() {
        AssetLoader ass = ServiceLocator.current().getInstance(AssetLoader.class);
        Table content = new Table();
        // The hero skeleton is loaded from the atlas and skeleton file listed under "hero_Alvis"
        // in skeletonRes. The skeleton JSON is parsed again each time a dialog is constructed.
        AtlasInfo atlasInfo = ServiceLocator.current().getInstance(GameProfile.class).skeletonRes.get("hero_Alvis");
        TextureAtlas atlas = ass.getAtlas(atlasInfo.atlasPath);
        SkeletonJson loaderHero = new SkeletonJson(atlas);
        SkeletonData skeletonData = loaderHero.readSkeletonData(Gdx.files.internal(atlasInfo.skeletonFile));
        AnimationStateData data = new AnimationStateData(skeletonData);
        // Animation changes on this data crossfade over 0.2 seconds unless a specific mix is set
        // for a pair.
        data.setDefaultMix(0.2f);
        //create hero
        Table heroTable = new Table();
        heroTable.pad(10);
        heroTable.setBackground(UiUtils.wrapDrawable(Drawables.newDrawable("frame_bg4")));
        heroWidget = new AnimatedActor(ass.batches,
                new Skeleton(data.getSkeletonData()),
                new AnimationStateHolder(data));
        heroWidget.getState().setAnimation(0, "idle", true);
        // The offset values are about half of the 98 by 133 cell the widget is placed in below.
        heroWidget.setOffset(49, 66);
        BattleHelper.setCharacterPose(heroWidget.getModel(), false, false);
        heroTable.add(heroWidget).size(98, 133).pad(20);
        Table infoTable = new Table();
        Label.LabelStyle labelStyle = ass.getMediumLabelStyle();
        // Each info row holds four cells: caption, value, caption, value. The divider, currency
        // and dragon rows span all four with colspan(4).
        infoTable.defaults().space(6);
        infoTable.padTop(15);
        Label label = new Label(BattleHelper.getLocalizedText("tip_hero_name"), labelStyle);
        infoTable.add(label);
        label.setFontScale(0.8f);
        heroNameLabel = new Label(BattleHelper.getLocalizedText("text_hero_name"), labelStyle);
        infoTable.add(heroNameLabel).expandX().left();
        heroNameLabel.setFontScale(0.8f);
        label = new Label(BattleHelper.getLocalizedText("text_hero_level"), labelStyle);
        infoTable.add(label);
        label.setFontScale(0.8f);
        // Texts such as "Lv.10", "5" and "110M" are placeholders shown until setData replaces
        // them.
        levelLabel = new Label("Lv.10", labelStyle);
        infoTable.add(levelLabel).expandX().left();
        levelLabel.setFontScale(0.8f);
        infoTable.row();

        label = new Label(BattleHelper.getLocalizedText("text_stat_prestige"), labelStyle);
        infoTable.add(label);
        label.setFontScale(0.8f);
        prestigeLabel = new Label("5", labelStyle);
        infoTable.add(prestigeLabel).expandX().left();
        prestigeLabel.setFontScale(0.8f);
        label = new Label(BattleHelper.getLocalizedText("text_stat_reincarnation"), labelStyle);
        infoTable.add(label);
        label.setFontScale(0.8f);
        reincarnationLabel = new Label("5", labelStyle);
        infoTable.add(reincarnationLabel).expandX().left();
        reincarnationLabel.setFontScale(0.8f);
        infoTable.row();
        Image image = new Image(Drawables.newDrawable("line_white"));
        infoTable.add(image).height(1).expandX().fillX().colspan(4).pad(8, 4, 0, 10);
        infoTable.row();

        Table currencyTable = new Table();
        currencyTable.defaults().space(5);
        currencyTable.add(new Image(Drawables.getDrawable("coin"), Scaling.fit)).size(25);
        coinLabel = new Label("110M", labelStyle);
        currencyTable.add(coinLabel).expandX().left().padLeft(10);
        coinLabel.setFontScale(0.8f);
        currencyTable.add(new Image(Drawables.getDrawable("diamond"), Scaling.fit)).size(25);
        currencyTable.add(diamondLabel = new Label("110M", labelStyle)).expandX().left().padLeft(10);
        diamondLabel.setFontScale(0.8f);
        currencyTable.add(new Image(Drawables.getDrawable("longzu"), Scaling.fit)).size(25);
        longzhuLabel = new Label("110M", labelStyle);
        currencyTable.add(longzhuLabel).expandX().left().padLeft(10);
        longzhuLabel.setFontScale(0.8f);

        infoTable.add(currencyTable).expandX().fillX().height(40).colspan(4);
        infoTable.row();

        dragonTable = new Table();
        infoTable.add(dragonTable).expandX().fillX().height(50).colspan(4);

        heroTable.add(infoTable).expand().fill().pad(10);
        content.add(heroTable).expandX().fillX().height(210);
        content.row();

        // Starts with the unformatted localized text; setData reformats it with the remaining
        // count.
        safeCodeLabel = new Label(BattleHelper.getLocalizedText("tip_safe_code_remain"), labelStyle);
        content.add(safeCodeLabel).size(580, 60).padTop(10);
        content.row();
        safeCodeLabel.setAlignment(Align.center);
        safeCodeLabel.setWrap(true);
        safeCodeLabel.setColor(Color.valueOf("59493f"));

        // A separate buttons table holds the restore button and is centered in the content's last
        // row.
        Table buttons = new Table();
        buttons.defaults().space(10);
        TextButton.TextButtonStyle styleConfirm = new TextButton.TextButtonStyle();
        styleConfirm.up = UiUtils.wrapDrawable(Drawables.newDrawable("btn_lv_up"));
        styleConfirm.font = ass.getMediumFont();
        // styleConfirm only serves as a template: restoreStyle copies its font and swaps in the
        // purple background.
        TextButton.TextButtonStyle restoreStyle = new TextButton.TextButtonStyle(styleConfirm);
        restoreStyle.up = UiUtils.wrapDrawable(Drawables.newDrawable("btn_bg_purple"));
        restoreButton = new TextButtonWidget(BattleHelper.getLocalizedText("tip_restore_immediately"), restoreStyle);
        restoreButton.addListener(restoreListener);
        buttons.add(restoreButton).size(230, 60).padLeft(20);
        content.add(buttons).expandX().center();
        setContent(content, 80, 30, 10, 30);

        clearButtons();
        setPreferredSize(680, 480);

        setMessage(BattleHelper.getLocalizedText("tip_save_file_title"));
    }

    /**
     * The three strings are kept for submitUserData; remainCount only feeds the label.
     */
    public void setData(String userName, String userCode, JsonValue root, String serverCode, int remainCount) {
        this.serverCode = serverCode;
        this.userName = userName;
        this.userCode = userCode;
        versionCode = root.getInt("versionCode");
        safeCodeLabel.setText(BattleHelper.getFormattedText("tip_safe_code_remain", remainCount));
        // Only reincarnationCount has a default here. A missing heroName, or any other numeric
        // field, makes JsonValue throw partway through, after the label text for the remaining
        // count has already changed.
        JsonValue user = root.get("user");
        GameProfile profile = ServiceLocator.current().getInstance(GameProfile.class);
        int diamond = user.getInt("diamond");
        long money = user.getLong("money");
        int longzhu = user.getInt("longzhu");
        int heroLevel = user.getInt("heroLevel");
        int prestigeAmount = user.getInt("prestigeCount");
        int reincarnationCount = user.getInt("reincarnationCount", 0);
        reincarnationLabel.setText(String.valueOf(reincarnationCount));
        diamondLabel.setText(String.valueOf(diamond));
        longzhuLabel.setText(BattleHelper.formatLargeNumber(longzhu));
        // The level is shown as a bare number, without a localized format.
        levelLabel.setText(String.valueOf(heroLevel));
        coinLabel.setText(BattleHelper.formatLargeNumber(money));
        prestigeLabel.setText(String.valueOf(prestigeAmount));
        heroNameLabel.setText(user.getString("heroName"));

        // The dragons array is read as pairs, and only the first value of each pair, the pet id,
        // is used. For example, [3, 7, 5, 2] gives ids 3 and 5; an odd trailing value is dropped
        // by the integer division.
        int[] activeDragon = user.get("dragons").asIntArray();
        // clear removes the previous call's icons and reset drops the table's layout settings,
        // which is why spacing and left alignment are set again right after.
        dragonTable.clear();
        dragonTable.reset();
        dragonTable.defaults().space(8);
        dragonTable.left();
        for(int i = 0, len = activeDragon.length / 2; i < len; i++) {
            int pId = activeDragon[i * 2];
            HeroConfig heroData = profile.pets.get(pId);
            // Ids not found in profile.pets are skipped, so the row can have fewer icons than
            // pairs.
            if(heroData == null)
                continue;
            // The icon comes from resConfig, keyed by the rangeDamage value of the pet's first
            // level entry.
            ResInfo action = profile.resConfig.get(heroData.levels.get(0).rangeDamage);
            dragonTable.add(new Image(Drawables.getDrawable(action.avatar), Scaling.fit)).size(40);
        }
        // A trailing empty cell that expands horizontally takes the spare width, keeping the icons
        // packed at the left.
        dragonTable.add().expandX();
    }

    /**
     * Does nothing when serverCode is null or blank, so a dialog whose setData never ran sends no
     * request and shows no feedback.
     */
    final void submitUserData() {
        GameProfile profile = ServiceLocator.current().getInstance(GameProfile.class);
        if(!StringUtils.isBlank(serverCode)) {
            String url = BattleHelper.buildSaveUrl("confirmUserData");
            HttpRequest request = BattleHelper.createPostRequest(url);
            Json json = new Json(JsonWriter.OutputType.json);
            StringWriter writer = new StringWriter();
            json.setWriter(writer);
            // The body is a single JSON object with uuid, userName and userCode string fields,
            // written into a StringWriter. writeObjectStart and writeObjectEnd must stay paired
            // around the fields for the text to be a valid object.
            json.writeObjectStart();
            json.writeValue("uuid", screen.getGameApp().getAppContext().getUuid(), String.class);
            json.writeValue("userName", userName, String.class);
            json.writeValue("userCode", userCode, String.class);
            json.writeObjectEnd();
            request.setContent(writer.toString());
            ServerApi serverApi = ServiceLocator.current().getInstance(ServerApi.class);
            // The reply is handled by a TransferResultCallback built with this dialog and the
            // profile.
            serverApi.post(request, new TransferResultCallback(this, profile), true);
        }
    }
}
