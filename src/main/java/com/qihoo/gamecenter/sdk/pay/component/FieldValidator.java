package com.qihoo.gamecenter.sdk.pay.component;

/** Checks one field of the card form: its error message, or null when the value is fine. */
public interface FieldValidator {

  String validate(String value);
}
