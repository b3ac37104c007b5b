package com.qihoo.gamecenter.sdk.login.plugin.register.common;

/** Marks a registration page that shows the user agreement. */
public interface RegisterContract {
}
