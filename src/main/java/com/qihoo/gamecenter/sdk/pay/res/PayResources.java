package com.qihoo.gamecenter.sdk.pay.res;

import android.app.Activity;
import android.graphics.Color;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Small parts of the pay forms: dividers, tip lines, the card number's length filter. */
public class PayResources {

  /** A horizontal line height pixels high. */
  public static View createDivider(Activity activity, int height) {
    View line = new View(activity);
    line.setBackgroundColor(Color.LTGRAY);
    line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
    return line;
  }

  public static TextView createTipTextView(Activity activity, ViewGroup.LayoutParams params) {
    TextView tip = new TextView(activity);
    tip.setTextColor(Color.GRAY);
    tip.setLayoutParams(params);
    return tip;
  }

  /** Card numbers: at most maxLength characters. */
  public static void setCardNumberFilter(EditText edit, int maxLength) {
    edit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
  }
}
