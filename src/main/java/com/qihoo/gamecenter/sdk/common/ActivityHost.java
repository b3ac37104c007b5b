package com.qihoo.gamecenter.sdk.common;

/**
 * The Activity that hosts the SDK's layers and controls (ContainerActivity). Layers cast it to
 * Activity and to CallbackActivity.
 */
public interface ActivityHost {
}
