package com.qihoo.gamecenter.sdk.login.plugin.utils;

import com.qihoo.gamecenter.sdk.common.toast.TraceLogger;

/** The SDK's log calls under this name go to TraceLogger. */
public class PluginLogger extends TraceLogger {
}
