/*
 * Stand-in for the cloud-game plugin's native library loader; not the real plugin. There are no
 * native libraries here, so loadLibrary only keeps the names it is asked for.
 */
package com.tencent.gcloud.plugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PluginUtils {
    /** Library names asked for, in order. */
    public static final List<String> libraries = Collections.synchronizedList(new ArrayList<String>());

    public static void loadLibrary(String name) {
        libraries.add(name);
    }
}
