/*
 * The scrolling list of ten pre-built ChanceTipRows that previews a synthesis between two gems.
 * update first shows one row per attribute of the result gem, with its current progress and bonus.
 * When a second gem is present, it then overlays the simulated actions with chance or gain text
 * and writes the simulated coin and diamond costs into the owner's cost rows. Rows past the last
 * used index are hidden, and every row is hidden when there is no result.
 */
package com.c.a.a.forge.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.battle.GemAttribute;
import com.c.a.a.battle.GemInfo;
import com.c.a.a.effect.BattleAction;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.effect.BattleResult;
import com.c.a.a.effect.BattleSimulator;
import com.game.data.ForgeLevel;
import com.framework.core.service.ServiceLocator;

class TipList extends Table {
	final SynthesizePanel owner;
    
    public TipList(SynthesizePanel synthesizePanel) {
    	this.owner = synthesizePanel;

    	pad(6, 6, 6, 6);
        defaults().space(6);
        top();
        
        // Rows are created once and reused. update indexes into them directly, so the attribute
        // and action counts must stay within ten.
        for (int i=0; i<10; i++) {
            ChanceTipRow row = new ChanceTipRow(synthesizePanel);
            row.setVisible(false);
            
            add(row).expandX().fillX();
            row();
        }
    }
    

    public void update(GemInfo gem1, GemInfo gem2) {
        GameProfile userInfo = ServiceLocator.getInjector().getInstance(GameProfile.class);
        BattleSimulator battleHelper = ServiceLocator.getInjector().getInstance(BattleSimulator.class);
        
        //Get result gem type
        GemInfo result = battleHelper.getResultGem(gem1, gem2);
       
        
        if (result != null) {
            int usedRows = 0;
            Array<GemAttribute> attrs = result.getAttrs();
            Array<Cell> cells = this.getCells();
            // The gem that is not the result is the one consumed; it is null when only one slot is
            // filled.
            GemInfo gem = (gem1 == result) ? gem2 : gem1;
            
            usedRows = attrs.size;
            
            for (int i=0; i<attrs.size; i++) {
                GemAttribute attr = attrs.get(i);
                ForgeLevel forgeLevelInfo = userInfo.gemAttributes.get(attr.attrId);
                
                ChanceTipRow row = (ChanceTipRow) cells.get(i).getActor();
                row.setVisible(true);
                row.chanceLabel.setVisible(false);
                // Attribute progress 0.25 is set on the bar as 25.
                row.setProgress(attr.getProgress() * 100);
                row.setArrowState(1);
                
                // Attribute id 6 formats its unit value directly. Other attributes add 1 when
                // their forge level type is 4, so a unit value of 0.3 shows as 1.3.
                if (attr.attrId == 6) {
                    row.bonusLabel.setText("  " + BattleHelper.format(forgeLevelInfo.desc, 
                            new Object[] {battleHelper.getUnitValue(attr)}));
                } else {
                    float max = battleHelper.getUnitValue(attr);
                    
                    if (forgeLevelInfo.type == 4)
                        max += 1;
                    
                    row.bonusLabel.setText("  " + BattleHelper.format(forgeLevelInfo.desc, 
                            new Object[] {max}));
                }
            }
            
            if (gem != null) {
                BattleResult synthesizeResult = battleHelper.simulate(result, gem);
                // Once a simulation exists, its action count, not the attribute count, decides how
                // many rows stay visible.
                usedRows = synthesizeResult.actionCount;
                
                for (int i=0; i<synthesizeResult.actionCount; i++) {
                    ChanceTipRow row = (ChanceTipRow) cells.get(i).getActor();
                    BattleAction action = synthesizeResult.actions.get(i);
                    
                    // A type 0 action keeps the attribute row from the first pass and only hides
                    // its chance text.
                    if (action.type == 0) {
                        row.chanceLabel.setVisible(false);
                        continue;
                    }
                    
                    row.setVisible(true);
                    row.chanceLabel.setVisible(true);
                    
                    if (action.type == 2) {
                        row.setArrowState(3);
                        
                        // Attribute 6 values are divided by 10, so 25 shows as 2.5; other
                        // attributes are shown unscaled.
                        if (action.attribute == 6) {
                            row.chanceLabel.setText(BattleHelper.format(
                                    "tip_add_value_second", 
                                    new Object[] {action.value / 10f}));
                        } else {
                            row.chanceLabel.setText(BattleHelper.format(
                                    "tip_add_value_percent", 
                                    new Object[] {action.value}));
                        }
                        
                    } else if (action.type == 1) {
                        
                        ForgeLevel forgeLevelInfo = userInfo.gemAttributes.get(action.attribute);
                        
                        row.setArrowState(2);
                        row.chanceLabel.setText(
                                BattleHelper.format("tip_success_chance",
                                new Object[] {(int) (action.chance * 100)}));
                        
                        // A type 1 action empties the bar and replaces the bonus text with the
                        // value it may add. Attribute 6 divides by 10, type 4 levels turn 50 into
                        // 1.5, and others show the raw value.
                        row.setProgress(0);

                        if (action.attribute == 6) {
                            row.bonusLabel.setText("  " + BattleHelper.format(forgeLevelInfo.desc, 
                                new Object[] {action.value / 10f}));
                        } 
                        else if (forgeLevelInfo.type == 4) {
                            row.bonusLabel.setText("  " + BattleHelper.format(forgeLevelInfo.desc, 
                                    new Object[] {((action.value / 100f) + 1)}));
                        }
                        else {
                            row.bonusLabel.setText("  " + BattleHelper.format(forgeLevelInfo.desc, 
                                    new Object[] {action.value}));
                        }
                    }
                    
                    // The costs are written inside the loop, after the type 0 skip. They change
                    // only when at least one action is not type 0; otherwise the cost rows keep
                    // their previous text.
                    owner.coinRow.setAmount(BattleHelper.formatNumber(synthesizeResult.getCoinCost()));
                    owner.diamondRow.setAmount(String.valueOf(synthesizeResult.getDiamondCost()));
                }
            }
            
            // Hides rows left over from an earlier, larger preview.
            for (int i=usedRows; i<cells.size; i++) {
                cells.get(i).getActor().setVisible(false);
            }
            
        } else {
            Array<Cell> cells = this.getCells();
            
            for (int i=0; i<cells.size; i++) {
                cells.get(i).getActor().setVisible(false);
            }
        }
    }
}
