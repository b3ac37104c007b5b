/*
 * Lays out a right-aligned column with 4 pixels of spacing: a QR code image sized 200, then three
 * fixed text lines at 0.7 font scale. The texts are literal strings, not keys passed to
 * getLocalizedText. They do not change with the game's language setting.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.c.a.a.assets.AssetLoader;
import com.framework.core.service.ServiceLocator;

class QrCodeTable extends Table {
	final StageResultDialog screen;

	public QrCodeTable(StageResultDialog construct) {
		this.screen = construct;

		AssetLoader loader = ServiceLocator.get().getInstance(AssetLoader.class);
		Skin skin = loader.getSkin();

		this.defaults().space(4).right();

		Image qrCodeImage = new Image(skin.getDrawable("qrcode"), Scaling.fit);
		Label titleLabel = new Label("手机扫一扫", loader.getMediumLabelStyle());
		Label androidLabel = new Label("下载安卓&iOS版", loader.getMediumLabelStyle());
		Label tipLabel = new Label("安全码登录可转移当前存档到手机版", loader.getMediumLabelStyle());

		this.add(qrCodeImage).size(200).padBottom(6);
		this.row();
		this.add(titleLabel);
		// The font scale is set after the label is added; the cell still holds the same label, so
		// the smaller text is used when the table lays out.
		titleLabel.setFontScale(0.7f);
		this.row();
		this.add(androidLabel);
		androidLabel.setFontScale(0.7f);
		this.row();
		this.add(tipLabel);
		tipLabel.setFontScale(0.7f);
	}
}
