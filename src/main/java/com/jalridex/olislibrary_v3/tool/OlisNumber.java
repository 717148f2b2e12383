/*
 * Scales sizes given in design pixels to the current screen, holding all state in static fields
 * shared by the whole process. The init overloads chain: the four-argument form stores the
 * orientation, the three-argument form stores the design Width and Height, and the one-argument
 * form reads the display metrics, fixes which side counts as width, and caches density and Ratio.
 * getPX scales by the live width ratio, and getRPX scales by the cached Ratio. px2dp, dp2px and
 * getRatio unbox Float fields that are null until init runs, so calling them earlier throws
 * NullPointerException.
 */
package com.jalridex.olislibrary_v3.tool;

import android.content.Context;

/**
 * Android以寬度作為適配對象
 * 高度則是下寬度 * 比例
 * 根據不同的螢幕來調整對應的數字
 */
public class OlisNumber {

    /**
     * App是否以直向模式為主
     */
    private static boolean isPortrait = true;

    /**
     * App若是直向模式，寬度會以設計每的寬度做適配對象
     * App若是橫向模式，高度會以設計每的高度做適配對象
     */
    public static float Width = 1242f, Height = 2208f;

    /**
     * 取得手機螢幕的像素寬度
     */
    private static int ScreenWidth, ScreenHeight;

    /**
     * 手機螢幕的Density
     * ScaledDensity
     */
    private static Float density, scaledDensity;

    /**
     * 根據設定的參數決定要使用的比例值(寬度、高度比值)
     */
    private static Float Ratio;

    private static Context mContext;

    /**
     * 取得適當的比例尺
     * @param context
     */
    public static void init(Context context,float width,float height,boolean is_Portrait){
        // Because the field is static, the orientation set here also holds for every later call to
        // the shorter init overloads.
        isPortrait = is_Portrait;
        init(context,width,height);
    }

    /***
     * 取得適當的比例尺
     * @param context
     */
    public static void init(Context context,float width,float height){
        // Width and Height are public, so changing them later changes getPX at once, but Ratio
        // keeps its old value until init runs again.
        Width = width;
        Height = height;
        init(context);
    }

    /***
     * 取得適當的比例尺
     * @param context
     */
    public static void init(Context context){
        mContext = context;
        int displayWidth = context.getResources().getDisplayMetrics().widthPixels;
        int displayHeight = context.getResources().getDisplayMetrics().heightPixels;

        // Portrait takes the shorter side as width whatever way the device reports it, so a
        // 2208x1242 report gives ScreenWidth 1242 and ScreenHeight 2208.
        ScreenWidth = isPortrait ? Math.min(displayWidth,displayHeight) : Math.max(displayWidth,displayHeight);
        ScreenHeight = isPortrait ? Math.max(displayWidth,displayHeight) : Math.min(displayWidth,displayHeight);

        density = mContext.getResources().getDisplayMetrics().density;
        scaledDensity = mContext.getResources().getDisplayMetrics().scaledDensity;

        /*取寬、高比值中較小者，避免超出螢幕*/
        Ratio = (getWidthRatio() > getHeightRatio()) ? getHeightRatio() : getWidthRatio();
    }

    /**
     * 根據手機的分辨率從 px(像素) 的單位 轉成為 dp
     */
    public static int px2dp(float pxValue) {
        // Adding 0.5 before the int cast rounds non-negative results half up, e.g. 100 px at
        // density 2.75 is 36.36, plus 0.5, giving 36.
        return (int) (pxValue / density + 0.5f);
    }

    /**
     * 根據手機的分辨率從 dp 的單位 轉成為 px(像素)
     */
    public static int dp2px(float dpValue) {
        // For example, 10 dp at density 2.75 is 27.5, plus 0.5 is 28.0, giving 28 px.
        return (int) (dpValue * density + 0.5f);
    }

    /**
     * 取得寬度比例
     */
    private static float getWidthRatio(){
        // The result is a float because the int is divided by a float, e.g. 1080 / 1242 = 0.8696.
        return getScreenWidth() / Width;
    }

    /**
     * 取得高度比例
     */
    private static float getHeightRatio(){
        return getScreenHeight() / Height;
    }

    /***
     * 取得當前裝置螢幕寬度
     * @return
     */
    public static int getScreenWidth(){
        return ScreenWidth;
    }

    /**
     * 取得當前機種的螢幕高度
     */
    public static int getScreenHeight(){
        return ScreenHeight;
    }

    /***
     * 取得當前的裝置比率
     * @return
     */
    public static float getRatio(){
        return Ratio;
    }

    /**
     * 產生當前裝置的新值(寬)
     * @return
     */
    public static int getPX(float origin){
        // The int cast truncates, e.g. 100 * 0.8696 = 86.96 gives 86.
        return (int)(origin * getWidthRatio());
    }

    /**
     * 產生當前裝置的新值(寬、高同時根據一個比值做變更)
     */
    public static int getRPX(float origin){
        // On a 1080x2400 screen with the 1242x2208 design, the ratios are 0.8696 and 1.087, so
        // Ratio is 0.8696 and getRPX(100) returns 86, which keeps both dimensions within the
        // screen.
        return (int)(origin * getRatio());
    }
}
