/*
 * Shows the player's combo skills as a vertical scrolling list of SkillGroupCard rows, framed by
 * two animated Spine heroes and a decorated title placed by hand over the dialog. buildUi creates
 * one card per skill in profile order and gives every card the same SkillUpgradeClickListener.
 * refreshSkills later walks the same cells in the same order to set each card's mode and hide the
 * rest, so both methods rely on the table holding only these cards. layout keeps the close button
 * and title pinned relative to the top edge.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationStateData;
import com.c.a.a.assets.AnimationStateHolder;
import com.esotericsoftware.spine.Skeleton;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.artifactui.AnimatedActor;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.SpineCache;
import com.game.data.SkillGroupInfo;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.security.UiUtils;

public class SkillListDialog extends BaseDialog {
   DialogManager screen;
   ScrollPane scrollPane;
   Table skillTable;
   Table titleTable;
   AnimatedActor leftHero;
   AnimatedActor rightHero;
   /**
    * Shared by every card; the listener finds which card was clicked from the event's listener
    * actor.
    */
   ClickListener clickListener = new SkillUpgradeClickListener(this);

   public SkillListDialog(DialogManager screen) {
      super(screen.getSkin());
      this.screen = screen;
      this.buildUi();
   }

   private void buildUi() {
      AssetLoader assetLoader = ServiceLocator.get().getInstance(AssetLoader.class);
      GameProfile profileData = ServiceLocator.get().getInstance(GameProfile.class);
      Array<SkillGroupInfo> skillList = profileData.twoPunchSkills.getAll();
      Table listTable = new Table();
      this.skillTable = new Table();
      // Each card fills the row width, with 16 pixels between rows.
      this.skillTable.defaults().space(16.0F).expandX().fillX();
      this.skillTable.padTop(10.0F).padBottom(15.0F);
      this.skillTable.top();

      // Cards start visible with no mode set; only refreshSkills decides what each one shows.
      for(int i = 0; i < skillList.size; ++i) {
         SkillGroupInfo card = skillList.get(i);
         SkillGroupCard skillGroupCard = new SkillGroupCard(card);
         skillGroupCard.addListener(this.clickListener);
         this.skillTable.add(skillGroupCard);
         this.skillTable.row();
      }

      SpineCache spineCache = ServiceLocator.get().getInstance(SpineCache.class);
      AnimationStateData actor = spineCache.getActor("hero_Alvis_gold");
      this.leftHero = new AnimatedActor(assetLoader.batches, new Skeleton(actor.getSkeletonData()), new AnimationStateHolder(actor));
      this.leftHero.getState().setAnimation(0, "idle", true);
      this.leftHero.setPosition(80.0F, 530.0F);
      BattleHelper.refreshCharacterPose(this.leftHero.getModel());
      AnimationStateData swordman = spineCache.getActor("Swordman_mangod");
      this.rightHero = new AnimatedActor(assetLoader.batches, new Skeleton(swordman.getSkeletonData()), new AnimationStateHolder(swordman));
      // Mirrored so it faces the opposite way from the left hero.
      this.rightHero.getModel().setFlipX(true);
      this.rightHero.getState().setAnimation(0, "idle", true);
      this.rightHero.setPosition(780.0F, 535.0F);
      BattleHelper.updateSwordVisibility(this.rightHero.getModel());
      // A horizontally flipped copy of the title decoration, used after the label so the two ends
      // mirror each other.
      TextureRegion flip = new TextureRegion(this.skin.getRegion("deco_s_skill"));
      flip.flip(true, false);
      this.titleTable = new Table();
      this.titleTable.defaults().space(8.0F);
      this.titleTable.add(new Image(this.skin.getDrawable("deco_s_skill")));
      Table title = this.titleTable;
      Label label = new Label("绝世合击", assetLoader.getMediumLabelStyle());
      title.add(label);
      label.setColor(new Color(0.9372549F, 0.7019608F, 0.25490198F, 1.0F));
      this.titleTable.add(new Image(new TextureRegionDrawable(flip)));
      this.titleTable.pack();
      this.scrollPane = new ScrollPane(this.skillTable);
      listTable.add(this.scrollPane).expand().fill().height(400.0F);
      // Horizontal scrolling is off, so the 400-pixel-tall list only scrolls vertically.
      this.scrollPane.setScrollingDisabled(true, false);
      this.setContent(listTable, 212.0F, 10.0F, 0.0F, 10.0F);
      this.clearButtons();
      this.setPreferredSize(860.0F, 610.0F);
      // Heroes and title are added beside the content table, not in it: the heroes keep their
      // fixed coordinates and layout places the title.
      this.addActor(this.leftHero);
      this.addActor(this.rightHero);
      this.addActor(this.titleTable);
   }

   @Override
   protected void initFrame() {
      this.closeDrawableName = "ic_close_white";
      super.initFrame();
      this.backgroundDrawable = new NinePatchDrawable((NinePatchDrawable)this.skin.getDrawable("s_skill_dialog_bg"));
      UiUtils.scaleDrawable(this.backgroundDrawable);
      this.setBackground(this.backgroundDrawable);
   }

   public void refreshSkills() {
      GameProfile profileData = ServiceLocator.get().getInstance(GameProfile.class);
      Array<SkillGroupInfo> skillList = profileData.twoPunchSkills.getAll();
      Array<Cell> cards = this.skillTable.getCells();
      boolean foundLocked = false;
      int usedCards = 0;

      int i;
      // Learned skills, then the next one to learn, then one locked preview; the rest stay hidden.
      for(i = 0; i < skillList.size && i < cards.size; ++i) {
         SkillGroupInfo card = skillList.get(i);
         Cell cell = cards.get(i);
         // Restores the full height, since an earlier refresh may have set this cell to zero.
         cell.height(140.0F);
         SkillGroupCard skillGroupCard = (SkillGroupCard)cell.getActor();
         skillGroupCard.setVisible(true);
         ++usedCards;
         // Example: A learned and B, C, D not. A gets mode 0, B mode 1 and C mode 2, then the loop
         // breaks with usedCards at 3, so D is hidden.
         if (profileData.player.swordman.hasPsk(card.type)) {
            skillGroupCard.setMode(0);
         } else if (!foundLocked) {
            skillGroupCard.setMode(1);
            foundLocked = true;
         } else {
            skillGroupCard.setMode(2);
            // usedCards was already counted for this card, so the locked preview stays visible.
            break;
         }
      }

      for(i = usedCards; i < cards.size; ++i) {
         Cell cell = cards.get(i);
         cell.getActor().setVisible(false);
         // Zero height lets hidden rows take no space in the scroll list.
         cell.height(0.0F);
      }

   }

   @Override
   public void layout() {
      super.layout();
      float dialogWidth = this.getWidth();
      float dialogHeight = this.getHeight();
      if (this.closeButton != null) {
         // At the preferred 860 by 610 size, the close button lands at (770, 388) and the title's
         // bottom at 410.
         this.closeButton.setPosition(dialogWidth - 90.0F, dialogHeight - 222.0F);
      }

      this.titleTable.setPosition((dialogWidth - this.titleTable.getWidth()) / 2.0F, dialogHeight - 200.0F);
   }
}
