/*
 * Handles WeChatPayManager's order-status query. Every callback, including cancel, failure and
 * unreachable, clears the owner's querying flag. Only a parsed reply with paySuccess 1 finishes
 * the order.
 */
package com.c.a.a.effect;

import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.JsonValue;
import com.privodex.game.server.ResponseCallback;

class PayCallback implements ResponseCallback {
    final WeChatPayManager owner;

    PayCallback(WeChatPayManager wechat) {
        super();
        this.owner = wechat;
    }

    @Override
    public void onCancelled() {
        this.owner.querying = false;
    }

    @Override
    public void onSuccess(Net.HttpResponse httpResponse) {
        this.owner.querying = false;
    }

    @Override
    public void onResponse(Net.HttpResponse response, JsonValue json) {
        this.owner.querying = false;
        // A missing paySuccess defaults to 2, so only an explicit 1 calls finishOrder; any other
        // value just ends the query.
        int paySuccess = json.getInt("paySuccess", 2);
        if (paySuccess == 1)
            this.owner.finishOrder();
    }

    @Override
    public void onFailed(Throwable throwable) {
        this.owner.querying = false;
    }

    @Override
    public void onUnreachable(Net.HttpResponse response) {
        this.owner.querying = false;
    }
}
