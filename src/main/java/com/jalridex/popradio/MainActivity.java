/*
 * Main screen of the radio app. It asks for the phone-state permission, downloads the basic data,
 * stores it in ORM tables and the "record" preferences, then builds a five-page ViewPager with a
 * matching tab bar and binds the radio service. Control runs from onCreate to init and setLayout,
 * then the permission grant, GetBasicData, GetBasicDataTask in the background, and initLayout on
 * the UI thread; initLayout also runs when the request fails. The static ServiceConnection writes
 * the static mRadioService and mOlisocket fields, which stay set from the service connection until
 * releaseResource. A spinning block overlay covers the screen during loading and blocks back
 * presses while it is visible.
 */
package com.jalridex.popradio;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.jalridex.olislibrary_v3.image.ImageTool;
import com.jalridex.olislibrary_v3.json.JsonTool;
import com.jalridex.olislibrary_v3.tool.GlobalTimeTool;
import com.jalridex.olislibrary_v3.tool.InternetTool;
import com.jalridex.olislibrary_v3.tool.JAVATool;
import com.jalridex.olislibrary_v3.tool.JJLog;
import com.jalridex.olislibrary_v3.tool.OlisNumber;
import com.jalridex.popradio.Adapter.MainViewPagerAdapter;
import com.jalridex.popradio.Adapter.ProgramList_PagerAdapter;
import com.jalridex.popradio.Dialog.ChoiceDialog;
import com.jalridex.popradio.Dialog.HeadNewsDialog;
import com.jalridex.popradio.Dialog.HintDialog;
import com.jalridex.popradio.Dialog.PopupImageDialog;
import com.jalridex.popradio.Fragment.Detail.OlisBackFragment;
import com.jalridex.popradio.Fragment.RadioFragment;
import com.jalridex.popradio.Model.Popup;
import com.jalridex.popradio.ORM.AD_ORM;
import com.jalridex.popradio.ORM.DJ_ORM;
import com.jalridex.popradio.ORM.ProgramItem_ORM;
import com.jalridex.popradio.ORM.Program_ORM;
import com.jalridex.popradio.Service.OlisPhoneStateListener;
import com.jalridex.popradio.Service.VitamioRadioService;
import com.jalridex.popradio.Tool.ADImageView;
import com.jalridex.popradio.Tool.GoogleTool;
import com.jalridex.popradio.Tool.HeadNews;
import com.jalridex.popradio.Tool.MyViewPager;
import com.jalridex.popradio.Tool.OlisAudioFocusTool;
import com.jalridex.socket.Olisocket;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    /**
     * Created during construction on the main thread, so the background task can post its
     * BlockText updates through it and have them run on the UI thread.
     */
    private Handler handler = new Handler();

    /**
     * Static so onActivityResult can pass results to the Facebook SDK; it is created in init.
     */
    public static CallbackManager callbackManager;
    private AccessTokenTracker accessTokenTracker;
    /**
     * Kept current by accessTokenTracker and seeded in init with the token that exists at start,
     * since the tracker only reports later changes.
     */
    public static AccessToken accessToken;

    /**
     * False while the activity is in the foreground and true after onStop; the value is passed to
     * the radio fragment's setStatus here and when the service connects.
     */
    public static AtomicBoolean isShowStatusBar = new AtomicBoolean(false);

    @Override
    protected void onResume() {
        super.onResume();

        // Coming back to the foreground clears the flag and closes the service's status display,
        // which onStop may have enabled through the radio fragment.
        isShowStatusBar.set(false);
        if (mRadioService != null) {
            mRadioService.closeStatus();
        }

        // Posted to the view so the measurement runs on the UI thread once ADImage is attached;
        // the result goes into the public static StatusBarHeight.
        ADImage.post(() -> StatusBarHeight = JAVATool.getStatusBarHeight(MainActivity.this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco must be initialized before setContentView, in case the inflated layout contains
        // Fresco views.
        Fresco.initialize(this);
        setContentView(R.layout.activity_main);

        // init must come first: ButterKnife.bind there fills the view fields that setLayout sizes,
        // and OlisNumber.init prepares the getPX calls that setLayout uses.
        init();
        setLayout();

        // Basic data is only requested after READ_PHONE_STATE is granted, and the call-state
        // listener is registered at the same point. A denial finishes the activity, so the rest of
        // the app never starts without the permission.
        TedPermission.with(this)
                .setPermissions(Manifest.permission.READ_PHONE_STATE)
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(new OlisPhoneStateListener(), PhoneStateListener.LISTEN_CALL_STATE);
                        GetBasicData();
                    }

                    @Override
                    public void onPermissionDenied(List<String> deniedPermissions) {
                        finish();
                    }
                })
                .setRationaleTitle("提醒")
                .setRationaleMessage("授權「電話」權限，以獲取裝置識別號！")
                .setDeniedMessage("未授權「電話」權限，將無法使用 APP")
                .setDeniedCloseButtonText("關閉")
                .setGotoSettingButtonText("前往設定")
                .setRationaleConfirmText("確認")
                .check();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Sets the flag before the radio fragment reads it; the adapter check covers a stop that
        // happens before initLayout has run.
        isShowStatusBar.set(true);
        if (adapter != null) {
            adapter.getRadioFragment().setStatus(isShowStatusBar.get());
        }
    }

    @Override
    protected void onDestroy() {
        // Resources are released before the base class tears down. When finish already ran, the
        // null checks in releaseResource skip the second unbind and close.
        releaseResource();
        super.onDestroy();

        accessTokenTracker.stopTracking();
    }

    @Override
    public void finish() {
        // Releasing here also stops audio and the socket as soon as the activity is asked to
        // finish, without waiting for onDestroy.
        releaseResource();
        super.finish();
    }

    /**
     * Gives up audio focus, closes the service status, unbinds ServiceConn and closes the socket.
     * Both static fields are nulled afterward, so a second call only repeats the audio-focus
     * release.
     */
    private void releaseResource() {
        OlisAudioFocusTool.abandonAudioFocus(this);
        if (mRadioService != null) {
            mRadioService.closeStatus();
            unbindService(ServiceConn);
            mRadioService = null;
        }
        if (mOlisocket != null) {
            mOlisocket.close();
            mOlisocket = null;
        }
    }

    private void init() {
        // Binds every @BindView and @BindViews field and the @OnClick tab handlers; any view
        // access before this line finds null fields.
        ButterKnife.bind(this);
        // Must run before setLayout, which sizes every view through OlisNumber.getPX.
        OlisNumber.init(this, 640, 1136);
        ImageTool.init(this);

        JJLog.setIsLog(false);

        initSpring();

        getPushToken();
        // The static context is read later by GetBasicDataTask for the station preference, by
        // ServiceConn to create the socket, and by checkInternet, which casts it back to
        // MainActivity.
        context = this;

        // init mFragmentManager
        mFragmentManager = getSupportFragmentManager();

        GoogleTool.InitGATool(this, getString(R.string.GAKEY));

        mInternetTool = new InternetTool(this);

        // On focus gain, sound is restored only when the service is bound and the user has not
        // muted RadioFragment. On focus loss, everything is muted through OlisPhoneStateListener.
        OlisAudioFocusTool.requestAudioFocus(this, new OlisAudioFocusTool.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusGain() {
                if (mRadioService != null && !RadioFragment.isMute) {
                    mRadioService.setUnMute(true);
                }
            }

            @Override
            public void onAudioFocusLoss() {
                OlisPhoneStateListener.setAllMute();
            }
        });

        // Registered on JsonTool for any failed request. While the activity is alive, it removes
        // the loading block and shows the no-internet dialog if the device is offline.
        JsonTool.setStaticFailureListener(() -> {
            if (!isFinishing()) {
                hideBlock();
                checkInternet();
            }
        });

        AppEventsLogger.activateApp(getApplication());
        callbackManager = CallbackManager.Factory.create();
        // Every token change is copied into the static accessToken; onDestroy stops the tracking.
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                accessToken = currentAccessToken;
            }
        };
        accessToken = AccessToken.getCurrentAccessToken();
    }

    private void initSpring() {
    }

    private void getPushToken() {
        // The new push token is sent to the server only when a user id is stored under "uidx". The
        // "-1" default means no user has been saved yet, so nothing is sent.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(task -> {
            if (!isFinishing() && task.isSuccessful()) {
                String token = task.getResult().getToken();
                String uidx = getSharedPreferences("record", Context.MODE_PRIVATE).getString("uidx", "-1");
                if (!"-1".equals(uidx)) {
                    API.UpdateUser(uidx, token);
                }
            }
        });
        // Both topics are dropped first, then only "popradio_android" is subscribed, so a device
        // that was on the test topic moves to the regular one.
        FirebaseMessaging.getInstance().unsubscribeFromTopic("popradio_android");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("popradio_android_test");
        FirebaseMessaging.getInstance().subscribeToTopic("popradio_android");
    }

    private void setLayout() {
        menu_shadow.getLayoutParams().height = OlisNumber.getPX(15);

        ViewGroup.LayoutParams tabNewsLL = Tab_News.getLayoutParams();
        ViewGroup.LayoutParams tabProgramListLL = Tab_ProgramList.getLayoutParams();
        ViewGroup.LayoutParams tabRadioLL = Tab_Radio.getLayoutParams();
        ViewGroup.LayoutParams tabRankLL = Tab_Rank.getLayoutParams();
        ViewGroup.LayoutParams tabGiftLL = Tab_Gift.getLayoutParams();

        // Every tab gets the same width and height from getPX, so all five tabs in the bar are the
        // same size.
        int tabWidth = OlisNumber.getPX(128);
        tabGiftLL.width = tabWidth;
        tabRankLL.width = tabWidth;
        tabRadioLL.width = tabWidth;
        tabProgramListLL.width = tabWidth;
        tabNewsLL.width = tabWidth;

        tabNewsLL = Tab_News.getLayoutParams();
        tabProgramListLL = Tab_ProgramList.getLayoutParams();
        tabRadioLL = Tab_Radio.getLayoutParams();
        tabRankLL = Tab_Rank.getLayoutParams();
        tabGiftLL = Tab_Gift.getLayoutParams();

        int tabHeight = OlisNumber.getPX(120);
        tabGiftLL.height = tabHeight;
        tabRankLL.height = tabHeight;
        tabRadioLL.height = tabHeight;
        tabProgramListLL.height = tabHeight;
        tabNewsLL.height = tabHeight;

        for (TextView textView : TabTextList) {
            // Text size is set in raw pixels (COMPLEX_UNIT_PX), so it follows the getPX scale
            // instead of the system font scale. The top padding pushes each label below its icon.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(22));
            textView.setPadding(0, OlisNumber.getPX(75), 0, 0);
        }

        for (View view : LineList) {
            ((LinearLayout.LayoutParams) view.getLayoutParams()).topMargin = ((LinearLayout.LayoutParams) view.getLayoutParams()).bottomMargin = OlisNumber.getPX(45);
            view.getLayoutParams().height = OlisNumber.getPX(31);
        }
        ADImage.getLayoutParams().height = OlisNumber.getPX(130);
        Block.getLayoutParams().width = Block.getLayoutParams().height = OlisNumber.getPX(50);

        BlockText.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(30));
        // The pivot is at getPX(25) on both axes, which is half of the Block size set just above,
        // so the image spins about its own center. It turns once per second, endlessly, at a
        // constant speed.
        RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f, OlisNumber.getPX(25), OlisNumber.getPX(25));
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        Block.startAnimation(rotateAnimation);
    }

    // 取得基本資料
    private void GetBasicData() {
        // The block stays visible until initLayout hides it. On failure, initLayout runs directly,
        // so the screen is still built from whatever data earlier runs stored.
        showBlock();
        API.GetBasicData(this, response -> new GetBasicDataTask(response).execute(), () -> initLayout());
    }

    /**
     * Parses the basic-data response off the UI thread, replaces the DJ, program, program-item and
     * ad tables, and writes preferences. onPostExecute then builds the layout. The sections are
     * independent, and each one is applied only when its key is present.
     */
    private class GetBasicDataTask extends AsyncTask<Void, Void, Void> {

        private String response;

        public GetBasicDataTask(String response) {
            this.response = response;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            JSONArray jaData;
            try {
                JSONObject joData = new JSONObject(response);

                // Only code 500 is processed. Any other code leaves every stored value unchanged,
                // but onPostExecute still builds the layout.
                switch (joData.optInt("code")) {
                    case 500:
                        JSONObject jDataObj = joData.getJSONObject("data");

                        // 輪播
                        if (jDataObj.has("draw_info")) {
                            JSONObject drawInfoObj = jDataObj.getJSONObject("draw_info");
                            if (drawInfoObj.has("image")) {
                                // save image url
                                getSharedPreferences("record", Context.MODE_PRIVATE).edit().putString("draw_info_image", drawInfoObj.optString("image")).apply();
                                // load image cache
                                ImageTool.getInstance().loadImage(drawInfoObj.optString("image"), null);
                            } else {
                                getSharedPreferences("record", Context.MODE_PRIVATE).edit().remove("draw_info_image").apply();
                            }
                        }

                        // DJ
                        if (jDataObj.has("dj")) {
                            // The table is emptied before parsing, so a JSONException later in
                            // this section leaves it empty. The exception skips the remaining
                            // sections, but onPostExecute still runs.
                            DJ_ORM.deleteAll(DJ_ORM.class);
                            jaData = jDataObj.getJSONArray("dj");
                            List<DJ_ORM> djOrms = new ArrayList<>();
                            for (int i = 0; i < jaData.length(); i++) {
                                JSONObject joDJ = jaData.getJSONObject(i);
                                // Only entries whose enable is 1 are stored; disabled DJs
                                // disappear because the table was cleared.
                                if (joDJ.optInt("enable") == 1) {
                                    djOrms.add(new DJ_ORM(joDJ.optString("idx"), joDJ.optString("name"),
                                            joDJ.optString("introduction"), joDJ.optString("image_url"),
                                            joDJ.optString("fb_fans_link"), joDJ.optString("weight"), joDJ.optString("enable")));
                                }
                            }
                            // The UI text is posted through handler, because views cannot be
                            // changed from doInBackground.
                            handler.post(() -> BlockText.setText("更新『DJ』資料..."));
                            DJ_ORM.saveInTx(djOrms);
                        }

                        // Program 節目
                        if (jDataObj.has("program")) {
                            Program_ORM.deleteAll(Program_ORM.class);
                            jaData = jDataObj.getJSONArray("program");
                            List<Program_ORM> programOrms = new ArrayList<>();
                            for (int i = 0; i < jaData.length(); i++) {
                                JSONObject joProgram = jaData.getJSONObject(i);
                                // Programs are filtered on enable == 1 like the DJs; program_item
                                // entries below have no enable filter and are all stored.
                                if (joProgram.optInt("enable") == 1) {
                                    programOrms.add(new Program_ORM(joProgram.optString("idx"), joProgram.optString("name"),
                                            joProgram.optString("introduction"), joProgram.optString("DJidxs"),
                                            joProgram.optString("fb_fans_link"), joProgram.optString("enable")));
                                }
                            }
                            handler.post(() -> BlockText.setText("更新『節目』資料..."));
                            Program_ORM.saveInTx(programOrms);
                        }

                        // ProgramItem 節目表
                        if (jDataObj.has("program_item")) {
                            ProgramItem_ORM.deleteAll(ProgramItem_ORM.class);
                            jaData = jDataObj.getJSONArray("program_item");
                            List<ProgramItem_ORM> programItemOrms = new ArrayList<>();
                            for (int i = 0; i < jaData.length(); i++) {
                                JSONObject joProgramItem = jaData.getJSONObject(i);
                                programItemOrms.add(new ProgramItem_ORM(joProgramItem.optString("idx"), joProgramItem.optString("pidx"),
                                        joProgramItem.optString("DJidxs"), joProgramItem.optString("begin_time"), joProgramItem.optString("end_time"),
                                        joProgramItem.optString("station")));
                            }
                            handler.post(() -> BlockText.setText("更新『節目表』資料..."));
                            ProgramItem_ORM.saveInTx(programItemOrms);
                        }

                        // 頭條
                        if (jDataObj.has("head_news")) {
                            jaData = jDataObj.getJSONArray("head_news");
                            if (jaData.length() > 0) {
                                // A random entry is picked. nextInt can be negative, so the
                                // remainder is made positive: with 3 items and nextInt of -7, -7 %
                                // 3 is -1, and abs gives index 1. The result is always between 0
                                // and length - 1.
                                JSONObject jsonObject = jaData.getJSONObject(Math.abs(new Random().nextInt() % jaData.length()));
                                mHeadNews = new HeadNews(jsonObject.optString("idx"), jsonObject.optString("title"),
                                        jsonObject.getJSONArray("image_url").length() > 0 ? jsonObject.getJSONArray("image_url").getJSONObject(0).optString("image_url") : "");
                            }
                        }

                        // 彈跳廣告
                        if (jDataObj.has("popup")) {
                            jaData = jDataObj.getJSONArray("popup");
                            if (jaData.length() > 0) {
                                JSONObject jsonObject = jaData.optJSONObject(Math.abs(new Random().nextInt() % jaData.length()));
                                // The chosen popup is picked at random in the same way as the head
                                // news and mapped onto Popup by Gson field names.
                                popup = new Gson().fromJson(jsonObject.toString(), Popup.class);
                            }
                        }

                        // 廣告 BANNER
                        if (jDataObj.has("advertisement")) {
                            AD_ORM.deleteAll(AD_ORM.class);
                            jaData = jDataObj.getJSONArray("advertisement");
                            // An ad is stored only when enable is "1" and the current time is
                            // strictly after begin_time and before end_time. Its array index i is
                            // saved as a string, so with three ads where the middle one has
                            // expired, the saved positions are "0" and "2".
                            Date dNowTime = GlobalTimeTool.getGlobalTimeDate(-1);
                            List<AD_ORM> adOrms = new ArrayList<>();
                            for (int i = 0; i < jaData.length(); i++) {
                                JSONObject joAD = jaData.getJSONObject(i);
                                if (joAD.optString("enable").equals("1")) {
                                    if (GlobalTimeTool.getGlobalTimeDate(joAD.optString("begin_time")).before(dNowTime) &&
                                            GlobalTimeTool.getGlobalTimeDate(joAD.optString("end_time")).after(dNowTime)) {
                                        adOrms.add(new AD_ORM(joAD.optString("idx"), String.valueOf(i),
                                                joAD.optString("show_type"), joAD.optString("name"), joAD.optString("begin_time"),
                                                joAD.optString("end_time"), joAD.optString("show_time"), joAD.optString("link"),
                                                joAD.optString("banner_url"), joAD.optString("image_url")));
                                    }
                                }
                            }
                            handler.post(() -> BlockText.setText("更新『廣告』資料..."));
                            AD_ORM.saveInTx(adOrms);
                        }

                        // 基本資訊
                        if (jDataObj.has("info")) {
                            JSONObject companyData = jDataObj.getJSONObject("info");
                            getSharedPreferences("record", Context.MODE_PRIVATE).edit()
                                    .putString("fanpage", companyData.optString("fanpage"))
                                    .putString("contact1", companyData.optString("contact1"))
                                    .putString("sms", companyData.optString("sms"))
                                    .putString("email", companyData.optString("email"))
                                    .putString("image_url", companyData.optString("image_url"))
                                    .putString("audio_url", companyData.optString("audio_url"))
                                    .apply();
                        }

                        // 廣播串流 HLSURL
                        if (jDataObj.has("hlsurl")) {
                            // The stream URL is taken from the hlsurl object under the key of the
                            // saved station, which defaults to "1". With a saved station "2",
                            // optString("2") is stored, and a missing key stores an empty string.
                            String thisStation = context.getSharedPreferences("record", Context.MODE_PRIVATE).getString("station", "1");
                            getSharedPreferences("record", Context.MODE_PRIVATE).edit()
                                    .putString("hlsurl", jDataObj.optJSONObject("hlsurl").optString(thisStation)).apply();
                        }

                        // The update time is written only when the code-500 branch finishes
                        // without a JSONException.
                        getSharedPreferences("record", Context.MODE_PRIVATE).edit()
                                .putString("GetBasicData_update", GlobalTimeTool.getGlobalTime(-1))
                                .apply();
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The task can finish after the activity has started finishing; building fragments
            // then would act on a dying activity.
            if (!isFinishing()) {
                initLayout();
            }
        }
    }

    // 初始化 Layout
    private void initLayout() {
        // Page order is 0 news, 1 program list, 2 radio, 3 rank and 4 gift, matching the indices
        // used by setTab and the tab click handlers.
        adapter = new MainViewPagerAdapter(getSupportFragmentManager());
        // With five pages, a limit of 4 keeps the fragments of all pages alive, whichever page is
        // selected.
        MainViewPager.setOffscreenPageLimit(4);
        MainViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Each page selection sends a screen view to Google Analytics with that page's
                // title.
                switch (position) {
                    case 0:
                        GoogleTool.sendView(MainActivity.this, "最新消息");
                        break;
                    case 1:
                        GoogleTool.sendView(MainActivity.this, "節目表");

                        // check like program
                        if (((MainViewPagerAdapter) MainViewPager.getAdapter()).getRadioFragment().isProgramLikeRefresh.compareAndSet(true, false)) {
                            ((ProgramList_PagerAdapter) ((MainViewPagerAdapter) MainViewPager.getAdapter()).getProgramListFragment().mViewPager.getAdapter()).notifyDataLikeChanged();
                        }
                        break;
                    case 2:
                        GoogleTool.sendView(MainActivity.this, "現正播放");
                        ((MainViewPagerAdapter) MainViewPager.getAdapter()).getRadioFragment().checkProgramLike();
                        break;
                    case 3:
                        GoogleTool.sendView(MainActivity.this, "排行榜");
                        break;
                    case 4:
                        GoogleTool.sendView(MainActivity.this, "影音專區");
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The listener is attached before the adapter, so selections made while setting the first
        // page are also reported.
        MainViewPager.setAdapter(adapter);

        // The radio page (index 2) is the start page; selecting it also sets the tab icons and
        // colors.
        OnClickTab_Radio();

        showFirstPlay();

        ADImage.init();

        // The block is hidden a second after the layout is built, and its progress text is cleared
        // for the next use.
        handler.postDelayed(() -> {
            hideBlock();
            BlockText.setText("");
        }, 1000);
    }

    /**
     * The first run, when no "AutoPlay" key exists, shows a choice dialog. Each of its two
     * callbacks saves a different AutoPlay value, then plays, initializes the radio fragment and
     * shows the head news or popup. Later runs skip the dialog.
     */
    private void showFirstPlay() {
        SharedPreferences record = getSharedPreferences("record", Context.MODE_PRIVATE);
        if (!record.contains("AutoPlay")) {
            try {
                ChoiceDialog.newInstance(getString(R.string.Alert), getString(R.string.showFristPlay),
                        () -> {
                            record.edit().putBoolean("AutoPlay", false).apply();
                            playRadio();
                            ((MainViewPagerAdapter) MainViewPager.getAdapter()).getRadioFragment().init();
                            showHeadNewsOrPopup();
                        },
                        () -> {
                            record.edit().putBoolean("AutoPlay", true).apply();
                            playRadio();
                            ((MainViewPagerAdapter) MainViewPager.getAdapter()).getRadioFragment().init();
                            showHeadNewsOrPopup();
                        }
                        , false).show(getSupportFragmentManager().beginTransaction(), "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            showHeadNewsOrPopup();

            playRadio();
        }
    }

    /**
     * When both a head news item and a popup exist, nextInt(2) picks one with equal chance.
     * Otherwise, whichever exists is shown, and nothing is shown when neither does.
     */
    private void showHeadNewsOrPopup() {
        if (mHeadNews != null && popup != null) {
            if (new Random().nextInt(2) == 0) showHeadNews();
            else showPopup();
        } else if (mHeadNews != null) {
            showHeadNews();
        } else if (popup != null) {
            showPopup();
        }
    }

    private void showHeadNews() {
        HeadNewsDialog.showInstance(this, mHeadNews, headNews -> {
            showBlock();
            // Tapping the head news shows the block, switches to the news tab and loads that item.
            // idx must be a decimal integer string, or parseInt throws.
            OnClickTab_News();
            ((MainViewPagerAdapter) MainViewPager.getAdapter()).getNewsFragment().GetNews(0, Integer.parseInt(headNews.idx));
        });
    }

    /**
     * Type "1" shows the popup as a head-news dialog whose tap opens its url in an outside app.
     * Type "2" shows an image dialog, and any other type shows nothing.
     */
    private void showPopup() {
        if ("1".equals(popup.type)) {
            HeadNewsDialog.showInstance(this, popup.getHeadNews(), headNews ->
                    startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(headNews.url))));
        } else if ("2".equals(popup.type)) {
            PopupImageDialog.showInstance(this, popup);
        }
    }

    @Nullable
    private Popup popup;

    /**
     * A "POPAlarm" extra from the launching intent is passed on to the service in the bind intent.
     * BIND_AUTO_CREATE starts the service if it is not running, and the static ServiceConn
     * receives the binder.
     */
    private void playRadio() {
        Bundle bundle = new Bundle();
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("POPAlarm"))
            bundle.putString("POPAlarm", getIntent().getExtras().getString("POPAlarm"));

        // bind radio service
        bindService(new Intent(this, VitamioRadioService.class)
                .setAction("com.pop.action.PLAY")
                .putExtras(bundle), ServiceConn, Context.BIND_AUTO_CREATE);
    }

    public static VitamioRadioService mRadioService;
    public static ServiceConnection ServiceConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The service is reached directly through its local binder. Once it connects, the
            // radio fragment is told the current status-bar flag and the socket is opened with the
            // static context.
            mRadioService = ((VitamioRadioService.LocalBinder) service).getService();
            adapter.getRadioFragment().setStatus(isShowStatusBar.get());
            mOlisocket = new Olisocket(context);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };
    /**
     * Created only after the service connects, and closed and cleared in releaseResource.
     */
    private static Olisocket mOlisocket;

    /**
     * Filled in onResume from the measured status bar height.
     */
    public static int StatusBarHeight;
    public static Context context;
    public static MainViewPagerAdapter adapter;
    public static FragmentManager mFragmentManager;
    public static InternetTool mInternetTool;

    @BindView(R.id.ADImage)
    ADImageView ADImage;
    @BindView(R.id.BlockLayout)
    public RelativeLayout BlockLayout;
    @BindView(R.id.Block)
    ImageView Block;
    @BindView(R.id.BlockText)
    TextView BlockText;

    // tab
    @BindView(R.id.Tab_News)
    ImageView Tab_News;
    @BindView(R.id.Tab_ProgramList)
    ImageView Tab_ProgramList;
    @BindView(R.id.Tab_Radio)
    ImageView Tab_Radio;
    @BindView(R.id.Tab_Rank)
    ImageView Tab_Rank;
    @BindView(R.id.Tab_Gift)
    ImageView Tab_Gift;

    @BindViews({R.id.Tab_News_Text, R.id.Tab_ProgramList_Text, R.id.Tab_Radio_Text, R.id.Tab_Rank_Text, R.id.Tab_Gift_Text})
    List<TextView> TabTextList;

    @BindViews({R.id.line1, R.id.line2, R.id.line3, R.id.line4})
    List<View> LineList;

    @BindView(R.id.menu_shadow)
    ImageView menu_shadow;

    @BindView(R.id.TabLayout)
    LinearLayout TabLayout;

    // viewpager
    @BindView(R.id.MainViewPager)
    public MyViewPager MainViewPager;

    // 頭條 dialog
    private HeadNews mHeadNews;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are always passed to the Facebook callback manager first.
        callbackManager.onActivityResult(requestCode, resultCode, data);

        // After returning from the activity started with request code 175, the live stream is
        // unmuted only when the service is bound and the user has not muted the radio.
        if (requestCode == 175) {
            // activity 回來時，若沒有靜音才需要繼續播放直播
            if (mRadioService != null && !RadioFragment.isMute) {
                mRadioService.setUnMute(true);
            }
        }
    }

    // get viewpager add fragment animate
    public void addDetailFragment(Fragment voFragment) {
        // A fragment of the same class already on top of DetailLayout is not added again, so
        // repeated taps do not stack copies. The transaction goes on the back stack and commits
        // even after state has been saved.
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.DetailLayout);
        if (currentFragment != null && currentFragment.getClass().equals(voFragment.getClass())) {
            return;
        }
        hideTab_Other();
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_right_to_left, R.anim.empty, R.anim.empty, R.anim.slide_left_to_right)
                .add(R.id.DetailLayout, voFragment).addToBackStack(null).commitAllowingStateLoss();
    }

    public void addDetailFragmentNoAnimation(Fragment voFragment) {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.DetailLayout);
        if (currentFragment != null && currentFragment.getClass().equals(voFragment.getClass())) {
            return;
        }
        hideTab_Other();
        // Same as addDetailFragment, except that only the pop-exit slide is animated; the fragment
        // appears without a slide.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.empty, R.anim.empty, R.anim.empty, R.anim.slide_left_to_right)
                .add(R.id.DetailLayout, voFragment).addToBackStack(null).commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // While the loading block is visible, back presses are ignored. An OlisBackFragment in
        // DetailLayout, and then the rank page (index 3), each get the first chance; a false
        // return from onBack consumes the press.
        if (BlockLayout.getVisibility() == View.GONE) {
            Fragment detailFragment = getSupportFragmentManager().findFragmentById(R.id.DetailLayout);
            if (detailFragment != null) {
                if (detailFragment instanceof OlisBackFragment) {
                    if (!((OlisBackFragment) detailFragment).onBack()) {
                        return;
                    }
                }
            }

            if (MainViewPager.getCurrentItem() == 3) {
                if (!((MainViewPagerAdapter) MainViewPager.getAdapter()).getRankFragment().onBack()) {
                    return;
                }
            }

            // Without detail fragments on the back stack, the press goes to the double-press exit
            // check; otherwise the top detail fragment is popped.
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                onBackToLeave();
            } else {
                super.onBackPressed();
            }
        }
    }

    private long back_pressed;

    private void onBackToLeave() {
        // A second press within 2000 ms leaves. A first press at 10000 ms shows the toast; a
        // second press at 11500 ms passes because 10000 + 2000 exceeds 11500. The time is stored
        // after every press.
        if (back_pressed + 2000 > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            Toast.makeText(this, getString(R.string.onBackToLeave), Toast.LENGTH_SHORT).show();
        }
        back_pressed = System.currentTimeMillis();
    }

    /**
     * Returns true only when the internet tool exists and reports a connection. When offline, it
     * shows the no-internet dialog and returns false. When the tool is null, it returns false
     * without showing a dialog.
     */
    public boolean checkInternet() {
        if (mInternetTool != null) {
            if (mInternetTool.isInternetConnection()) {
                return true;
            } else {
                try {
                    HintDialog.newInstance(getString(R.string.NoInternet), null, null)
                            .show(((MainActivity) context).getSupportFragmentManager().beginTransaction(), "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        } else {
            return false;
        }
    }

    @OnClick(R.id.Tab_News)
    public void OnClickTab_News() {
        setTab(0);
        if (MainViewPager.getCurrentItem() == 0) {
            ((MainViewPagerAdapter) MainViewPager.getAdapter()).getNewsFragment().ListViewTop();
        } else {
            MainViewPager.setCurrentItem(0, false);
        }
    }

    @OnClick(R.id.Tab_ProgramList)
    public void OnClickTab_ProgramList() {
        setTab(1);
        if (MainViewPager.getCurrentItem() == 1) {
            ((MainViewPagerAdapter) MainViewPager.getAdapter()).getProgramListFragment().goNowProgram();
        } else {
            MainViewPager.setCurrentItem(1, false);
        }
    }

    @OnClick(R.id.Tab_Radio)
    public void OnClickTab_Radio() {
        setTab(2);
        if (MainViewPager.getCurrentItem() == 2) {
            ((MainViewPagerAdapter) MainViewPager.getAdapter()).getRadioFragment().ListViewDown();
        } else {
            MainViewPager.setCurrentItem(2, false);
        }
    }

    @OnClick(R.id.Tab_Rank)
    public void OnClickTab_Rank() {
        setTab(3);
        if (MainViewPager.getCurrentItem() == 3) {
            ((MainViewPagerAdapter) MainViewPager.getAdapter()).getRankFragment().ListViewTop();
        } else {
            MainViewPager.setCurrentItem(3, false);
        }
    }

    @OnClick(R.id.Tab_Gift)
    public void OnClickTab_Gift() {
        setTab(4);
        if (MainViewPager.getCurrentItem() == 4) {
            ((MainViewPagerAdapter) MainViewPager.getAdapter()).getGiftFragment().scrollToTop();
        } else {
            MainViewPager.setCurrentItem(4, false);
        }
    }

    private void setTab(int tabIndex) {
        hideTab_Other();

        // Every icon and label is first reset to its normal state, so exactly one tab is
        // highlighted after the switch below.
        Tab_News.setImageResource(R.drawable.menu_news);
        Tab_ProgramList.setImageResource(R.drawable.menu_schedules);
        Tab_Radio.setImageResource(R.drawable.menu_radio);
        Tab_Rank.setImageResource(R.drawable.menu_rank);
        Tab_Gift.setImageResource(R.drawable.menu_gift);
        for (TextView textView : TabTextList) {
            textView.setTextColor(ContextCompat.getColor(this, R.color.MainMenu_TextView));
        }

        switch (tabIndex) {
            case 0:
                Tab_News.setImageResource(R.drawable.menu_news_selected);
                break;
            case 1:
                Tab_ProgramList.setImageResource(R.drawable.menu_schedules_selected);
                break;
            case 2:
                Tab_Radio.setImageResource(R.drawable.menu_radio_selected);
                break;
            case 3:
                Tab_Rank.setImageResource(R.drawable.menu_rank_selected);
                break;
            case 4:
                Tab_Gift.setImageResource(R.drawable.menu_gift_selected);
                break;
        }

        // tabIndex must be 0 to 4, the index into the five tab texts, or get throws.
        TabTextList.get(tabIndex).setTextColor(ContextCompat.getColor(this, R.color.MainMenu_TextView_Selected));
    }

    private void hideTab_Other() {
    }

    public void goFBPage() {
        String FBUrl = getSharedPreferences("record", Context.MODE_PRIVATE).getString("fanpage", "");
        // Nothing opens when the "info" data never supplied a fan page link and the empty default
        // is returned.
        if (!FBUrl.equals("")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(FBUrl)));
        }
    }

    public void showBlock() {
        // The visibility checks make repeated show or hide calls do nothing. Making the overlay
        // clickable lets it take touches meant for the views beneath it.
        if (BlockLayout != null && BlockLayout.getVisibility() == View.GONE) {
            BlockLayout.setVisibility(View.VISIBLE);
            BlockLayout.setClickable(true);
        }
    }

    public void hideBlock() {
        if (BlockLayout != null && BlockLayout.getVisibility() == View.VISIBLE) {
            BlockLayout.setVisibility(View.GONE);
            BlockLayout.setClickable(false);
        }
    }

    public void showADImage() {
        // The null check covers calls made before ButterKnife has bound the view.
        if (ADImage != null) ADImage.setVisibility(View.VISIBLE);
    }

    public void hideADImage() {
        if (ADImage != null) ADImage.setVisibility(View.GONE);
    }

}
