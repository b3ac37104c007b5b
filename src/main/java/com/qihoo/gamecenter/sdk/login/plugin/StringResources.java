package com.qihoo.gamecenter.sdk.login.plugin;

import com.qihoo.gamecenter.sdk.common.res.ResourceStrings;

/** The login plug-in's name for ResourceStrings. */
public class StringResources extends ResourceStrings {
}
