/*
 * Presents up to four live channels as image and title pairs, marks the current one with a
 * selection frame, and reports the chosen channel's title and stream URL through a callback.
 * newInstanceShow first dismisses any dialog it showed before, hands over the LiveTool and
 * listener through fields, and shows the new dialog. onCreateView then binds the views, sizes
 * them, fills them from the LiveTool and starts a spring animation. A channel tap updates
 * LiveTool.channel, notifies the listener only when the channel really changed, and always
 * dismisses.
 */
package com.jalridex.popradio.Dialog;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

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
import com.jalridex.popradio.R;
import com.jalridex.popradio.Tool.GoogleTool;
import com.jalridex.popradio.Tool.LiveTool;

public class RadioLiveChannelDialog extends DialogFragment {

    /**
     * Called by changeChannel with the title and stream URL of the channel picked when it differs
     * from the current one; a plain dismissal never calls it.
     */
    private OnChannelChangeListener listener;
    public interface OnChannelChangeListener {void onChannelChange(String title, String url);}

    /**
     * Holds the last instance shown, so the next call can close it first and only one of these
     * dialogs stays up.
     */
    private static RadioLiveChannelDialog mRadioLiveChannelDialog;

    //get Instance
    public static RadioLiveChannelDialog newInstanceShow(FragmentActivity activity, LiveTool mLiveTool, OnChannelChangeListener mListener) {
        // isAdded keeps the old instance from being dismissed when it is no longer attached.
        if (mRadioLiveChannelDialog != null && mRadioLiveChannelDialog.isAdded()) {
            mRadioLiveChannelDialog.dismissAllowingStateLoss();
            mRadioLiveChannelDialog = null;
        }
        mRadioLiveChannelDialog = new RadioLiveChannelDialog();
        // Set directly on fields before show, so both are in place by the time onCreateView runs.
        mRadioLiveChannelDialog.liveTool = mLiveTool;
        mRadioLiveChannelDialog.listener = mListener;
        // The tag is empty; the static field, not a tag lookup, is how the old instance is found
        // again.
        mRadioLiveChannelDialog.show(activity.getSupportFragmentManager().beginTransaction(), "");
        return mRadioLiveChannelDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.FullScreenDetailDialog);
        // Recreated by the system, the dialog has lost its live data and listener: it closes.
        if (liveTool == null) dismissAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // a closed dialog is no longer held
        if (mRadioLiveChannelDialog == this) mRadioLiveChannelDialog = null;
    }

    @BindView(R.id.ScrollView)
    ScrollView ScrollView;

    @BindView(R.id.Title)
    TextView Title;

    @BindView(R.id.Image1)
    ImageView Image1;
    @BindView(R.id.Title1)
    TextView Title1;

    @BindView(R.id.Image2)
    ImageView Image2;
    @BindView(R.id.Title2)
    TextView Title2;

    @BindView(R.id.Image3)
    ImageView Image3;
    @BindView(R.id.Title3)
    TextView Title3;

    @BindView(R.id.Image4)
    ImageView Image4;
    @BindView(R.id.Title4)
    TextView Title4;

    @BindView(R.id.live_selected)
    ImageView live_selected;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.radio_live_channel_dialog, container, false);

        ButterKnife.bind(this, view);

        // Sizes are set before the content is filled in and before the spring starts scaling the
        // views.
        setLayout();

        initData();

        spring();

        return view;
    }

    //設定UI
    private void setLayout() {
        // All five titles share one pixel text size taken from getPX(34).
        Title.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(34));
        Title1.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(34));
        Title2.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(34));
        Title3.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(34));
        Title4.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(34));
        ViewGroup.LayoutParams params_Title1 = Title1.getLayoutParams();
        ViewGroup.LayoutParams params_Title2 = Title2.getLayoutParams();
        ViewGroup.LayoutParams params_Title3 = Title3.getLayoutParams();
        ViewGroup.LayoutParams params_Title4 = Title4.getLayoutParams();
        // Each of the four channel titles is half the screen width, for example 540 px on a screen
        // 1080 px wide.
        params_Title1.width =
        params_Title2.width =
        params_Title3.width =
        params_Title4.width = OlisNumber.getScreenWidth() / 2;
        Title.setPadding(OlisNumber.getPX(10),OlisNumber.getPX(10),OlisNumber.getPX(10),OlisNumber.getPX(20));
        Title1.setPadding(OlisNumber.getPX(10),OlisNumber.getPX(10),OlisNumber.getPX(10),OlisNumber.getPX(10));
        Title2.setPadding(OlisNumber.getPX(10),OlisNumber.getPX(10),OlisNumber.getPX(10),OlisNumber.getPX(10));
        Title3.setPadding(OlisNumber.getPX(10),OlisNumber.getPX(10),OlisNumber.getPX(10),OlisNumber.getPX(10));
        Title4.setPadding(OlisNumber.getPX(10),OlisNumber.getPX(10),OlisNumber.getPX(10),OlisNumber.getPX(10));


        // Both variables in each pair read the same image's LayoutParams, even the _Title ones. So
        // each image gets both a left and a right margin of getPX(10), and the titles' margins are
        // left unchanged.
        RelativeLayout.LayoutParams params_Image1 = (RelativeLayout.LayoutParams) Image1.getLayoutParams();
        RelativeLayout.LayoutParams params_Image1_Title = (RelativeLayout.LayoutParams) Image1.getLayoutParams();
        RelativeLayout.LayoutParams params_Image2 = (RelativeLayout.LayoutParams) Image2.getLayoutParams();
        RelativeLayout.LayoutParams params_Image2_Title = (RelativeLayout.LayoutParams) Image2.getLayoutParams();
        RelativeLayout.LayoutParams params_Image3 = (RelativeLayout.LayoutParams) Image3.getLayoutParams();
        RelativeLayout.LayoutParams params_Image3_Title = (RelativeLayout.LayoutParams) Image3.getLayoutParams();
        RelativeLayout.LayoutParams params_Image4 = (RelativeLayout.LayoutParams) Image4.getLayoutParams();
        RelativeLayout.LayoutParams params_Image4_Title = (RelativeLayout.LayoutParams) Image4.getLayoutParams();
        params_Image1.leftMargin =
                params_Image1_Title.rightMargin =
                params_Image2.leftMargin =
                params_Image2_Title.rightMargin =
                params_Image3.leftMargin =
                params_Image3_Title.rightMargin =
                params_Image4.leftMargin =
                params_Image4_Title.rightMargin = OlisNumber.getPX(10);

        // Again both names in each pair point at the image's params, so each image becomes a
        // getPX(300) square and the titles keep their size.
        ViewGroup.LayoutParams params_Image1_layout = Image1.getLayoutParams();
        ViewGroup.LayoutParams params_Image1_Title_layout = Image1.getLayoutParams();
        ViewGroup.LayoutParams params_Image2_layout = Image2.getLayoutParams();
        ViewGroup.LayoutParams params_Image2_Title_layout = Image2.getLayoutParams();
        ViewGroup.LayoutParams params_Image3_layout = Image3.getLayoutParams();
        ViewGroup.LayoutParams params_Image3_Title_layout = Image3.getLayoutParams();
        ViewGroup.LayoutParams params_Image4_layout = Image4.getLayoutParams();
        ViewGroup.LayoutParams params_Image4_Title_layout = Image4.getLayoutParams();
        params_Image1_layout.height =
        params_Image1_layout.width =
        params_Image1_Title_layout.height =
        params_Image1_Title_layout.width =
        params_Image2_layout.height =
        params_Image2_layout.width =
        params_Image2_Title_layout.height =
        params_Image2_Title_layout.width =
        params_Image3_layout.height =
        params_Image3_layout.width =
        params_Image3_Title_layout.height =
        params_Image3_Title_layout.width =
        params_Image4_layout.height =
        params_Image4_layout.width =
        params_Image4_Title_layout.height =
        params_Image4_Title_layout.width = OlisNumber.getPX(300);

        // The selection frame is the same getPX(300) square as the images, so it can sit exactly
        // over one of them.
        live_selected.getLayoutParams().width = live_selected.getLayoutParams().height = OlisNumber.getPX(300);
    }

    private LiveTool liveTool;
    //set Data UI
    private void initData(){
        // Images load for all four slots whatever the URLs are; only the titles below depend on
        // the URL being non-empty.
        ImageTool.LoadImage(Image1,liveTool.getU2Image(liveTool.stream_url));
        ImageTool.LoadImage(Image2,liveTool.getU2Image(liveTool.stream_url2));
        ImageTool.LoadImage(Image3,liveTool.getU2Image(liveTool.stream_url3));
        ImageTool.LoadImage(Image4,liveTool.getU2Image(liveTool.stream_url4));

        // The first title is always set. The others are set only when their stream URL is
        // non-empty, so an empty slot keeps whatever text it had. stream_url2 to stream_url4 must
        // be non-null because equals is called on them.
        Title1.setText(liveTool.title);
        if(!liveTool.stream_url2.equals("")) {Title2.setText(liveTool.title2);}
        if(!liveTool.stream_url3.equals("")) {Title3.setText(liveTool.title3);}
        if(!liveTool.stream_url4.equals("")) {Title4.setText(liveTool.title4);}

        // A channel value outside 1 to 4 leaves the frame where the layout put it.
        switch (liveTool.channel)
        {
            case 1: {selectedImage(Image1);break;}
            case 2: {selectedImage(Image2);break;}
            case 3: {selectedImage(Image3);break;}
            case 4: {selectedImage(Image4);break;}
        }
    }

    //將選取框移到image的位置
    private void selectedImage(ImageView image)
    {
        // Posted so that it runs after layout. Only then do getX and getY give the image's
        // laid-out position; read at once, they can still be zero.
        image.post(new Runnable() {
            @Override
            public void run() {
                live_selected.setX(image.getX());
                live_selected.setY(image.getY());
            }
        });
    }


    //spring-animate the dialog content in (scale and fade)
    private void spring()
    {
        // The spring uses Origami tension 80 and friction 10. It starts at its default value of 0
        // and is driven toward 1.
        double tensionOrigami = 80;
        double frictionOrigami = 10;
        Spring spring = SpringSystem.create().createSpring();
        spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(tensionOrigami, frictionOrigami));
        spring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                double p = spring.getCurrentValue();
                // Alpha maps p linearly from 0..1 onto 0.5..1; for example, p = 0.5 gives 0.75, so
                // the content never starts fully transparent. Scale uses p directly, so any
                // overshoot past 1 briefly enlarges the views.
                float alpha = (float) SpringUtil.mapValueFromRangeToRange(p, 0.0, 1.0, 0.5, 1.0);
                ScrollView.setAlpha(alpha);
                Title.setScaleX((float) p);
                Title.setScaleY((float) p);

                Image1.setScaleX((float)p);
                Image1.setScaleY((float)p);
                Title1.setScaleX((float)p);
                Title1.setScaleY((float)p);
                Image2.setScaleX((float)p);
                Image2.setScaleY((float)p);
                Title2.setScaleX((float)p);
                Title2.setScaleY((float)p);
                Image3.setScaleX((float)p);
                Image3.setScaleY((float)p);
                Title3.setScaleX((float)p);
                Title3.setScaleY((float)p);
                Image4.setScaleX((float)p);
                Image4.setScaleY((float)p);
                Title4.setScaleX((float)p);
                Title4.setScaleY((float)p);

                live_selected.setScaleX((float)p);
                live_selected.setScaleY((float)p);
            }
        });
        // Setting the end value starts the motion; the listener then runs on each frame until the
        // spring settles at 1.
        spring.setEndValue(1);
    }

    //click Image
    @OnClick({R.id.Image1, R.id.Title1})
    public void onClickImage1() { if (!liveTool.stream_url.equals("")) changeChannel(1); }

    @OnClick({R.id.Image2, R.id.Title2})
    public void onClickImage2() { if (!liveTool.stream_url2.equals("")) changeChannel(2); }

    @OnClick({R.id.Image3, R.id.Title3})
    public void onClickImage3() { if (!liveTool.stream_url3.equals("")) changeChannel(3); }

    @OnClick({R.id.Image4, R.id.Title4})
    public void onClickImage4() { if (!liveTool.stream_url4.equals("")) changeChannel(4); }

    //switch url and change channel
    private void changeChannel(int Channel)
    {
        // Choosing the channel that is already active skips the callback and the logging, but the
        // dialog is still dismissed.
        if(liveTool.channel != Channel)
        {
            // The LiveTool is shared with the caller, so the new channel is written there before
            // the listener runs and both can see it.
            liveTool.channel = Channel;
            if(listener !=null) {
                switch (liveTool.channel)
                {
                    case 1: {
                        listener.onChannelChange(liveTool.title, liveTool.stream_url);
                        // Logs a screen view labelled with the LiveTool idx and the chosen
                        // channel's title.
                        GoogleTool.sendView(getActivity(), "LIVE直播, "+liveTool.idx+", "+liveTool.title);
                        break;
                    }
                    case 2: {
                        listener.onChannelChange(liveTool.title2, liveTool.stream_url2);
                        GoogleTool.sendView(getActivity(), "LIVE直播, "+liveTool.idx+", "+liveTool.title2);
                        break;
                    }
                    case 3: {
                        listener.onChannelChange(liveTool.title3, liveTool.stream_url3);
                        GoogleTool.sendView(getActivity(), "LIVE直播, "+liveTool.idx+", "+liveTool.title3);
                        break;
                    }
                    case 4: {
                        listener.onChannelChange(liveTool.title4, liveTool.stream_url4);
                        GoogleTool.sendView(getActivity(), "LIVE直播, "+liveTool.idx+", "+liveTool.title4);
                        break;
                    }
                }
            }
        }
        // Dismisses in every case, including when nothing changed or no listener is set.
        RadioLiveChannelDialog.super.dismissAllowingStateLoss();
    }
}
