/*
 * Reports a named game event through Matrix.statEventInfo as a fixed map of role fields. The hero
 * name and hero level come from the game state, and every field the game does not track is filled
 * with 0 or placeholder text.
 */
package com.privodex.game.master;

import android.content.Context;

import com.c.a.a.assets.GameProfile;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.ServiceLocator;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

import java.util.HashMap;

/**
 * 事件上报
 */
public class EventStatistics {

    public static void reportEvent(Context context, String event) {
        // profile.player is read below, so the injector must supply a profile whose player is set
        // before any event is reported.
        GameProfile profile = ServiceLocator.getInjector().getInstance(GameProfile.class);
        HashMap<String, Object> gameinfoMap = new HashMap<String, Object>();
        gameinfoMap.put("type", event);
        gameinfoMap.put("zoneid", 0);
        gameinfoMap.put("zonename", "无");
        // The hero name fills both the role id and the role name.
        gameinfoMap.put("roleid", BattleHelper.getHeroName());
        gameinfoMap.put("rolename", BattleHelper.getHeroName());
        gameinfoMap.put("professionid", 0);
        gameinfoMap.put("profession", "无");
        gameinfoMap.put("gender", "无");
        gameinfoMap.put("rolelevel", profile.player.getHeroLevel());
        // Power is reported as the hero level as well.
        gameinfoMap.put("power", profile.player.getHeroLevel());
        gameinfoMap.put("vip", 0);
        gameinfoMap.put("balance", 0);
        gameinfoMap.put("partyid", 0);
        gameinfoMap.put("partyname", "无");
        gameinfoMap.put("partyroleid", 0);
        gameinfoMap.put("partyrolename", "无");
        gameinfoMap.put("friendlist", "无");
        Matrix.statEventInfo(context, gameinfoMap);
    }
}
