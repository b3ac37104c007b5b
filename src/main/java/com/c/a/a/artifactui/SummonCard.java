/*
 * Card with an avatar, a level label and a CoinCostPanel showing a price. It is filled either by
 * setUnit, from the player's swordman level, or by updateDisplay, for a given unit and trade
 * partner. Both methods store the computed cost in costHolder, which getCost reads back, and both
 * use -1 as the max-level mark. The panel is highlighted when the cost is -1 or above the player's
 * money. The card registers as a hit target and gets the click listener from BattleHelper.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.game.data.HeroConfig;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.GameProfile;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.widget.HitTarget;
import com.privodex.game.security.ObfuscatedLong;
import com.privodex.game.security.UiUtils;

class SummonCard extends Table implements HitTarget {

  HeroConfig unit;
  int level;
  final  SummonPanel screen;
  ObfuscatedLong costHolder = new ObfuscatedLong(0L);
  Image avatarImage;
  Label levelLabel;
  CoinCostPanel actionButton;


  public SummonCard(SummonPanel screen) {
    super();
    this.screen = screen;
    AssetLoader assetLoader = ServiceLocator.get().getInstance(AssetLoader.class);
    Skin skin = assetLoader.getSkin();
    this.add(avatarImage = new Image(skin.getDrawable("avatar_dragon_red"), Scaling.fit)).size(60).center().padBottom(3);
    this.row();

    this.add(levelLabel = new Label(BattleHelper.getFormattedText("tip_lv", 100), assetLoader.getMediumLabelStyle())).height(8);
    this.row();
    levelLabel.setFontScale(.5f);
    this.add(actionButton = new CoinCostPanel(screen)).size(100, 45);
    UiUtils.registerHitTarget(this);
    BattleHelper.addClickListener(this);
  }


  @Override
  public Rectangle getBounds() {
    return UiUtils.getBounds(this);
  }

  /**
   * The argument is used only for the cost. Avatar and level come from the swordman config entry
   * for the player's current swordman level. Level is set to 2 and unit is cleared.
   */
  public void setUnit(HeroConfig unit) {
    this.level = 2;
    this.unit = null;

    var sk = ServiceLocator.get().getInstance(AssetLoader.class).getSkin();
    var player = ServiceLocator.get().getInstance(GameProfile.class);
    var cost = BattleHelper.calcOfflineIncome(unit);
    costHolder.setValue(cost);

    var lvInfo = player.getSwordmanConfig().findById(player.player.swordman.getLevel());
    var resPack = player.resConfig.get(lvInfo.rid);
    avatarImage.setDrawable(sk.getDrawable(resPack.avatar));

    levelLabel.setText(BattleHelper.getFormattedText("tip_lv", lvInfo.level));
    // a cost of -1 marks the maximum level
    if (cost == -1) {
      actionButton.setCost(BattleHelper.getLocalizedText("text_max"));
    } else {
      String costText = BattleHelper.formatLargeNumber(cost);
      actionButton.setCost(costText);
    }

    // Money equal to the cost counts as affordable: a cost of 100 with 100 money clears the
    // highlight and sets the rare background.
    if (cost == -1 || cost > player.player.getMoney()) {
      actionButton.setHighlighted(true);
    } else {
      actionButton.setHighlighted(false);
      actionButton.setRareBackground();
    }
  }


  public void updateDisplay(HeroConfig unit, HeroConfig trade,int finalLevel) {
    this.unit = unit;
    this.level = finalLevel;

    var sk = ServiceLocator.get().getInstance(AssetLoader.class).getSkin();
    var player = ServiceLocator.get().getInstance(GameProfile.class);
    // A final level of 1 prices a trade with calcTradeValue; any other level uses calcUpgradeCost.
    long cost = finalLevel == 1 ? BattleHelper.calcTradeValue(unit, trade) : BattleHelper.calcUpgradeCost(unit, trade);
    costHolder.setValue(cost);
    var lvInfo = unit.getCurrentLevel();


    // When the unit has no current level, its first level entry is used instead. That entry's
    // rangeDamage field is the resConfig key for the avatar.
    var resPack = player.resConfig.get((lvInfo == null ? unit.levels.get(0) : lvInfo).rangeDamage);
    avatarImage.setDrawable(sk.getDrawable(resPack.avatar));

    levelLabel.setText(BattleHelper.getFormattedText("tip_lv", unit.levelCounter.getValue()));
    if (cost == -1) {
      actionButton.setCost(BattleHelper.getLocalizedText("text_max"));
    } else {
      String costText = BattleHelper.formatLargeNumber(cost);
      actionButton.setCost(costText);
    }

    if (cost == -1 || cost > player.player.getMoney()) {
      actionButton.setHighlighted(true);
    } else {
      // Both branches clear the highlight, and only a final level other than 1 also gets the rare
      // background.
      if (finalLevel == 1) {
        actionButton.setHighlighted(false);
      } else {
        actionButton.setHighlighted(false);
        actionButton.setRareBackground();
      }
    }
  }


  @Override
  public boolean handleInput(InputEvent event, int meta) {
    return false;
  }

  public long getCost() {
    return costHolder.getValue();
  }
}
