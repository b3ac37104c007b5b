/*
 * Hosts the land buff screen, with a land panel on top and a buff detail panel beneath. refresh
 * rebuilds both from the current profile state, and act calls it about once per second so energy
 * and level figures stay current while the dialog is open.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.ServiceLocator;

public class BattleBuffDialog extends BaseDialog {
   LandPanel leftPanel;
   BattleBuffPanel rightPanel;
   float elapsed;
   ClickListener itemListener = new BattleBuffClickListener(this);
   DialogManager screen;

   public BattleBuffDialog(DialogManager screen) {
      super(screen.getSkin());
      this.screen = screen;
      this.buildLayout();
   }

   private void buildLayout() {
      AssetLoader assets = ServiceLocator.getInjector().getInstance(AssetLoader.class);
      Table contentPanel = new Table();
      contentPanel.add(this.leftPanel = new LandPanel(this));
      contentPanel.row();
      contentPanel.add(this.rightPanel = new BattleBuffPanel(this)).expand().fill().padTop(6.0F);
      this.setContent(contentPanel, 80.0F, 30.0F, 4.0F, 30.0F);
      this.clearButtons();
      this.setMessage(BattleHelper.getLocalizedText("tip_battle_buff_title"));
      this.setPreferredSize(880.0F, 580.0F);
   }

   public void refresh() {
      this.leftPanel.refreshLands();
      this.rightPanel.refresh();
   }

   @Override
   public void act(float delta) {
      super.act(delta);
      this.elapsed += delta;
      // elapsed is reset to zero rather than reduced by one, so leftover time is dropped. At 60
      // frames per second, a refresh happens roughly every 61 frames.
      if (this.elapsed > 1.0F) {
         this.elapsed = 0.0F;
         this.refresh();
      }

   }
}
