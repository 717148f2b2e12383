package com.jalridex.popradio.Service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import java.io.IOException;

/**
 * Bound service that plays one audio file (extra "file_path", a URL) from the start as soon as it
 * is prepared; unbinding stops and frees it.
 */
public class MediaPlayerService extends Service {

    private final IBinder mBinder = new LocalBinder();
    private MediaPlayer mMediaPlayer;
    private boolean isCompleted = false;

    public class LocalBinder extends Binder {
        public MediaPlayerService getService() {
            return MediaPlayerService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(MediaPlayer::start);
        // An error without its own listener also ends here.
        mMediaPlayer.setOnCompletionListener(mp -> isCompleted = true);
        try {
            mMediaPlayer.setDataSource(intent.getStringExtra("file_path"));
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mBinder;
    }

    @Override
    public void onDestroy() {
        mMediaPlayer.release();
        mMediaPlayer = null;
        super.onDestroy();
    }

    public boolean MediaPlayerIsCompleted() {
        return isCompleted;
    }
}
