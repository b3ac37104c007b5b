/*
 * Dialog for moving a save to another device with a transfer code. buildUi lays out a hero panel
 * (a Spine idle animation plus name, level, prestige, reincarnation, currencies and pet avatars),
 * four instruction lines, and two button rows stacked in one cell: the get-code row, and the code
 * row with OK and cancel. refreshView copies current profile values into those widgets and
 * switches to the code row when a code is stored. TransferClickListener routes clicks to
 * requestTransferCode, queryTransferCode or cancelTransferCode, which POST JSON to the save
 * server; TransferUploadCallback, TransferCodeCallback and TransferCodeQueryCallback handle the
 * answers.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net.HttpRequest;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.IntMap.Entries;
import com.badlogic.gdx.utils.IntMap.Entry;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter.OutputType;
import com.badlogic.gdx.utils.Scaling;
import com.c.a.a.artifactui.AnimatedActor;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.PlatformBridge;
import com.c.a.a.effect.BattleHelper;
import com.esotericsoftware.spine.AnimationStateData;
import com.c.a.a.assets.AnimationStateHolder;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.game.data.AtlasInfo;
import com.game.data.HeroConfig;
import com.game.data.PetLevel;
import com.game.data.ResInfo;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.widget.TextButtonWidget;
import com.privodex.game.security.StringUtils;
import com.privodex.game.security.UiUtils;
import com.privodex.game.server.ServerApi;

import java.io.StringWriter;

/**
 * 转移存档的功能。
 */
public class TransferCodeDialog extends BaseDialog {
    AnimatedActor heroAnimation;
    Label coinLabel;
    Label diamondLabel;
    Label longzuLabel;
    Label prestigeLabel;
    Label levelLabel;
    Label heroNameLabel;
    Label reincarnationLabel;
    Label transferCodeLabel;
    DialogManager screen;
    Table rewardTable;
    TextButtonWidget getCodeButton;
    /**
     * While this is positive, act counts it down by each frame's delta and re-enables okButton
     * once it reaches zero or less.
     */
    float cooldown;
    TextButtonWidget okButton;
    /**
     * A single listener instance is attached to getCodeButton, okButton and cancelButton2, and it
     * tells them apart by the listener actor.
     */
    ClickListener clickListener = new TransferClickListener(this);
    TextButtonWidget cancelButton2;
    /**
     * codeTable and getCodeTable share one stack cell; showTransferCode and showGetCodeButton each
     * make one of them visible and hide the other.
     */
    Table codeTable;
    Table getCodeTable;

    public TransferCodeDialog(DialogManager screen) {
        super(screen.getSkin());
        this.screen = screen;
        buildUi();
    }

    /**
     * Dispatches on the server's recordStatus. For 0 and 4 a new code is stored in the profile,
     * announced with event 1007 and shown. For 3, event 1031 is posted with an in-progress tip and
     * the cheat tip of case 1 is then shown as well. For 2 the expiry tip is shown, and any other
     * value does nothing.
     */
    void handleCodeStatus(JsonValue object) {
        switch (object.getInt("recordStatus")) {
            case 0:
            case 4:
                // getString has no default here, so responses with status 0 or 4 must carry a
                // transferCode field.
                final String transferCode = object.getString("transferCode");
                ServiceLocator.getInjector().getInstance(GameProfile.class).transferCode = transferCode;
                ServiceLocator.getInjector().getInstance(EventBus.class).post(1007, null);
                showTransferCode(transferCode);
                break;
            case 3:
                ServiceLocator.getInjector().getInstance(EventBus.class).post(1031,
                        BattleHelper.getLocalizedText("tip_transfer_data_doing"));
                // 没有 break，继续执行 case 1
            case 1:
                screen.getGameApp().getHud().showMessage(BattleHelper.getLocalizedText("tip_transfer_data_cheat"));
                break;
            case 2:
                screen.getGameApp().getHud().showMessage(BattleHelper.getLocalizedText("tip_game_data_expire"));
                break;
        }
    }

