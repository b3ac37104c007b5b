package com.c.a.a.effect;

import com.badlogic.gdx.Net.HttpRequest;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.badlogic.gdx.utils.TimeUtils;
import com.c.a.a.assets.PayResultListener;
import com.c.a.a.assets.PaymentManager;
import com.c.a.a.assets.PlatformBridge;
import com.framework.core.service.ServiceLocator;
import com.game.data.StoreItem;
import com.privodex.game.server.ServerApi;

import java.io.StringWriter;

import javax.inject.Singleton;

/**
 * The QR-code payment in progress: the item being bought, and the game server's answer whether
 * its order (the item's payload) is paid. PayCallback, or the platform (onEventSingle), calls
 * finishOrder on a paid answer.
 */
@Singleton
public class WeChatPayManager implements PayResultListener {

    StoreItem pendingItem;
    boolean querying;
    /** The order of the payment in progress: its number and what it buys. */
    PayParams order;

    public StoreItem getPendingItem() {
        return pendingItem;
    }

    public boolean hasPendingPayment() {
        return pendingItem != null;
    }

    public void clearPendingItem() {
        pendingItem = null;
    }

    /**
     * Starts the platform's payment for the item (payType 1 Alipay, 2 Weixin); the game server's
     * answer (onEventSingle) or the game server's answer to queryPayResult grants it. False when no
     * platform is there to pay through.
     */
    public boolean startDirectPayment(StoreItem item, int payType) {
        PlatformBridge bridge = ServiceLocator.get().getInstance(PaymentManager.class).getPlatformBridge();
        if (item == null || bridge == null) {
            return false;
        }
        startOrder(item);
        bridge.startPayment(item, payType, this);
        return true;
    }

    /** Asks for the order's QR code off the game thread; PayQrCodeTask shows it. */
    public void startPrepay(StoreItem item, int payType) {
        if (item == null || pendingItem != null) {
            return;
        }
        startOrder(item);
        new Thread(new PayQrCodeTask(this, item.payload)).start();
    }

    /**
     * A new order for the item, under a number of its own that the item carries as its payload: the
     * platform's payment and the game server's check (queryPayResult) both ask about it.
     */
    private void startOrder(StoreItem item) {
        order = new PayParams(this, TimeUtils.millis() + String.format("%03d", MathUtils.random(999)),
                BattleHelper.getLocalizedText(item.name));
        item.payload = order.orderNo;
        pendingItem = item;
    }

    /**
     * The unified-order request (XML) for the QR payment of an order: the item bought, the order
     * number and the NATIVE (QR code) trade type. The merchant's app id, merchant id and signing key
     * are not in the game, so the payment service answers without a code_url and no QR code is
     * shown: the order stays unpaid.
     */
    String buildPrepayBody(String orderId) {
        StoreItem item = pendingItem;
        return "<xml><body>" + (item == null ? "" : item.identify) + "</body><out_trade_no>" + orderId
                + "</out_trade_no><trade_type>NATIVE</trade_type></xml>";
    }

    /** One query at a time; showWait is true when the player asked for it. */
    public void queryPayResult(boolean showWait) {
        if (pendingItem == null || querying) {
            return;
        }
        querying = true;
        HttpRequest req = BattleHelper.createPostRequest(BattleHelper.buildSaveUrl("payCheck"));
        Json json = new Json(JsonWriter.OutputType.json);
        StringWriter writer = new StringWriter();
        json.setWriter(writer);
        json.writeObjectStart();
        json.writeValue("uuid", ServiceLocator.get().getInstance(PaymentManager.class).getPlatformBridge().getUuid());
        json.writeValue("outTradeNo", pendingItem.payload);
        json.writeObjectEnd();
        req.setContent(writer.toString());
        ServiceLocator.get().getInstance(ServerApi.class).post(req, new PayCallback(this), showWait);
    }

    /** The order is paid: the item is granted on the game loop and the payment ends. */
    void finishOrder() {
        StoreItem item = pendingItem;
        clearPendingItem();
        if (item != null) {
            BattleHelper.postToGameLoop(item);
        }
    }

    /** The platform took the payment of the pending item. */
    @Override
    public void onEventSingle(StoreItem storeItem, String source, int priceTier) {
        if (storeItem != null && storeItem == pendingItem) {
            finishOrder();
        }
    }

    /** The payment failed: nothing is granted and the player is told; the game server may still report it paid. */
    @Override
    public void onEventPair(StoreItem storeItem, String source, String intent, int priceTier) {
        BattleHelper.showTip(BattleHelper.format("tip_billing_failure", source));
    }

    /** The player cancelled the payment: nothing is granted and the player is told. */
    @Override
    public void onEventAlt(StoreItem storeItem, String source, String intent, int priceTier) {
        BattleHelper.showTip(BattleHelper.getLocalizedText("tip_billing_cancel"));
    }
}
