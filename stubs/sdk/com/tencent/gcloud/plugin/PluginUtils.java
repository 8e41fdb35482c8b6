/*
 * Stand-in for the cloud-game plugin's native library loader; not the real plugin. There are no
 * native libraries here, so loadLibrary loads nothing.
 */
package com.tencent.gcloud.plugin;

public class PluginUtils {

    public static void loadLibrary(String name) {
    }
}
