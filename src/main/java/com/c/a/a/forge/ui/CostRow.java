/*
 * A cost line that pairs a currency icon, fixed at 24 pixels, with a 130 by 30 amount label
 * starting at "0". SynthesizePanel builds one for coins and one for diamonds, and TipList writes
 * formatted text into them through setAmount.
 */
package com.c.a.a.forge.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.c.a.a.assets.AssetLoader;
import com.framework.core.service.ServiceLocator;

class CostRow extends Table {
	
	final SynthesizePanel owner;
    Image icon;
    Label amountLabel;

    
    public CostRow(SynthesizePanel synthesizePanel, Drawable drawable) {
        this.owner = synthesizePanel;

        AssetLoader assetLoader = ServiceLocator.getInjector().getInstance(AssetLoader.class);

        add(icon = new Image(drawable, Scaling.fit)).size(24).padRight(8);

        add(amountLabel = new Label("0", assetLoader.getLabelStyle())).size(130, 30);
        amountLabel.setFontScale(0.7f);
    }
    
    
    public void setAmount(String text) {
        amountLabel.setText(text);
    }

}