    /**
     * Switches the stacked rows to the code row and fills its label from the
     * tip_your_transfer_code format, with the code as the argument.
     */
    void showTransferCode(String transferCode) {
        codeTable.setVisible(true);
        getCodeTable.setVisible(false);
        transferCodeLabel.setText(BattleHelper.getFormattedText("tip_your_transfer_code", transferCode));
    }

    private void buildUi() {
        final AssetLoader assets = ServiceLocator.getInjector().getInstance(AssetLoader.class);
        final GameProfile profile = ServiceLocator.getInjector().getInstance(GameProfile.class);

        Table root = new Table();
        root.defaults().space(4);

        // 英雄信息
        PetLevel cfg = profile.heroConfig.get(profile.player.getHeroLevel());
        ResInfo res = null;
        if (cfg != null) {
            res = profile.resConfig.get(cfg.resId);
        }
        AtlasInfo atlasInfo = ServiceLocator.getInjector().getInstance(GameProfile.class).skeletonRes.get(res == null ? "hero_Alvis" : res.skeleton);
        // skeletonRes must hold the chosen key; otherwise atlasInfo is null and this line fails.
        TextureAtlas atlas = assets.getAtlas(atlasInfo.atlasPath);
        SkeletonJson json = new SkeletonJson(atlas);
        SkeletonData data = json.readSkeletonData(Gdx.files.internal(atlasInfo.skeletonFile));
        AnimationStateData skeletonData2 = new AnimationStateData(data);
        // A 0.2 s default crossfade applies between any two animations set on this state.
        skeletonData2.setDefaultMix(0.2F);

        Table heroTable = new Table();
        heroTable.pad(10);
        heroTable.setBackground(UiUtils.toButtonBackground(skin.newDrawable("frame_bg4")));

        heroAnimation = new AnimatedActor(assets.batches, new Skeleton(skeletonData2.getSkeletonData()),
                new AnimationStateHolder(skeletonData2));
        heroAnimation.getState().setAnimation(0, "idle", true);
        // The offset evaluates to (49, 66) within the 98x133 cell the actor is given.
        heroAnimation.setOffset(47 + 2, 66);

        // Poses the skeleton by whether the courage wand is shown and whether it is owned;
        // refreshView repeats this so that the pose follows later changes.
        BattleHelper.setCharacterPose(heroAnimation.getModel(), profile.player.isCourageWandShown(), profile.player.hasCourageWand());

        heroTable.add(heroAnimation).size(98, 133).pad(20, 20, 10, 20);

        Table statTable = new Table();
        LabelStyle labelStyle = assets.getMediumLabelStyle();

        statTable.defaults().space(6);
        statTable.padTop(15);

        Label nameCaptionLabel = new Label(BattleHelper.getLocalizedText("tip_hero_name"), labelStyle);
        statTable.add(nameCaptionLabel);
        nameCaptionLabel.setFontScale(0.8F);
        heroNameLabel = new Label(BattleHelper.getLocalizedText("text_hero_name"), labelStyle);
        statTable.add(heroNameLabel).expandX().left();
        heroNameLabel.setFontScale(0.8F);

        Label levelCaptionLabel = new Label(BattleHelper.getLocalizedText("text_hero_level"), labelStyle);
        statTable.add(levelCaptionLabel);
        levelCaptionLabel.setFontScale(0.8F);
        levelLabel = new Label("Lv.10", labelStyle);
        statTable.add(levelLabel)
                .expandX().left();
        levelLabel.setFontScale(0.8F);

        statTable.row();

        Label prestigeCaptionLabel = new Label(BattleHelper.getLocalizedText("text_stat_prestige"), labelStyle);
        statTable.add(prestigeCaptionLabel);
        prestigeCaptionLabel.setFontScale(0.8F);
        prestigeLabel = new Label("5", labelStyle);
        statTable.add(prestigeLabel).expandX().left();
        prestigeLabel.setFontScale(0.8F);

        Label reincarnationCaptionLabel = new Label(BattleHelper.getLocalizedText("text_stat_reincarnation"), labelStyle);
        statTable.add(reincarnationCaptionLabel);
        reincarnationCaptionLabel.setFontScale(0.8F);
        reincarnationLabel = new Label("5", labelStyle);
        statTable.add(reincarnationLabel).expandX().left();
        reincarnationLabel.setFontScale(0.8F);

        statTable.row();
        // A 1 px white rule spans all four columns of the two caption/value pairs and separates
        // the stats from the currencies.
        statTable.add(new Image(skin.newDrawable("line_white"))).height(1).expandX().fillX().colspan(4)
                .pad(8, 4, 0, 10);

        statTable.row();

        Table moneyTable = new Table();
        moneyTable.defaults().space(5);
        Drawable coinDrawable = skin.getDrawable("coin");
        moneyTable.add(new Image(coinDrawable, Scaling.fit)).size(25);
        coinLabel = new Label("110M", labelStyle);
        moneyTable.add(coinLabel).expandX().left().padLeft(10);
        coinLabel.setFontScale(0.8F);

        Drawable diamondDrawable = skin.getDrawable("diamond");
        moneyTable.add(new Image(diamondDrawable, Scaling.fit)).size(25);
        diamondLabel = new Label("110M", labelStyle);
        moneyTable.add(diamondLabel).expandX().left().padLeft(10);
        diamondLabel.setFontScale(0.8F);

        Drawable longzuDrawable = skin.getDrawable("longzu");
        moneyTable.add(new Image(longzuDrawable, Scaling.fit)).size(25);
        longzuLabel = new Label("110M", labelStyle);
        moneyTable.add(longzuLabel).expandX().left().padLeft(10);
        longzuLabel.setFontScale(0.8F);

        // colspan(4) lets the currency row span the same four columns as the stat rows.
        statTable.add(moneyTable).expandX().fillX().height(40).colspan(4);
        statTable.row();

        // refreshView fills this with one avatar per pet, so it is kept as a field.
        rewardTable = new Table();
        statTable.add(rewardTable).expandX().fillX().height(50).colspan(4);

        heroTable.add(statTable).expand().fill().pad(10);

        root.add(heroTable).expandX().fillX().height(210);

        // 说明
        {
            root.row();
            // The instruction lines wrap at a fixed width of 800 px and use the color given by
            // this hex value; only the first has top padding.
            Color grayColor = Color.valueOf("59493f");
            {
                Label outLabel1 = new Label(BattleHelper.getLocalizedText("tip_transfer_data_out1"), labelStyle);
                root.add(outLabel1).width(800).padTop(10).padLeft(20).padRight(20);
                outLabel1.setFontScale(.7F);
                outLabel1.setWrap(true);
                outLabel1.setColor(grayColor);
            }
            root.row();
            {
                Label outLabel2 = new Label(BattleHelper.getLocalizedText("tip_transfer_data_out2"), labelStyle);
                root.add(outLabel2).width(800).padLeft(20).padRight(20);
                outLabel2.setFontScale(.7F);
                outLabel2.setWrap(true);
                outLabel2.setColor(grayColor);
            }
            root.row();
            {
                Label outLabel3 = new Label(BattleHelper.getLocalizedText("tip_transfer_data_out3"), labelStyle);
                root.add(outLabel3).width(800).padLeft(20).padRight(20);
                outLabel3.setFontScale(.7F);
                outLabel3.setWrap(true);
                outLabel3.setColor(grayColor);
            }
            root.row();
            {
                Label outLabel4 = new Label(BattleHelper.getLocalizedText("tip_transfer_data_out4"), labelStyle);
                root.add(outLabel4).width(800).padLeft(20).padRight(20);
                outLabel4.setFontScale(.7F);
                outLabel4.setWrap(true);
                outLabel4.setColor(grayColor);
            }
        }

        // 按钮
        {
            root.row();
            getCodeTable = new Table();

            TextButtonStyle style = new TextButtonStyle();
            style.up = UiUtils.toButtonBackground(skin.newDrawable("btn_lv_up"));
            style.font = assets.getMediumFont();
            // The disabled state uses a gray background, which getCodeButton shows after
            // ConfirmTransferTask disables it.
            style.disabled = UiUtils.toButtonBackground(skin.newDrawable("btn_bg_gray"));

            // A copy of the base style that keeps its font and gray disabled look but uses a
            // purple up background, for the OK button.
            TextButtonStyle buttonStyle2 = new TextButtonStyle(style);
            buttonStyle2.up = UiUtils.toButtonBackground(skin.newDrawable("btn_bg_purple"));
            buttonStyle2.disabled = UiUtils.toButtonBackground(skin.newDrawable("btn_bg_gray"));

            getCodeButton = new TextButtonWidget(BattleHelper.getLocalizedText("text_get_transfer_code"), style);
            getCodeButton.addListener(clickListener);
            getCodeTable.add(getCodeButton).size(330, 60);

            codeTable = new Table();
            {
                // The label holds the raw key text until showTransferCode sets the formatted
                // message.
                codeTable.add(transferCodeLabel = new Label("tip_your_transfer_code", labelStyle)).expandX().center();
                codeTable.add(okButton = new TextButtonWidget(BattleHelper.getLocalizedText("tip_transfer_ok"), buttonStyle2)).size(200, 60).padLeft(40).padRight(15);
                codeTable.add(cancelButton2 = new TextButtonWidget(BattleHelper.getLocalizedText("text_cancel"), style)).size(100, 60).padRight(15);

                // Hidden at first, so the get-code row is what the player sees until a code is
                // shown.
                codeTable.setVisible(false);
            }

            // Stacking puts both rows in the same space; visibility decides which one is drawn and
            // which one receives clicks.
            root.stack(codeTable, getCodeTable).expandX().center().padTop(10).width(800);
        }

        // okButton and cancelButton2 get the shared listener here; getCodeButton was given it when
        // created.
        cancelButton2.addListener(clickListener);
        okButton.addListener(clickListener);

        setContent(root, 80, 40, 10, 40);
        clearButtons();

        setPreferredSize(780, 480);
        setCancelable(false);

        setMessage(BattleHelper.getLocalizedText("tip_save_file_title"));
    }

