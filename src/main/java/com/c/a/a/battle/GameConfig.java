/*
 * Holds game settings with built-in defaults that are replaced from JSON. read marks the config as
 * loaded, then overwrites each field whose key is present and keeps the current value for any key
 * that is missing. Because the defaults come from the current values, calling read twice keeps
 * earlier overrides that the second JSON leaves out.
 */
package com.c.a.a.battle;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.c.a.a.assets.DebugFlags;

public class GameConfig implements Json.Serializable {
    
    public boolean showPhoneVersion = false; //显示手机版本
    /**
     * The default follows DebugFlags.hideCodeLogin, so a JSON value still wins over it.
     */
    public boolean showCodeLogin = !DebugFlags.hideCodeLogin; //显示验证码登录
    public boolean loaded = false; //从远处加载完毕
    public boolean crossPlatform = true; //是否支持跨平台
    public boolean invitePay = false; //邀请好友提现
    public boolean qrCodePay = false; //二维码充值
    public boolean showQRCodeBattle = false; //显示二维码切屏
    public boolean shareEnabled = false; //每日转发奖励
    public boolean exchangeVarify = true;//兑换码验证
    public boolean gemSpiritBonus = true;//灵魂宝石加成
    
    public int travelCount = 4;
    /**
     * 60 * 60 * 3 = 10800 seconds.
     */
    public int maxOfflineTime = 60 * 60 * 3; //3小时
    public int maxOfflineBattle = 100;
    public int maxUnlimitWave = 7000;
    /** Seconds of game time between two saves to the server. */
    public int syncInterval = 300;
    /** Uses a day that SaveData.isDailyLimitReached allows. */
    public int dailyLimit = 5;
    public String qq = "QQ群:123456789";
    
    @Override
    public void read(Json json, JsonValue jsonData) {
        // Set before any key is read, so even an empty JSON object counts as loaded.
        loaded = true;
        
        showPhoneVersion = jsonData.getBoolean("showPhoneVersion", showPhoneVersion);
        showCodeLogin = jsonData.getBoolean("showCodeLogin", showCodeLogin);
        qrCodePay = jsonData.getBoolean("qrCodePay", qrCodePay);
        invitePay = jsonData.getBoolean("invitePay", invitePay);
        crossPlatform = jsonData.getBoolean("crossPlatform", crossPlatform);
        showQRCodeBattle = jsonData.getBoolean("showQRCodeBattle", showQRCodeBattle);
        // The JSON key for this field is todayShareReward, not shareEnabled.
        shareEnabled= jsonData.getBoolean("todayShareReward",shareEnabled);
        exchangeVarify = jsonData.getBoolean("exchangeVarify", exchangeVarify);
        gemSpiritBonus = jsonData.getBoolean("gemSpiritBonus", gemSpiritBonus);
        
        maxOfflineTime = jsonData.getInt("maxOfflineTime", maxOfflineTime);
        maxOfflineBattle = jsonData.getInt("maxOfflineBattle", maxOfflineBattle);
        travelCount = jsonData.getInt("travelCount", travelCount);
        qq = jsonData.getString("qq", qq);
        maxUnlimitWave = jsonData.getInt("maxUnlimitWave", maxUnlimitWave);
        syncInterval = jsonData.getInt("syncInterval", syncInterval);
        dailyLimit = jsonData.getInt("dailyLimit", dailyLimit);
    }
    
    @Override
    public void write(Json json) {
    
    }
}
