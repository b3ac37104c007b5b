/*
 * Builds a white vertical layout in three parts: a header hidden until a title is set, a centered
 * body that setBody, setContent and setMessage replace, and a row of buttons. Buttons come from
 * addButton, whose click handler runs the caller's listener and then dismisses if dismissible is
 * true at click time. show and dismiss keep the static current pointing at the dialog on screen.
 * Both swallow window errors, so callers check isShowFailed after show.
 */
package com.qihoo.gamecenter.sdk.pay.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.pay.res.PayResourceLoader;

/**
 * The pay pages' dialog: a header (title and close button), a body, and a row of up to two
 * buttons. A button runs its listener and then closes the dialog, unless it was made
 * undismissible. show() on a finishing page fails quietly; isShowFailed then tells
 * the caller to finish at once. getCurrent() is the dialog on screen.
 */
public class PayDialog extends Dialog {

  /**
   * Shared by all instances. It is set only by a successful show and cleared only when that same
   * dialog is dismissed.
   */
  private static PayDialog current;

  private final Context context;
  private final LinearLayout root;
  private final LinearLayout header;
  private final TextView titleView;
  private final TextView closeView;
  private final LinearLayout body;
  private final LinearLayout buttons;
  private View focusView;
  private boolean dismissible = true;
  private boolean showFailed;
  private int mode;
  private int layoutMode;

