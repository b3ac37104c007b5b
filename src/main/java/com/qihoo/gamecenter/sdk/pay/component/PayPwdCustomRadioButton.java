package com.qihoo.gamecenter.sdk.pay.component;

import android.content.Context;
import android.view.View;

/**
 * A check button drawn by its background's states: a click checks it, and unchecks it too when
 * unchecking is allowed (the limit switch); the listener is told of each change.
 */
public class PayPwdCustomRadioButton extends View {

  /** Told when a button's checked state changes. */
  public interface PayPwdCheckedChangeListener {
    void onCheckedChanged(PayPwdCustomRadioButton view, boolean isChecked);
  }

  private boolean checked;
  private boolean cancelable;
  private int gravity;
  private PayPwdCheckedChangeListener listener;

  public PayPwdCustomRadioButton(Context context) {
    super(context);
    setClickable(true);
    setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!checked) {
          setChecked(true);
        } else if (cancelable) {
          setChecked(false);
        }
      }
    });
  }

  public boolean isChecked() {
    return checked;
  }

  public void setChecked(boolean value) {
    if (checked == value) {
      return;
    }
    checked = value;
    setSelected(value);
    refreshDrawableState();
    if (listener != null) {
      listener.onCheckedChanged(this, value);
    }
  }

  /** Whether a click on a checked button unchecks it. */
  public void setCancleCheckedAble(boolean value) {
    cancelable = value;
  }

  public void setGravity(int gravity) {
    this.gravity = gravity;
  }

  public void setOnCheckedChangeListener(PayPwdCheckedChangeListener listener) {
    this.listener = listener;
  }

  @Override
  protected int[] onCreateDrawableState(int extraSpace) {
    int[] state = super.onCreateDrawableState(extraSpace + 1);
    if (checked) {
      mergeDrawableStates(state, new int[] {android.R.attr.state_pressed});
    }
    return state;
  }
}
