/*
 * Holds one store entry read from JSON: ids, display name and icon, category, value, two integer
 * parameters, a currency code, and the identify, pay_index and name_cn strings. StoreTable sorts
 * these by index, looks them up by storeId, category, parami1 and identify, and sums parami1 and
 * parami2 for its load-time check.
 */
package com.game.data;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.privodex.game.security.ObfuscatedInt;
import com.privodex.game.security.UiUtils;

public final class StoreItem implements Json.Serializable
{
    public int storeId;
    public int index;
    public String name;
    public String icon;
    public int category;
    public ObfuscatedInt value;
    public int parami1;
    public int parami2;
    public int currency;
    public String identify;
    public String payIndex;
    public String nameCn;
    /**
     * read leaves modifyName, modifyPrice, payload and secondaryPayload null.
     */
    public String modifyName;
    public String modifyPrice;
    public String payload;
    public String secondaryPayload;
    
    public void write(final Json kson) {
    }
    
    public void read(final Json combatantProto, final JsonValue input) {
        this.storeId = input.getInt("id");
        this.index = input.getInt("index");
        this.name = input.getString("name");
        this.icon = input.getString("icon");
        this.category = input.getInt("category");
        this.value = new ObfuscatedInt(input.getInt("value"));
        this.parami1 = input.getInt("parami1");
        this.parami2 = input.getInt("parami2");
        this.currency = input.getInt("currency");
        // findItem in StoreTable compares against the string stored here after UiUtils.decode.
        this.identify = UiUtils.decode(input.getString("identify"));
        this.payIndex = input.getString("pay_index", "-1");
        // name_cn falls back to name, so name must be read first.
        this.nameCn = input.getString("name_cn", this.name);
    }
    
    @Override
    public String toString() {
        // parami2, nameCn and secondaryPayload are not included.
        return "StoreItem [id=" + this.storeId + ", index=" + this.index + ", name=" + this.name + ", icon=" + this.icon + ", category=" + this.category + ", value=" + this.value + ", parami1=" + this.parami1 + ", currency=" + this.currency + ", identify=" + this.identify + ", payIndex=" + this.payIndex + ", modifyName=" + this.modifyName + ", modifyPrice=" + this.modifyPrice + ", payload=" + this.payload + "]";
    }
}
