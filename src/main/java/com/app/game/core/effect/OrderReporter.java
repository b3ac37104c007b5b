package com.app.game.core.effect;

import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.PaymentManager;
import com.c.a.a.assets.PlatformBridge;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.ServiceLocator;
import com.game.network.NetworkErrorHandler;
import com.privodex.game.server.ServerApi;

import java.io.StringWriter;

import javax.inject.Singleton;

/**
 * Tells the save server about a payment check that did not get its answer, so the order can be
 * looked into there. The pay and iap check listeners use the codes 1 unreachable, 2 failed and
 * 3 cancelled.
 */
@Singleton
public class OrderReporter {

    public void reportAbnormalOrder(String orderNo, int code, String message) {
        PlatformBridge platformBridge = ServiceLocator.get().getInstance(PaymentManager.class).getPlatformBridge();
        GameProfile user = ServiceLocator.get().getInstance(GameProfile.class);
        Net.HttpRequest httpRequest = BattleHelper.createPostRequest(BattleHelper.buildSaveUrl("abnormalOrder"));
        Json json = new Json(JsonWriter.OutputType.json);
        StringWriter stringWriter = new StringWriter();
        json.setWriter(stringWriter);
        json.writeObjectStart();
        json.writeValue("uuid", platformBridge == null ? null : platformBridge.getUuid(), String.class);
        json.writeValue("userName", user.player.heroName, String.class);
        json.writeValue("outTradeNo", orderNo, String.class);
        json.writeValue("code", code, int.class);
        json.writeValue("message", message, String.class);
        json.writeObjectEnd();
        httpRequest.setContent(stringWriter.toString());
        ServiceLocator.get().getInstance(ServerApi.class).post(httpRequest, new NetworkErrorHandler(), false);
    }
}
