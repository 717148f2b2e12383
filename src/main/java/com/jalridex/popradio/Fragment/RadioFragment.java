/*
 * Drives the live radio screen. It shows the program on air for the chosen station, a ring around
 * the DJ picture that fills as the slot elapses, and a news and chat list whose scroll position
 * collapses the header through a spring. onCreateView binds and sizes the views, builds the
 * springs and the list, then loads program info from the local ORM tables and asks the API for
 * live streams, an instant vote and the current messages. The adapter reads the static
 * mLinkedList, which holds news rows first and chat rows after them, while incoming messages wait
 * in NewMsgList until the top of the list is visible. A Handler created in onCreate reruns
 * TimeCircleRun every minute to redraw the ring and reload data once the slot ends, and onDestroy
 * stops it.
 */
package com.jalridex.popradio.Fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.SpringUtil;
import com.jalridex.olislibrary_v3.image.ImageTool;
import com.jalridex.olislibrary_v3.tool.GlobalTimeTool;
import com.jalridex.olislibrary_v3.tool.OlisNumber;
import com.jalridex.olislibrary_v3.view.OlisFragment;
import com.jalridex.popradio.API;
import com.jalridex.popradio.Adapter.Radio_Chat_ListAdapter;
import com.jalridex.popradio.Dialog.AddMsgDialog;
import com.jalridex.popradio.Dialog.ChannelDialog;
import com.jalridex.popradio.Dialog.ChoiceDialog;
import com.jalridex.popradio.Fragment.Detail.ProgramListDetailFragment;
import com.jalridex.popradio.MainActivity;
import com.jalridex.popradio.ORM.DJ_ORM;
import com.jalridex.popradio.ORM.ProgramItem_ORM;
import com.jalridex.popradio.ORM.ProgramLike_ORM;
import com.jalridex.popradio.ORM.Program_ORM;
import com.jalridex.popradio.R;
import com.jalridex.popradio.Tool.LiveTool;
import com.jalridex.popradio.Tool.U2Tool;
import com.jalridex.popradio.event.ChannelRadioEvent;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RadioFragment extends OlisFragment {

    /**
     * Views bound by ButterKnife in onCreateView. The sizes that setLayout sets from design units
     * through OlisNumber.getPX replace the ones in the layout file.
     */
    @BindView(R.id.NavigationBar)
    RelativeLayout NavigationBar;
    @BindView(R.id.NavigationBar_Logo)
    ImageView NavigationBar_Logo;
    @BindView(R.id.NavigationBar_Setting)
    ImageView NavigationBar_Setting;
    @BindView(R.id.ChannelText)
    TextView mChannelText;
    @BindView(R.id.ChannelArrow)
    View mChannelArrow;
    @BindView(R.id.ChannelLayout)
    View mChannelLayout;
    @BindView(R.id.DJicon_Timer)
    ImageView DJicon_Timer;
    @BindView(R.id.DJicon)
    ImageView DJicon;
    /**
     * Public. Its image shows play while isMute is true and pause otherwise, as set by init and
     * OnClickDJicon_Player.
     */
    @BindView(R.id.DJicon_Player)
    public ImageView DJicon_Player;
    @BindView(R.id.player_shadow)
    ImageView player_shadow;
    @BindView(R.id.DJInfoLayout)
    RelativeLayout DJInfoLayout;
    @BindView(R.id.DJInfoLTextayout)
    LinearLayout DJInfoLTextayout;
    @BindView(R.id.DJInfo)
    TextView DJInfo;
    @BindView(R.id.DJTime)
    TextView DJTime;
    @BindView(R.id.ListView)
    ListView mListView;
    @BindView(R.id.EmptyImage)
    ImageView Empty_Image;
    @BindView(R.id.Empty)
    TextView Empty;
    @BindView(R.id.EmptyLayout)
    LinearLayout Empty_Layout;
    @BindView(R.id.RadioTabLayout)
    LinearLayout RadioTabLayout;

    @BindView(R.id.RadioTab_Like_Image)
    ImageView RadioTab_Like_Image;
    @BindView(R.id.RadioTab_Like_Text)
    TextView RadioTab_Like_Text;

    @BindView(R.id.RadioTab_Share_Image)
    ImageView RadioTab_Share_Image;
    @BindView(R.id.RadioTab_Share_Text)
    TextView RadioTab_Share_Text;
    @BindView(R.id.RadioTab_Alarm_Image)
    ImageView RadioTab_Alarm_Image;
    @BindView(R.id.RadioTab_Alarm_Text)
    TextView RadioTab_Alarm_Text;
    @BindView(R.id.RadioTab_Vote_Image)
    ImageView RadioTab_Vote_Image;
    @BindView(R.id.RadioTab_Vote_Text)
    TextView RadioTab_Vote_Text;

    /**
     * Hint for messages waiting in NewMsgList. Its scale, alpha and clickability follow
     * mNewMsgSpring, which addNewMsg drives.
     */
    @BindView(R.id.NewMsgHint)
    TextView NewMsgHint;
    @BindView(R.id.AddMsglayout)
    RelativeLayout AddMsglayout;

    @BindView(R.id.RadioTab_Like)
    LinearLayout RadioTab_Like;
    @BindView(R.id.RadioTab_Share)
    LinearLayout RadioTab_Share;
    @BindView(R.id.RadioTab_Alarm)
    LinearLayout RadioTab_Alarm;
    @BindView(R.id.RadioTab_Vote)
    LinearLayout RadioTab_Vote;

    /**
     * Filled by initUserIcon with the profile picture or a default head.
     */
    @BindView(R.id.UserIcon)
    ImageView UserIcon;

    /**
     * Collapse spring. A current value of 0 is the fully expanded header and 1 is the collapsed
     * bar. Its listener moves every header view, and its end value is driven by the list scroll
     * and the snap-back on idle.
     */
    private Spring mSpring;
    /**
     * Spring for the new-message hint. End value 0 shows the hint at full size, and 1 shrinks and
     * fades it out.
     */
    private Spring mNewMsgSpring;

    /**
     * Transparent spacer added as the list's first row, so that data rows start below the overlaid
     * header. Its top offset measures how far the header has collapsed.
     */
    private View HeaderView;
    private Radio_Chat_ListAdapter adapter;
    /**
     * Rows the adapter displays: news rows first, then chat rows. Static, so it outlives this
     * fragment instance and is shared with any other instance; initData and GetCurrentProgramMsg
     * clear it.
     */
    private static LinkedList<Map<String, String>> mLinkedList = new LinkedList<>();
    /**
     * News rows from the last GetCurrentProgramMsg response. Its size is the index where chat rows
     * begin in mLinkedList.
     */
    private static LinkedList<Map<String, String>> NewsList = new LinkedList<>();
    /**
     * Chat messages received but not yet shown, newest first. It is also the lock object in
     * addMsg.
     */
    private static final LinkedList<Map<String, String>> NewMsgList = new LinkedList<>();
    /**
     * Set to true when the like button starts a request; nothing in this class sets it back.
     */
    public AtomicBoolean isProgramLikeRefresh = new AtomicBoolean(false);

    public static boolean isMusic = false;
    /**
     * True while playback is silenced. init derives it from the AutoPlay preference, and the
     * player button toggles it.
     */
    public static boolean isMute = false;
    /**
     * Program slot on air now, or null when initProgramInfo finds none. Static, so its value is
     * shared across instances.
     */
    public static ProgramItem_ORM mProgramItem_ORM;
    private Program_ORM mProgram_ORM;

    /**
     * Order matters here. setLayout sets the sizes that initSpring and initLayout read for their
     * translations and the spacer height, and initLayout creates the adapter that initData
     * notifies. The isRegistered check avoids a second EventBus registration when the view is
     * recreated on the same instance.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.radio_layout, container, false);
        ButterKnife.bind(this, view);
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        init();
        setLayout();
        initSpring();
        initLayout();
        initData();
        // One second later the list is requested again with program idx "-1". This request clears
        // mLinkedList again, and whichever response arrives last fills the list.
        view.postDelayed(() -> {
            GetCurrentProgramMsg("-1");
        }, 1000);
        return view;
    }

    /**
     * AutoPlay defaults to true, so without a stored value playback starts unmuted. An intent
     * extra named POPAlarm forces unmuted whatever the preference says.
     */
    public void init() {
        isMute = !getActivity().getSharedPreferences("record", Context.MODE_PRIVATE).getBoolean("AutoPlay", true);
        if (getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().getExtras() != null && getActivity().getIntent().getExtras().containsKey("POPAlarm")) {
            isMute = false;
        }
        // The button shows the action it will perform: play while muted, pause while sounding.
        if (isMute) {
            DJicon_Player.setImageResource(R.drawable.playctrl_play);
        } else {
            DJicon_Player.setImageResource(R.drawable.playctrl_pause);
        }
    }

    /**
     * All sizes are design units converted by OlisNumber.getPX, so the layout scales with the
     * screen. The list spacer, the empty-state padding and the tab bar margin are sums of the
     * NavigationBar, DJInfoLayout and RadioTabLayout heights set here. That is why this must run
     * before initSpring and initLayout.
     */
    private void setLayout() {
        NavigationBar.getLayoutParams().height = OlisNumber.getPX(88);
        NavigationBar_Logo.getLayoutParams().width = OlisNumber.getPX(148);
        NavigationBar_Logo.getLayoutParams().height = OlisNumber.getPX(75);

        // A second OlisNumber library is initialised with a 640 design width and then applied to
        // the channel selector layout.
        tw.com.tp6gl4cj86.olis_number.OlisNumber.init(getActivity(), 640f);
        tw.com.tp6gl4cj86.olis_number.OlisNumber.initViewGroupFromXML(mChannelLayout);

        NavigationBar_Setting.getLayoutParams().height = OlisNumber.getPX(88);
        NavigationBar_Setting.getLayoutParams().width = OlisNumber.getPX(88);

        // The timer ring and the DJ picture share size and margins, so the ring frames the
        // picture. Pivot 0,0 makes the spring's scaling shrink both toward their top-left corner.
        DJicon_Timer.getLayoutParams().height = OlisNumber.getPX(DJicon_wh);
        DJicon_Timer.getLayoutParams().width = OlisNumber.getPX(DJicon_wh);
        ((RelativeLayout.LayoutParams) DJicon_Timer.getLayoutParams()).topMargin = OlisNumber.getPX(DJicon_topMargin);
        ((RelativeLayout.LayoutParams) DJicon_Timer.getLayoutParams()).leftMargin = OlisNumber.getPX(DJicon_leftMargin);
        DJicon_Timer.setPivotX(0);
        DJicon_Timer.setPivotY(0);

        DJicon.getLayoutParams().height = OlisNumber.getPX(DJicon_wh);
        DJicon.getLayoutParams().width = OlisNumber.getPX(DJicon_wh);
        ((RelativeLayout.LayoutParams) DJicon.getLayoutParams()).topMargin = OlisNumber.getPX(DJicon_topMargin);
        ((RelativeLayout.LayoutParams) DJicon.getLayoutParams()).leftMargin = OlisNumber.getPX(DJicon_leftMargin);
        DJicon.setPivotX(0);
        DJicon.setPivotY(0);

        ((RelativeLayout.LayoutParams) DJicon_Player.getLayoutParams()).topMargin = NavigationBar.getLayoutParams().height + OlisNumber.getPX(27);
        DJicon_Player.setPadding(OlisNumber.getPX(20), OlisNumber.getPX(20), OlisNumber.getPX(20), OlisNumber.getPX(20));
        DJicon_Player.getLayoutParams().width = OlisNumber.getPX(90);
        DJicon_Player.getLayoutParams().height = OlisNumber.getPX(90);

        // Expanded height of 144 units; the collapse spring shrinks it to 114.
        DJInfoLayout.getLayoutParams().height = OlisNumber.getPX(144);
        ((RelativeLayout.LayoutParams) DJInfoLayout.getLayoutParams()).topMargin = NavigationBar.getLayoutParams().height;

        // Left padding of 115 units clears the DJ picture; the spring narrows it to 70 when
        // collapsed.
        DJInfoLTextayout.getLayoutParams().height = OlisNumber.getPX(84);
        DJInfoLTextayout.setPadding(OlisNumber.getPX(115), 0, 0, 0);

        DJInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(30));
        DJTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(22));

        ((RelativeLayout.LayoutParams) player_shadow.getLayoutParams()).topMargin = OlisNumber.getPX(114);
        player_shadow.getLayoutParams().height = OlisNumber.getPX(20);

        RadioTabLayout.getLayoutParams().height = OlisNumber.getPX(104);
        ((RelativeLayout.LayoutParams) RadioTabLayout.getLayoutParams()).topMargin = NavigationBar.getLayoutParams().height + DJInfoLayout.getLayoutParams().height;

        // Each of the four tabs takes a quarter of the screen width, so on a 1080 px screen each
        // is 270 px wide.
        RadioTab_Like.getLayoutParams().width = RadioTab_Share.getLayoutParams().width = RadioTab_Alarm.getLayoutParams().width = RadioTab_Vote.getLayoutParams().width = OlisNumber.getScreenWidth() / 4;
        RadioTab_Like_Image.getLayoutParams().width = RadioTab_Share_Image.getLayoutParams().width = RadioTab_Alarm_Image.getLayoutParams().width = RadioTab_Vote_Image.getLayoutParams().width = OlisNumber.getPX(88);
        RadioTab_Like_Image.getLayoutParams().height = RadioTab_Share_Image.getLayoutParams().height = RadioTab_Alarm_Image.getLayoutParams().height = RadioTab_Vote_Image.getLayoutParams().height = OlisNumber.getPX(60);

        RadioTab_Like_Text.setPadding(0, 0, 0, OlisNumber.getPX(10));
        RadioTab_Share_Text.setPadding(0, 0, 0, OlisNumber.getPX(10));
        RadioTab_Alarm_Text.setPadding(0, 0, 0, OlisNumber.getPX(10));
        RadioTab_Vote_Text.setPadding(0, 0, 0, OlisNumber.getPX(10));

        RadioTab_Like_Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(22));
        RadioTab_Share_Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(22));
        RadioTab_Alarm_Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(22));
        RadioTab_Vote_Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(22));

        ((RelativeLayout.LayoutParams) NewMsgHint.getLayoutParams()).topMargin = OlisNumber.getPX(31);
        NewMsgHint.getLayoutParams().height = OlisNumber.getPX(70);
        NewMsgHint.setPadding(OlisNumber.getPX(25), 0, OlisNumber.getPX(25), 0);
        // setCompoundDrawables uses the drawable's own bounds, so they are set to 30 by 30 units
        // first.
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.arrow_up_white, null);
        drawable.setBounds(0, 0, OlisNumber.getPX(30), OlisNumber.getPX(30));
        NewMsgHint.setCompoundDrawables(drawable, null, null, null);
        NewMsgHint.setCompoundDrawablePadding(OlisNumber.getPX(5));
        NewMsgHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(30));

        ((RelativeLayout.LayoutParams) AddMsglayout.getLayoutParams()).rightMargin = OlisNumber.getPX(20);
        AddMsglayout.getLayoutParams().width = OlisNumber.getPX(260);
        AddMsglayout.getLayoutParams().height = OlisNumber.getPX(102);

        UserIcon.getLayoutParams().height = OlisNumber.getPX(80);
        UserIcon.getLayoutParams().width = OlisNumber.getPX(80);

        // The padding equals the spacer height, 88 + 144 − 10 + 104 = 326 units, so the empty
        // message appears where the first row would.
        Empty_Layout.setPadding(0, NavigationBar.getLayoutParams().height + DJInfoLayout.getLayoutParams().height - OlisNumber.getPX(10) + RadioTabLayout.getLayoutParams().height, 0, 0);
        Empty_Image.getLayoutParams().width = OlisNumber.getPX(329);
        Empty_Image.getLayoutParams().height = OlisNumber.getPX(96);
        Empty.setPadding(0, OlisNumber.getPX(20), 0, 0);
        Empty.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(30));

        initUserIcon();
    }

    /**
     * A stored fbidx other than the default "-1" loads the user's profile picture as an 80-unit
     * circle; otherwise the default round head is shown.
     */
    public void initUserIcon() {
        String fbidx = getActivity().getSharedPreferences("record", Context.MODE_PRIVATE).getString("fbidx", "-1");
        if (!fbidx.equals("-1")) {
            ImageTool.LoadCircleImage(UserIcon, ImageTool.getFBImageUrl(fbidx, OlisNumber.getPX(80), OlisNumber.getPX(80)), OlisNumber.getPX(80));
        } else {
            UserIcon.setImageResource(R.drawable.chat_head_default_round);
        }
    }

    /**
     * Both springs take tension and friction from integer resources, so their feel can be tuned
     * without code changes.
     */
    private void initSpring() {
        mSpring = SpringSystem.create().createSpring().setSpringConfig(SpringConfig
                .fromOrigamiTensionAndFriction(getResources().getInteger(R.integer.RadioChatTension),
                        getResources().getInteger(R.integer.RadioChatFriction)))
                .addListener(new SimpleSpringListener() {
                    @Override
                    public void onSpringUpdate(Spring spring) {
                        // value runs from 0 (expanded) to 1 (collapsed) and can briefly pass
                        // either end while the spring settles.
                        double value = spring.getCurrentValue();

                        // The navigation bar slides up by its own height. Math.min stops it from
                        // moving down when the spring overshoots below 0.
                        float navigationBarTranslationY = ((float) SpringUtil.mapValueFromRangeToRange(value, 0, 1, 0, -NavigationBar.getLayoutParams().height));
                        NavigationBar.setTranslationY(Math.min(0, navigationBarTranslationY));

                        // Scale goes from 1 to 0.4347826, which takes the 230-unit picture down to
                        // about 100 units (230 × 0.4347826 ≈ 100).
                        float DJIcon_Scale = (float) SpringUtil.mapValueFromRangeToRange(value, 0, 1, 1, 0.4347826f);
                        float DJIcon_translationValue = (float) SpringUtil.mapValueFromRangeToRange(value, 0, 1, 0, -OlisNumber.getPX(8));
                        DJicon_Timer.setTranslationY(DJIcon_translationValue);
                        DJicon_Timer.setScaleX(DJIcon_Scale);
                        DJicon_Timer.setScaleY(DJIcon_Scale);

                        DJicon.setTranslationY(DJIcon_translationValue);
                        DJicon.setScaleX(DJIcon_Scale);
                        DJicon.setScaleY(DJIcon_Scale);

                        // The info block rises by its top margin, the navigation bar height, while
                        // its height shrinks from 144 to 114 units. requestLayout is needed
                        // because a height change, unlike a translation, takes effect only on the
                        // next layout pass.
                        float DJInfoLayout_TranslationValue = (float) SpringUtil.mapValueFromRangeToRange(value, 0, 1, 0, -((RelativeLayout.LayoutParams) DJInfoLayout.getLayoutParams()).topMargin);
                        DJInfoLayout.setTranslationY(DJInfoLayout_TranslationValue);
                        float DJInfoLayout_Height = (float) SpringUtil.mapValueFromRangeToRange(value, 0, 1, OlisNumber.getPX(144), OlisNumber.getPX(114));
                        DJInfoLayout.getLayoutParams().height = (int) DJInfoLayout_Height;
                        DJInfoLayout.requestLayout();

                        // The text slides from 135 to 50 units and its padding shrinks from 115 to
                        // 70. At value 0.5 both are 92.5 units, so DJInfo may use the screen width
                        // minus the pixel equivalent of 92.5 + 92.5 + 70 units.
                        float DJInfoLTextayout_TranslationValue = (float) SpringUtil.mapValueFromRangeToRange(value, 0, 1, OlisNumber.getPX(DJInfo_Start), OlisNumber.getPX(DJInfo_End));
                        DJInfoLTextayout.setTranslationX(DJInfoLTextayout_TranslationValue);
                        float DJInfoLTextayout_Padding = (float) SpringUtil.mapValueFromRangeToRange(value, 0, 1, OlisNumber.getPX(115), OlisNumber.getPX(70));
                        DJInfoLTextayout.setPadding(((int) DJInfoLTextayout_Padding), 0, 0, 0);
                        DJInfoLTextayout.requestLayout();
                        int linePaddingLeft = OlisNumber.getPX(70);
                        float DJInfo_MaxWidth = OlisNumber.getScreenWidth() - DJInfoLTextayout_TranslationValue - DJInfoLTextayout_Padding - linePaddingLeft;
                        DJInfo.setMaxWidth((int) DJInfo_MaxWidth);

                        // The play button follows the info block and rises a further 15 units at
                        // full collapse.
                        DJicon_Player.setTranslationY((float) (DJInfoLayout_TranslationValue - OlisNumber.getPX(15) * value));

                        // The tab bar and the new-message hint rise by the tab bar's 232-unit top
                        // margin, and the tab bar fades out as value grows.
                        float RadioTab_TranslationValue = (float) SpringUtil.mapValueFromRangeToRange(value, 0, 1, 0, -((RelativeLayout.LayoutParams) RadioTabLayout.getLayoutParams()).topMargin);
                        RadioTabLayout.setTranslationY(RadioTab_TranslationValue);
                        NewMsgHint.setTranslationY(RadioTab_TranslationValue);
                        RadioTabLayout.setAlpha((float) (1.0 - value));

                        // From 0.9 up the info block gets a white background and a shadow, so it
                        // shows as a solid bar over the list; below that it stays transparent.
                        if (spring.getCurrentValue() < 0.9f) {
                            DJInfoLayout.setBackgroundColor(Color.TRANSPARENT);
                            player_shadow.setVisibility(View.GONE);
                        } else {
                            DJInfoLayout.setBackgroundColor(Color.WHITE);
                            player_shadow.setVisibility(View.VISIBLE);
                        }
                    }
                }).setCurrentValue(0.01f);
        mNewMsgSpring = SpringSystem.create().createSpring().setSpringConfig(SpringConfig
                .fromOrigamiTensionAndFriction(getResources().getInteger(R.integer.RadioChatTension),
                        getResources().getInteger(R.integer.RadioChatFriction)))
                .addListener(new SimpleSpringListener() {
                    @Override
                    public void onSpringUpdate(Spring spring) {
                        super.onSpringUpdate(spring);
                        // The value is inverted, so end value 0 gives full size and opacity and 1
                        // gives zero. The spring starts at rest at 1, which keeps the hint hidden.
                        float value = (float) (1.0 - spring.getCurrentValue());
                        NewMsgHint.setScaleX(value);
                        NewMsgHint.setScaleY(value);
                        NewMsgHint.setAlpha(value);
                    }
                }).setEndValue(1).setCurrentValue(1);
    }

    /**
     * The spacer is 326 units (88 + 144 − 10 + 104), overlapping the tab bar by 10 units. The
     * footer gets the same height, giving equal extra scroll room at the bottom.
     */
    private void initLayout() {
        HeaderView = new View(getActivity());
        HeaderView.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, ListView.LayoutParams.WRAP_CONTENT));
        HeaderView.getLayoutParams().height = NavigationBar.getLayoutParams().height + DJInfoLayout.getLayoutParams().height - OlisNumber.getPX(10) + RadioTabLayout.getLayoutParams().height;
        mListView.addHeaderView(HeaderView);

        View FooterView = new View(getActivity());
        FooterView.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, ListView.LayoutParams.WRAP_CONTENT));
        FooterView.getLayoutParams().height = HeaderView.getLayoutParams().height;
        mListView.addFooterView(FooterView);

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When scrolling stops with the header only partly collapsed (end value below 1),
                // the header snaps open: the spring is sent to 0 and the list scrolls back to its
                // top. A fully collapsed header is left alone.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && mSpring.getEndValue() < 1) {
                    mSpring.setEndValue(0);
                    mListView.post(new Runnable() {
                        @Override
                        public void run() {
                            ListViewDown();
                        }
                    });
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // While the spacer or the newest rows are on screen, pending messages are merged
                // and the collapse tracks the spacer. delta is the spacer's scrolled-out distance
                // over the travel to the 114-unit bar. With a 326-unit spacer the travel is 212,
                // so a spacer top of −106 gives 0.5, and min caps delta at 1.
                if (HeaderView.isShown() || isShowLastNews()) {
                    addNewMsg();
                    float delta = (float) (-HeaderView.getTop()) / (HeaderView.getLayoutParams().height - OlisNumber.getPX(114));
                    mSpring.setEndValue(Math.min(1, delta));
                } else {
                    // With the spacer gone the header is fully collapsed. The check avoids
                    // resetting the end value on every scroll callback.
                    if (mSpring.getEndValue() != 1) {
                        mSpring.setEndValue(1);
                    }
                }
            }
        });
        // The adapter wraps the static mLinkedList, so every change to that list must be followed
        // by notifyDataSetChanged.
        adapter = new Radio_Chat_ListAdapter(getActivity(), mLinkedList);
        mListView.setAdapter(adapter);
    }

    /**
     * Empties the shared lists and shows the empty state before reloading, so rows from the
     * previous slot are cleared first.
     */
    private void initData() {
        NewsList.clear();
        mLinkedList.clear();
        checkIsListViewEmpty();
        adapter.notifyDataSetChanged();

        initProgramInfo();
        GetCurrentLive();
        GetInstantVote(false);
        initChannelText();
    }

    /**
     * Finds the slot on air in the local ProgramItem table: station from preferences (default
     * "1"), begin time at or before now and end time after now, ordered by begintime. The first
     * match wins.
     */
    private void initProgramInfo() {
        // Reset first, so callers see null when no slot matches. In that case labels, picture and
        // begin and end times keep their earlier values.
        mProgramItem_ORM = null;
        mDJ_ORM = null;
        String globalTime = GlobalTimeTool.getGlobalTime(-1);
        List<ProgramItem_ORM> currentSlots = ProgramItem_ORM.find(ProgramItem_ORM.class, "station = ? and begintime <= ? and endtime > ?",
                new String[]{
                        getActivity().getSharedPreferences("record", Context.MODE_PRIVATE).getString("station", "1"),
                        globalTime,
                        globalTime
                }, null, "begintime", null);
        if (!currentSlots.isEmpty()) {
            mProgramItem_ORM = currentSlots.get(0);
            // These bounds drive TimeCircleRun's ring progress.
            beginTime = GlobalTimeTool.getGlobalTimeDate(mProgramItem_ORM.begin_time);
            endTime = GlobalTimeTool.getGlobalTimeDate(mProgramItem_ORM.end_time);

            // Keeps HH:mm from the clock part of each stored time: "… 08:00:00" and "… 09:00:00"
            // give "08:00 ~ 09:00". Each string needs a space before a clock part of at least five
            // characters.
            String time = mProgramItem_ORM.begin_time.split(" ")[1].substring(0, 5) + " ~ " + mProgramItem_ORM.end_time.split(" ")[1].substring(0, 5);
            DJTime.setText(time);

            List<Program_ORM> programs = Program_ORM.find(Program_ORM.class, "idx = ?", mProgramItem_ORM.pidx);
            if (!programs.isEmpty()) {
                mProgram_ORM = programs.get(0);
                DJInfo.setText(mProgram_ORM.name);
            }
            // DJidxs may list several DJs separated by commas; only the first is used, so "12,34"
            // looks up DJ 12.
            String didx = mProgramItem_ORM.DJidxs.contains(",") ? mProgramItem_ORM.DJidxs.split(",")[0] : mProgramItem_ORM.DJidxs;
            List<DJ_ORM> djs = DJ_ORM.find(DJ_ORM.class, "idx = ?", didx);
            if (!djs.isEmpty()) {
                mDJ_ORM = djs.get(0);
                ImageTool.LoadCircleImage(DJicon, mDJ_ORM.image_url, OlisNumber.getScreenWidth());
                // The label becomes "program name - DJ name"; with no matching program it appends
                // to whatever text DJInfo already holds.
                DJInfo.setText(DJInfo.getText().toString() + " - " + mDJ_ORM.name);
                setStatus(MainActivity.isShowStatusBar.get());
            }
            // The like icon and the message list are refreshed for this slot only when a slot was
            // found.
            checkProgramLike();
            GetCurrentProgramMsg(mProgramItem_ORM.idx);
        }
    }

    private void initChannelText() {
        if (getActivity() != null) {
            // Station "1" shows the first channel label; any other stored value shows the second.
            if ("1".equals(getActivity().getSharedPreferences("record", Context.MODE_PRIVATE).getString("station", "1"))) {
                mChannelText.setText("北北基\n91.7");
            } else {
                mChannelText.setText("桃竹苗\n90.7");
            }
        }
    }

    /**
     * Sends the DJ picture and program text to the radio service one second later, so it uses
     * whatever picture DJicon holds after that delay. The delayed block re-checks isAdded and the
     * service, since either may be gone by then. DJicon's drawable must be a BitmapDrawable when
     * it runs. addShowStatus also asks the service to show its status.
     */
    public void setStatus(boolean addShowStatus) {
        if (MainActivity.mRadioService != null && DJInfo != null) {
            DJInfo.postDelayed(() -> {
                if (!isAdded()) {
                    return;
                }
                if (MainActivity.mRadioService == null) {
                    return;
                }
                MainActivity.mRadioService.setStatus(((BitmapDrawable) DJicon.getDrawable()).getBitmap(), DJInfo.getText().toString());
                if (addShowStatus) {
                    MainActivity.mRadioService.showStatus();
                }
            }, 1000);
        }
    }

    /**
     * The liked state comes from the local ProgramLike table, not from the server.
     */
    public void checkProgramLike() {
        if (mProgramItem_ORM != null && isProgramLike(mProgramItem_ORM.pidx)) {
            RadioTab_Like_Image.setImageResource(R.drawable.player_fav_selected);
        } else {
            if (RadioTab_Like_Image == null) {
                return;
            }
            RadioTab_Like_Image.setImageResource(R.drawable.player_fav_selector);
        }
    }

    /**
     * True when at least one local ProgramLike row has this pidx.
     */
    private boolean isProgramLike(String pidx) {
        List<ProgramLike_ORM> tempList = ProgramLike_ORM.find(ProgramLike_ORM.class, "pidx = ?", pidx);
        if (tempList.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * Bounds of the slot on air, set by initProgramInfo. TimeCircleRun waits while either is null.
     */
    private Date beginTime, endTime;
    /**
     * Stream ids and titles of the current live broadcast. OnClickRadioTab_Share_Image opens the
     * live view only when stream_url is not empty.
     */
    private LiveTool liveTool = new LiveTool();

    /**
     * The API reports success with code 500. Any other code, and the failure callback, disable the
     * live tab. Both callbacks return early once the fragment is no longer attached or alive.
     */
    private void GetCurrentLive() {
        API.GetCurrentLive((response) -> {
            if (!isAdded() || !isAlive()) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.has("code") && jsonObject.getInt("code") == 500) {
                    GetCurrentLiveFromSocket(jsonObject.getJSONArray("data"), false);
                } else {
                    disableLive();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, () -> {
            if (!isAdded() || !isAlive()) {
                return;
            }
            disableLive();
        });
    }


    /**
     * Clears live data and greys the share tab. If the live view is attached, it gets onBack and,
     * half a second later, the activity's back action runs too, after another isAdded check.
     */
    private void disableLive() {
        liveTool.clear();
        RadioTab_Share_Image.setBackgroundResource(R.drawable.player_live_disabled);
        if (isAdded() && mRadioLiveFragment != null && mRadioLiveFragment.isAdded()) {
            mRadioLiveFragment.onBack();
            new Handler().postDelayed(() -> {
                if (!isAdded()) {
                    return;
                }
                getActivity().onBackPressed();
            }, 500);
        }
    }

    /**
     * Idx of the last live broadcast seen, so a pushed update prompts the user once per broadcast.
     * It starts empty.
     */
    private String Live_idx = "";

    /**
     * Uses only the first array entry. When now lies strictly inside its time window, up to four
     * streams are read: each URL is reduced by U2Tool and each title is passed with the current
     * program text to LiveTool.getTitle. Otherwise, or on an empty array, live is disabled. With
     * isCall true and a new idx, the user is asked to open the live view.
     */
    public void GetCurrentLiveFromSocket(JSONArray array, boolean isCall) throws JSONException {
        if (array.length() > 0) {
            JSONObject item = array.getJSONObject(0);
            if (checkTime(item.optString("begin_time"), item.optString("end_time"))) {
                liveTool.idx = item.optString("idx");

                liveTool.stream_url = U2Tool.getU2IDFromURL(item.optString("stream_url"));
                liveTool.title = liveTool.getTitle(item.optString("title"), DJInfo.getText().toString());

                liveTool.stream_url2 = U2Tool.getU2IDFromURL(item.optString("stream_url2"));
                liveTool.title2 = liveTool.getTitle(item.optString("title2"), DJInfo.getText().toString());

                liveTool.stream_url3 = U2Tool.getU2IDFromURL(item.optString("stream_url3"));
                liveTool.title3 = liveTool.getTitle(item.optString("title3"), DJInfo.getText().toString());

                liveTool.stream_url4 = U2Tool.getU2IDFromURL(item.optString("stream_url4"));
                liveTool.title4 = liveTool.getTitle(item.optString("title4"), DJInfo.getText().toString());

                RadioTab_Share_Image.setBackgroundResource(R.drawable.player_share_android_selector);

                if (isCall && !Live_idx.equals(item.optString("idx"))) {
                    ShowLiveDialog();
                }
                Live_idx = item.optString("idx");
            } else {
                disableLive();
            }
        } else {
            disableLive();
        }
    }

    /**
     * Skipped when the detail area already shows a RadioLiveFragment. Confirming switches
     * MainActivity to the radio tab and opens the live view. Any exception is only logged.
     */
    private void ShowLiveDialog() {
        try {
            Fragment mFragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.DetailLayout);
            if (mFragment != null && mFragment instanceof RadioLiveFragment) {
                return;
            }
            ChoiceDialog.newInstance(getString(R.string.Alert), getString(R.string.ShowLiveDialog), null,
                    () -> {
                        ((MainActivity) getActivity()).OnClickTab_Radio();
                        OnClickRadioTab_Share_Image();
                    }).show(getFragmentManager().beginTransaction(), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as GetCurrentLive. isCall is passed through to decide whether a new vote prompts
     * the user.
     */
    public void GetInstantVote(boolean isCall) {
        API.GetInstantVote((response) -> {
            if (!isAdded() || !isAlive()) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.has("code") && jsonObject.getInt("code") == 500) {
                    GetInstantVoteFromSocket(jsonObject.getJSONArray("data"), isCall);
                } else {
                    disableVote();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, () -> {
            if (!isAdded() || !isAlive()) {
                return;
            }
            disableVote();
        });
    }

    /**
     * Nulling title and content and clearing the list makes OnClickRadioTab_Vote do nothing until
     * a vote arrives.
     */
    private void disableVote() {
        Vote_Title = null;
        Vote_Content = null;
        Vote_cd_time = null;
        Vote_List.clear();
        RadioTab_Vote_Image.setBackgroundResource(R.drawable.player_vote_disable);
    }

    /**
     * Current vote shown by VoteFragment; null while no vote is open.
     */
    private String Vote_Title = null, Vote_Content = null, Vote_cd_time = null;
    private LinkedList<Map<String, String>> Vote_List = new LinkedList<>();
    /**
     * Idx of the last vote seen. It keeps ShowVoteDialog from repeating for the same vote.
     */
    public String Vote_idx = "";

    /**
     * Same shape as the live handler, but when the first vote falls outside its time window the
     * previous vote data is kept; only an empty array disables voting. Each song row copies the
     * vote's overall votes value into vcount.
     */
    private void GetInstantVoteFromSocket(JSONArray array, boolean isCall) throws JSONException {
        if (array.length() > 0) {
            JSONObject item = array.getJSONObject(0);
            if (checkTime(item.optString("begin_time"), item.optString("end_time"))) {
                Vote_Title = item.optString("title");
                Vote_Content = item.optString("content");
                Vote_cd_time = item.optString("cd_time");
                RadioTab_Vote_Image.setBackgroundResource(R.drawable.player_vote_selector);
                Vote_List.clear();
                JSONArray songs = item.getJSONArray("songs");
                String vcount = item.optString("votes");
                for (int i = 0; i < songs.length(); i++) {
                    JSONObject song_item = songs.getJSONObject(i);
                    Map<String, String> VoteItem = new HashMap<>();
                    VoteItem.put("vcount", vcount);
                    VoteItem.put("vidx", song_item.optString("vidx"));
                    VoteItem.put("sidx", song_item.optString("sidx"));
                    VoteItem.put("song_name", song_item.optString("song_name"));
                    Vote_List.add(VoteItem);
                }
                if (isCall && !Vote_idx.equals(item.optString("idx"))) {
                    ShowVoteDialog();
                }
                Vote_idx = item.optString("idx");
            }
        } else {
            disableVote();
        }
    }

    /**
     * Skipped when the detail area already shows a VoteFragment. Confirming switches to the radio
     * tab and opens the vote; any exception is only logged.
     */
    private void ShowVoteDialog() {
        try {
            Fragment mFragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.DetailLayout);
            if (mFragment != null && mFragment instanceof VoteFragment) {
                return;
            }
            ChoiceDialog.newInstance(getString(R.string.Alert), getString(R.string.ShowVoteDialog), null,
                    () -> {
                        ((MainActivity) getActivity()).OnClickTab_Radio();
                        OnClickRadioTab_Vote();
                    }).show(getFragmentManager().beginTransaction(), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Strict comparison: a window counts as open only after begin and before end, so exactly at
     * either bound it is closed.
     */
    private boolean checkTime(String begin_time, String end_time) {
        Date now = GlobalTimeTool.getGlobalTimeDate(-1);
        Date begin = GlobalTimeTool.getGlobalTimeDate(begin_time);
        Date end = GlobalTimeTool.getGlobalTimeDate(end_time);
        return now.after(begin) && now.before(end);
    }

    /**
     * Shows the ring at alpha 0 and lets a new spring (tension 40, friction 6) fade it toward 1.
     */
    public void drawTimeCircleAnimation() {
        DJicon_Timer.setAlpha(0f);
        DJicon_Timer.setVisibility(View.VISIBLE);
        SpringSystem.create().createSpring().setSpringConfig(SpringConfig
                .fromOrigamiTensionAndFriction(40, 6)).addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                DJicon_Timer.setAlpha((float) spring.getCurrentValue());
            }
        }).setEndValue(1);
    }

    /**
     * Design units for the DJ picture and ring: a 230-unit square, a 6-unit stroke and 15-unit
     * margins. DJInfo_Start and DJInfo_End are the text offsets when expanded and when collapsed.
     */
    private final int DJicon_wh = 230;
    private final int DJicon_border = 6;
    private final int DJicon_topMargin = 15;
    private final int DJicon_leftMargin = 15;
    private final int DJInfo_Start = 135;
    private final int DJInfo_End = 50;

    /**
     * Ring progress in degrees, from 0 to 360.
     */
    private int TimeCircleAngle = 0;
    /**
     * Reschedules itself every 3 seconds until a slot is known, then once a minute.
     */
    private Runnable TimeCircleRun = new Runnable() {
        @Override
        public void run() {
            if (beginTime != null && endTime != null) {
                Date now = GlobalTimeTool.getGlobalTimeDate("");
                // After the slot ends, the service writes a log, data reloads for the next slot
                // and the ring resets to empty.
                if (now.after(endTime)) {
                    if (MainActivity.mRadioService != null) {
                        MainActivity.mRadioService.CreateLog();
                    }
                    initData();
                    TimeCircleAngle = 0;
                    drawTimeCircleBack(0, -1);
                } else {
                    // The angle is the elapsed share of the slot. Fifteen minutes into a 60-minute
                    // slot gives 900000 / 3600000 = 0.25, so the arc covers 90 degrees.
                    float range = endTime.getTime() - beginTime.getTime();
                    float value = now.getTime() - beginTime.getTime();
                    float percentage = (value / range);
                    TimeCircleAngle = (int) (360 * percentage);
                    drawTimeCircleBack(TimeCircleAngle, -1);
                }
                updateHandler.postDelayed(this, 60 * 1000);
            } else {
                updateHandler.postDelayed(this, 3000);
            }
        }
    };

    /**
     * Renders into a new ARGB_4444 bitmap the size of the ring view and hands it to the view
     * through updateHandler. An INVISIBLE ring is made visible; a GONE one is left as it is.
     */
    private void drawTimeCircleBack(int progress, int arcAngle) {
        int px = OlisNumber.getPX(DJicon_wh);
        Bitmap canvasBitmap = Bitmap.createBitmap(px, px, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(canvasBitmap);
        drawTimeCircleProgress(canvas, progress, arcAngle);
        updateHandler.post(() -> {
            DJicon_Timer.setImageBitmap(canvasBitmap);
            if (DJicon_Timer.getVisibility() == View.INVISIBLE) {
                DJicon_Timer.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Draws two strokes 6 units wide. First a light background, which is an arc of arcAngle
     * degrees when arcAngle is 0 or more and a full circle otherwise. Then the dark progress arc
     * of progressAngle degrees.
     */
    private void drawTimeCircleProgress(Canvas canvas, int progressAngle, int arcAngle) {
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setFilterBitmap(true);
        mPaint.setStyle(Paint.Style.STROKE);

        mPaint.setColor(0xFFF7B8D5);
        mPaint.setStrokeWidth(OlisNumber.getPX(DJicon_border));
        //RectF 用于指定圆弧的外轮廓矩形区域
        if (arcAngle >= 0) {
            RectF oval = new RectF();
            // Insetting by 3 units, half the stroke, keeps the stroke inside the 230-unit bitmap
            // (3 to 227).
            oval.set(OlisNumber.getPX(3), OlisNumber.getPX(3), OlisNumber.getPX(227), OlisNumber.getPX(227));
            canvas.drawArc(oval, -90, arcAngle, false, mPaint);
        } else {
            // A centre of 115 and a radius of (230 − 6) / 2 = 112 trace the same path as the
            // 3-to-227 oval.
            canvas.drawCircle(OlisNumber.getPX(DJicon_wh) / 2, OlisNumber.getPX(DJicon_wh) / 2,
                    OlisNumber.getPX(DJicon_wh - DJicon_border) / 2, mPaint);
        }

        mPaint.setColor(0xFFE51473);
        mPaint.setStrokeWidth(OlisNumber.getPX(DJicon_border));

        //RectF 用于指定圆弧的外轮廓矩形区域
        RectF oval = new RectF();
        // Same oval as the background, so the progress arc lies exactly on top of it.
        oval.set(OlisNumber.getPX(3), OlisNumber.getPX(3), OlisNumber.getPX(227), OlisNumber.getPX(227));

        // progress arc starts at the top (-90 degrees)
        canvas.drawArc(oval, -90, progressAngle, false, mPaint);
    }

    /**
     * Clears the visible list at once and rebuilds it from the response only when code is "500".
     * News rows, when a news array is present, come first and chat rows follow.
     */
    private void GetCurrentProgramMsg(String CurrentProgramIdx) {
        mLinkedList.clear();
        adapter.notifyDataSetChanged();
        API.GetCurrentProgramMsg(getActivity(), CurrentProgramIdx, (response) -> {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getString("code").equals("500")) {
                    LinkedList<Map<String, String>> temp_NewsList = new LinkedList<>();
                    // News items get a fixed author name and the current time as post and create
                    // time. addFirst reverses the server order, so the last news item ends up on
                    // top.
                    if (jsonObject.has("news")) {
                        JSONArray news = jsonObject.getJSONArray("news");
                        for (int i = 0; i < news.length(); i++) {
                            JSONObject mJSONObject = news.getJSONObject(i);
                            Map<String, String> mMap = new HashMap<>();
                            mMap.put("idx", mJSONObject.optString("idx"));
                            mMap.put("type", mJSONObject.optString("type"));
                            mMap.put("activity_type", mJSONObject.optString("activity_type"));
                            mMap.put("name", "POP Radio 小編");
                            mMap.put("head_img", mJSONObject.optString("head_img"));
                            String globalTime = GlobalTimeTool.getGlobalTime_date(-1).replace("-", "/");
                            mMap.put("post_time", globalTime);
                            mMap.put("create_time", mMap.get("post_time"));
                            mMap.put("title", mJSONObject.optString("title"));
                            mMap.put("content", mJSONObject.optString("content"));
                            mMap.put("summary", mJSONObject.optString("summary"));
                            mMap.put("image_s_url", mJSONObject.optString("image_url"));
                            mMap.put("radio_time", mJSONObject.optString("radio_time"));
                            mMap.put("download", mJSONObject.optString("download"));
                            mMap.put("share_url", mJSONObject.optString("share_url"));
                            mMap.put("didx", mJSONObject.optString("didx"));
                            mMap.put("cd", mJSONObject.optString("cd"));
                            temp_NewsList.addFirst(mMap);
                        }
                        // NewsList is replaced only when the response has news; otherwise it keeps
                        // its previous rows.
                        NewsList.clear();
                        NewsList.addAll(temp_NewsList);
                    }

                    // Chat rows keep the server order and carry no idx, so OnItemClickListView
                    // ignores them.
                    LinkedList<Map<String, String>> temp_MsgList = new LinkedList<>();
                    JSONArray messages = jsonObject.getJSONArray("data");
                    for (int i = 0; i < messages.length(); i++) {
                        JSONObject mJSONObject = messages.getJSONObject(i);
                        Map<String, String> mMap = new HashMap<>();
                        mMap.put("name", mJSONObject.optString("name"));
                        mMap.put("head_img", mJSONObject.optString("head_img"));
                        mMap.put("post_time", mJSONObject.optString("post_time"));
                        mMap.put("content", mJSONObject.optString("content"));
                        temp_MsgList.add(mMap);
                    }

                    // Both parts are built in temporary lists and moved into mLinkedList in one
                    // step just before the adapter is notified.
                    mLinkedList.clear();
                    mLinkedList.addAll(temp_NewsList);
                    mLinkedList.addAll(temp_MsgList);
                    checkIsListViewEmpty();
                    adapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * The empty-state layout shows exactly when mLinkedList has no rows.
     */
    private void checkIsListViewEmpty() {
        if (mLinkedList.isEmpty()) {
            Empty_Layout.setVisibility(View.VISIBLE);
        } else {
            Empty_Layout.setVisibility(View.GONE);
        }
    }

    /**
     * On a channel change, reloads the slot and label for the station now stored, then asks the
     * radio service to replay once the HLS request returns. initData is not called, so the list is
     * cleared and refilled only when initProgramInfo finds a slot.
     */
    @Subscribe
    public void onEventMainThread(ChannelRadioEvent event) {
        initProgramInfo();
        initChannelText();
        API.GetHLS(getActivity(), (response) -> {
            if (MainActivity.mRadioService != null) {
                MainActivity.mRadioService.rePlayRadio();
            }
        });
    }

    //region AddMsg

    public void addMsg(Map<String, String> Msg) {
        // Queues an incoming message at the front of NewMsgList, tries to merge it into the list
        // right away, and forwards it to the live view when that is attached. The lock keeps
        // concurrent callers from interleaving the add and the merge.
        if (NewMsgList != null) {
            synchronized (NewMsgList) {
                NewMsgList.addFirst(Msg);
                addNewMsg();
                if (mRadioLiveFragment != null && mRadioLiveFragment.isAdded()) {
                    mRadioLiveFragment.addMsg(Msg);
                }
            }
        }
    }

    /**
     * Drops pending messages once the list already holds them all; containsAll is also true when
     * nothing is pending. If the top is visible, pending messages go right after the news rows,
     * newest first, and the queue empties; otherwise the hint spring shows them. With 2 news rows
     * and pending [C, B], C and B land at indices 2 and 3.
     */
    private void addNewMsg() {
        synchronized (mLinkedList){
            if (mLinkedList.containsAll(NewMsgList)) {
                NewMsgList.clear();
            }
            if ((HeaderView.isShown() || isShowLastNews()) && !NewMsgList.isEmpty()) {
                mLinkedList.addAll(NewsList.size(), (LinkedList<Map<String, String>>) NewMsgList.clone());
                NewMsgList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            if (!NewMsgList.isEmpty()) {
                NewMsgHint.setClickable(true);
                mNewMsgSpring.setEndValue(0);
            } else {
                NewMsgHint.setClickable(false);
                mNewMsgSpring.setEndValue(1);
            }

            checkIsListViewEmpty();
        }
    }

    /**
     * The spacer is position 0. The newest rows count as visible while the first visible position
     * is at most the number of pending messages.
     */
    private boolean isShowLastNews() {
        return (mListView.getFirstVisiblePosition() <= NewMsgList.size());
    }

    //endregion

    private DJ_ORM mDJ_ORM;

    @OnClick(R.id.NavigationBar_Setting)
    public void OnClickNavigationBar_Setting() {
        ((MainActivity) getActivity()).addDetailFragment(new SettingFragment());
    }

    /**
     * Opens the DJ's program list only once a DJ is known, passing both image views along.
     */
    @OnClick(R.id.DJicon)
    public void OnClickDJicon() {
        if (mDJ_ORM != null) {
            ProgramListDetailFragment.newInstance(DJicon, DJicon_Timer, mDJ_ORM).show(getFragmentManager().beginTransaction(), "");
        }
    }

    /**
     * Toggles mute only while the radio service exists, and the icon always shows the next action.
     */
    @OnClick(R.id.DJicon_Player)
    public void OnClickDJicon_Player() {
        if (MainActivity.mRadioService != null) {
            if (isMute) {
                MainActivity.mRadioService.setUnMute(true);
                isMute = false;
                DJicon_Player.setImageResource(R.drawable.playctrl_pause);
            } else {
                MainActivity.mRadioService.setMute();
                isMute = true;
                DJicon_Player.setImageResource(R.drawable.playctrl_play);
            }
        }
    }

    /**
     * The channel dialog receives the stored station (default "1") and the arrow view.
     */
    @OnClick({R.id.NavigationBar_Logo, R.id.ChannelLayout})
    public void OnClickNavigationBar_Logo() {
        if (getActivity() != null) {
            ChannelDialog.showInstance((AppCompatActivity) getActivity(),
                    getActivity().getSharedPreferences("record", Context.MODE_PRIVATE).getString("station", "1"), true, mChannelArrow);
        }
    }

    /**
     * Collapses the header only when the spring sits exactly at 0; any other value, including a
     * partial one, reopens it.
     */
    @OnClick(R.id.DJInfoLayout)
    public void OnClickDJInfoLayout() {
        if (mSpring.getCurrentValue() == 0) {
            ListViewUp();
        } else {
            ListViewDown();
        }
    }

    @OnClick(R.id.NewMsgHint)
    public void OnClickNewMsgHint() {
        ListViewUp();
    }

    /**
     * Opens the live view only when a stream id exists. It receives NewsList, a clone of the
     * current rows and liveTool, and mRadioLiveFragment keeps it so addMsg and disableLive can
     * reach it.
     */
    @OnClick(R.id.RadioTab_Share_Image)
    public void OnClickRadioTab_Share_Image() {
        if (!liveTool.stream_url.equals("")) {
            mRadioLiveFragment = RadioLiveFragment.newInstance(NewsList, (LinkedList<Map<String, String>>) mLinkedList.clone(), liveTool);
            ((MainActivity) getActivity()).addDetailFragment(mRadioLiveFragment);
        }
    }

    /**
     * isCanClick lets one tap through via compareAndSet. The dialog's cancel action and both
     * requests' finally blocks reset it. An already liked program asks for confirmation, then
     * unlikes; otherwise it likes directly. On code "500" the local ProgramLike row is removed, or
     * removed and saved afresh, and the icon is updated.
     */
    @OnClick(R.id.RadioTab_Like)
    public void OnClickRadioTab_Like() {
        if (mProgramItem_ORM != null && isCanClick.compareAndSet(true, false)) {
            isProgramLikeRefresh.set(true);
            if (mProgramItem_ORM != null && isProgramLike(mProgramItem_ORM.pidx)) {
                ChoiceDialog.newInstance(getString(R.string.DisLikeProgram), () -> isCanClick.set(true), () -> {
                    API.DisLike(getActivity(), mProgramItem_ORM.pidx, (response) -> {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("code") && jsonObject.getString("code").equals("500")) {
                                ProgramLike_ORM.deleteProgramLike(mProgramItem_ORM.pidx);
                                RadioTab_Like_Image.setImageResource(R.drawable.player_fav_selector);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            ((MainActivity) getActivity()).hideBlock();
                            isCanClick.set(true);
                        }
                    });
                }).show(getActivity().getSupportFragmentManager().beginTransaction(), "");
            } else {
                API.DoLike(getActivity(), mProgramItem_ORM.pidx, (response) -> {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.has("code") && jsonObject.getString("code").equals("500")) {
                            ProgramLike_ORM.deleteProgramLike(mProgramItem_ORM.pidx);
                            new ProgramLike_ORM(mProgramItem_ORM.pidx).save();
                            RadioTab_Like_Image.setImageResource(R.drawable.player_fav_selected);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        ((MainActivity) getActivity()).hideBlock();
                        isCanClick.set(true);
                    }
                });
            }
        }
    }

    @OnClick(R.id.RadioTab_Alarm)
    public void OnClickRadioTab_Alarm() {
        ((MainActivity) getActivity()).addDetailFragment(new AlarmSettingFragment());
    }

    /**
     * Opens the vote only with a title, content and at least one song.
     */
    @OnClick(R.id.RadioTab_Vote)
    public void OnClickRadioTab_Vote() {
        if (Vote_Title != null && Vote_Content != null && !Vote_List.isEmpty()) {
            ((MainActivity) getActivity()).addDetailFragment(VoteFragment.newInstance(Vote_Title, Vote_Content, Vote_cd_time, Vote_List));
        }
    }

    /**
     * If the header is not fully collapsed, the list first jumps to the collapsed position, with
     * the spacer top at −(326 − 114) = −212 units, and then the message dialog opens.
     */
    @OnClick(R.id.AddMsglayout)
    public void OnClickAddMsglayout() {
        if (mSpring.getEndValue() < 1) {
            mListView.setSelectionFromTop(0, -HeaderView.getLayoutParams().height + OlisNumber.getPX(114));
        }
        AddMsgDialog mAddMsgDialog = new AddMsgDialog();
        mAddMsgDialog.show(getActivity().getSupportFragmentManager(), "");
    }

    /**
     * Position 0 is the spacer, so row i sits at position i + 1, and the bound check also leaves
     * out the footer. Only rows with idx, the news rows, open the detail view.
     */
    @OnItemClick({R.id.ListView})
    public void OnItemClickListView(int position) {
        if (position > 0 && position - 1 < mLinkedList.size()) {
            Map<String, String> rowItem = mLinkedList.get(position - 1);
            if (rowItem.containsKey("idx")) {
                ((MainActivity) getActivity()).addDetailFragment(MsgNewsDetailFragment.newInstance(rowItem));
            }
        }
    }

    /**
     * Puts the first data row 114 units from the top, just under the collapsed bar, and triggers
     * the live view's new-message action when it is attached.
     */
    public void ListViewUpAfterAddMsg() {
        if (mListView != null) {
            mListView.setSelectionFromTop(1, OlisNumber.getPX(114));
        }
        if (mRadioLiveFragment != null && mRadioLiveFragment.isAdded()) {
            mRadioLiveFragment.OnClickNewMsgHint();
        }
    }

    /**
     * Scrolls the spacer top to −212 units (326 − 114) over 200 ms. That makes onScroll's delta
     * exactly 1 and collapses the header.
     */
    private void ListViewUp() {
        if (mListView != null) {
            mListView.smoothScrollToPositionFromTop(0, -HeaderView.getLayoutParams().height + OlisNumber.getPX(114), 200);
        }
    }

    /**
     * Last live view opened from this fragment. Every use checks isAdded first.
     */
    private RadioLiveFragment mRadioLiveFragment;

    /**
     * Scrolls the spacer top back to 0 over 200 ms, which gives delta 0 and an expanded header.
     */
    public void ListViewDown() {
        if (mListView != null) {
            mListView.smoothScrollToPositionFromTop(0, 0, 200);
        }
    }

    /**
     * Created once per fragment instance in onCreate, it drives TimeCircleRun; onDestroy sets it
     * back to null.
     */
    private Handler updateHandler;
    /**
     * Gate that lets only one like or unlike run at a time.
     */
    private AtomicBoolean isCanClick = new AtomicBoolean(true);

    /**
     * The ring timer starts with the fragment instance rather than its view, so it keeps running
     * across view recreation until onDestroy. The null check prevents a second loop.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (updateHandler == null) {
            updateHandler = new Handler();
            updateHandler.post(TimeCircleRun);
        }
    }


    /**
     * Posted so the merge runs after layout, when HeaderView.isShown and the list positions
     * reflect the current screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        HeaderView.post(new Runnable() {
            @Override
            public void run() {
                addNewMsg();
            }
        });
    }

    /**
     * Unregisters from EventBus and stops the ring loop before the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (updateHandler != null) {
            updateHandler.removeCallbacks(TimeCircleRun);
            updateHandler = null;
        }
        super.onDestroy();
    }
}
