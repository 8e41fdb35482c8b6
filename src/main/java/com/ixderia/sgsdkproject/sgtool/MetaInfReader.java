/*
 * Second source of the debug and test-server switches: small files packed into the installed
 * APK's META-INF (sg_debug, sg_test_s). An absent or unreadable file gives null / false.
 */
package com.ixderia.sgsdkproject.sgtool;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Each call opens the APK again and reads only the requested entry; nothing is cached.
 */
public class MetaInfReader {

    private static final String ENTRY_DEBUG = "META-INF/sg_debug";
    private static final String ENTRY_TEST_SERVER = "META-INF/sg_test_s";

    /** META-INF/sg_debug的内容, 没有时返回null */
    public static String getDebugEnable(Context pContext) {
        return readEntry(pContext, ENTRY_DEBUG);
    }

    /** META-INF/sg_test_s的内容为"true"时使用测试服 */
    public static boolean isTestServer(Context pContext) {
        // The entry is compared after trimming, so "true" followed by a newline still counts; any
        // other content, such as "TRUE", gives false.
        return "true".equals(readEntry(pContext, ENTRY_TEST_SERVER));
    }

    private static String readEntry(Context pContext, String pEntryName) {
        ZipFile zipFile = null;
        try {
            // sourceDir is the path of the installed base APK, which is opened as a zip archive.
            zipFile = new ZipFile(pContext.getApplicationInfo().sourceDir);
            ZipEntry entry = zipFile.getEntry(pEntryName);
            if (entry == null) {
                return null;
            }
            InputStream in = zipFile.getInputStream(entry);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in 256-byte chunks until the end of the stream, so an entry of any size is
            // read whole.
            byte[] buf = new byte[256];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toString("UTF-8").trim();
        } catch (Exception e) {
            return null;
        } finally {
            // The archive is closed on every path, including the early null return; a failure to
            // close is ignored.
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
