package com.jalridex.popradio.Tool;

import android.content.Context;
import android.media.AudioManager;

/**
 * Requests and abandons the music audio focus and passes its changes on as gain or loss; a
 * transient loss (a call, a navigation prompt) counts as a loss too.
 */
public class OlisAudioFocusTool {

    public interface OnAudioFocusChangeListener {
        void onAudioFocusGain();

        void onAudioFocusLoss();
    }

    /**
     * Kept so abandonAudioFocus can hand the same listener back to the AudioManager.
     */
    private static AudioManager.OnAudioFocusChangeListener mListener;

    public static void requestAudioFocus(Context context, final OnAudioFocusChangeListener listener) {
        mListener = focusChange -> {
            if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                listener.onAudioFocusGain();
            } else if (focusChange < 0) {
                // The loss codes (LOSS, LOSS_TRANSIENT, LOSS_TRANSIENT_CAN_DUCK) are negative.
                listener.onAudioFocusLoss();
            }
        };
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.requestAudioFocus(mListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    public static void abandonAudioFocus(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.abandonAudioFocus(mListener);
    }
}
