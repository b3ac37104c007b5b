package com.qihoo.gamecenter.sdk.suspend.channel;

/** The red-point info of the float window's channel; set when the menu data arrives. */
public class ChannelManager {

  private static final ChannelManager INSTANCE = new ChannelManager();

  private String redPointInfo;

  public static ChannelManager getInstance() {
    return INSTANCE;
  }

  public String getRedPointInfo() {
    return redPointInfo;
  }

  public void setRedPointInfo(String info) {
    redPointInfo = info;
  }
}
