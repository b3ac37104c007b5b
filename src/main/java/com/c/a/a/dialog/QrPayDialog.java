/*
 * Shows a payment QR code and polls for the result. showQrCode swaps in a new code and restarts
 * the counters. act then polls the payment manager about every two seconds for the first 120
 * seconds, after which it reveals the confirm button for manual checks. A close while a payment is
 * pending is stopped by shouldKeepOpen, which asks first; QrPayResetTask resets and hides if the
 * user agrees. hide clears the pending item before the normal hide.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.effect.WeChatPayManager;
import com.game.network.QrCodeGenerator;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.widget.TextButtonWidget;
import com.privodex.game.security.UiUtils;

public class QrPayDialog extends BaseDialog {

	DialogManager screen;

	Image qrImage;

	/**
	 * qrTexture and qrPixmap are replaced together in showQrCode, so they are both null or both
	 * set.
	 */
	Texture qrTexture;

	Pixmap qrPixmap;

	TextButtonWidget confirmButton;

	/**
	 * tapCount counts manual confirm taps, elapsed counts seconds since the code was shown, and
	 * tickTimer counts seconds since the last poll tick.
	 */
	int tapCount;
	float elapsed;
	float tickTimer;

	ClickListener clickListener = new QrPayClickListener(this);

	public QrPayDialog(DialogManager screen) {
		super(screen.getSkin());
		this.screen = screen;

		buildLayout();
	}

	private void buildLayout(){
		AssetLoader assetLoader = ServiceLocator.get().getInstance(AssetLoader.class);
		Table content = new Table();

		//// 二维码
		Label noteLabel = new Label(BattleHelper.getText("tip_qr_code_note"), assetLoader.getLabelStyle());
		content.add(noteLabel).center();
		noteLabel.setColor(Color.valueOf("5a4531"));

		content.row();
		qrImage = new Image();
		// Empty until showQrCode gives it a drawable.
		content.add(qrImage).size(360).pad(10);

		content.row();
		qrImage.setScaling(Scaling.fill);

		Label tipLabel = new Label(BattleHelper.getText("tip_qr_pay_wx"), assetLoader.getLabelStyle());
		content.add(tipLabel).height(60).expandX().fillX();

		content.row();

		tipLabel.setWrap(true);
		tipLabel.setAlignment(Align.center);
		tipLabel.setFontScale(0.7f);
		tipLabel.setColor(Color.valueOf("5a4531"));

		TextButtonStyle buttonStyle = new TextButtonStyle();
		buttonStyle.up = UiUtils.wrapDrawable(Drawables.newDrawable("btn_bg_green"));
		buttonStyle.font = assetLoader.getFont();

		// 确定按钮
		confirmButton = new TextButtonWidget(BattleHelper.getText("tip_payment_ok"), buttonStyle);
		content.add(confirmButton).size(200, 50).center();

		confirmButton.addListener(clickListener);

		setContent(content, 90, 50, 10, 50);
		setMessage(BattleHelper.getText("tip_qr_code_pay"));
		clearButtons();
	}

	public void resetAndHide(){
		elapsed = 0;
		tickTimer = 0;
		this.hide();
	}

	/**
	 * 显示生成的二维码
	 */
	public void showQrCode(String qrText) {
		Pixmap pixmap = ServiceLocator.get().getInstance(QrCodeGenerator.class).createQrPixmap(qrText);
		// The previous code's texture and pixmap are disposed before they are replaced, so repeated
		// calls hold one of each.
		if(qrTexture!=null){
			qrTexture.dispose();
			qrPixmap.dispose();
		}

		// 创建纹理
		qrTexture = new Texture(pixmap);
		qrPixmap = pixmap;
		// 显示生成的纹理
		qrImage.setDrawable(new TextureRegionDrawable(new TextureRegion(qrTexture)));

		// Stays hidden until act passes the 120-second mark for this new code.
		confirmButton.setVisible(false);

		elapsed = 0;
		tapCount = 0;
		tickTimer = 0;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		elapsed += delta;
		tickTimer += delta;
		// A tick fires once tickTimer exceeds 2 and restarts from 0, dropping the remainder. At 60
		// frames per second that is about every 2.02 seconds, giving roughly 59 background queries
		// before elapsed reaches 120.
		if (tickTimer > 2) {
			tickTimer = 0;
			if (elapsed < 120) {
				/// 后台自动查询是否已经付款完成
				ServiceLocator.get().getInstance(WeChatPayManager.class).queryPayResult(false);
			} else if (!confirmButton.isVisible()) {
				confirmButton.setVisible(true);
				ServiceLocator.get().getInstance(EventBus.class).post(1033, null);
			}
		}
	}

	/**
	 * Returns true right after opening the close confirmation whose task is QrPayResetTask;
	 * otherwise BaseDialog decides.
	 */
	@Override protected boolean shouldKeepOpen(){
		if(ServiceLocator.get().getInstance(WeChatPayManager.class).hasPendingPayment()){
			/// 支付未完成时先确认是否关闭
			screen.showSimpleConfirm(BattleHelper.getText("tip_confirm_close_qr_pay"),
					new QrPayResetTask(this));
			return true;
		}
		return super.shouldKeepOpen();
	}

	@Override public void hide(Action action){
		ServiceLocator.get().getInstance(WeChatPayManager.class).clearPendingItem();
		ServiceLocator.get().getInstance(WeChatPayManager.class).clearPendingItem();
		super.hide(action);
	}

}
