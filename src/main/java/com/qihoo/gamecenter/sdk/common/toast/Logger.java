package com.qihoo.gamecenter.sdk.common.toast;

/** The SDK's log calls under this name go to TraceLogger. */
public class Logger extends TraceLogger {
}