    /**
     * Stops with a tip when the hero has no name. Otherwise it POSTs uuid, gameTime, userName and
     * the whole profile JSON as Base64 userData to the getTransferCode endpoint, and
     * TransferUploadCallback handles the answer.
     */
    final void requestTransferCode() {
        GameProfile playerData = ServiceLocator.getInjector().getInstance(GameProfile.class);
        if (StringUtils.isBlank(playerData.player.heroName)) {
            screen.getGameApp().getHud().showMessage(BattleHelper.getLocalizedText("tip_cannot_transfer_data1"));
            return;
        }

        ServerApi api = ServiceLocator.getInjector().getInstance(ServerApi.class);
        HttpRequest request = BattleHelper.createPostRequest(BattleHelper.buildSaveUrl("getTransferCode"));
        Json json = new Json(OutputType.json);
        PlatformBridge bridge = screen.getGameApp().getAppContext();
        StringWriter writer = new StringWriter();
        json.setWriter(writer);
        json.writeObjectStart();
        json.writeValue("uuid", bridge.getUuid());
        // The cast truncates gameTime to an int before it is written.
        json.writeValue("gameTime", (int) playerData.player.gameTime, int.class);
        json.writeValue("userName", playerData.player.heroName);
        // Base64 turns the nested profile JSON into one plain string value, so it is not mixed
        // into the body's own JSON structure.
        json.writeValue("userData", Base64Coder.encodeString(playerData.toJsonString()), String.class);
        json.writeObjectEnd();
        // The JSON is complete only after writeObjectEnd, so the body is read from the writer at
        // this point.
        request.setContent(writer.toString());

        api.post(request, new TransferUploadCallback(this), true);
    }

