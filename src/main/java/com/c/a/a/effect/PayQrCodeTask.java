/*
 * A Runnable that creates a payment order: it posts the prepay body that WeChatPayManager builds
 * for this order id and parses the XML reply. Any code_url found is handed to ShowPayQrCodeTask
 * through Gdx.app.postRunnable, so the dialog opens on the application's main loop. Any exception
 * clears the owner's pending item and shows a network error.
 */
package com.c.a.a.effect;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.XmlReader;
import com.game.network.HttpsPoster;

class PayQrCodeTask implements Runnable {
    /** The setting that points the order request at another payment service. */
    static final String ORDER_URL_SETTING = "pay.order.url";

    final WeChatPayManager owner;
    private final String orderId;

    PayQrCodeTask(WeChatPayManager wechat, String orderId) {
        super();
        this.owner = wechat;
        this.orderId = orderId;
    }

    @Override
    public void run() {
        try {
            // The URL comes from the system property when it is set, otherwise from the default.
            // Request and reply both use ISO-8859-1, which maps each byte to exactly one char.
            byte[] codeBytes = HttpsPoster.post(System.getProperty(ORDER_URL_SETTING, "https://api.mch.weixin.qq.com/pay/unifiedorder"), this.owner.buildPrepayBody(this.orderId), "ISO-8859-1");
            String response = new String(codeBytes, "ISO-8859-1");
            XmlReader xmlReader = new XmlReader();
            XmlReader.Element xmlRoot = xmlReader.parse(response);
            // A reply without code_url shows nothing and, unlike the exception path, leaves the
            // pending item in place.
            if (xmlRoot != null) {
                XmlReader.Element xmlNode = xmlRoot.getChildByName("code_url");
                if (xmlNode != null) {
                    String codeUrl = xmlNode.getText();
                    ShowPayQrCodeTask showTask = new ShowPayQrCodeTask(this, codeUrl);
                    Gdx.app.postRunnable(showTask);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            this.owner.clearPendingItem();
            // 通知用户，请求数据失败
            BattleHelper.showNetworkError(ex.getMessage());
        }
    }
}
