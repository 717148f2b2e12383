/*
 * Shows a DJ's circular photo, name and introduction in a full-screen dialog that grows out of a
 * thumbnail shown elsewhere. A static factory stores the thumbnail, a like icon and a string map
 * in fields. onCreateView binds and fills the views, then drives one spring from 0 to 1 that moves
 * and scales the photo from the thumbnail's place into its laid-out spot while the other views
 * fade in. The close button and the back key both send the spring back to 0. When it rests there,
 * the thumbnail and like icon are restored and the dialog is dismissed on a later frame.
 */
package com.jalridex.popradio.Fragment.Detail;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.SpringUtil;
import com.jalridex.olislibrary_v3.image.ImageTool;
import com.jalridex.olislibrary_v3.tool.OlisNumber;
import com.jalridex.olislibrary_v3.tool.ViewTools;
import com.jalridex.popradio.MainActivity;
import com.jalridex.popradio.ORM.DJ_ORM;
import com.jalridex.popradio.R;
import com.jalridex.popradio.Tool.GoogleTool;

import java.util.HashMap;
import java.util.Map;

public class ProgramListDetailFragment extends DialogFragment {
    /**
     * Most recent instance made by newInstance, kept so that the next request can dismiss it while
     * it is still attached.
     */
    private static ProgramListDetailFragment mProgramListDetailFragment;
    /**
     * fromView is the thumbnail the photo grows from and shrinks back into; both views are hidden
     * while the dialog is open.
     */
    private ImageView fromView,ProgramLike;
    private Map<String, String> item;
    /**
     * The spring runs from 0, with the photo over the thumbnail and the rest transparent, to 1,
     * with the final layout fully opaque.
     */
    private Spring mSpring;

    @BindView(R.id.Background) RelativeLayout Background;
    @BindView(R.id.Close)      ImageView Close;
    @BindView(R.id.ScrollView) ScrollView mScrollView;
    @BindView(R.id.Content)    LinearLayout Content;
    @BindView(R.id.Image)      ImageView Image;
    @BindView(R.id.DJ_Name)    TextView DJ_Name;
    @BindView(R.id.Line)       View Line;
    @BindView(R.id.DJ_Info)    TextView DJ_Info;

    /**
     * A new request dismisses any instance still showing first, so two detail dialogs never stack.
     * The views and map are held in fields, not arguments, so they are not restored after the
     * fragment is recreated; onCreate then dismisses the recreated dialog.
     */
    public static ProgramListDetailFragment newInstance(ImageView from,ImageView programLike,Map<String, String> item){
        if(mProgramListDetailFragment != null && mProgramListDetailFragment.isAdded()){
            mProgramListDetailFragment.dismissAllowingStateLoss();
            mProgramListDetailFragment = null;
        }
        mProgramListDetailFragment = new ProgramListDetailFragment();
        mProgramListDetailFragment.fromView = from;
        mProgramListDetailFragment.ProgramLike = programLike;
        mProgramListDetailFragment.item = item;
        return mProgramListDetailFragment;
    }

