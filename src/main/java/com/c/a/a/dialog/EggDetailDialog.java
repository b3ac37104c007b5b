/*
 * Shows the purchase details of the colour dragon egg: an egg panel with price, incubation time
 * and category, a talent-skill panel and a contract-skill panel. buildLayout2 creates every widget
 * once, with placeholder or default localized text. refresh reads the store item and the colour
 * dragon level from GameProfile and updates the descriptions, the price and the confirm button,
 * whose text is set only there. result dispatches a reward event for the store item only while the
 * colour dragon level is zero or less.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DebugFlags;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.assets.GameProfile;
import com.game.data.DragonEggLevel;
import com.game.data.StoreItem;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.security.UiUtils;

/** 龙蛋详细信息界面 */
public class EggDetailDialog extends BaseDialog {
    Label priceLabel;
    Label timeLabel;
    Label categoryLabel;
    Label talentLabel;
    Label talentDescLabel;
    Label contractNameLabel;
    Label contractDescLabel;
    Label priceTitleLabel;
    Image eggIcon;
    Image talentIcon;
    Image moneyIcon;
    Image contractIcon;
    DialogManager context;

    public EggDetailDialog(DialogManager context) {
        super(context.getSkin());
        this.context = context;
        buildLayout2();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void buildLayout2() {
        final AssetLoader loader = ServiceLocator.injector().getInstance(AssetLoader.class);
        Table top = new Table();

        Table eggPanel = new Table();
        eggPanel.pad(6.0f);
        eggPanel.setBackground(UiUtils.asBackground(Drawables.newDrawable("frame_bg1")));

        Table priceTable = new Table();
        // Three rows, each with a 110-wide title, a 28-pixel icon and a value label; a spacing of
        // 6 separates all cells.
        priceTable.defaults().space(6);

        /** 价格 */
        priceTable.add(priceTitleLabel = new Label(BattleHelper.getLocalizedText("tip_egg_price"), loader.getMediumLabelStyle())).width(110);
        this.priceTitleLabel.setFontScale(0.8f);
        priceTable.add(this.moneyIcon = new Image(Drawables.getDrawable("ic_money"), Scaling.fit)).size(28.0f);
        // Placeholder price, shown until refresh finds a modifyPrice on the store item.
        priceTable.add(priceLabel = new Label("$8", loader.getMediumLabelStyle())).left();
        priceLabel.setFontScale(0.8f);
        priceLabel.setColor(Color.valueOf("ffbb34"));
        priceTable.row();

        Label timeTitle = new Label(BattleHelper.getLocalizedText("tip_incubation_time"), loader.getMediumLabelStyle());
        priceTable.add(timeTitle).width(110);
        timeTitle.setFontScale(0.8f);
        priceTable.add(new Image(Drawables.getDrawable("ic_time"), Scaling.fit)).size(28.0f);
        // The time value keeps this placeholder; refresh does not update it.
        priceTable.add(timeLabel = new Label("00:00:00", loader.getMediumLabelStyle())).expandX().left();
        this.timeLabel.setFontScale(0.8f);
        this.timeLabel.setColor(Color.valueOf("5be77f"));
        priceTable.row();

        Label categoryTitle = new Label(BattleHelper.getLocalizedText("tip_dragon_category"), loader.getMediumLabelStyle());
        priceTable.add(categoryTitle).width(110);
        categoryTitle.setFontScale(0.8f);
        priceTable.add(new Image(Drawables.getDrawable("ic_star_small"), Scaling.fit)).size(28.0f);
        priceTable.add(categoryLabel = new Label(BattleHelper.getLocalizedText("text_category_epic"), loader.getMediumLabelStyle())).expandX().left();
        this.categoryLabel.setFontScale(0.8f);

        eggPanel.add(this.eggIcon = new Image(Drawables.getDrawable("egg_color"), Scaling.fit)).size(110).pad(10.0f);
        eggPanel.add(priceTable).expand().fill();

        Table talentPanel = new Table();
        talentPanel.pad(10.0f);
        talentPanel.setBackground(UiUtils.asBackground(Drawables.newDrawable("frame_bg2")));

        // Five columns (left marker, title, skill name, right marker and an expanding spacer),
        // which is why the description below uses colspan 5.
        Table direct = new Table();
        direct.defaults().space(9);
        direct.add(new Image(Drawables.getDrawable("pleft"))).width(12.0f);

        Label talentTitle = new Label(BattleHelper.getLocalizedText("text_talent_skill"), loader.getMediumLabelStyle());
        direct.add(talentTitle);
        talentTitle.setFontScale(0.8f);
        talentTitle.setColor(Color.valueOf("393029"));

        direct.add(talentLabel = new Label(BattleHelper.getLocalizedText("skill_talent_color"), loader.getMediumLabelStyle()));
        talentLabel.setFontScale(0.8f);

        direct.add(new Image(Drawables.getDrawable("pright"))).width(12.0f);
        direct.add().expandX();
        direct.row();
        // Wrapped, top-left aligned text in a fixed 450 by 90 box. refresh replaces the default
        // text with one formatted with the egg's speedUp value.
        direct.add(talentDescLabel = new Label(BattleHelper.getLocalizedText("skill_talent_color_desc"), loader.getMediumLabelStyle()))
            .size(450.0f, 90.0f).colspan(5).padRight(20.0f);
        talentDescLabel.setFontScale(0.6f);
        talentDescLabel.setWrap(true);
        talentDescLabel.setAlignment(Align.topLeft);

        talentPanel.add(talentIcon = new Image(Drawables.getDrawable("tk_icon14"), Scaling.fit)).pad(10.0f);
        talentPanel.add(direct).expandX().fillX();

        Table contractPanel = new Table();
        contractPanel.pad(10.0f);
        contractPanel.setBackground(UiUtils.asBackground(Drawables.newDrawable("frame_bg3")));

        // Uses the same five-column header layout as the talent panel, here for the contract
        // skill.
        Table yueXuanSkill = new Table();
        yueXuanSkill.defaults().space(9);
        yueXuanSkill.add(new Image(Drawables.getDrawable("pleft"))).width(12.0f);

        Label contractPrefixLabel = new Label(BattleHelper.getLocalizedText("text_contract_skill"), loader.getMediumLabelStyle());
        yueXuanSkill.add(contractPrefixLabel);
        contractPrefixLabel.setFontScale(0.8f);
        contractPrefixLabel.setColor(Color.valueOf("393029"));

        yueXuanSkill.add(contractNameLabel = new Label(BattleHelper.getLocalizedText("pet_color_contract_skill_name"), loader.getMediumLabelStyle()));
        contractNameLabel.setFontScale(0.8f);

        yueXuanSkill.add(new Image(Drawables.getDrawable("pright"))).width(12.0f);
        yueXuanSkill.add().expandX();
        yueXuanSkill.row();

        // This box is 70 high, against the talent description's 90, inside a contract panel fixed
        // at 150 high.
        float width = 450.0f;
        float height = 70.0f;
        yueXuanSkill.add(contractDescLabel = new Label(BattleHelper.getLocalizedText("pet_color_contract_skill_desc"), loader.getMediumLabelStyle()))
            .size(width, height).colspan(5).padRight(20.0f);
        contractDescLabel.setFontScale(0.6f);
        contractDescLabel.setWrap(true);
        contractDescLabel.setAlignment(Align.topLeft);

        // The book gets a 40 top pad. contractIcon is overlaid with addActor at the absolute
        // position (26, 60), so it takes no layout cell.
        contractPanel.add(new Image(Drawables.getDrawable("contract_book"), Scaling.fit)).pad(10).padTop(40.0f);
        contractPanel.add(yueXuanSkill).expandX().fillX();

        contractIcon = new Image(Drawables.getDrawable("color_contract_icon"), Scaling.fit);
        // pack gives the icon its preferred size, since actors added with addActor are not sized
        // by the table's cell layout.
        contractIcon.pack();
        contractIcon.setPosition(26.0f, 60.0f);
        contractPanel.addActor(contractIcon);

        top.defaults().space(10.0f);
        top.add(eggPanel).expandX().fillX();
        top.row();
        top.add(talentPanel).expandX().fillX();
        top.row();
        top.add(contractPanel).expandX().fillX().height(150.0f);

        setContent(top, 80.0f, 40.0f, 10.0f, 40.0f);
        removeButtons(false, true);
        setMessage(BattleHelper.getLocalizedText("pet_name_color"));
    }

    public void refresh() {
        GameProfile profile = ServiceLocator.injector().getInstance(GameProfile.class);
        StoreItem item = profile.stores.findItem("dragon_color");
        // Levels below 1 read the level-1 entry; for example, an unbought level 0 shows level 1's
        // speedUp and eggDiamond values. A missing entry leaves the previous descriptions in
        // place.
        DragonEggLevel eggInfo = profile.colorDragons.get(Math.max(1, profile.player.colorDragonLevel.get()));
        // 更新描述文字
        if( eggInfo != null ) {
            this.talentDescLabel.setText(BattleHelper.formatLocalized("skill_talent_color_desc", eggInfo.speedUp));
            this.contractDescLabel.setText(BattleHelper.formatLocalized("pet_color_contract_skill_desc", eggInfo.eggDiamond));
        }
        // A modifyPrice replaces the price text; without one, priceLabel keeps its earlier text.
        if( item.modifyPrice != null ) {
            priceLabel.setText(item.modifyPrice);
        }
        // Above level 0 the button reads OK. Before that it shows the price: modifyPrice if
        // present, otherwise the item's amount with a currency prefix. The prefix is "￥ " when
        // either chinaRelease or chinaChannel is set, and "USD$ " otherwise.
        if( profile.player.colorDragonLevel.get() > 0 ) {
            confirmButton.setText(BattleHelper.getLocalizedText("text_ok"));
        } else {
            if( item.modifyPrice != null ) {
                confirmButton.setText(item.modifyPrice);
            } else {
                confirmButton.setText((DebugFlags.chinaRelease  || DebugFlags.chinaChannel ? "￥ " : "USD$ ") + String.valueOf(item.value.getAmount()));
            }
        }
    }

    @Override
    protected void result(Object object) {
        GameProfile profile = ServiceLocator.injector().getInstance(GameProfile.class);
        // 购买完成之后, 购买按钮会变成确定, 用户再次点击只需要关闭对话框即可
        if( profile.player.colorDragonLevel.get() <= 0) {
            StoreItem item = profile.stores.findItem("dragon_color");
            if( item != null ) {
                // For an unbought egg, the store item is handed to dispatchRewardEvent. An owned
                // egg or a missing item makes result do nothing.
                BattleHelper.dispatchRewardEvent(item);
            }
        }
    }
}
