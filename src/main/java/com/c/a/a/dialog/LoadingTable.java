/*
 * Builds the loading panel shown on the stage-result dialog. A spinner turns forever over a
 * background image inside a Stack. Below it sits the "cannot get internet time" hint, and the
 * table has its own background drawable. Both drawables come from the dialog's skin.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.security.UiUtils;

class LoadingTable extends Table {
	final StageResultDialog screen;
  Image bgImage;
  Image spinnerImage;

  Stack spinnerStack;

  Label hintLabel;

	public LoadingTable(StageResultDialog construct) {
		super();
		this.screen = construct;

		AssetLoader loader = ServiceLocator.get().getInstance(AssetLoader.class);

    this.bgImage = new Image(construct.skin.getDrawable("pic_loading_bg"), Scaling.fit);

    this.spinnerImage = new Image(construct.skin.getDrawable("pic_loading"), Scaling.fit);
    // pack sizes the image to its drawable first. This way setOrigin(1), which is Align.center,
    // uses the real size and the spinner turns about its middle.
    this.spinnerImage.pack();
    this.spinnerImage.setOrigin(1);
    // In scene2d a negative rotation is clockwise, so this makes one full clockwise turn each
    // second, repeated forever.
    this.spinnerImage.addAction(Actions.forever(Actions.rotateBy(-360f, 1f)));

    this.spinnerStack = new Stack();
    this.spinnerStack.add(this.bgImage);
    this.spinnerStack.add(this.spinnerImage);

    this.hintLabel = new Label(BattleHelper.getLocalizedText("tip_cannot_get_internet_time"), loader.getMediumLabelStyle());
    this.hintLabel.setFontScale(0.8f);

    // The spinner stack is fixed at 90 by 90 below 30 pixels of padding. expandY with bottom
    // pushes the hint to the lower edge of the table.
    this.add(this.spinnerStack).size(90).padTop(30);
    this.row();
    this.add(this.hintLabel).expandY().bottom().padBottom(6);

    this.setBackground(UiUtils.prepareDrawable(construct.skin.newDrawable("jiesuanbg")));

    UiUtils.prepareActor(this);
  }
}
