/*
 * Makes its button children one radio group. Each added button gets the shared group listener,
 * which unchecks the others when one is checked and then passes the change to the outer listener,
 * so the outer listener hears unchecks as well as checks.
 */
package com.qihoo.gamecenter.sdk.pay.component;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The row of limit amounts: its PayPwdCustomRadioButtons (each tagged with its amount) act as one
 * radio group; the listener hears every check.
 */
public class PayPwdRadioContainerView extends LinearLayout {

  private PayPwdCustomRadioButton.PayPwdCheckedChangeListener listener;

  /**
   * Checking B while A is checked: B's setChecked(true) calls this, A.setChecked(false) re-enters
   * with (A, false), which is forwarded first, and then (B, true) is forwarded.
   */
  private final PayPwdCustomRadioButton.PayPwdCheckedChangeListener group = new PayPwdCustomRadioButton.PayPwdCheckedChangeListener() {
    @Override
    public void onCheckedChanged(PayPwdCustomRadioButton view, boolean isChecked) {
      if (isChecked) {
        for (int i = 0; i < getChildCount(); i++) {
          View child = getChildAt(i);
          if (child != view && child instanceof PayPwdCustomRadioButton) {
            ((PayPwdCustomRadioButton) child).setChecked(false);
          }
        }
      }
      if (listener != null) {
        listener.onCheckedChanged(view, isChecked);
      }
    }
  };

  public PayPwdRadioContainerView(Context context) {
    super(context);
  }

  @Override
  public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
    super.addView(child, index, params);
    if (child instanceof PayPwdCustomRadioButton) {
      ((PayPwdCustomRadioButton) child).setOnCheckedChangeListener(group);
    }
  }

  public void setOnchangedListener(PayPwdCustomRadioButton.PayPwdCheckedChangeListener listener) {
    this.listener = listener;
  }

  /** The checked button, or null. */
  public PayPwdCustomRadioButton getCheckedButton() {
    // Returns the first checked button in child order. Checking one button through setChecked
    // unchecks the rest.
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      if (child instanceof PayPwdCustomRadioButton && ((PayPwdCustomRadioButton) child).isChecked()) {
        return (PayPwdCustomRadioButton) child;
      }
    }
    return null;
  }

  public boolean hasChecked() {
    return getCheckedButton() != null;
  }

  public void clearChecked() {
    PayPwdCustomRadioButton checked = getCheckedButton();
    if (checked != null) {
      checked.setChecked(false);
    }
  }

  /** Checks the button tagged tag; nothing when none is. */
  public void setCheckedByTag(String tag) {
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      if (child instanceof PayPwdCustomRadioButton && tag.equals(String.valueOf(child.getTag()))) {
        ((PayPwdCustomRadioButton) child).setChecked(true);
        return;
      }
    }
  }
}