    /**
     * Returns to the get-code row and re-enables its button, undoing the disable done by
     * ConfirmTransferTask.
     */
    final void showGetCodeButton() {
        codeTable.setVisible(false);
        getCodeTable.setVisible(true);
        getCodeButton.setDisabled(false);
    }

    /**
     * Does nothing without a stored code. Otherwise it POSTs the code and the hero name to
     * cancelTransferCode, and TransferCodeQueryCallback clears the code and restores the get-code
     * row when the server accepts.
     */
    protected void cancelTransferCode() {
        GameProfile data = ServiceLocator.getInjector().getInstance(GameProfile.class);
        if (data.hasTransferCode()) {
            HttpRequest request = BattleHelper.createPostRequest(BattleHelper.buildSaveUrl("cancelTransferCode"));
            Json json1 = new Json(OutputType.json);
            StringWriter writer = new StringWriter();
            json1.setWriter(writer);
            json1.writeObjectStart();
            json1.writeValue("transferCode", data.transferCode, String.class);
            json1.writeValue("userName", data.player.heroName, String.class);
            json1.writeObjectEnd();
            request.setContent(writer.toString());
            ServiceLocator.getInjector().getInstance(ServerApi.class).post(request, new TransferCodeQueryCallback(this, data), true);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Example: a cooldown of 1.0 with 0.4 s frames goes 0.6, 0.2, -0.2; the third frame
        // re-enables okButton, and later frames skip this block because cooldown is no longer
        // positive.
        if (cooldown > 0) {
            cooldown -= delta;
            if (cooldown <= 0) {
                okButton.setDisabled(false);
            }
        }
    }

    /**
     * Does nothing without a stored code; otherwise it POSTs only the code to queryTransferCode,
     * and a TransferCodeCallback holding the profile handles the answer.
     */
    protected void queryTransferCode() {
        GameProfile data = ServiceLocator.getInjector().getInstance(GameProfile.class);
        if (data.hasTransferCode()) {
            HttpRequest request = BattleHelper.createPostRequest(BattleHelper.buildSaveUrl("queryTransferCode"));
            Json json1 = new Json(OutputType.json);
            StringWriter writer = new StringWriter();
            json1.setWriter(writer);
            json1.writeObjectStart();
            json1.writeValue("transferCode", data.transferCode, String.class);
            json1.writeObjectEnd();
            request.setContent(writer.toString());
            ServiceLocator.getInjector().getInstance(ServerApi.class).post(request, new TransferCodeCallback(this, data), true);
        }
    }

    /**
     * Copies current profile values into the labels: diamond, prestige and reincarnation as plain
     * integers, coin and longzu through formatLargeNumber, and level through the tip_lv format.
     */
    public void refreshView() {
        GameProfile data = ServiceLocator.getInjector().getInstance(GameProfile.class);
        int diamond = data.player.getDiamond();
        long coin = data.player.getMoney();
        long longzu = data.player.getLongzhu();
        int level = data.player.getHeroLevel();
        int prestige = data.player.prestigeCount;
        int reincarnationCount = data.player.getReincarnationCount();
        reincarnationLabel.setText(String.valueOf(reincarnationCount));
        diamondLabel.setText(String.valueOf(diamond));
        longzuLabel.setText(BattleHelper.formatLargeNumber(longzu));
        levelLabel.setText(BattleHelper.getFormattedText("tip_lv", level));
        coinLabel.setText(BattleHelper.formatLargeNumber(coin));
        prestigeLabel.setText(String.valueOf(prestige));
        heroNameLabel.setText(BattleHelper.getHeroName());

        {
            BattleHelper.setCharacterPose(heroAnimation.getModel(), data.player.isCourageWandShown(),
                    data.player.hasCourageWand());
        }

        // clear removes the previous avatars and reset drops earlier defaults and alignment, so
        // repeated refreshes neither pile up avatars nor keep stale settings.
        rewardTable.clear();
        rewardTable.reset();
        rewardTable.defaults().space(8);
        rewardTable.left();
        Entries entries = data.player.dragonLevels.entries();
        while (entries.hasNext) {
            Entry petData = entries.next();
            // Pets without a config row are skipped; for each pet that has one, the avatar comes
            // from the resConfig row keyed by the first level's rangeDamage value.
            HeroConfig petLevel = data.pets.get(petData.key);
            if (petLevel != null) {
                ResInfo res = data.resConfig.get(petLevel.levels.get(0).rangeDamage);
                rewardTable.add(new Image(skin.getDrawable(res.avatar), Scaling.fit)).size(40);
            }
        }
        // A trailing empty cell that expands pushes the avatars to the left edge.
        rewardTable.add().expandX();

        // Without a stored code, whichever row is currently visible stays as it is.
        if (data.hasTransferCode()) {
            showTransferCode(data.transferCode);
        }
    }

}
