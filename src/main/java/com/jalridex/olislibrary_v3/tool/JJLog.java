/*
 * Writes error-level log lines in chunks of at most 1000 characters, under one global on/off
 * switch; the one-argument form uses the tag "JsonTool".
 */
package com.jalridex.olislibrary_v3.tool;

import android.util.Log;

/**
 * 自訂義Log
 * */
public class JJLog {
    private static boolean isLog = true;
    private static final int MaxLogSize = 1000;

    public static void setIsLog(boolean isLog_newone){ isLog = isLog_newone; }

    public static void e(String msg){
        e("JsonTool",msg);
    }

    public static void e(String TAG,String msg){
        if(isLog){
            // Writes length/1000 + 1 chunks: 2500 characters log 0–1000, 1000–2000 and 2000–2500,
            // while exactly 2000 characters add a final empty line.
            for(int i = 0; i <= msg.length() / MaxLogSize; i++) {
                int start = i * MaxLogSize;
                int end = (i+1) * MaxLogSize;
                end = end > msg.length() ? msg.length() : end;
                Log.e(TAG, msg.substring(start, end));
            }
        }
    }
}
