/*
 * Builds an invite panel: a QR code image made from a fixed share address, a wrapped hint label,
 * and an invite button whose clicks go to InviteClickListener. That listener reads back this
 * dialog's screen and inviteButton fields. All layout happens in the constructor, and the dialog's
 * default buttons are cleared afterwards.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.effect.BattleHelper;
import com.game.network.QrCodeGenerator;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.widget.LabelWidget;
import com.privodex.game.widget.TextButtonWidget;
import com.privodex.game.security.UiUtils;

public class InviteFriendsDialog extends BaseDialog {

	DialogManager screen;

	/**
	 * One listener instance per dialog. It compares the clicked actor against inviteButton, so
	 * that field must be assigned before any click arrives.
	 */
	private ClickListener clickListener = new InviteClickListener(this);

	TextButtonWidget inviteButton;

	public InviteFriendsDialog(DialogManager screen) {
		super(screen.getSkin());
		this.screen = screen;

		buildLayout();
	}

	private void buildLayout(){
		AssetLoader assetLoader = ServiceLocator.get().getInstance(AssetLoader.class);
		Table content = new Table();
		content.defaults().space(10);

		Pixmap pixmap = ServiceLocator.get().getInstance(QrCodeGenerator.class).createQrPixmap("http://share.example/invite.shtml");
		final Image qrImage = new Image(new Texture(pixmap));
		// The pixmap is disposed as soon as the texture has been built from it; the image keeps
		// only the texture, unlike QrPayDialog, which holds its pixmap until the next code
		// replaces it.
		pixmap.dispose();
		content.add(qrImage).size(360,360).center();
		qrImage.setScaling(Scaling.fit);

		content.row();
		Label tipLabel = new LabelWidget(BattleHelper.getText("tip_qr_code"), assetLoader.getLabelStyle());
		// The hint row stretches across the content width at a fixed height of 70, and wrapping
		// below keeps longer text inside it.
		content.add(tipLabel).expandX().fillX().height(70);

		content.row();
		tipLabel.setWrap(true);
		tipLabel.setAlignment(Align.center);
		tipLabel.setColor(Color.valueOf("5a4531"));
		tipLabel.setFontScale(0.8f);

		TextButtonStyle buttonStyle = new TextButtonStyle();
		buttonStyle.font = assetLoader.getFont();
		buttonStyle.up = UiUtils.wrapDrawable(Drawables.newDrawable("btn_bg_purple"));

		inviteButton = new TextButtonWidget(BattleHelper.getText("text_invite_friends"), buttonStyle);
		content.add(inviteButton).size(200, 60);

		content.row();
		inviteButton.addListener(clickListener);

		setContent(content, 90, 40, 10, 40);
		clearButtons();

		/// 对话框大小
		setPreferredSize(550, 400);
		setMessage(BattleHelper.getText("text_system_info"));
	}
}
