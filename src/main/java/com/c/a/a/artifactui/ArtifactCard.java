/*
 * Builds a card for one skill: icon, name, level, a row of stars and the current description on
 * top, and below that the next-level description beside a price button. The constructor only lays
 * out the widgets with sample text and a sample price, so setArtifact must run before the card
 * shows real data. setArtifact takes a SwordmanSkillInfo and a zero-based level. Upgrade clicks go
 * to whatever listeners addUpgradeListener attached, and the button's user object carries the
 * shown skill info so a listener can tell which skill to level.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.SnapshotArray;
import com.game.data.SwordmanSkillInfo;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.effect.DescriptionText;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.GameProfile;
import com.framework.core.service.ServiceLocator;
import com.framework.core.ui.ActorGrid;
import com.privodex.game.security.UiUtils;

public class ArtifactCard extends Table {
    Image icon;
    Label nameLabel;
    Label levelLabel;
    /**
     * Five star images in one row; setArtifact shows the first level+1 of them.
     */
    ActorGrid stars;
    Label descLabel;
    Label nextDescLabel;
    PriceButton upgradeButton;

    public ArtifactCard(){
        AssetLoader sk = ServiceLocator.get().getInstance(AssetLoader.class);
        Skin skin = sk.getSkin();

        this.setBackground(UiUtils.wrapDrawable(skin.newDrawable("artifact_bg")));
        this.pad(8f, 10f, 10f, 10f);
        Table t1 = new Table();
        t1.defaults().space(7f);

        t1.add(icon = new Image(skin.getDrawable("ic_artifact8"))).size(80).pad(10).center();
        Table t2 = new Table();
        t2.defaults().space(8f);
        t2.add(nameLabel  = new Label("",sk.getMediumLabelStyle()));
        nameLabel.setColor(Color.valueOf("ffcb21"));
        nameLabel.setFontScale(0.8f);
        t2.add(levelLabel = new Label("Lv.1",sk.getMediumLabelStyle())).left();
        levelLabel.setColor(Color.valueOf("ffcb21"));
        levelLabel.setFontScale(0.7f);
        stars  = new ActorGrid(1,5);
        stars.setSpacing(4f,0f);
        for (int i=0; i<5; i++) {
            stars.addActor(new Image(skin.getDrawable("ic_star_small"), Scaling.fit));
        }
        t2.add(stars).expandX().left();
        t2.row();
        // Spans all three cells of the row above (name, level, stars) and has a fixed height of
        // 65, so long text wraps inside it instead of growing the card.
        t2.add(descLabel = new Label("",sk.getMediumLabelStyle())).colspan(3).expandX().fillX().height(65);
         descLabel.setWrap(true);
         descLabel.setAlignment(Align.topLeft);

        descLabel.setFontScale(.6f);
        t1.add(t2).expand().fill().padTop(5);
        this.add(t1).expandX().fillX().height(90);
        row();
        Table t3 = new Table();
      t3.defaults().space(3f);
      Label label = new Label(BattleHelper.getLocalizedText("text_next_level"),sk.getMediumLabelStyle());
      t3.add(label).size(90,54);
      label.setFontScale(.8f);
      label.setAlignment(Align.center);
      t3.add(new Image(skin.getDrawable("tip_arrow2"))).padRight(15);

      t3.add(nextDescLabel = new Label("",sk.getMediumLabelStyle())).expandX().fillX().height(75);
        nextDescLabel.setFontScale(.6f);
        nextDescLabel.setWrap(true);
        nextDescLabel.setAlignment(Align.topLeft);
      t3.add(upgradeButton = new PriceButton()).size(130,65).padLeft(15).padRight(10);
      upgradeButton.setCoinIcon(sk.getSkin().getDrawable("longyu"));
      upgradeButton.setRedBackground();
      upgradeButton.setTitle(BattleHelper.getLocalizedText("text_lv")+"+1");
      upgradeButton.setTitleColor(Color.WHITE);
      upgradeButton.setPrice("100");
      upgradeButton.setTitleScale(0.8f);
        this.add(t3).height(65).expandX().fillX().padTop(20);
    }

    public void addUpgradeListener(EventListener listener){
        this.upgradeButton.addListener(listener);
    }
    /**
     * The level is zero-based, so the label shows level+1 and level 0 reads "Lv.1". Stars whose
     * index is up to level stay visible: level 2 shows three of five, and from level 4 on all five
     * show.
     */
    public void setArtifact(SwordmanSkillInfo info, int level){
        var sk = ServiceLocator.get().getInstance(AssetLoader.class).getSkin();
        var data = ServiceLocator.get().getInstance(GameProfile.class);
      this.icon.setDrawable(sk.getDrawable(info.icon));
      nameLabel.setText(BattleHelper.getLocalizedText(info.name));
      descLabel.setText(DescriptionText.swordmanSkillDesc(info, level));
      // Set on every call so upgrade listeners read the skill now displayed.
      upgradeButton.setUserObject(info);
      levelLabel.setText(String.format("Lv.%d", level+1));
      SnapshotArray<Actor> arr = stars.getChildren();
      for (int i=0;i<arr.size;i++) {
        arr.get(i).setVisible(i <= level);
      }
      // Upgrade is offered only below the last level: with maxLevel 5, levels 0 to 3 show the next
      // description and a price, and level 4 shows the max text. The cost is indexed by the
      // current level, so levelupCosts needs at least maxLevel-1 entries.
      if(level < info.maxLevel-1) {
        int need = info.levelupCosts[level].getValue();
        nextDescLabel.setVisible(true);
          // Alignment and font scale are set again here because the max branch changes them, and
          // the same card may be filled again for another skill.
          nextDescLabel.setAlignment(Align.topLeft);
        nextDescLabel.setText(DescriptionText.swordmanSkillDesc(info, level +1));
        upgradeButton.setVisible(true);
        upgradeButton.setPrice(BattleHelper.formatLargeNumber(need));
        nextDescLabel.setFontScale(0.6f);

        // The background is red when materials cover the cost, an equal amount included;
        // otherwise it shows gray.
        if (need <= data.player.swordman.getSkPoint()) {
          upgradeButton.setRedBackground();
        } else {
          upgradeButton.setGrayBackground();
        }
      } else {
        // The button is hidden rather than removed, so its layout cell keeps its size.
        upgradeButton.setVisible(false);
        nextDescLabel.setAlignment(Align.center);
        nextDescLabel.setText("     "+BattleHelper.getLocalizedText("text_max"));
        nextDescLabel.setFontScale(0.9f);
      }
    }
}
