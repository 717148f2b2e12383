package com.jalridex.popradio.Service;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.jalridex.popradio.Fragment.RadioFragment;
import com.jalridex.popradio.MainActivity;

/**
 * Mutes the radio while a call rings or is on, and gives the sound back afterwards unless the
 * user muted it. setAllMute is the same mute for other sounds that take over (audio focus loss,
 * an outside player); it leaves RadioFragment.isMute alone so the sound can come back.
 */
public class OlisPhoneStateListener extends PhoneStateListener {

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        if (state == TelephonyManager.CALL_STATE_IDLE) {
            if (MainActivity.mRadioService != null && !RadioFragment.isMute) {
                MainActivity.mRadioService.setUnMute(true);
            }
        } else {
            setAllMute();
        }
    }

    public static void setAllMute() {
        if (MainActivity.mRadioService != null) {
            MainActivity.mRadioService.setMute();
        }
    }
}
