/*
 * A process-wide singleton that holds the float menu's entry list and top item, so later readers
 * see what the float window was shown with.
 */
package com.qihoo.gamecenter.sdk.suspend.data;

import com.qihoo.gamecenter.sdk.suspend.floatwindow.FloatTopInfo;
import com.qihoo.gamecenter.sdk.suspend.model.entity.CurrGameConfigEntity;

import java.util.ArrayList;
import java.util.List;

/** The float menu's entries and top item, as the float window was last shown with. */
public class SuspendDataManager {

  private static final SuspendDataManager INSTANCE = new SuspendDataManager();

  private List<CurrGameConfigEntity> menuList = new ArrayList<CurrGameConfigEntity>();
  /**
   * Null until setTopItem is called.
   */
  private FloatTopInfo topItem;

  public static SuspendDataManager getInstance() {
    return INSTANCE;
  }

  public List<CurrGameConfigEntity> getMenuList() {
    return menuList;
  }

  public void setMenuList(List<CurrGameConfigEntity> list) {
    // A null list becomes an empty one, so getMenuList never returns null; any other list is
    // stored as given, without a copy.
    menuList = list == null ? new ArrayList<CurrGameConfigEntity>() : list;
  }

  public FloatTopInfo getTopItem() {
    return topItem;
  }

  public void setTopItem(FloatTopInfo item) {
    topItem = item;
  }
}
