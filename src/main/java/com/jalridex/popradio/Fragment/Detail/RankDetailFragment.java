/*
 * Shows a ranked song's image with its singer, title and optional album in a full-screen dialog
 * that grows out of a source image. A static factory stores the source view, the string map and,
 * optionally, a back-shadow image and layout in fields. onCreateView binds and fills the views,
 * then a spring from 0 to 1 moves the image and its shadow from the source's place and fades in
 * the rest. With a back shadow, the image is resized; without one, it is scaled. Closing sends the
 * spring back to 0; the update listener then restores the source, reveals the back shadow and
 * layout, and dismisses.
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
import android.widget.RelativeLayout;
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
import com.jalridex.popradio.R;
import com.jalridex.popradio.Tool.GoogleTool;

import java.util.Map;

public class RankDetailFragment extends DialogFragment {
    /**
     * Latest instance from newInstance; it is cleared in onDestroyView when that instance is
     * destroyed.
     */
    private static RankDetailFragment mRankDetailFragment;
    /**
     * Image_Back_Shadow and Layout are set only by the four-argument factory. A non-null
     * Image_Back_Shadow switches the spring to resizing and, when Layout is also set, enables the
     * slide-in reveal on close.
     */
    private ImageView fromView,Image_Back_Shadow;
    private RelativeLayout Layout;
    private Map<String, String> item;
    private Spring mSpring;

    @BindView(R.id.Background)     RelativeLayout Background;
    @BindView(R.id.Image)          ImageView Image;
    @BindView(R.id.Content)        TextView Content;
    @BindView(R.id.Image_Shadows)  ImageView Image_Shadows;
    @BindView(R.id.Close)          ImageView Close;

    public RankDetailFragment(){}
    /**
     * Dismisses any instance still attached before creating the new one, so two rank dialogs never
     * stack.
     */
    public static RankDetailFragment newInstance(ImageView from,Map<String, String> item){
        if(mRankDetailFragment != null && mRankDetailFragment.isAdded()){
            mRankDetailFragment.dismissAllowingStateLoss();
            mRankDetailFragment = null;
        }
        mRankDetailFragment = new RankDetailFragment();
        mRankDetailFragment.fromView = from;
        mRankDetailFragment.item = item;
        return mRankDetailFragment;
    }
    /**
     * Delegates to the two-argument factory so the previous instance is dismissed, then adds the
     * extra views.
     */
    public static RankDetailFragment newInstance(ImageView from,ImageView imageBackShadow,RelativeLayout layout,Map<String, String> item){
        mRankDetailFragment = newInstance(from,item);
        mRankDetailFragment.Image_Back_Shadow = imageBackShadow;
        mRankDetailFragment.Layout = layout;
        return mRankDetailFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStyle(DialogFragment.STYLE_NORMAL,R.style.FullScreenDetailDialog);
        // A dialog recreated by the system has lost its views and item, so it is not shown again.
        if(item == null) dismissAllowingStateLoss();
    }
    @Override
    public void onDestroyView(){
        // Clears the static field only if it still points here, so a newer instance stays
        // referenced.
        if(mRankDetailFragment == this) mRankDetailFragment = null;
        fromView.setVisibility(View.VISIBLE);
        super.onDestroyView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rank_detail_layout,container,false);
        ButterKnife.bind(this,view);
        // Reports a screen name built from the "ridx" and "singer" entries.
        GoogleTool.sendView(getActivity(),"Rank, " + item.get("ridx")+", " + item.get("singer"));
        setLayout();
        initData();
        initSpring();
        initBackPress();
        // Starting from 0, the end value of 1 plays the opening animation; the source is hidden 20
        // ms later so the dialog can draw the image first.
        mSpring.setEndValue(1);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                fromView.setVisibility(View.INVISIBLE);
            }
        },20);
        return view;
    }

    private void setLayout(){
        Close.setPadding(0,OlisNumber.getPX(15),OlisNumber.getPX(15),0);
        Close.getLayoutParams().width = Close.getLayoutParams().height = OlisNumber.getPX(103);
        ((RelativeLayout.LayoutParams)Image_Shadows.getLayoutParams()).topMargin = OlisNumber.getPX(109);
        // This 662 px shadow height is the reference the spring divides by for the shadow's
        // vertical scale.
        Image_Shadows.getLayoutParams().height = OlisNumber.getPX(662);
        ((RelativeLayout.LayoutParams)Image.getLayoutParams()).topMargin = OlisNumber.getPX(118);
        ((RelativeLayout.LayoutParams)Image.getLayoutParams()).bottomMargin = OlisNumber.getPX(30);
        Image.getLayoutParams().height = OlisNumber.getPX(640);
        Content.setTextSize(TypedValue.COMPLEX_UNIT_PX,OlisNumber.getPX(30));
        Content.setLineSpacing(OlisNumber.getPX(15),1);
    }

    private void initData(){
        // The source drawable is shown first, so the image is not empty while the full image
        // loads.
        Image.setImageDrawable(fromView.getDrawable());
        ImageTool.LoadImage(Image,item.get("image_url"));
        // The map must hold an "album" value. An empty value or the text "null" leaves it out. For
        // example, singer A, song B and album "null" show "A" followed by a line "歌曲：B".
        if(item.get("album").equals("") || item.get("album").equals("null")) Content.setText(item.get("singer")+ "\n歌曲：" + item.get("name"));
        else Content.setText(item.get("singer")+ "\n歌曲：" + item.get("name") + "\n專輯：" + item.get("album"));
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
                        // At 0 the image's centre sits on the source's centre, less the status bar
                        // height; at 1 the translation is zero.
                        float mapX = (float) SpringUtil.mapValueFromRangeToRange(value,0.,1.,ViewTools.getGlobeCenterX(fromView) - ViewTools.getCenterX(Image),0);
                        float mapY = (float) SpringUtil.mapValueFromRangeToRange(value,0.,1.,ViewTools.getLocationCenterY(fromView) - ViewTools.getCenterY(Image) - MainActivity.StatusBarHeight,0);
                        Image.setTranslationX(mapX);
                        Image.setTranslationY(mapY);

                        // Scale runs from the source width over the screen width to 1. A 270 px
                        // source on a 1080 px screen starts at 0.25.
                        float mapSize = (float)SpringUtil.mapValueFromRangeToRange(value,0.,1.,fromView.getWidth()/(float)OlisNumber.getScreenWidth(),1);
                        // In back-shadow mode the real width and height are interpolated and laid
                        // out again each frame. A 270 by 300 source on a 1080 screen is 675 by 690
                        // halfway.
                        if(Image_Back_Shadow != null){
                            float mapSizeW = (float)SpringUtil.mapValueFromRangeToRange(value,0.,1.,fromView.getWidth(),OlisNumber.getScreenWidth());
                            float mapSizeH = (float)SpringUtil.mapValueFromRangeToRange(value,0.,1.,fromView.getHeight(),OlisNumber.getScreenWidth());
                            Image.getLayoutParams().width = (int)mapSizeW;
                            Image.getLayoutParams().height = (int)mapSizeH;
                            Image.requestLayout();
                        }else{
                            Image.setScaleX(mapSize);
                            Image.setScaleY(mapSize);
                        }

                        // The shadow follows the image's translation and horizontal scale, but its
                        // vertical scale runs from the source height over 662 px.
                        float mapSizeY = (float)SpringUtil.mapValueFromRangeToRange(value,0.,1,fromView.getHeight()/(float)OlisNumber.getPX(662),1);
                        Image_Shadows.setTranslationX(mapX);
                        Image_Shadows.setTranslationY(mapY);
                        Image_Shadows.setScaleX(mapSize);
                        Image_Shadows.setScaleY(mapSizeY);
                        Background.setAlpha((float)value);
                        Close.setAlpha((float)value);
                        Image_Shadows.setAlpha((float)value);
                        Content.setAlpha((float)value);

                        // When closing, back-shadow mode finishes as soon as the value reaches 0;
                        // otherwise it waits for rest. setAtRest stops the spring at its current
                        // value before the source is restored and dismissal is posted.
                        if(spring.getEndValue() == 0 && ((Image_Back_Shadow != null && value <= 0) || spring.isAtRest())){
                            spring.setAtRest();
                            showFromView();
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
        fromView.setVisibility(View.VISIBLE);
        if(Image_Back_Shadow != null && Layout != null) {
            // Both views start transparent before being made visible. A second spring then slides
            // Layout up from its own height below and fades both in; at 0.5, Layout is shifted
            // down by half its height.
            Image_Back_Shadow.setAlpha(0f);
            Layout.setAlpha(0f);
            Image_Back_Shadow.setVisibility(View.VISIBLE);
            Layout.setVisibility(View.VISIBLE);
            SpringSystem.create().createSpring().setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(
                    getResources().getInteger(R.integer.RadioChatTension),
                    getResources().getInteger(R.integer.RadioChatFriction)
            )).addListener(new SimpleSpringListener() {
                @Override
                public void onSpringUpdate(Spring spring) {
                    super.onSpringUpdate(spring);
                    float value = (float) spring.getCurrentValue();
                    float mapY = (float)SpringUtil.mapValueFromRangeToRange(value,0,1,Layout.getHeight(),0);
                    Layout.setTranslationY(mapY);
                    Image_Back_Shadow.setAlpha(value);
                    Layout.setAlpha(value);
                }
            }).setEndValue(1);
        }
    }
    private void initBackPress(){
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_BACK){
                    // Consumes every back-key event and closes only while the spring is opening or
                    // open and has left 0.
                    if(mSpring.getEndValue() > 0 && mSpring.getCurrentValue() > 0 ) mSpring.setEndValue(0);
                    return true;
                }
                return false;
            }
        });
    }
    @OnClick(R.id.Close)
    public void OnClickClose(View v){
        mSpring.setEndValue(0);
    }
}
