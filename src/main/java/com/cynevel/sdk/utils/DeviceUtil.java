/*
 * The SDK's name for the tool library's device helper: the same class as
 * com.ixderia.sgsdkproject.sgtool.DeviceUtil, nothing added.
 */
package com.cynevel.sdk.utils;

public class DeviceUtil extends com.ixderia.sgsdkproject.sgtool.DeviceUtil {
}
