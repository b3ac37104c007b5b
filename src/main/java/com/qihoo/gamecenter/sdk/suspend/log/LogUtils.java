package com.qihoo.gamecenter.sdk.suspend.log;

import com.qihoo.gamecenter.sdk.common.toast.TraceLogger;

/** The SDK's log calls under this name go to TraceLogger. */
public class LogUtils extends TraceLogger {
}
