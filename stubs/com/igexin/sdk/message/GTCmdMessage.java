package com.igexin.sdk.message;

/**
 * Stand-in for the push SDK's command result message.
 */
public class GTCmdMessage {
}
