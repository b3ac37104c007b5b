/*
 * Holds one gift record read from a JSON object: its id, its name and an icon URL kept in the
 * inherited field, and reports whether the id and name are both non-empty.
 */
package com.qihoo.gamecenter.sdk.support.goldstore.exchangelog;

import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.support.component.icon.IconItem;
import com.qihoo.gamecenter.sdk.common.toast.Logger;

import org.json.JSONObject;

/**
 * Item info of ExchangeLog.
 * 
 */
public class ExchangeLogItem extends IconItem {

    public String giftId;
    public String name;
    
    /**
     * Fields are read in order, so if a key is missing, getString throws, the error is only
     * logged, and that field and the ones after it keep their earlier values.
     */
    public void fillFromJson(JSONObject obj) {
        try {
            giftId     = obj.getString("giftid");
            name       = obj.getString("name");
            iconUrl    = obj.getString("icon");
        } catch (Throwable e) {
            Logger.error("ExchangeLog.ItemInfo", "from json error!",
                e.getLocalizedMessage());
        }
    }
    
    public boolean isValid() {
        return !TextUtils.isEmpty(giftId) && !TextUtils.isEmpty(name);
    }
}