  public PayDialog(Context context) {
    super(context);
    this.context = context;
    // Must come before setContentView, because a window feature cannot be requested once the
    // content is set.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    root = new LinearLayout(context);
    root.setOrientation(LinearLayout.VERTICAL);
    root.setBackgroundColor(Color.WHITE);
    header = new LinearLayout(context);
    header.setGravity(Gravity.CENTER_VERTICAL);
    titleView = new TextView(context);
    titleView.setTextColor(Color.BLACK);
    // Width 0 with weight 1 gives the title all the space left of the close button; -2 is
    // WRAP_CONTENT.
    header.addView(titleView, new LinearLayout.LayoutParams(0, -2, 1f));
    closeView = new TextView(context);
    closeView.setText("×");
    closeView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // cancel goes through the Dialog cancel path, which ends in dismiss, so this class's
        // dismiss runs and clears current.
        cancel();
      }
    });
    header.addView(closeView);
    // Stays hidden until setHeaderTitle or setTitle makes it visible.
    header.setVisibility(View.GONE);
    // -1 is MATCH_PARENT, so the header, body and button row all span the dialog's width.
    root.addView(header, new LinearLayout.LayoutParams(-1, -2));
    body = new LinearLayout(context);
    body.setOrientation(LinearLayout.VERTICAL);
    body.setGravity(Gravity.CENTER);
    root.addView(body, new LinearLayout.LayoutParams(-1, -2));
    buttons = new LinearLayout(context);
    buttons.setGravity(Gravity.CENTER);
    root.addView(buttons, new LinearLayout.LayoutParams(-1, -2));
    setContentView(root);
  }

  public static PayDialog getCurrent() {
    return current;
  }

  @Override
  public void show() {
    // Showing on a finishing Activity's window would fail, so the attempt is skipped and only
    // flagged. Contexts that are not an Activity skip this check.
    if (context instanceof Activity && ((Activity) context).isFinishing()) {
      showFailed = true;
      return;
    }
    try {
      super.show();
      // Set only after super.show has returned, so a failed show leaves the previous current in
      // place.
      current = this;
      if (focusView != null) {
        // Focus is requested after the window is up, so a focus view set before show takes effect.
        focusView.requestFocus();
      }
    } catch (RuntimeException e) {
      showFailed = true;
    }
  }

  @Override
  public void dismiss() {
    // Cleared only when this dialog is the current one, so dismissing an older dialog leaves a
    // newer one recorded.
    if (current == this) {
      current = null;
    }
    try {
      super.dismiss();
    } catch (RuntimeException e) {
      // the window is already gone
    }
  }

  public boolean isShowFailed() {
    return showFailed;
  }

  public void setMode(int mode) {
    this.mode = mode;
  }

  public void setLayoutMode(int layoutMode) {
    this.layoutMode = layoutMode;
  }

  public void setDismissible(boolean dismissible) {
    this.dismissible = dismissible;
  }

  public void setBackgroundResource(int key) {
    root.setBackgroundDrawable(PayResourceLoader.getInstance(context).getDrawable(key));
  }

  public void setBackgroundResId(int key) {
    setBackgroundResource(key);
  }

  public void setHeaderTitle(String title, boolean showClose) {
    titleView.setText(title);
    header.setVisibility(View.VISIBLE);
    closeView.setVisibility(showClose ? View.VISIBLE : View.GONE);
  }

  @Override
  public void setTitle(CharSequence title) {
    // Keeps the close button as it is, and turns a null title into an empty one.
    setHeaderTitle(title == null ? "" : title.toString(), closeView.getVisibility() == View.VISIBLE);
  }

  public void setCloseButtonVisible(boolean visible) {
    closeView.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  public void setContentPadding(int left, int top, int right, int bottom) {
    body.setPadding(left, top, right, bottom);
  }

  public void setFocusView(View view) {
    focusView = view;
  }

  public TextView createMessageView(CharSequence message, int gravity) {
    TextView view = new TextView(context);
    view.setText(message);
    view.setTextColor(Color.DKGRAY);
    view.setGravity(gravity);
    return view;
  }

  /** The message with a smaller hint line under it. */
  public View createMessageViewWithHint(CharSequence message, int gravity, String hint) {
    LinearLayout box = new LinearLayout(context);
    box.setOrientation(LinearLayout.VERTICAL);
    box.addView(createMessageView(message, gravity));
    // An empty or null hint adds no second line.
    if (!TextUtils.isEmpty(hint)) {
      TextView hintView = createMessageView(hint, gravity);
      hintView.setTextColor(Color.GRAY);
      box.addView(hintView);
    }
    return box;
  }

  /** Replaces the body with view at width x height. */
  public void setBody(View view, int width, int height) {
    // Clearing first keeps exactly one child in the body.
    body.removeAllViews();
    body.addView(view, new LinearLayout.LayoutParams(width, height));
  }

  public void setContent(View view, ViewGroup.LayoutParams params) {
    body.removeAllViews();
    body.addView(view, params);
  }

  public void setMessage(String message, ViewGroup.LayoutParams params) {
    setMessage(message, Gravity.CENTER, params);
  }

  public void setMessage(String message, int gravity, ViewGroup.LayoutParams params) {
    setContent(createMessageView(message, gravity), params);
  }

  private Button addButton(String text, final View.OnClickListener listener, int normalKey, int pressedKey) {
    Button button = new Button(context);
    button.setText(text);
    // With normalKey 0, the button keeps its default background.
    if (normalKey != 0) {
      button.setBackgroundDrawable(PayResourceLoader.getInstance(context).createSelector(normalKey, pressedKey, 0));
    }
    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.onClick(v);
        }
        // Read at click time, so a setDismissible call made after the buttons were added still
        // applies. The listener always runs first.
        if (dismissible) {
          dismiss();
        }
      }
    });
    // Each button gets an equal share of the row's width.
    buttons.addView(button, new LinearLayout.LayoutParams(0, -2, 1f));
    return button;
  }

  /** The left (cancel) button; keys are its normal and pressed backgrounds. */
  public Button setNegativeButton(String text, View.OnClickListener listener, int... keys) {
    // With no keys, the button keeps its default background. With one key, only the normal
    // background is set and pressed is passed as 0.
    Button button = addButton(text, listener, keys.length > 0 ? keys[0] : 0, keys.length > 1 ? keys[1] : 0);
    // addButton appended the button, so it is moved to index 0 to stay leftmost whatever buttons
    // were added before.
    buttons.removeView(button);
    buttons.addView(button, 0, button.getLayoutParams());
    return button;
  }

  public Button setLeftButton(String text, View.OnClickListener listener) {
    return setNegativeButton(text, listener);
  }

  /** The right (confirm) button with its normal and pressed backgrounds. */
  public Button setPositiveButton(String text, View.OnClickListener listener, int normalKey, int pressedKey) {
    return addButton(text, listener, normalKey, pressedKey);
  }

  public Button setRightButton(String text, View.OnClickListener listener) {
    return addButton(text, listener, 0, 0);
  }

  public Button setPositiveButtonStyled(String text, View.OnClickListener listener, int normalKey, int pressedKey, int textColor) {
    Button button = addButton(text, listener, normalKey, pressedKey);
    button.setTextColor(textColor);
    return button;
  }

  /** One button that only closes the dialog, in textColor. */
  public Button setSingleButton(String text, int textColor) {
    // Earlier buttons are removed, so this is the only one. Its null listener means a tap just
    // dismisses the dialog when dismissible is true.
    buttons.removeAllViews();
    Button button = addButton(text, null, 0, 0);
    button.setTextColor(textColor);
    return button;
  }
}
