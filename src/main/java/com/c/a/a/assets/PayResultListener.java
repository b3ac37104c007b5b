/*
 * Purchase callbacks for a store item, each given a source and a price tier; two also get an
 * intent.
 */
package com.c.a.a.assets;

import com.game.data.StoreItem;

public interface PayResultListener {

    void onEventSingle(StoreItem storeItem, String source, int priceTier);

    void onEventPair(StoreItem storeItem, String source, String intent, int priceTier);

    void onEventAlt(StoreItem storeItem, String source, String intent, int priceTier);
}
