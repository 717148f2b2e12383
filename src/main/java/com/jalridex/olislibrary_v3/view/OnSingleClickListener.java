/*
 * Click listener that forwards a click to onSingleClick only when more than 600 ms of uptime have
 * passed since the previous click on this instance.
 */
package com.jalridex.olislibrary_v3.view;

import android.os.SystemClock;
import android.view.View;

public abstract class OnSingleClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_INTERVAL = 600;
    private long mLastClickTime;

    @Override
    public final void onClick(View view) {
        long currentClickTime = SystemClock.uptimeMillis();
        long elapsedTime = currentClickTime - mLastClickTime;
        // The time is stored even for dropped clicks, so taps at 0, 500 and 1000 ms drop both
        // later taps, because each gap is only 500 ms.
        mLastClickTime = currentClickTime;

        // 如果兩次點擊時間間隔太短，不處理點擊事件
        if (elapsedTime <= MIN_CLICK_INTERVAL) {
            return;
        }
        onSingleClick(view);
    }

    // 回調函數，只有單次點擊事件才調用
    public abstract void onSingleClick(View view);
}
