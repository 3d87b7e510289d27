package com.veldevia.third.impl;

import com.igexin.sdk.PushService;

/**
 * The push SDK's core service as this app declares it; GeTuiImpl hands it to PushManager.initialize.
 */
public class GeTuiPushService extends PushService {
}
