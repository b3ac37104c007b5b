/*
 * Gives the game access to payment checks and analytics through a PlatformBridge set by
 * setPlatformBridge. checkPay and verifyIapOrder each post a JSON body to the save server and hand
 * the reply to a listener. The listener calls the caller's PayCallback and may call the same
 * method again. The chapter log methods send "chapter-step" names to the bridge when the player
 * has statistics enabled. The analytics and reportPayment methods do nothing while the bridge is
 * null, but both server checks read the uuid from it, so it must be set first unless payments are
 * mocked.
 */
package com.c.a.a.assets;

import com.game.data.StoreItem;
import com.c.a.a.effect.BattleHelper;
import com.badlogic.gdx.Net.HttpRequest;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.server.ServerApi;

import java.io.StringWriter;

import javax.inject.Singleton;

@Singleton
public class PaymentManager {

    PlatformBridge platformBridge;
    /**
     * Echoes chapter events to the console when true. This class never changes it from false.
     */
    boolean logEnabled = false;

    public PlatformBridge getPlatformBridge() {
        return platformBridge;
    }

    /**
     * The chapter is sent as "chapter-step", so 3 and 2 give "3-2". Skipped unless the player's
     * dcStatEnabled (statistics reporting) is on.
     */
    public void logChapterStart(int chapter, int step) {
        if (platformBridge == null) {
            return;
        }
        GameProfile gameProfile = ServiceLocator.getInjector().getInstance(GameProfile.class);
        if(!gameProfile.player.dcStatEnabled){
            return;
        }
        platformBridge.onChapterStart(String.format("%d-%d",chapter , step));
        if (logEnabled) {
            System.out.println(String.format("Chapter%d-%d   start..........",chapter , step));
        }
    }

    /**
     * Uses the same bridge and dcStatEnabled checks and "chapter-step" name as logChapterStart,
     * and passes failMsg to the bridge as given.
     */
    public void logChapterFail(int chapter, int step, String failMsg) {
        if (platformBridge == null) {
            return;
        }
        GameProfile gameProfile = ServiceLocator.getInjector().getInstance(GameProfile.class);
        if(!gameProfile.player.dcStatEnabled){
            return;
        }
        platformBridge.onChapterFail(String.format("%d-%d", chapter, step), failMsg);
        if (logEnabled) {
            System.out.println(String.format("Chapter%d-%d   fail.......... reason:%s" ,chapter ,step, failMsg));
        }
    }

    public void setPlatformBridge(PlatformBridge platformBridge) {
        this.platformBridge = platformBridge;
    }

    /**
     * Asks the server whether the order has been paid.
     * When payments are mocked, reports success directly.
     */
    public void checkPay(StoreItem storeItem, String outTradeNo, int payType, boolean payForRestore, PayCallback callback) {
        // With mocked payments the callback gets 1 at once and no request is made. The callback
        // must be non-null on this path.
        if (DebugFlags.mockPayment) {
							callback.onResult(1);
						} else {
										// Posts to the payCheck endpoint with a body of the form
										// {"uuid":…,"outTradeNo":…,"payType":…,"restore":…,"userName":…}.
										HttpRequest req = BattleHelper.createPostRequest(BattleHelper.buildSaveUrl("payCheck"));

										Json json = new Json(JsonWriter.OutputType.json);
										StringWriter writer = new StringWriter();
										json.setWriter(writer);
										json.writeObjectStart();
										json.writeValue("uuid", platformBridge.getUuid());
										json.writeValue("outTradeNo", outTradeNo);
										json.writeValue("payType", payType);
										json.writeValue("restore", payForRestore);
										// Passing String.class as the known type writes the hero
										// name as a plain JSON string.
										json.writeValue("userName", ServiceLocator.getInjector().getInstance(GameProfile.class).player.heroName, String.class);

										json.writeObjectEnd();

										req.setContent(writer.toString());

										// The listener keeps every argument so it can repeat this
										// exact call when the server is unreachable.
										ServiceLocator.getInjector().getInstance(ServerApi.class).post(req, new PayCheckListener(this, callback, outTradeNo, storeItem, payType, payForRestore), false);
					}
    }

    public void reportPayment(String orderId, String purchaseData, double price, String currency, String sign) {
        if (platformBridge != null) {
            platformBridge.reportPayment(orderId, purchaseData, price, currency, sign);
        }
    }

    public void verifyIapOrder(String orderId, String purchaseData, String signature, int payType, boolean payForRestore, PayCallback callback) {
        // Unlike checkPay, this method has no mocked path and always posts to the iapCheck
        // endpoint.
        HttpRequest req = BattleHelper.createPostRequest(BattleHelper.buildSaveUrl("iapCheck"));

        Json json = new Json(JsonWriter.OutputType.json);
        StringWriter writer = new StringWriter();
        json.setWriter(writer);
        json.writeObjectStart();
        json.writeValue("uuid", platformBridge.getUuid());
        json.writeValue("signature", signature);
        json.writeValue("signedData", purchaseData);
        // A null order id is sent as an empty string, so the field is always present.
        json.writeValue("outTradeNo", orderId == null ? "" : orderId);
        json.writeValue("payType", payType);
        // verifyState is always "buy" from this method, and a restore is marked only by the
        // restore field.
        json.writeValue("verifyState", "buy");
        json.writeValue("restore", payForRestore);
        json.writeValue("userName", ServiceLocator.getInjector().getInstance(GameProfile.class).player.heroName, String.class);

        json.writeObjectEnd();

        // The full request body and the URL are printed to stdout on every call.
        System.out.println("varyIapOrder data=" + writer.toString());
        System.out.println("url="+ req.getUrl());
        req.setContent(writer.toString());

        ServerApi api = ServiceLocator.getInjector().getInstance(ServerApi.class);
        // The current screen's game state is refreshed before the request goes out, not when the
        // reply arrives.
        ServiceLocator.getInjector().getInstance(GameController.class).getScreen().getGameState().refresh();

        api.post(req, new IapCheckListener(this, callback, orderId, purchaseData, signature, payType, payForRestore), false);
    }

    /**
     * 记录当前的关数信息
     *
     * @param chapter 当前大关数
     * @param step 当前小关数
     */
    public void logChapterComplete(int chapter, int step) {
        // Skipped without a bridge or when dcStatEnabled is off, in the same way as the other
        // chapter logs.
        if (platformBridge == null) {
            return;
        }
        GameProfile gameProfile = ServiceLocator.getInjector().getInstance(GameProfile.class);
        if(!gameProfile.player.dcStatEnabled){
            return;
        }
        platformBridge.onChapterComplete(String.format("%d-%d",chapter , step));
        if (logEnabled) {
            System.out.println(String.format("Chapter%d-%d   complete..........",chapter , step));
        }
    }
}
