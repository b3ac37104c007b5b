/*
 * One row of the synthesis tip list: an optional arrow icon, a progress bar with a bonus label
 * drawn over it, and a chance label on the right. The constructor sets placeholder text and a
 * half-full bar. TipList overwrites the labels, progress and icon state on each update, and reads
 * the two labels directly through the package-private fields.
 */
package com.c.a.a.forge.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.ServiceLocator;

class ChanceTipRow extends Table {

	final SynthesizePanel owner;
	Label bonusLabel;
	Label chanceLabel;
	ProgressBar progress;
    Image icon;
	
    public ChanceTipRow(SynthesizePanel synthesizePanel) {
    	this.owner = synthesizePanel;
    	
        // --------------------------------------
        // Create UI control
        // --------------------------------------
        AssetLoader assetLoader = ServiceLocator.getInjector().getInstance(AssetLoader.class);
        Skin skin = assetLoader.getSkin();
        
        icon = new Image(skin.getDrawable("tip_up"), Scaling.fit);
        
        bonusLabel = new Label("  +200%", assetLoader.getLabelStyle());
        bonusLabel.setFontScale(0.6f);
        
        chanceLabel = new Label("+3%", assetLoader.getLabelStyle());
        chanceLabel.setFontScale(0.6f);
        
        bonusLabel.setAlignment(Align.left);
        
        progress = BattleHelper.createProgressBar("gem_attr_exp_out", "gem_attr_exp_in");
        progress.setValue(50);
        // Editing the style's drawables fixes the bar at 26 pixels high, with a background inset
        // of 0 on the left and 1 on the right.
        progress.getStyle().background.setMinHeight(26);
        progress.getStyle().knobBefore.setMinHeight(26);
        progress.getStyle().background.setLeftWidth(0);
        progress.getStyle().background.setRightWidth(1);
        
        // --------------------------------------
        // Layout
        // --------------------------------------
        defaults().space(8);
        
        add(icon).size(15).center();
        
        // Table.stack layers its actors in order, so the bonus label is drawn on top of the bar
        // inside one 150-wide cell.
        stack(progress, bonusLabel).width(150).left();
        // expandX takes the rest of the row's width, so the chance label stays flush right however
        // long the bonus text is.
        add(chanceLabel).expandX().right();
    }

    public void setProgress(float progress) {
        this.progress.setValue(progress);
    }

    /**
     * 
     * @param state 1 = hidden, 2 = "add" icon, 3 = "up" icon
     */
    public void setArrowState(int state) {
    	Skin sk = ServiceLocator.getInjector().getInstance(AssetLoader.class).getSkin();
        
        // Any value other than 1, 2 or 3 leaves the icon unchanged. A hidden icon keeps its
        // 15-pixel cell, so the row layout does not shift.
        switch (state) {
            
            case 1:
            	icon.setVisible(false);
                break;
            
            case 2:
                icon.setVisible(true);
                icon.setDrawable(sk.getDrawable("tip_add"));
                break;
            
            case 3:
                icon.setVisible(true);
                icon.setDrawable(sk.getDrawable("tip_up"));
                break;
        }
    }
}
