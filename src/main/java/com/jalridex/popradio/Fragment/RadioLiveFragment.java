/*
 * Plays a live radio stream in a WebView above a chat list, and holds incoming messages back until
 * the list is near its top. newInstance packs the news list, message list and LiveTool into
 * arguments, and onCreate reads them back and mutes the radio service. onCreateView binds the
 * views, sizes them, builds the list and the hint spring, then starts the stream. addMsg queues
 * messages in the static NewMsgList, which every instance shares. addNewMsg, also run on resume
 * and on each scroll, either moves queued messages into the list after the news entries or shows
 * the new-message hint. onDestroy undoes the muting, the orientation and the channel.
 */
package com.jalridex.popradio.Fragment;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.jalridex.olislibrary_v3.tool.OlisNumber;
import com.jalridex.popradio.Adapter.Radio_Chat_ListAdapter;
import com.jalridex.popradio.Dialog.AddMsgDialog;
import com.jalridex.popradio.Dialog.RadioLiveChannelDialog;
import com.jalridex.popradio.Fragment.Detail.OlisBackFragment;
import com.jalridex.popradio.MainActivity;
import com.jalridex.popradio.R;
import com.jalridex.popradio.Tool.GoogleTool;
import com.jalridex.popradio.Tool.LiveTool;
import com.jalridex.popradio.Tool.U2Tool;
import com.jalridex.popradio.Tool.VideoEnabledWebChromeClient;
import com.jalridex.popradio.Tool.VideoEnabledWebView;

import java.util.LinkedList;
import java.util.Map;

public class RadioLiveFragment extends OlisBackFragment {

    @BindView(R.id.NavigationBar)
    RelativeLayout NavigationBar;
    @BindView(R.id.NavigationBar_Back)
    TextView NavigationBar_Back;
    @BindView(R.id.NavTitle)
    TextView NavigationBar_Title;
    @BindView(R.id.NavigationBar_Channel)
    TextView NavigationBar_Channel;
    @BindView(R.id.NewMsgHint)
    TextView NewMsgHint;
    @BindView(R.id.ListView)
    ListView mListView;
    @BindView(R.id.EmptyLayout)
    LinearLayout Empty_Layout;
    @BindView(R.id.EmptyImage)
    ImageView Empty_Image;
    @BindView(R.id.Empty)
    TextView Empty;
    @BindView(R.id.AddMsglayout)
    RelativeLayout AddMsglayout;
    @BindView(R.id.UserIcon)
    ImageView UserIcon;
    // U2
    @BindView(R.id.U2Content)
    View mU2Content;
    @BindView(R.id.WebView)
    VideoEnabledWebView mWebView;
    @BindView(R.id.NonVideoView)
    RelativeLayout mNonVideoView;
    @BindView(R.id.VideoView)
    RelativeLayout mVideoView;

    /*--------------------------------------------------*/

    private static final LinkedList<Map<String, String>> NewMsgList = new LinkedList<>();
    /**
     * Rows the adapter displays. addNewMsg locks on this list and inserts queued messages at index
     * NewsList.size().
     */
    private LinkedList<Map<String, String>> mLinkedList;
    /**
     * Only its size is read, as the insertion point for new messages.
     */
    private LinkedList<Map<String, String>> NewsList;
    /**
     * One-pixel list header whose isShown() stands for "scrolled to the top".
     */
    private View HeaderView;
    private LiveTool liveTool;
    /**
     * End value 0 shows the new-message hint and 1 hides it. It stays null until initSpring, and
     * addNewMsg does nothing while it is null.
     */
    private Spring mNewMsgSpring;
    private Radio_Chat_ListAdapter adapter;

    /*--------------------------------------------------*/

