/*
 * Lists one button per bound card, then a new-card button, inside a PayDialog. A tap records the
 * selection tag, closes the dialog and hands the callback the card, or null for a new card.
 * setBoundCardList must run before show for the cards to appear, and setChangeTypeCallBack must
 * run before a tap for the callback to be told.
 */
package com.qihoo.gamecenter.sdk.pay.component;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.qihoo.gamecenter.sdk.pay.model.CardLimitInfo;

import java.util.ArrayList;

/**
 * The choice between the bound cards and a new card, shown in a dialog. The callback gets the
 * card chosen, or null for a new card.
 */
public class ChangePayTypeView extends LinearLayout {

  /** The selection tag of "a new card". */
  public static final String NEW_CARD_TAG = "new_card";

  /** Told which card was chosen (null: a new card). */
  public interface ChangeTypeCallBack {
    void onSwitchType(CardLimitInfo card);
  }

  private final Activity activity;
  private ArrayList cards = new ArrayList();
  private String selectedTag;
  private ChangeTypeCallBack callBack;
  private PayDialog dialog;

  public ChangePayTypeView(Activity activity, Intent intent, String selectedTag) {
    super(activity);
    this.activity = activity;
    this.selectedTag = selectedTag;
    setOrientation(VERTICAL);
  }

  public void setBoundCardList(ArrayList cards, String selectedTag) {
    // The given list is kept as it is, not copied. A null list becomes an empty one, which leaves
    // only the new-card button. Every element is cast to CardLimitInfo.
    this.cards = cards == null ? new ArrayList() : cards;
    this.selectedTag = selectedTag;
    removeAllViews();
    for (Object o : this.cards) {
      final CardLimitInfo card = (CardLimitInfo) o;
      addItem(card.getBankName() + " " + card.getCardTypeName() + " (" + card.getTailNumber() + ")", card);
    }
    // Added after the loop, so the new-card choice is always the last button.
    addItem("使用新卡支付", null);
  }

  private void addItem(String label, final CardLimitInfo card) {
    Button item = new Button(activity);
    item.setText(label);
    item.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // The tag is updated and the dialog closed before the callback runs, so the callback
        // already finds the dialog gone.
        selectedTag = card == null ? NEW_CARD_TAG : card.getCardId();
        if (dialog != null) {
          dialog.dismiss();
        }
        if (callBack != null) {
          callBack.onSwitchType(card);
        }
      }
    });
    addView(item);
  }

  public void setChangeTypeCallBack(ChangeTypeCallBack callBack) {
    this.callBack = callBack;
  }

  /** Marks the item at index as the selection. */
  public void setOnSelected(int index) {
    // An index outside the card list selects the new-card choice. With 2 cards, index 2 or -1
    // gives NEW_CARD_TAG.
    if (index >= 0 && index < cards.size()) {
      selectedTag = ((CardLimitInfo) cards.get(index)).getCardId();
    } else {
      selectedTag = NEW_CARD_TAG;
    }
  }

  public void show() {
    // A view can have only one parent, so it is detached from any earlier dialog before a fresh
    // PayDialog takes it. Each show builds a new dialog.
    if (getParent() instanceof android.view.ViewGroup) {
      ((android.view.ViewGroup) getParent()).removeView(this);
    }
    dialog = new PayDialog(activity);
    dialog.setHeaderTitle("选择支付方式", true);
    dialog.setContent(this, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    dialog.show();
  }
}