    /**
     * Copies the DJ_ORM fields into the map keys that the other methods read. The "radio" key is
     * added with an empty value because showFromView checks only that the key is present, and its
     * presence selects the time-circle redraw rather than the like-icon animation.
     */
    public static ProgramListDetailFragment newInstance(ImageView from,ImageView programLike,DJ_ORM detail){
        Map<String, String> item = new HashMap<String, String>();
        item.put("radio","");
        item.put("dj_idx",detail.idx);
        item.put("dj_name",detail.name);
        item.put("dj_introduction",detail.introduction);
        item.put("dj_image_url",detail.image_url);
        return newInstance(from,programLike,item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog is built, for the full-screen theme
        // to apply.
        this.setStyle(DialogFragment.STYLE_NORMAL,R.style.FullScreenDetailDialog);
        if(item == null) dismissAllowingStateLoss();
    }
    @Override
    public void onDestroyView(){
        // Restores the thumbnail even when the dialog is removed before the closing spring reaches
        // rest.
        fromView.setVisibility(View.VISIBLE);
        super.onDestroyView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.programlist_detail_layout,container,false);
        ButterKnife.bind(this,view);
        // Reports a screen name such as "DJ, 12, name" built from the map.
        GoogleTool.sendView(getActivity(),"DJ, " + item.get("dj_idx")+", " + item.get("dj_name"));
        // setLayout sizes the views before the spring's first update reads their centres.
        // initBackPress can call getDialog here because DialogFragment has already built its
        // dialog by this point.
        setLayout();
        initData();
        initSpring();
        initBackPress();
        // The spring starts at 0, so setting the end value to 1 plays the opening animation.
        mSpring.setEndValue(1);
        // The thumbnail and like icon are hidden after a 20 ms delay, which leaves the dialog time
        // to draw its copy of the photo first.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                fromView.setVisibility(View.INVISIBLE);
                ProgramLike.setVisibility(View.INVISIBLE);
            }
        },20);
        return view;
    }
    private void setLayout(){
        // All sizes pass through OlisNumber.getPX. The 300 used for Image is the same reference
        // size the spring divides by to get its starting scale.
        Close.setPadding(0,OlisNumber.getPX(16),OlisNumber.getPX(16),0);
        Close.getLayoutParams().width = Close.getLayoutParams().height = OlisNumber.getPX(104);

        ((LinearLayout.LayoutParams)Image.getLayoutParams()).topMargin =  OlisNumber.getPX(130);
        Image.getLayoutParams().width = Image.getLayoutParams().height = OlisNumber.getPX(300);

        DJ_Name.setPadding(0,OlisNumber.getPX(12),0,OlisNumber.getPX(34));
        DJ_Name.setTextSize(TypedValue.COMPLEX_UNIT_PX,OlisNumber.getPX(34));

        Line.getLayoutParams().width = OlisNumber.getPX(560);

        DJ_Info.setPadding(OlisNumber.getPX(40),OlisNumber.getPX(20),OlisNumber.getPX(40),OlisNumber.getPX(130));
        DJ_Info.setLineSpacing(OlisNumber.getPX(15),1);
        DJ_Info.setTextSize(TypedValue.COMPLEX_UNIT_PX,OlisNumber.getPX(30));
    }
    private void initData(){
        // Shows the thumbnail's drawable at once, so the photo is not empty while the circular
        // image loads.
        Image.setImageDrawable(fromView.getDrawable());
        ImageTool.LoadCircleImage(Image,item.get("dj_image_url"),OlisNumber.getScreenWidth());
        DJ_Name.setText(item.get("dj_name"));
        DJ_Info.setText(item.get("dj_introduction"));
    }
    private void initSpring(){
        mSpring = SpringSystem.create().createSpring()
            .setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(
                    getResources().getInteger(R.integer.ImageGoTension),
                    getResources().getInteger(R.integer.ImageGoFriction)
            ))
            .addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                double value = spring.getCurrentValue();

                // At 0 the translation equals the thumbnail's centre minus the Image centre, which
                // puts the photo over the thumbnail; at 1 it is zero. For example, centres of 200
                // and 540 give -340 at the start and -170 halfway.
                float mapX = (float) SpringUtil.mapValueFromRangeToRange(value,0.,1.,ViewTools.getGlobeCenterX(fromView) - ViewTools.getCenterX(Image),0);
                // The status bar height is subtracted. Half of the height the thumbnail loses to
                // its own vertical scale is subtracted too, so the photo is aligned with the
                // thumbnail's drawn centre.
                float mapY = (float) SpringUtil.mapValueFromRangeToRange(value,0.,1.,
                    ViewTools.getLocationCenterY(fromView) - ViewTools.getCenterY(Image) - MainActivity.StatusBarHeight - (1 - fromView.getScaleY()) * fromView.getHeight()/2,
                        0);
                Image.setTranslationX(mapX);
                Image.setTranslationY(mapY);

                // Starting scale is the thumbnail's drawn width over the 300 px photo size. A 150
                // px thumbnail at scale 1 against a getPX(300) of 300 starts at 0.5 and ends at 1.
                float mapSize = (float) SpringUtil.mapValueFromRangeToRange(value,0.,1,fromView.getScaleX() * fromView.getWidth()/OlisNumber.getPX(300),1);
                Image.setScaleX(mapSize);
                Image.setScaleY(mapSize);

                // Every view except the photo fades in directly with the spring value.
                Background.setAlpha((float)value);
                Close.setAlpha((float)value);
                DJ_Name.setAlpha((float)value);
                Line.setAlpha((float)value);
                DJ_Info.setAlpha((float)value);

            }
            @Override
            public void onSpringAtRest(Spring spring) {
                // Only a closing run, with end value 0, restores and dismisses; reaching rest at 1
                // after opening does nothing.
                if(spring.getEndValue() == 0) {
                    showFromView();
                    // Dismissal is posted to the thumbnail's queue so that the visibility changes
                    // made by showFromView are processed first.
                    fromView.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissAllowingStateLoss();
                        }
                    });
                }
            }
        });
    }
    private void showFromView(){
        // With the "radio" key, the radio fragment redraws its time circle. Otherwise the like
        // icon pops back in with its own spring.
        if(item.containsKey("radio")) MainActivity.adapter.getRadioFragment().drawTimeCircleAnimation();
        else{
            // The scale is set to 0 before the icon is made visible, so it grows from nothing
            // instead of flashing at full size.
            ProgramLike.setScaleX(0);
            ProgramLike.setScaleY(0);
            SpringSystem.create().createSpring().setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(
                    getResources().getInteger(R.integer.RadioChatTension),
                    getResources().getInteger(R.integer.RadioChatFriction)
            )).addListener(new SimpleSpringListener() {
                @Override
                public void onSpringUpdate(Spring spring) {
                    super.onSpringUpdate(spring);
                    float size = (float) spring.getCurrentValue();
                    ProgramLike.setScaleX(size);
                    ProgramLike.setScaleY(size);
                }
            }).setEndValue(1);
            ProgramLike.setVisibility(View.VISIBLE);
        }
        fromView.setVisibility(View.VISIBLE);
    }
    private void initBackPress(){
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Every back-key event is consumed, so the dialog never closes on its own. It closes
            // only while the spring is opening or open and has left 0, which ignores back presses
            // during closing or before the first frame.
            if(keyCode == KeyEvent.KEYCODE_BACK){
                if(mSpring.getEndValue() > 0 && mSpring.getCurrentValue() > 0 ) OnClickClose();
                return true;
            }
            return false;
            }
        });
    }
    @OnClick(R.id.Close)
    public void OnClickClose(){
        // Scrolls back to the top before reversing, so the photo returns from the position where
        // it opened rather than from a scrolled position.
        mScrollView.smoothScrollTo(0,0);
        mSpring.setEndValue(0);
    }
}
