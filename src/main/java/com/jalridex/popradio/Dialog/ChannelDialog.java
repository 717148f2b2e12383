/*
 * Lets the user switch between two stations in a card that scales in on a spring while the
 * backdrop fades in and the caller's arrow turns. showInstance stores the current station, the
 * mode and the arrow in fields, then shows the dialog. onCreateView binds and sizes the views,
 * dims the other station and starts the spring. Every exit sets the spring's end value to 0, and
 * the listener dismisses once the value reaches 0. A station pick therefore takes effect at once,
 * while the card is still shrinking.
 */
package com.jalridex.popradio.Dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.jalridex.olislibrary_v3.tool.OlisNumber;
import com.jalridex.popradio.R;
import com.jalridex.popradio.event.ChannelProgramEvent;
import com.jalridex.popradio.event.ChannelRadioEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Full-screen dialog to pick station "1" or "2". For the radio the choice is stored as "station"
 * in the "record" preferences and a ChannelRadioEvent is posted; for the schedule only a
 * ChannelProgramEvent with the station is posted. The caller's arrow turns with the spring.
 */
public class ChannelDialog extends DialogFragment {

    @BindView(R.id.Back)
    RelativeLayout Back;
    @BindView(R.id.DialogLayout)
    RelativeLayout DialogLayout;
    @BindView(R.id.Station1)
    TextView Station1;
    @BindView(R.id.Station2)
    TextView Station2;

    private String station;
    private boolean isRadio;
    /**
     * Must not be null, because the spring listener rotates it on every update without a check.
     */
    private View mArrow;

    // Physics
    private Spring mSpring;

    /**
     * Values live only in fields, as the listeners of HintDialog do.
     */
    public static void showInstance(AppCompatActivity activity, String station, boolean isRadio, View mArrow) {
        ChannelDialog dialog = new ChannelDialog();
        dialog.station = station;
        dialog.isRadio = isRadio;
        dialog.mArrow = mArrow;
        dialog.show(activity.getSupportFragmentManager().beginTransaction(), "");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.FullScreenDetailDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.channel_dialog, container, false);
        ButterKnife.bind(this, v);
        setLayout();
        initData();
        initSpring();
        initBackPress();
        return v;
    }

    private void setLayout() {
        DialogLayout.getLayoutParams().width = OlisNumber.getPX(540);

        Station1.setPadding(0, OlisNumber.getPX(30), 0, OlisNumber.getPX(30));
        Station2.setPadding(0, OlisNumber.getPX(30), 0, OlisNumber.getPX(30));

        Station1.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(34));
        Station2.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(34));
    }

    /**
     * The station not shown now is dimmed to half alpha.
     */
    private void initData() {
        // Only "1" counts as station 1. For "2", null or any other value, Station1 is dimmed to
        // 0.5 and Station2 stays at 1.0.
        Station1.setAlpha("1".equals(station) ? 1.0f : 0.5f);
        Station2.setAlpha("1".equals(station) ? 0.5f : 1.0f);
    }

    private void initSpring() {
        mSpring = SpringSystem.create().createSpring();
        mSpring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(getResources().getInteger(R.integer.DialogGoTension), getResources().getInteger(R.integer.DialogGoFriction)));
        mSpring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                super.onSpringUpdate(spring);
                double value = spring.getCurrentValue();
                DialogLayout.setScaleX((float) value);
                DialogLayout.setScaleY((float) value);

                // The backdrop alpha and the arrow follow the same value. At 0.5 the backdrop is
                // half visible and the arrow stands at 90 degrees; at 1 it has turned 180.
                Back.setAlpha((float) value);
                // The arrow points up while the dialog is open and back down once it closes.
                mArrow.setRotation((float) (180 * value));

                // Dismisses only when the spring is heading to 0 and has reached it. Testing <= 0
                // also covers an overshoot below 0.
                if (spring.getEndValue() == 0 && value <= 0) {
                    dismissAllowingStateLoss();
                }
            }
        });
        mSpring.setEndValue(1);
    }

    private void initBackPress() {
        this.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Starts the close only while the dialog is opening or open, and consumes the
                    // key in every case, so the system never dismisses the dialog directly.
                    if (mSpring.getEndValue() > 0 && mSpring.getCurrentValue() > 0)
                        mSpring.setEndValue(0);
                    return true;
                } else
                    return false;
            }
        });
    }

    @OnClick(R.id.Back)
    public void OnClickCancel() {
        // There is no guard here, so a repeated request just sets 0 again. changeStation checks
        // the end value itself before it calls this.
        mSpring.setEndValue(0);
    }

    @OnClick(R.id.Station1)
    public void OnClickStation1() {
        changeStation("1");
    }

    @OnClick(R.id.Station2)
    public void OnClickStation2() {
        changeStation("2");
    }

    /**
     * Picking the station already shown only closes. The preference is written before the event
     * is posted, because the radio subscribers read it back.
     */
    private void changeStation(String newStation) {
        // A pick during the close is ignored, so there is no second preference write and no second
        // event.
        if (mSpring.getEndValue() == 0)
            return;
        // Example: with station "2" shown in radio mode, tapping Station1 stores "1", posts
        // ChannelRadioEvent and then closes. If station was null, either pick counts as a change.
        if (!newStation.equals(station)) {
            if (isRadio) {
                getActivity().getSharedPreferences("record", Context.MODE_PRIVATE).edit()
                        .putString("station", newStation).apply();
                EventBus.getDefault().post(new ChannelRadioEvent());
            } else {
                // Schedule mode leaves the preference untouched and carries the new station in the
                // event itself.
                EventBus.getDefault().post(new ChannelProgramEvent(newStation));
            }
        }
        OnClickCancel();
    }
}
