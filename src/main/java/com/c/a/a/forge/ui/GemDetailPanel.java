/*
 * Shows the gem chosen on the forge screen: its icon, localized name, special attribute, attribute
 * list and three action buttons, plus a small avatar of whoever has the gem equipped. build lays
 * everything out once and hides the gem parts. setGem fills or hides them, and refresh runs setGem
 * again with the stored gem and slot. The click listener reads gem and the button fields directly,
 * and GemStatBar reads the two colours.
 */
package com.c.a.a.forge.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.battle.GemInfo;
import com.c.a.a.effect.BattleHelper;
import com.game.data.ForgeLevel;
import com.game.data.HeroConfig;
import com.game.data.HeroLevel;
import com.game.data.ItemInfo;
import com.game.data.PetLevel;
import com.game.data.ResInfo;
import com.game.data.HeroLevelInfo;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.widget.ImageWidget;
import com.privodex.game.widget.TextButtonWidget;
import com.privodex.game.security.UiUtils;

public class GemDetailPanel extends Table {
    Label title;

    Image gemIcon;    // 龙鳞图标
    Image traderIcon;

    Label attrLabel;
    Label expLabel;

    MaterialListPanel attrList;   // 龙鳞属性
    Table actionTable;
    TextButton synthesizeButton;
    TextButton forgeButton;
    TextButton takeoffButton;
    Image dragonIcon;

    /**
     * The gem on display, or null when nothing is shown; GemDetailClickListener acts on it. slot
     * is stored so that refresh can replay setGem.
     */
    GemInfo gem;
    int slot;

    ForgePanel host;
    /**
     * GemStatBar uses these for the primary and secondary attribute labels in modes 2 and 3.
     */
    Color primaryColor = Color.valueOf("0cdfe1");
    Color secondaryColor = Color.valueOf("e69f30");

    /**
     * One listener instance is attached to the trader icon and to all three buttons.
     */
    ClickListener clickListener = new GemDetailClickListener(this);

    public GemDetailPanel(ForgePanel host) {
        this.host = host;
        build();
    }

    private void build()
    {
        AssetLoader assets = ServiceLocator.get().getInstance(AssetLoader.class);
        Skin skin = assets.getSkin();

        setBackground(UiUtils.wrapDrawable(skin.newDrawable("bg2")));

        title = new Label(BattleHelper.getLocalizedText("text_gem_detail"),
                assets.getMediumLabelStyle());
        title.setFontScale(0.8f);
        add(title).height(35).center();

        row();

        Table labelTable = new Table();
        labelTable.setBackground(UiUtils.wrapDrawable(skin.newDrawable("bg1")));
        // A placeholder drawable; setGem replaces it before the icon is ever shown.
        labelTable.add(gemIcon = new Image(skin.getDrawable("ic_gem_ruby"), Scaling.fit)).size(60).pad(10, 4, 10, 5);

        Table textTable = new Table();
        textTable.defaults().space(5).expandX().left();
        textTable.left();
        textTable.add(attrLabel = new Label("", assets.getMediumLabelStyle()));
        attrLabel.setFontScale(0.7f);
        textTable.row();
        textTable.add(expLabel = new Label("", assets.getMediumLabelStyle()));
        expLabel.setFontScale(0.6f);
        expLabel.setColor(Color.valueOf("0edcef"));
        // A fixed 110-pixel text column between the gem icon and the trader icon.
        labelTable.add(textTable).expand().center().left().width(110);
        labelTable.add(traderIcon = new ImageWidget(skin.getDrawable("avatar_trader"), Scaling.fit)).padRight(5).size(50);
        traderIcon.addListener(clickListener);
        
        add(labelTable).expandX().fillX().height(70);
        row();

        attrList = new MaterialListPanel(this);
        add(attrList).expandX().fillX().height(260);
        row();

        actionTable = new Table();
        actionTable.defaults().space(8).fill().expand();

        TextButtonStyle actionStyle = new TextButtonStyle();
        actionStyle.up = UiUtils.wrapDrawable(skin.newDrawable("btn_darkgray_bg"));
        actionStyle.font = assets.getMediumFont();

        actionTable.add(synthesizeButton = new TextButtonWidget(BattleHelper.getLocalizedText("text_synthesize"), actionStyle));
        synthesizeButton.getLabel().setFontScale(0.6f);
        actionTable.add(forgeButton = new TextButtonWidget(BattleHelper.getLocalizedText("text_forge"), actionStyle));
        forgeButton.getLabel().setFontScale(0.6f);
        actionTable.add(takeoffButton = new TextButtonWidget(BattleHelper.getLocalizedText("text_takeoff"), actionStyle));
        takeoffButton.getLabel().setFontScale(0.6f);
        // Hidden until a gem is set; setGem shows it only in the non-null branch.
        actionTable.setVisible(false);
        synthesizeButton.addListener(clickListener);
        forgeButton.addListener(clickListener);
        takeoffButton.addListener(clickListener);

        add(actionTable).expand().fill().pad(8, 5, 8, 5);
        
        // Added as a free child rather than a table cell, so layout() pins it to the top-right
        // corner over the other content.
        dragonIcon = new Image(skin.getDrawable("avatar_dragon_red"), Scaling.fit);
        dragonIcon.setSize(30, 30);
        addActor(dragonIcon);

        gemIcon.setVisible(false);
        attrLabel.setVisible(false);
        expLabel.setVisible(false);
        dragonIcon.setVisible(false);
    }
    
