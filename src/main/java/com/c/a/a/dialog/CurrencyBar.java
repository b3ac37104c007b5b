/*
 * Draws a horizontal row of icon and amount pairs for the player's currencies and item counts,
 * read from the shared GameProfile. The constructor builds the row once from the main balances.
 * After that, act re-reads the profile every half second through refresh. setCurrencyMode swaps
 * the first three icons, and the values behind them, between the main set and an alternate set.
 * The labels hold formatted text only, so after construction a change in the profile reaches the
 * screen only through refresh.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.security.UiUtils;

import java.text.NumberFormat;
import java.util.Locale;

class CurrencyBar extends Table {
    final MainDialog owner;
    /**
     * The first three icons are kept as fields because setCurrencyMode swaps their drawables; the
     * fragment and dress icons never change, so only their labels are stored.
     */
    Image coinIcon;
    Image diamondIcon;
    Image longzuIcon;
    Label coinLabel;
    Label diamondLabel;
    Label longzuLabel;
    Label fragmentGoldenLabel;
    Label fragmentParkLabel;
    Label fragmentSilverLabel;
    Label coinDressLabel;
    /**
     * Seconds accumulated since the last refresh, consumed in 0.5 second steps by act.
     */
    float elapsed;
    /**
     * True when the first three slots show scoin, pink diamond and longyu; false, the starting
     * value, for coin, diamond and longzu.
     */
    boolean altCurrency;

    public CurrencyBar(MainDialog owner) {
        this.owner = owner;
        AssetLoader assetLoader = ServiceLocator.get().getInstance(AssetLoader.class);
        Skin skin = assetLoader.getSkin();
        this.setBackground(UiUtils.toBackground(skin.getDrawable("money_tab_bg")));
        GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
        // Each pair is a 25 px icon followed by a 120 px wide label at 0.7 font scale.
        this.add(this.coinIcon = new Image(skin.getDrawable("coin"), Scaling.fit)).size(25.0F).padRight(10.0F).padLeft(15.0F);
        // Initial text always comes from the main currencies, since altCurrency starts false.
        this.add(this.coinLabel = new Label(BattleHelper.getLocalizedText(profile.player.getMoney()), assetLoader.getMediumLabelStyle())).width(120.0F);
        this.coinLabel.setFontScale(0.7F);
        this.add(this.diamondIcon = new Image(skin.getDrawable("diamond"), Scaling.fit)).size(25.0F).padLeft(10.0F).padRight(10.0F);
        this.add(this.diamondLabel = new Label(BattleHelper.getLocalizedText((long)profile.player.getDiamond()), assetLoader.getMediumLabelStyle())).width(120.0F);
        this.diamondLabel.setFontScale(0.7F);
        this.add(this.longzuIcon = new Image(skin.getDrawable("longzu"), Scaling.fit)).size(25.0F).padLeft(10.0F).padRight(10.0F);
        this.add(this.longzuLabel = new Label(BattleHelper.getLocalizedText(profile.player.getLongzhu()), assetLoader.getMediumLabelStyle())).width(120.0F);
        this.longzuLabel.setFontScale(0.7F);
        this.add(new Image(skin.getDrawable("fragment_golden"), Scaling.fit)).size(25.0F).padLeft(10.0F).padRight(10.0F);
        this.add(this.fragmentGoldenLabel = new Label(BattleHelper.getLocalizedText((long)profile.player.getFragment()), assetLoader.getMediumLabelStyle())).width(120.0F);
        this.fragmentGoldenLabel.setFontScale(0.7F);
        this.add(new Image(skin.getDrawable("fragment_park"), Scaling.fit)).size(25.0F).padLeft(10.0F).padRight(10.0F);
        this.add(this.fragmentParkLabel = new Label(BattleHelper.getLocalizedText((long)profile.player.getItemCount(5002)), assetLoader.getMediumLabelStyle())).width(120.0F);
        this.fragmentParkLabel.setFontScale(0.7F);
        this.add(new Image(skin.getDrawable("fragment_silver"), Scaling.fit)).size(25.0F).padLeft(10.0F).padRight(10.0F);
        this.add(this.fragmentSilverLabel = new Label(BattleHelper.getLocalizedText((long)profile.player.getItemCount(5003)), assetLoader.getMediumLabelStyle())).width(120.0F);
        this.fragmentSilverLabel.setFontScale(0.7F);
        this.add(new Image(skin.getDrawable("coin_dress"), Scaling.fit)).size(25.0F).padLeft(10.0F).padRight(10.0F);
        this.add(this.coinDressLabel = new Label(BattleHelper.getLocalizedText((long)profile.player.getItemCount(1008)), assetLoader.getMediumLabelStyle())).width(120.0F);
        this.coinDressLabel.setFontScale(0.7F);
        // This empty cell takes the spare width, so the icon pairs stay packed against the left
        // edge.
        this.add().expandX();
    }

    /**
     * Picks the source balances according to altCurrency, then rewrites all seven labels from the
     * profile.
     */
    public void refresh() {
        GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
        int diamonds;
        long longzu;
        if (this.altCurrency) {
            diamonds = profile.player.getPinkDiamond();
            longzu = profile.player.getLongyu();
            this.coinLabel.setText(BattleHelper.getLocalizedText(profile.player.getCoins()));
        } else {
            diamonds = profile.player.getDiamond();
            longzu = profile.player.getLongzhu();
            this.coinLabel.setText(BattleHelper.getLocalizedText(profile.player.getMoney()));
        }

        // Diamonds use US digit grouping, so 12345 shows as 12,345, rather than the
        // getLocalizedText form used for the other amounts.
        this.diamondLabel.setText(NumberFormat.getInstance(Locale.US).format(diamonds));
        // Below 10000 the raw number is shown, so 9999 stays 9999; from 10000 up the value goes
        // through getLocalizedText.
        if (longzu < 10000L) {
            this.longzuLabel.setText(String.valueOf(longzu));
        } else {
            this.longzuLabel.setText(BattleHelper.getLocalizedText(longzu));
        }

        this.fragmentGoldenLabel.setText(BattleHelper.getLocalizedText((long)profile.player.getFragment()));
        this.fragmentParkLabel.setText(BattleHelper.getLocalizedText((long)profile.player.getItemCount(5002)));
        this.fragmentSilverLabel.setText(BattleHelper.getLocalizedText((long)profile.player.getItemCount(5003)));
        // The dress coin count is shown as a plain number, while the three fragment counts above
        // go through getLocalizedText.
        this.coinDressLabel.setText(String.valueOf(profile.player.getItemCount(1008)));
    }

    public void setCurrencyMode(boolean altCurrency) {
        // Setting the current mode again changes nothing and skips the refresh.
        if (this.altCurrency != altCurrency) {
            this.altCurrency = altCurrency;
            this.coinIcon.setDrawable(this.owner.skin.getDrawable(this.altCurrency ? "scoin" : "coin"));
            this.diamondIcon.setDrawable(this.owner.skin.getDrawable(this.altCurrency ? "diamond_pink" : "diamond"));
            this.longzuIcon.setDrawable(this.owner.skin.getDrawable(this.altCurrency ? "longyu" : "longzu"));
            // Refreshes at once so the values match the new icons, instead of waiting up to half a
            // second for act.
            this.refresh();
        }

    }

    @Override
    public void act(float delta) {
        super.act(delta);
        this.elapsed += delta;
        // refresh the shown balances twice a second
        if (this.elapsed > 0.5F) {
            // Subtracting 0.5 instead of resetting to zero keeps the leftover time. With delta
            // 0.3, elapsed goes 0.3, then 0.6 (refresh, leaving 0.1), then 0.4, then 0.7 (refresh,
            // leaving 0.2).
            this.elapsed -= 0.5F;
            this.refresh();
        }
    }
}
