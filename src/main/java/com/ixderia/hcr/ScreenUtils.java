/*
 * Measures the screen and the notch area for the current device. GetWeightHigh first classifies
 * the device with GetliuhaiMobileType, which returns NONE on API 28 and above and otherwise runs
 * device-specific probes in a fixed order, then calls the matching size method. Every size method
 * returns a two-element int array in pixels and falls back to {0, 0}. The API 28 path returns
 * usable width and top inset, while the MobileType-specific paths return notch width and height.
 * The dp and px converters and getScreenSize support these methods and can also be used on their
 * own.
 */
package com.ixderia.hcr;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import java.lang.reflect.Method;

/**
 * 获取屏幕的分辨率和刘海屏尺寸
 *
 */
public class ScreenUtils {
    private static final String TAG = "ScreenUtils";

    /**
     * 手机厂商
     */
    public enum MobileType {
        /**
         * Used both on API 28 and above, where the platform cutout API applies, and on older
         * devices where no probe matched.
         */
        NONE,       //默认-未知
        HUAWEI,     //华为
        OPPO,       //OPPO
        XIAOMI,     //小米
        VIVO,       //VIVO
        MEIZU       //魅族
    }

    /**
     * Each branch replaces the {0, 0} default; MEIZU keeps it because no branch handles it. For
     * NONE on a device older than API 28, the cutout method's own version check also returns {0,
     * 0}.
     */
    public static int[] GetWeightHigh(Activity act)
    {
        MobileType mt = GetliuhaiMobileType(act);
        int[] wh = { 0, 0 };
        if(mt == MobileType.NONE)
        {
            wh = getNotchSizeInAndroidP(act);
        }
        else if(mt == MobileType.HUAWEI)
        {
            wh = getNotchSizeInHuaWei(act);
        }
        else if(mt == MobileType.OPPO)
        {
            wh = getNotchSizeInOPPO(act);
        }
        else if(mt == MobileType.VIVO)
        {
            wh = getNotchSizeInVIVO(act);
        }
        else if(mt == MobileType.XIAOMI)
        {
            wh = getNotchSizeInXiaoMi(act);
        }
        Log.e(TAG, "GetWeightHigh，width:" + wh[0] + "****height:" + wh[1]);
        return wh;
    }

