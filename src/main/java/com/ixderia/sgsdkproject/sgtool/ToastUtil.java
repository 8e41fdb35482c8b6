/*
 * The tool library's name for the SDK's toast helper: the same class as
 * com.cynevel.sdk.utils.ToastUtils, nothing added.
 */
package com.ixderia.sgsdkproject.sgtool;

public class ToastUtil extends com.cynevel.sdk.utils.ToastUtils {
}
