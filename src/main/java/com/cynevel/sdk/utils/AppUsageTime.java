/*
 * App usage time record. Only used as a field type in GameMainActivity; nothing calls a member.
 */
package com.cynevel.sdk.utils;

public class AppUsageTime {
}