    public static MobileType GetliuhaiMobileType(Activity activity)
    {
        MobileType type = MobileType.NONE;

        // Checked first, so on API 28 and above no probe runs; on older versions the first probe
        // below that matches wins.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {
            Log.e(TAG, "Androidp");
            type = MobileType.NONE;
        }
        else if (hasNotchHw(activity))
        {
            type = MobileType.HUAWEI;
            Log.e(TAG, "HUAWEI");
        }
        else if(hasNotchXiaoMi(activity))
        {
            type = MobileType.XIAOMI;
            Log.e(TAG, "XIAOMI");
        }
        else if(hasNotchOPPO(activity))
        {
            type = MobileType.OPPO;
            Log.e(TAG, "OPPO");
        }
        else if(hasNotchVIVO(activity))
        {
            type = MobileType.VIVO;
            Log.e(TAG, "VIVO");
        }
        else if(hasNotchMeizu(activity))
        {
            type = MobileType.MEIZU;
            Log.e(TAG, "MEIZU");
        }
        else
        {
            type = MobileType.NONE;
            Log.e(TAG, "不是刘海屏或者是Androidp");
        }
        return type;
    }

    /**
     * 判断是否存在华为刘海屏
     *
     * @param context
     * @return
     */
    private static boolean hasNotchHw(Activity context) {
        boolean ret = false;
        // Loads the class through the activity's class loader and calls its static method; any
        // failure, including a missing class, is swallowed and leaves false.
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
        }
        return ret;
    }




    /**
     * 判断是否存在小米刘海屏
     *
     * @param context
     * @return
     */
    private static boolean hasNotchXiaoMi(Activity context) {
        boolean ret = false;
        try {
            // SystemProperties is a hidden platform class, so it is reached by reflection. Only a
            // value of exactly 1 counts, and the default 0 covers a property that is absent.
            Class<?> spClass = Class.forName("android.os.SystemProperties");
            Method getInt = spClass.getMethod("getInt", String.class, int.class);
            ret = (int) getInt.invoke(spClass, "ro.miui.notch", 0) == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 判断是否存在VIVO刘海屏
     *
     * @param context
     * @return
     */
    private static boolean hasNotchVIVO(Activity context) {
        boolean ret = false;
        try {
            Class<?> spClass = Class.forName("android.util.FtFeature");
            Method getInt = spClass.getMethod("isFeatureSupport", int.class);
            // The int argument is passed unchanged to the feature query; any reflection failure
            // prints the stack trace and returns false.
            ret = (boolean) getInt.invoke(spClass, 0x00000020);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 判断是否存在OPPO刘海屏
     *
     * @param context
     * @return
     */
    private static boolean hasNotchOPPO(Activity context) {
        // Answers from the package manager's list of declared features and returns false when this
        // one is not declared.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * 判断是否存在魅族刘海屏
     * @param context
     * @return
     */
    private static boolean hasNotchMeizu(Activity context) {
        // Reads the default display and tests one bit of its flags; a set bit counts as a notch.
        Display display = ((DisplayManager) context.getApplicationContext().getSystemService(Context.DISPLAY_SERVICE)).getDisplay(Display.DEFAULT_DISPLAY);
        return (display.getFlags() & 0x20000000) != 0;
    }

    /**
     * 在此展示的是Android P中官方方案的检测方法。
     * 这段代码必须在界面绘制完成：onWindowFocusChanged()中进行调用
     * Android P开始有了刘海屏官方接口了方便了我们很多
     * @param context 上下文
     * @return notchSize[0]:去掉左右安全边距后的屏幕宽、notchSize[1]:顶部安全边距
     */
    private static int[] getNotchSizeInAndroidP(Activity context) {
        int[] result = {0, 0};//{可用宽度,顶部安全边距}
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // A null activity or window returns {0, 0} before the decor view is touched.
            if (context == null || context.getWindow() == null) { // 没初始化完成
                return result;
            }

            View decorView = context.getWindow().getDecorView();
            if (decorView != null) {
                // getRootWindowInsets is null until the view is attached, so calling too early
                // leaves the result at {0, 0}.
                WindowInsets windowInsets = decorView.getRootWindowInsets();
                if (windowInsets != null) {
                    DisplayCutout cutout = windowInsets.getDisplayCutout();
                    if (cutout != null) {
                        Log.e(TAG, "cutout.getSafeInsetLeft():"+cutout.getSafeInsetLeft());
                        Log.e(TAG, "cutout.getSafeInsetRight():"+cutout.getSafeInsetRight());
                        Log.e(TAG, "cutout.getSafeInsetTop():"+cutout.getSafeInsetTop());
                        Log.e(TAG, "cutout.getSafeInsetBottom():"+cutout.getSafeInsetBottom());
                        // Width is the full real screen width minus both side insets. For example,
                        // a 1080 px screen with insets of 0 and 0 gives 1080, and a 2340 px
                        // landscape screen with an 80 px left inset gives 2260. The top inset is
                        // returned as is.
                        result[0] = getScreenWidthInPx(context)-cutout.getSafeInsetLeft()-cutout.getSafeInsetRight();
                        result[1] = cutout.getSafeInsetTop();
                    }
                }
            }
        }
        return result;
    }

    /**
     * 华为刘海屏机型适配:获取刘海的宽、高
     * @param context
     * @return
     */
    private static int[] getNotchSizeInHuaWei(Activity context) {
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            // The array returned by the reflected method replaces the default outright; each
            // failure kind only logs and keeps {0, 0}.
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "getNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "getNotchSize NoSuchMethodException");
        } catch (Exception e) {
            Log.e(TAG, "getNotchSize Exception");
        }
        return ret;
    }

    /**
     * 小米刘海屏机型适配：读取系统的刘海尺寸资源，没有时改用状态栏尺寸
     * @param context
     * @return
     */
    private static int[] getNotchSizeInXiaoMi(Activity context) {
        int[] ret = new int[]{0, 0};

        Resources resources = context.getResources();

        // 你也可以通过这个id来判断是否有刘海屏，如果resourceId>0,则说明有刘海屏
        int widthId = resources.getIdentifier("notch_width", "dimen", "android");
        int heightId = resources.getIdentifier("notch_height", "dimen", "android");
        // Finding either id is enough to take this branch, and both sizes are then read; otherwise
        // the status-bar dimensions are read the same way, and {0, 0} stays if neither exists.
        if (widthId > 0 || heightId > 0)
        {
            // 获取宽度
            ret[0] = resources.getDimensionPixelSize(widthId);
            // 获取高度
            ret[1] = resources.getDimensionPixelSize(heightId);
        }
        else {
            // 没有刘海尺寸资源时，使用状态栏的宽度和高度
            widthId = resources.getIdentifier("status_bar_width", "dimen", "android");
            heightId = resources.getIdentifier("status_bar_height", "dimen", "android");
            if (widthId > 0 || heightId > 0) {
                ret[0] = resources.getDimensionPixelSize(widthId);
                ret[1] = resources.getDimensionPixelSize(heightId);
            }
        }
        return ret;
    }

    /**
     * OPPO刘海屏机型适配
     *
     * @param context
     * @return
     */
    private static int[] getNotchSizeInOPPO(Activity context) {
        int[] ret = new int[]{0, 0};
        // Fixed pixel values that do not scale with the device's density.
        ret[0] = 324;
        ret[1] = 80;
        return ret;
    }

    /**
     * VIVO刘海屏机型适配：宽度=100dp，高度=27dp
     *
     * @param context
     * @return
     */
    private static int[] getNotchSizeInVIVO(Activity context) {
        int[] ret = new int[]{0, 0};
        // Converted from fixed dp values; at density 3.0, 100 dp gives 300 px and 27 dp gives 81
        // px.
        ret[0] = dp2px(context, 100);
        ret[1] = dp2px(context, 27);
        return ret;
    }

    /**
     * 魅族刘海屏机型适配
     *
     * @param context
     * @return
     */
    private static int[] getNotchSizeInMeizu(Activity context) {
        int[] ret = new int[]{0, 0};
        int resourceId = context.getResources().getIdentifier("fringe_width", "dimen", "android");
        if (resourceId > 0) {
            ret[0] = context.getResources().getDimensionPixelSize(resourceId);
        }
        resourceId = context.getResources().getIdentifier("fringe_height", "dimen", "android");
        if (resourceId > 0) {
            ret[1] = context.getResources().getDimensionPixelSize(resourceId);
        }
        return ret;
    }

    /**
     *  dp转px
     * @param context
     * @param dpValue
     * @return
     */
    public static int dp2px(Activity context,float dpValue) {
        float scale= context.getResources().getDisplayMetrics().density;
        Log.e(TAG,"dp2px, scale:"+scale);
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel; e.g. 27 dp
        // at density 2.75 is 74.25 + 0.5 = 74.75, which gives 74.
        return (int) (dpValue*scale+0.5f);
    }

    /**
     * px转dp
     */
    public static int px2dp(Activity context,float pxValue) {
        float scale= context.getResources().getDisplayMetrics().density;
        Log.e(TAG,"px2dp, scale:"+scale);
        // Same rounding in reverse: 300 px at density 3.0 is 100 + 0.5, giving 100, and 301 px is
        // 100.33 + 0.5, which also gives 100.
        return (int) (pxValue/scale+0.5f);
    }

    /**
     * 获取设备的尺寸
     *
     * @param context
     * @return [0] 宽
     * [1] 高
     */
    public static int[] getScreenSize(Activity context) {
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics reports the full display including system bars, so the size can be larger
        // than the app's visible area.
        context.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        Log.e(TAG,"getScreenSize, density:"+dm.density);
        Log.e(TAG,"getScreenSize, widthPixels:"+dm.widthPixels);
        Log.e(TAG,"getScreenSize, heightPixels:"+dm.heightPixels);
        Log.e(TAG,"getScreenSize, xdpi:"+dm.xdpi);
        Log.e(TAG,"getScreenSize, ydpi:"+dm.ydpi);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /**
     * 获取屏幕的宽px值
     *
     * @param context
     * @return
     */
    public static int getScreenWidthInPx(Activity context) {
        // Each call repeats the full measurement along with all of its logging.
        int[] size = getScreenSize(context);
        return size[0];
    }

    /**
     * 获取屏幕的高px值
     *
     * @param context
     * @return
     */
    public static int getScreenHeightInPx(Activity context) {
        int[] size = getScreenSize(context);
        return size[1];
    }
}
