package com.qihoo.gamecenter.sdk.common.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's text field. Once its focus-change or editor-action listener is prepared and enabled,
 * each set...Listener call adds a listener instead of replacing the last one, so the form and the
 * field's own helpers all hear the event.
 */
public class CustEditText extends EditText {

  private List<OnFocusChangeListener> focusListeners;
  private List<OnEditorActionListener> actionListeners;
  private boolean focusEnabled;
  private boolean actionEnabled;
  private boolean textEnabled;

  public CustEditText(Context context) {
    super(context);
  }

  public void prepareFocusChangeListener() {
    if (focusListeners == null) {
      focusListeners = new ArrayList<OnFocusChangeListener>();
    }
  }

  public void enableFocusChangeListener() {
    prepareFocusChangeListener();
    focusEnabled = true;
    super.setOnFocusChangeListener(new OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        for (OnFocusChangeListener l : new ArrayList<OnFocusChangeListener>(focusListeners)) {
          l.onFocusChange(v, hasFocus);
        }
      }
    });
  }

  @Override
  public void setOnFocusChangeListener(OnFocusChangeListener l) {
    if (focusEnabled) {
      focusListeners.add(l);
    } else {
      super.setOnFocusChangeListener(l);
    }
  }

  public void prepareEditorActionListener() {
    if (actionListeners == null) {
      actionListeners = new ArrayList<OnEditorActionListener>();
    }
  }

  public void enableEditorActionListener() {
    prepareEditorActionListener();
    actionEnabled = true;
    super.setOnEditorActionListener(new OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        for (OnEditorActionListener l : new ArrayList<OnEditorActionListener>(actionListeners)) {
          handled |= l.onEditorAction(v, actionId, event);
        }
        return handled;
      }
    });
  }

  @Override
  public void setOnEditorActionListener(OnEditorActionListener l) {
    if (actionEnabled) {
      actionListeners.add(l);
    } else {
      super.setOnEditorActionListener(l);
    }
  }

  /** Text watchers are many already; these mark the field as watched. */
  public void prepareTextChangedListener() {
  }

  public void enableTextChangedListener() {
    textEnabled = true;
  }

  public void disableCursor() {
    setCursorVisible(false);
  }

  public void disableTextSelection() {
    setLongClickable(false);
    setTextIsSelectable(false);
  }

  /** Runs the field's IME action as if the keyboard's action key was pressed. */
  public void applyImeAction() {
    onEditorAction(getImeOptions() & EditorInfo.IME_MASK_ACTION);
  }

  /** Lets the keyboard pick up a changed input type or IME action. */
  public void restartInput() {
    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm != null) {
      imm.restartInput(this);
    }
  }
}
