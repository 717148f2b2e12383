package com.jalridex.popradio.Service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.jalridex.olislibrary_v3.tool.GlobalTimeTool;
import com.jalridex.popradio.API;
import com.jalridex.popradio.MainActivity;
import com.jalridex.popradio.R;

import java.io.IOException;

/**
 * Bound service that plays the station's HLS stream (pref "hlsurl") with a MediaPlayer. Muting
 * only turns the volume down, so the stream stays live; while the app is in the background the
 * DJ image and title are shown as an ongoing notification.
 */
public class VitamioRadioService extends Service {

    /**
     * Id 1 is the status notification; push notifications count up from 2.
     */
    private static final int STATUS_ID = 1;
    private static final String STATUS_CHANNEL = "radio_status";

    private final IBinder mBinder = new LocalBinder();
    private MediaPlayer mMediaPlayer;
    private boolean isMute;

    // Status notification content, set by the radio page.
    private Bitmap statusImage;
    private String statusTitle = "";

    /**
     * Start of the span listened with sound, in GlobalTimeTool format; null while muted.
     */
    private String logBegin;

    public class LocalBinder extends Binder {
        public VitamioRadioService getService() {
            return VitamioRadioService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Starts muted or not as RadioFragment.init reads it: AutoPlay off means muted, an alarm
        // start (extra POPAlarm) always has sound.
        isMute = !getSharedPreferences("record", Context.MODE_PRIVATE).getBoolean("AutoPlay", true);
        if (intent.getExtras() != null && intent.getExtras().containsKey("POPAlarm")) {
            isMute = false;
        }
        if (!isMute) {
            logBegin = GlobalTimeTool.getGlobalTime(-1);
        }
        playRadio();
        return mBinder;
    }

    @Override
    public void onDestroy() {
        CreateLog();
        closeStatus();
        releaseRadio();
        super.onDestroy();
    }

    private void playRadio() {
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(mp -> {
            mp.setVolume(isMute ? 0 : 1, isMute ? 0 : 1);
            mp.start();
        });
        // A stream that ends or fails (an error without its own listener also ends here) frees
        // the player; setUnMute(true) starts it again.
        mMediaPlayer.setOnCompletionListener(mp -> releaseRadio());
        try {
            mMediaPlayer.setDataSource(getSharedPreferences("record", Context.MODE_PRIVATE).getString("hlsurl", ""));
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void releaseRadio() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Plays the stream of the station now in the prefs, keeping the mute state.
     */
    public void rePlayRadio() {
        releaseRadio();
        playRadio();
    }

    public void setMute() {
        isMute = true;
        CreateLog();
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(0, 0);
        }
    }

    /**
     * @param rePlay also starts the stream again when it has stopped (ended or failed)
     */
    public void setUnMute(boolean rePlay) {
        if (isMute) {
            logBegin = GlobalTimeTool.getGlobalTime(-1);
        }
        isMute = false;
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(1, 1);
        } else if (rePlay) {
            playRadio();
        }
    }

    /**
     * Sends the span listened with sound since the last log (API CreateLog); the next span starts
     * now if the sound is still on.
     */
    public void CreateLog() {
        if (logBegin != null) {
            String now = GlobalTimeTool.getGlobalTime(-1);
            API.CreateLog(this, logBegin, now);
            logBegin = isMute ? null : now;
        }
    }

    public void setStatus(Bitmap image, String title) {
        statusImage = image;
        statusTitle = title;
    }

    public void showStatus() {
        // Tapping the status brings the existing MainActivity back to the front.
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification notification = new NotificationCompat.Builder(this, STATUS_CHANNEL)
                .setSmallIcon(R.drawable.ic_launcher_nav)
                .setLargeIcon(statusImage)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(statusTitle)
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .build();
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(STATUS_CHANNEL,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        notificationManager.notify(STATUS_ID, notification);
    }

    public void closeStatus() {
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(STATUS_ID);
    }
}
