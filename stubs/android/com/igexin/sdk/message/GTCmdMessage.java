package com.igexin.sdk.message;

/**
 * Stand-in for the GeTui push SDK's command-result message (not on Maven Central); the app only logs it.
 */
public class GTCmdMessage {
}
