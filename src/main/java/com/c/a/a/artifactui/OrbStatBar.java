/*
 * Shows one orb stat as a label stacked over a progress bar, with the bar's fill and the label's
 * bonus text. The owner updates both through setProgress and setLabelText.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.utils.Align;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.assets.AssetLoader;
import com.framework.core.service.ServiceLocator;

public class OrbStatBar extends Stack {
    ProgressBar progressBar;
    Label label;
    public OrbStatBar(){
        AssetLoader sk = ServiceLocator.get().getInstance(AssetLoader.class);
        Skin skin = sk.getSkin();

        this.progressBar = BattleHelper.createProgressBar("super_orb_bg_out", "super_orb_bg_in");
        progressBar.setValue(50);

        // The track and its fill both get a minimum height of 35, which sets the bar's height in
        // the stack.
        progressBar.getStyle().background.setMinHeight(35);
        progressBar.getStyle().knobBefore.setMinHeight(35);

       // A libGDX ProgressBar insets its fill by the background's left and right widths, so 0 and
       // 1 let the fill run from the left edge to one pixel short of the right.
       progressBar.getStyle().background.setLeftWidth(0);
       progressBar.getStyle().background.setRightWidth(1);

       this.add(progressBar);
       add(label = new Label(" +200%",sk.getMediumLabelStyle()));
        label.setFontScale(.8f);
       label.setColor(Color.valueOf("ffcb21"));
        label.setAlignment(Align.left);
       label.setFontScale(.7f);
    }

    public void setProgress(float value){
        progressBar.setValue(value);
    }

    public void setLabelText(String text){
        label.setText(text);
    }
}
