/*
 * A HashSet preloaded with three channel name strings; re-adding any of them changes nothing.
 */
package com.c.a.a.assets;

import java.util.HashSet;

class ChannelWhitelist extends HashSet<String> {
    ChannelWhitelist() {
        this.add("taptap");
        this.add("huawei");
        this.add("360");
    }
}
