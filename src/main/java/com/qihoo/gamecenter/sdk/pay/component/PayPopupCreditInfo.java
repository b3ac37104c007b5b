package com.qihoo.gamecenter.sdk.pay.component;

import android.util.Pair;

import java.util.ArrayList;

/** The choice of card limits (pairs of id and yuan text) and the one selected. */
public class PayPopupCreditInfo {

  private ArrayList<Pair> infos = new ArrayList<Pair>();
  private int selection = -1;
  private Pair current;
  private boolean enabled = true;

  public void setInfoList(ArrayList list, String title) {
    infos = list == null ? new ArrayList<Pair>() : list;
    selection = infos.isEmpty() ? -1 : 0;
  }

  public void setSelection(int index) {
    selection = index;
  }

  public void setCurrentInfo(Pair info) {
    current = info;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  /** The selected limit's text, or the current one when nothing is selected. */
  public String getSelectedInfo() {
    if (selection >= 0 && selection < infos.size()) {
      return String.valueOf(infos.get(selection).second);
    }
    return current == null ? null : String.valueOf(current.second);
  }

  /** Back to the current limit. */
  public void refreshInfo() {
    selection = -1;
  }
}