    public static RadioLiveFragment newInstance(LinkedList<Map<String, String>> newsList, LinkedList<Map<String, String>> msgList, LiveTool tool) {
        RadioLiveFragment fragment = new RadioLiveFragment();
        // Both lists are cloned so later changes to the caller's lists do not reach this fragment;
        // the clone is shallow, so the message maps themselves are shared.
        // They are kept in the arguments, so a fragment recreated by the system has them again.
        Bundle args = new Bundle();
        args.putSerializable("newsList", (LinkedList<Map<String, String>>) newsList.clone());
        args.putSerializable("msgList", (LinkedList<Map<String, String>>) msgList.clone());
        args.putSerializable("liveTool", tool);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
        // Posted to run after this callback returns, so messages queued while the fragment was not
        // resumed are flushed, or the hint is shown.
        HeaderView.post(() -> addNewMsg());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NewsList = (LinkedList<Map<String, String>>) getArguments().getSerializable("newsList");
        mLinkedList = (LinkedList<Map<String, String>>) getArguments().getSerializable("msgList");
        liveTool = (LiveTool) getArguments().getSerializable("liveTool");
        // While the live stream runs, RadioFragment is flagged as music and the background radio
        // is muted; onDestroy reverses both.
        RadioFragment.isMusic = true;
        if (MainActivity.mRadioService != null) {
            MainActivity.mRadioService.setMute();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_radio_live, container, false);

        ButterKnife.bind(this, view);

        GoogleTool.sendView(getActivity(), "LIVE直播, " + liveTool.idx + ", " + liveTool.title);

        // Order matters: the WebView clients are set before playStream loads the stream, and
        // initLayout creates HeaderView and the adapter before initSpring, whose spring is the
        // gate that lets addNewMsg run.
        initWebView();
        setLayout();
        initLayout();
        setTitle(liveTool.title);
        initSpring();
        playStream(liveTool.stream_url);

        return view;
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        // The fullscreen toggle may have left the activity in landscape, so portrait is restored
        // on leaving.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        RadioFragment.isMusic = false;
        liveTool.channel = 1;
        // The radio is unmuted only if the user had not muted it in RadioFragment.
        if (!RadioFragment.isMute && (MainActivity.mRadioService != null)) {
            MainActivity.mRadioService.setUnMute(true);
        }
        super.onDestroy();
    }

