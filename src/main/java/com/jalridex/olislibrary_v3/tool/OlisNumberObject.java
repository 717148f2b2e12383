/*
 * Does the same screen scaling as the static OlisNumber, but each instance holds its own
 * orientation, design size, screen size, density and Ratio, so several scalers with different
 * design sizes can coexist. init(context, width, height) stores the design size, then the
 * one-argument init reads the display metrics and caches density and Ratio, and it returns this so
 * callers can chain. Until some init runs, density and Ratio are null: px2dp, dp2px, getRatio and
 * getRPX then throw NullPointerException, while getPX returns 0 because ScreenWidth is still 0.
 */
package com.jalridex.olislibrary_v3.tool;

import android.content.Context;

public class OlisNumberObject {

    /**
     * App是否以直向模式為主
     */
    private boolean isPortrait = true;

    /**
     * App若是直向模式，寬度會以設計每的寬度做適配對象
     * App若是橫向模式，高度會以設計每的高度做適配對象
     */
    public float Width = 1242f, Height = 2208f;

    /**
     * 取得手機螢幕的像素寬度
     */
    private int ScreenWidth, ScreenHeight;

    /**
     * 手機螢幕的Density
     * ScaledDensity
     */
    private Float density, scaledDensity;

    /**
     * 根據設定的參數決定要使用的比例值(寬度、高度比值)
     */
    private Float Ratio;

    private Context mContext;

    /**
     * 取得適當的比例尺
     * @param context
     */
    public void init(Context context, float width, float height, boolean is_Portrait){
        // The four-argument overload returns void, so unlike the three-argument form it cannot be
        // chained.
        isPortrait = is_Portrait;
        init(context,width,height);
    }

    /***
     * 取得適當的比例尺
     * @param context
     */
    public OlisNumberObject init(Context context, float width, float height){
        Width = width;
        Height = height;
        init(context);
        return this;
    }

    /***
     * 取得適當的比例尺
     * @param context
     */
    public void init(Context context){
        mContext = context;
        int displayWidth = context.getResources().getDisplayMetrics().widthPixels;
        int displayHeight = context.getResources().getDisplayMetrics().heightPixels;

        // Portrait treats the shorter display side as width and landscape treats the longer one as
        // width, whichever way the metrics report them.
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
    public int px2dp(float pxValue) {
        // Rounds half up, e.g. 300 px at density 3.0 gives 100 + 0.5, which casts to 100.
        return (int) (pxValue / density + 0.5f);
    }

    /**
     * 根據手機的分辨率從 dp 的單位 轉成為 px(像素)
     */
    public int dp2px(float dpValue) {
        return (int) (dpValue * density + 0.5f);
    }

    /**
     * 取得寬度比例
     */
    private float getWidthRatio(){
        // This is computed on every call, so assigning the public Width after init changes getPX
        // at once, while the cached Ratio stays unchanged.
        return getScreenWidth() / Width;
    }

    /**
     * 取得高度比例
     */
    private float getHeightRatio(){
        return getScreenHeight() / Height;
    }

    /***
     * 取得當前裝置螢幕寬度
     * @return
     */
    public int getScreenWidth(){
        return ScreenWidth;
    }

    /**
     * 取得當前機種的螢幕高度
     */
    public int getScreenHeight(){
        return ScreenHeight;
    }

    /***
     * 取得當前的裝置比率
     * @return
     */
    public float getRatio(){
        return Ratio;
    }

    /**
     * 產生當前裝置的新值(寬)
     * @return
     */
    public int getPX(float origin){
        return (int)(origin * getWidthRatio());
    }

    /**
     * 產生當前裝置的新值(寬、高同時根據一個比值做變更)
     */
    public int getRPX(float origin){
        // Ratio is the smaller of the two side ratios, e.g. 0.8696 for a 1080x2400 screen, so
        // getRPX(50) gives 43.
        return (int)(origin * getRatio());
    }
}
