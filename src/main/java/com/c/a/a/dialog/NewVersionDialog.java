/*
 * Builds an update prompt with a wrapped message label and one confirm button, then acts on the
 * values stored by setUpdateInfo. A confirm click goes through NewVersionClickListener to
 * onConfirm. onConfirm hides the dialog unless the update is forced, then rates the app or opens
 * the stored URL, depending on actionType.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.assets.DragonConfig;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.security.UiUtils;
import com.privodex.game.widget.TextButtonWidget;

public class NewVersionDialog extends BaseDialog
{
    DialogManager parentScreen;
    /**
     * Selects the confirm action: 1 calls rateApp, 3 opens url, and any other value does nothing
     * beyond the hide.
     */
    int actionType;

	String url;
	boolean forceUpdate;
	Label messageLabel4;

	public NewVersionDialog(DialogManager parentScreen)
    {
        super(parentScreen.getSkin());
        this.parentScreen = parentScreen;
        this.buildUi();
    }

    private void buildUi()
    {
        AssetLoader assetLoader = ServiceLocator.getInjector().getInstance(AssetLoader.class);
        Table contentContainer = new Table();
        TextButtonStyle buttonStyle = new TextButtonStyle();
        buttonStyle.up = UiUtils.wrapDrawable(Drawables.newDrawable("btn_bg_purple"));
        buttonStyle.font = assetLoader.getMediumFont();

        this.messageLabel4 = new Label("", assetLoader.getMediumLabelStyle());
        contentContainer.add(this.messageLabel4).size(400.0F, 150.0F);
		contentContainer.row();
		this.messageLabel4.setColor(DragonConfig.shadowColor);
		this.messageLabel4.setWrap(true);
		this.messageLabel4.setAlignment(1);

		TextButtonWidget confirmButton = new TextButtonWidget(BattleHelper.getLocalizedText("text_confirm"), buttonStyle);
        confirmButton.addListener(new NewVersionClickListener(this));

		contentContainer.add(confirmButton).center().padTop(30.0f).size(260.0f, 50.0f);
		// The label text set here is the generic tip; messageLabel4 stays empty until
		// setUpdateInfo fills it.
		setMessage(BattleHelper.getLocalizedText("tip_new_version_available"));
		setContent(contentContainer, 80.0F, 40.0F, 10.0F, 40.0F);
		clearButtons();
		setPreferredSize(600.0F, 350.0F);
		// Cancel is off and the close button is hidden, so confirm is the only control that can
		// hide the dialog, and with forceUpdate set even confirm leaves it open.
		setCancelable(false);
		setCloseButtonVisible(false);
	}

	final void onConfirm() {
		// For a forced update the dialog stays up after confirm, so the user can only follow the
		// update action.
		if (!this.forceUpdate) {
			hide();
		}
		switch (this.actionType) {
			case 1:
				this.parentScreen.getGameApp().getAppContext().rateApp();
				break;
			case 3:
				Gdx.net.openURI(this.url);
				break;
		}
	}

	/**
	 * Must run before the dialog is shown, because onConfirm reads url and actionType from here.
	 * The message key depends on forceUpdate, and newVersionInfo is its only format argument.
	 */
	public void setUpdateInfo(boolean forceUpdate, int actionType, String url, String newVersionInfo) {
		this.url = url;
		this.actionType = actionType;
		this.forceUpdate = forceUpdate;
		messageLabel4.setText(BattleHelper.getFormattedText(forceUpdate ? "tip_new_version_force" : "tip_new_version", new Object[]{newVersionInfo}));
	}
}