    private void initWebView() {
        //U2 Content
        mU2Content.getLayoutParams().height = OlisNumber.getPX(360);
        final MainActivity activity = (MainActivity) getActivity();
        VideoEnabledWebChromeClient webChromeClient = new VideoEnabledWebChromeClient(mNonVideoView, mVideoView);
        // Entering fullscreen turns the activity to sensor landscape and hides its ad image. Every
        // other case, including leaving fullscreen, returns to portrait and shows the ad.
        webChromeClient.setOnToggledFullscreen(fullscreen -> {
            if (isAdded() && (activity != null) && fullscreen) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                activity.hideADImage();
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                activity.showADImage();
            }
        });
        mWebView.setWebChromeClient(webChromeClient);
        mWebView.setBackgroundColor(Color.BLACK);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // Once the stream page has loaded, playback starts unless the fragment is detached
                // or RadioFragment's mute flag is set.
                if (isAdded() && !RadioFragment.isMute) {
                    U2Tool.playVideo(mWebView);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true without loading anything keeps the WebView on the stream page:
                // tapped links are not followed.
                return true;
            }
        });
    }

    /**
     * Sets sizes, margins and text sizes from OlisNumber.getPX values. It needs the views bound by
     * ButterKnife first.
     */
    private void setLayout() {
        NavigationBar.getLayoutParams().height = OlisNumber.getPX(88);
        Drawable NavigationBack = ResourcesCompat.getDrawable(getResources(), R.drawable.chevron_left_white, null);
        NavigationBack.setBounds(0, 0, OlisNumber.getPX(40), OlisNumber.getPX(88));
        NavigationBar_Back.setCompoundDrawables(NavigationBack, null, null, null);
        NavigationBar_Back.setCompoundDrawablePadding(OlisNumber.getPX(5));
        NavigationBar_Back.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(34));

        ((RelativeLayout.LayoutParams) NavigationBar_Title.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams) NavigationBar_Title.getLayoutParams()).rightMargin = OlisNumber.getPX(150);
        NavigationBar_Title.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(34));
        NavigationBar_Title.setSelected(true);

        NavigationBar_Channel.setPadding(0, 0, OlisNumber.getPX(30), 0);
        NavigationBar_Channel.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(34));

        ((RelativeLayout.LayoutParams) NewMsgHint.getLayoutParams()).topMargin = OlisNumber.getPX(31);
        NewMsgHint.getLayoutParams().height = OlisNumber.getPX(70);
        NewMsgHint.setPadding(OlisNumber.getPX(25), 0, OlisNumber.getPX(25), 0);

        Drawable new_hint_arrow = ResourcesCompat.getDrawable(getResources(), R.drawable.arrow_up_white, null);
        new_hint_arrow.setBounds(0, 0, OlisNumber.getPX(30), OlisNumber.getPX(30));

        NewMsgHint.setCompoundDrawables(new_hint_arrow, null, null, null);
        NewMsgHint.setCompoundDrawablePadding(OlisNumber.getPX(5));
        NewMsgHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(30));

        ((RelativeLayout.LayoutParams) AddMsglayout.getLayoutParams()).rightMargin = OlisNumber.getPX(20);
        AddMsglayout.getLayoutParams().width = OlisNumber.getPX(260);
        AddMsglayout.getLayoutParams().height = OlisNumber.getPX(102);

        UserIcon.getLayoutParams().width = UserIcon.getLayoutParams().height = OlisNumber.getPX(80);

        // Deferred until the list is laid out, so both heights are known. The top padding centres
        // the empty view: a 1000 px list and a 200 px layout give 500 - 100 = 400 px.
        mListView.post(() -> Empty_Layout.setPadding(0, mListView.getHeight() / 2 - Empty_Layout.getHeight() / 2, 0, 0));
        Empty_Image.getLayoutParams().width = OlisNumber.getPX(329);
        Empty_Image.getLayoutParams().height = OlisNumber.getPX(96);
        Empty.setPadding(0, OlisNumber.getPX(20), 0, 0);
        Empty.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(30));
    }

    /**
     * Called after the adapter is set and after each addNewMsg pass.
     */
    private void checkIsListViewEmpty() {
        if (mLinkedList.isEmpty()) {
            Empty_Layout.setVisibility(View.VISIBLE);
        } else {
            Empty_Layout.setVisibility(View.GONE);
        }
    }

    private void initLayout() {

        // A one-pixel header at list position 0. Its visibility tells the scroll listener and
        // addNewMsg that the top has been reached.
        HeaderView = new View(getActivity());
        HeaderView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        HeaderView.getLayoutParams().height = OlisNumber.getPX(1);
        mListView.addHeaderView(HeaderView);

        View FooterView = new View(getActivity());
        FooterView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The footer's height equals the height setLayout gives AddMsglayout.
        FooterView.getLayoutParams().height = OlisNumber.getPX(102);
        mListView.addFooterView(FooterView);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Each scroll event near the top flushes queued messages.
                if (HeaderView.isShown() || isShowLastNews()) {
                    addNewMsg();
                }
            }
        });

        // The adapter is given mLinkedList itself, so the insertions made by addNewMsg show after
        // notifyDataSetChanged.
        adapter = new Radio_Chat_ListAdapter(getActivity(), mLinkedList, true);
        mListView.setAdapter(adapter);
        checkIsListViewEmpty();
    }

    private void setTitle(String title) {
        NavigationBar_Title.setText(title);
    }

    private void initSpring() {
        SpringSystem mSpringSystem = SpringSystem.create();
        // Starts at rest with current and end value 1, so the hint begins hidden (scale and alpha
        // 1 - 1 = 0) with no animation.
        mNewMsgSpring = mSpringSystem.createSpring()
                .setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(getResources().getInteger(R.integer.RadioChatTension), getResources().getInteger(R.integer.RadioChatFriction)))
                .addListener(new SimpleSpringListener() {
                    @Override
                    public void onSpringUpdate(Spring spring) {
                        super.onSpringUpdate(spring);
                        // A spring value of 0 gives full size and opacity; halfway, at 0.5, the
                        // hint is drawn at half scale and half alpha.
                        float mValue = (float) (1 - spring.getCurrentValue());
                        NewMsgHint.setScaleX(mValue);
                        NewMsgHint.setScaleY(mValue);
                        NewMsgHint.setAlpha(mValue);
                    }
                })
                .setEndValue(1).setCurrentValue(1);
    }

    private void playStream(String stream_url) {
        U2Tool.playU2InWebView(mWebView, stream_url);
    }

    /**
     * Messages are pushed to the front, so the newest comes first. The NewMsgList lock is held
     * while addNewMsg takes the mLinkedList lock.
     */
    public void addMsg(Map<String, String> newMap) {
        synchronized (NewMsgList) {
            NewMsgList.addFirst(newMap);
            addNewMsg();
        }
    }

    private void addNewMsg() {
        if (mNewMsgSpring != null) {
            synchronized (mLinkedList) {
                // If every queued message is already displayed, the queue is dropped so a repeated
                // delivery is not inserted twice. An empty queue passes containsAll and is left as
                // it is.
                if (mLinkedList.containsAll(NewMsgList)) {
                    NewMsgList.clear();
                }
                if ((HeaderView.isShown() || isShowLastNews()) && !NewMsgList.isEmpty()) {
                    // A clone goes in just after the news entries and keeps newest-first order.
                    // With 2 news entries, list [n1, n2, m1] and queue [b, a], the result is [n1,
                    // n2, b, a, m1].
                    mLinkedList.addAll(NewsList.size(), (LinkedList<Map<String, String>>) NewMsgList.clone());
                    NewMsgList.clear();
                    adapter.notifyDataSetChanged();
                }
                // Messages still queued, because the top is out of view, show the hint and make it
                // clickable; an empty queue hides it.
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
    }

    private boolean isShowLastNews() {
        // Counts as near the top when the first visible position, header included, is at most the
        // queue size: with 3 queued, position 2 qualifies.
        return mListView.getFirstVisiblePosition() <= NewMsgList.size();
    }

    @OnClick(R.id.NavigationBar_Back)
    public void OnClickNavigationBar_Back() {
        getActivity().onBackPressed();
    }

    @OnClick(R.id.NavigationBar_Channel)
    public void OnClickNavigationBar_Channel() {
        // A channel picked in the dialog replaces the title and loads its URL into the same
        // WebView.
        RadioLiveChannelDialog.newInstanceShow(getActivity(), liveTool, (title, url) -> {
            setTitle(title);
            playStream(url);
        });
    }

    @OnClick(R.id.NewMsgHint)
    public void OnClickNewMsgHint() {
        // Scrolls to the header over 200 ms. Reaching it fires onScroll, which flushes the queue
        // and hides the hint.
        mListView.smoothScrollToPositionFromTop(0, 0, 200);
    }

    @OnItemClick(R.id.ListView)
    public void OnItemClickListView(int position) {
        // position 0 is the header view, the last position is the footer view
        int index = position - 1;
        if (index < 0 || index >= mLinkedList.size()) {
            return;
        }
        Map<String, String> map = mLinkedList.get(index);
        // Only entries carrying an idx key open a detail page.
        if (map.containsKey("idx")) {
            ((MainActivity) getActivity()).addDetailFragment(MsgNewsDetailFragment.newInstance(map));
        }
    }

    @OnClick(R.id.AddMsglayout)
    public void OnClickAddMsglayout() {
        new AddMsgDialog().show(getActivity().getSupportFragmentManager(), "");
    }

    @Override
    public boolean onBack() {
        return true;
    }
}