    public void refresh() {
        // Replays setGem with the stored values, which also drops the gem if the forge no longer
        // holds it.
        setGem(gem, slot);
    }

    public void setGem(GemInfo gem, int slot) {
        this.slot = slot;

        GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
        AssetLoader assets = ServiceLocator.get().getInstance(AssetLoader.class);
        Skin skin = assets.getSkin();
        
        // A gem the forge no longer has is treated as null, so a refresh after the gem leaves the
        // forge empties the panel.
        if (gem != null && !profile.player.gemForge.hasGem(gem))
            gem = null;
        this.gem = gem;

        // 属性列表
        attrList.refresh(profile, gem, slot);

        if (gem == null) {
            gemIcon.setVisible(false);
            attrLabel.setVisible(false);
            expLabel.setVisible(false);
            dragonIcon.setVisible(false);
            actionTable.setVisible(false);
            traderIcon.setVisible(false);
        }
        else {
            ItemInfo item = profile.gemNames.get(gem.nameId);
            gemIcon.setVisible(true);
            gemIcon.setDrawable(skin.getDrawable(item.icon));
            traderIcon.setVisible(true);
            
            attrLabel.setVisible(true);
            attrLabel.setText(BattleHelper.getLocalizedText(item.name));
            attrLabel.setColor(item.color);
            expLabel.setVisible(true);
            // An extraAttrId of 0 shows the normal text; any other id is looked up in
            // profile.gemAttributes for its name.
            if (gem.extraAttrId == 0) {
                expLabel.setText(BattleHelper.getLocalizedText("gem_special_normal"));
            }
            else {
                ForgeLevel level = profile.gemAttributes.get(gem.extraAttrId);
                expLabel.setText(BattleHelper.getLocalizedText(level.name));
            }
            
            actionTable.setVisible(true);
            // Both labels change with state: the forge button reads take-off while the gem is in
            // the forge, and the synthesize button reads take-off while host.isPlaceable is true.
            forgeButton.setText(BattleHelper.getLocalizedText(profile.player.gemForge
                    .isInForge(gem) ? "text_takeoff_forge" : "text_forge"));
            synthesizeButton.setText(BattleHelper.getLocalizedText(
                    host.isPlaceable(gem) ? "text_takeoff_synthesize" : "text_add_synthesize"));
            
            // slotOf returns -1 for an unequipped gem; otherwise the avatar shows the holder and
            // the third button reads take-off instead of put-on.
            int gemSlot = profile.player.gemForge.slotOf(gem);
            if (gemSlot != -1) {
                dragonIcon.setVisible(true);
                takeoffButton.setText(BattleHelper.getLocalizedText("text_takeoff"));
                
                // 槽位0按玩家等级显示头像
                if (gemSlot == 0) {
                    // The hero's current level picks the heroConfig entry, and its resId gives the
                    // avatar.
                    PetLevel petLevel = profile.heroConfig.get(profile.player.getHeroLevel());
                    ResInfo res = profile.resConfig.get(petLevel.resId);
                    dragonIcon.setDrawable(skin.getDrawable(res.avatar));
                }
                // 槽位3000为剑士
                else if (gemSlot == 3000) {
                	int lv = profile.player.swordman.getLevel();
    				HeroLevelInfo levelInfo = profile.getSwordmanConfig().findById(lv);
					ResInfo res = profile.resConfig.get(levelInfo.rid);
					dragonIcon.setDrawable(skin.getDrawable(res.avatar));
                }
                else {
                    // Any other slot value is used as a key into profile.pets; a pet with no
                    // current level falls back to its first level. If no pet matches, the icon
                    // stays visible with its previous drawable.
                    HeroConfig pet = profile.pets.get(gemSlot);
                    if (pet != null) {
                        HeroLevel levelInfo = pet.getCurrentLevel();
                        if (levelInfo == null) {
                            levelInfo = pet.levels.get(0);
                        }
                        ResInfo res = profile.resConfig.get(levelInfo.rangeDamage);
                        dragonIcon.setDrawable(skin.getDrawable(res.avatar));
                    }
                }
            }
            else {
                dragonIcon.setVisible(false);
                takeoffButton.setText(BattleHelper.getLocalizedText("text_puton"));
            }
        }
    }

    @Override
    public void layout()
    {
        super.layout();

        float parentW = getWidth();
        float parentH = getHeight();

        // Example: in a 300 by 500 panel, a 30 by 30 icon sits at (265, 468), 5 pixels from the
        // right and 2 from the top.
        dragonIcon.setPosition(parentW - dragonIcon.getWidth() - 5, parentH
                - dragonIcon.getHeight() - 2);
    }
}
