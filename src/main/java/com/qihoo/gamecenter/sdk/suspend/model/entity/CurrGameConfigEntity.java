/*
 * Holds one float-menu entry. The constructor sets all seven strings without checks, so any may be
 * null, and only getters read them afterwards. The float menu uses getType's text as the entry's
 * label.
 */
package com.qihoo.gamecenter.sdk.suspend.model.entity;

/** One float-menu entry: what it opens (a url, a room or a plug-in activity) and its icon. */
public class CurrGameConfigEntity {

  private String type;
  private String url;
  private String iconUrl;
  private String pluginId;
  private String packageName;
  private String className;
  private String params;

  /**
   * All arguments are positional strings, so swapping two of them, such as packageName and
   * className, still compiles.
   */
  public CurrGameConfigEntity(String type, String url, String iconUrl, String pluginId, String packageName,
      String className, String params) {
    this.type = type;
    this.url = url;
    this.iconUrl = iconUrl;
    this.pluginId = pluginId;
    this.packageName = packageName;
    this.className = className;
    this.params = params;
  }

  public String getType() {
    return type;
  }

  public String getUrl() {
    return url;
  }

  public String getIconUrl() {
    return iconUrl;
  }

  public String getPluginId() {
    return pluginId;
  }

  public String getPackageName() {
    return packageName;
  }

  public String getClassName() {
    return className;
  }

  public String getParams() {
    return params;
  }
}
