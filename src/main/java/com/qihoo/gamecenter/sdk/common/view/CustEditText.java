// @gen
package com.qihoo.gamecenter.sdk.common.view;

import android.app.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import android.graphics.*;
import android.graphics.drawable.*;
import android.os.*;
import android.text.*;
import java.util.*;
import org.json.*;
import java.io.*;

public class CustEditText extends EditText {
  public CustEditText(Activity a0) {
    super(a0);
  }
  public CustEditText(Context a0) {
    super(a0);
  }
  public void applyImeAction() {
  }
  public void disableCursor() {
  }
  public void disableTextSelection() {
  }
  public void enableEditorActionListener() {
  }
  public void enableFocusChangeListener() {
  }
  public void enableTextChangedListener() {
  }
  public void prepareEditorActionListener() {
  }
  public void prepareFocusChangeListener() {
  }
  public void prepareTextChangedListener() {
  }
  public void restartInput() {
  }
  public static class DigitsKeyListener {
  }
  public static class HideReturnsTransformationMethod {
  }
  public static class PasswordTransformationMethod {
  }
}
