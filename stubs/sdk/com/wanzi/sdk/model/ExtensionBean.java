/*
 * Stand-in for the channel login and billing SDK's extension result; not the real SDK. The bridge
 * ignores it, so it carries nothing.
 */
package com.wanzi.sdk.model;

public class ExtensionBean {
}
