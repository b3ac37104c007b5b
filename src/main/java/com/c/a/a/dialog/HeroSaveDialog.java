/*
 * Shows a summary of a save file and a button to restore it: hero name, level, prestige and
 * reincarnation counts, coin, diamond and longzhu totals, and a row of dragon icons. The
 * constructor builds the widgets once with placeholder text. setSaveData later fills them from a
 * parsed save root and stores the file name. A restore click goes through HeroRestoreListener to a
 * confirmation whose RestoreSaveAction reads saveFileName back from this dialog, so setSaveData
 * must run before the button is used.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.Scaling;
import com.esotericsoftware.spine.AnimationStateData;
import com.c.a.a.assets.AnimationStateHolder;
import com.esotericsoftware.spine.Skeleton;
import com.c.a.a.artifactui.AnimatedActor;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.SpineCache;
import com.c.a.a.effect.BattleHelper;
import com.game.data.HeroConfig;
import com.framework.core.service.ServiceLocator;
import com.game.data.ResInfo;
import com.privodex.game.widget.TextButtonWidget;
import com.privodex.game.security.UiUtils;

public class HeroSaveDialog extends BaseDialog {
    Label levelLabel;
    Label coinLabel;
    Label diamondLabel;
    Label longzhuLabel;
    Label reincarnationLabel;
    Label heroNameLabel;
    Label prestigeLabel;
    /**
     * The listener compares the clicked actor with this reference, so the button must be the actor
     * the listener is added to.
     */
    TextButtonWidget restoreButton;
    Table dragonTable;
    DialogManager screen;
    /**
     * Set by setSaveData; while it is null or blank, the restore confirmation does nothing.
     */
    String saveFileName;
    /**
     * Field initializers run before the constructor body, so the listener already exists when
     * buildUi attaches it to the button.
     */
    ClickListener restoreListener = new HeroRestoreListener(this);
    AnimatedActor heroWidget;

    public HeroSaveDialog(DialogManager screen) {
        super(screen.getSkin());
        this.screen = screen;
        buildUi();
    }

    private void buildUi() {
        AssetLoader ass = ServiceLocator.current().getInstance(AssetLoader.class);
        Table content = new Table();
        SpineCache assetCache = ServiceLocator.current().getInstance(SpineCache.class);
        //create hero
        AnimationStateData data = assetCache.getActor("hero_Alvis");

        Table heroTable = new Table();
        heroTable.pad(10);
        heroTable.setBackground(UiUtils.wrapDrawable(Drawables.newDrawable("frame_bg4")));
        heroWidget = new AnimatedActor(ass.batches,
                new Skeleton(data.getSkeletonData()),
                new AnimationStateHolder(data));
        heroWidget.getState().setAnimation(0, "idle", true);
        // The offset values are about half of the 98 by 133 cell the widget is placed in below.
        heroWidget.setOffset(49, 66);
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
        // Texts such as "Lv.10", "5" and "110M" are placeholders shown until setSaveData replaces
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

        // Left empty here; setSaveData refills it on every call.
        dragonTable = new Table();
        infoTable.add(dragonTable).expandX().fillX().height(50).colspan(4);

        heroTable.add(infoTable).expand().fill().pad(10);
        content.add(heroTable).expandX().fillX().height(210);
        content.row();

        // The explanatory text wraps inside a fixed 580 by 100 box, aligned to its top left.
        label = new Label(BattleHelper.getLocalizedText("tip_restore_courage_wand"), labelStyle);
        content.add(label).size(580, 100).padTop(10);
        content.row();
        label.setFontScale(0.8f);
        label.setAlignment(Align.topLeft);
        label.setWrap(true);
        label.setColor(Color.valueOf("59493f"));

        // styleConfirm only serves as a template: restoreStyle copies its font and swaps in the
        // purple background.
        TextButton.TextButtonStyle styleConfirm = new TextButton.TextButtonStyle();
        styleConfirm.up = UiUtils.wrapDrawable(Drawables.newDrawable("btn_lv_up"));
        styleConfirm.font = ass.getMediumFont();
        TextButton.TextButtonStyle restoreStyle = new TextButton.TextButtonStyle(styleConfirm);
        restoreStyle.up = UiUtils.wrapDrawable(Drawables.newDrawable("btn_bg_purple"));
        restoreButton = new TextButtonWidget(BattleHelper.getLocalizedText("tip_restore_immediately"), restoreStyle);
        restoreButton.addListener(restoreListener);
        content.add(restoreButton).expandX().center().size(250, 60);
        setContent(content, 80, 30, 10, 30);

        clearButtons();
        setPreferredSize(680, 480);
        setCancelable(false);

        setMessage(BattleHelper.getLocalizedText("tip_save_file_title"));
    }

    public void setSaveData(JsonValue root, String saveFileName) {
        this.saveFileName = saveFileName;
        // Fields other than reincarnationCount and heroName are read without defaults. A save
        // missing diamond, money, longzhu, heroLevel or prestigeCount makes JsonValue throw before
        // any label changes.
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
        // Only the level goes through a localized format; the other numbers are shown as plain
        // values or through formatLargeNumber.
        levelLabel.setText(BattleHelper.getFormattedText("tip_lv", heroLevel));
        coinLabel.setText(BattleHelper.formatLargeNumber(money));
        prestigeLabel.setText(String.valueOf(prestigeAmount));
        heroNameLabel.setText(user.getString("heroName", ""));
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
}
