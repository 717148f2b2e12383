/*
 * Shows one news or event item, passed in as a string map: a header holding the title, date,
 * image, body and action buttons sits on top of a list of visitor messages, and the Join button's
 * label and click action depend on the item's type and activity_type codes. The map travels in the
 * arguments bundle and is read in onCreate. onCreateView then builds the header (initLayout),
 * sizes and wires it (setHeader), fills it (initData) and, for items without a summary key, loads
 * messages through initMsg. For lucky-draw items, TakeADraw, toShowDrawDialog and the scratch or
 * slot dialogs keep each result as a DRAWORM row, and initJoin reads that row back to relabel the
 * button, starting the disableDrawButton countdown while a cooldown runs. Music downloads go
 * through DownloadManager, and the inner receiver calls initJoin when the download whose ID is
 * held in downloadId finishes; with a source ImageView, a spring moves and grows the header image
 * out of that view.
 */
package com.jalridex.popradio.Fragment;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.SpringUtil;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.jalridex.olislibrary_v3.image.ImageTool;
import com.jalridex.olislibrary_v3.json.JsonTool;
import com.jalridex.olislibrary_v3.tool.FBTool;
import com.jalridex.olislibrary_v3.tool.GlobalTimeTool;
import com.jalridex.olislibrary_v3.tool.JAVATool;
import com.jalridex.olislibrary_v3.tool.OlisNumber;
import com.jalridex.olislibrary_v3.tool.ViewTools;
import com.jalridex.olislibrary_v3.view.ScratchView.OlisScratchDialog;
import com.jalridex.olislibrary_v3.view.ScratchView.ScratchView;
import com.jalridex.popradio.API;
import com.jalridex.popradio.Adapter.NewsDetailMsgListAdapter;
import com.jalridex.popradio.Dialog.HintDialog;
import com.jalridex.popradio.Dialog.NewsAddMsgDialog;
import com.jalridex.popradio.Dialog.ScaleImageDialog;
import com.jalridex.popradio.Dialog.SlotDialog;
import com.jalridex.popradio.MainActivity;
import com.jalridex.popradio.Model.SlotAward;
import com.jalridex.popradio.ORM.DRAWORM;
import com.jalridex.popradio.R;
import com.jalridex.popradio.Service.OlisPhoneStateListener;
import com.jalridex.popradio.Tool.GoogleTool;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every header widget below lives in a header view added to ListView, so it scrolls with the
 * message rows instead of staying fixed above them.
 */
public class NewsDetailPageFragment extends Fragment {

    @BindView(R.id.Background)
    RelativeLayout Background;
    @BindView(R.id.ListView)
    ListView ListView;

    /**
     * Root view inflated in onCreateView; onResume hides and reshows it, and the runnables posted
     * on it run initMsg and the spring start.
     */
    private View view;
    /**
     * Item fields keyed by name (idx, title, type, activity_type, download, cd and so on); most
     * branches compare values as strings, such as "2", "null" or "".
     */
    private Map<String, String> item;
    /**
     * Thumbnail the header image flies out of. It is set only by the two-argument newInstance and
     * is not in the arguments bundle, so a fragment rebuilt from its arguments has it null and
     * skips the animation.
     */
    private ImageView fromView;
    /**
     * Target height of the header image at the end of the spring: the source drawable's aspect
     * ratio applied to the full screen width.
     */
    private int fromViewHeight;
    /**
     * Self reference, so the anonymous click listener can hand this fragment to the JoinEvent
     * fragments it opens.
     */
    private NewsDetailPageFragment fragment;
    /**
     * Created in onCreate, registered in each onResume and unregistered in onDestroyView.
     */
    private DownloadCompleteReceiver receiver;
    /**
     * ID returned by DownloadManager.enqueue for the current music download; -1 until one is
     * started, so no completion broadcast matches before then.
     */
    private long downloadId = -1;

    private TextView Title, Date, Join, Share;
    private ImageView Image;
    private TextView Content;
    private LinearLayout LeaveMsgLayout;
    private TextView LeaveMsg;
    private NewsDetailMsgListAdapter adapter;
    /**
     * The same list object is given to the adapter in initLayout, so initMsg must change it in
     * place (clear and addAll), not replace it.
     */
    private LinkedList<Map<String, String>> MsgList = new LinkedList<>();
    /**
     * The running countdown task of disableDrawButton; only one is kept, and starting a new one
     * cancels the old.
     */
    private AsyncTask<Void, Void, String> mAsyncTask;

    /**
     * Builds the fragment through the one-argument factory, then attaches the source image view
     * directly on the instance.
     */
    public static NewsDetailPageFragment newInstance(Map<String, String> item, ImageView fromView) {
        NewsDetailPageFragment fragment = newInstance(item);
        fragment.fromView = fromView;
        return fragment;
    }

    /**
     * The cast needs a Map implementation that is Serializable, such as HashMap; onCreate reads
     * the map back under the same "item" key.
     */
    public static NewsDetailPageFragment newInstance(Map<String, String> item) {
        NewsDetailPageFragment f = new NewsDetailPageFragment();
        Bundle args = new Bundle();
        args.putSerializable("item", (Serializable) item);
        f.setArguments(args);
        return f;
    }

    /**
     * Needs item already loaded by onCreate. The order of setup matters: initLayout finds the
     * header widgets that setHeader and initData then use.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.page_news_detail, container, false);
        // Precondition: fromView must hold a drawable with a nonzero intrinsic width. Multiplying
        // before dividing keeps integer precision; for example a 400x300 drawable on a
        // 1080-pixel-wide screen gives 1080*300/400 = 810.
        if (fromView != null) {
            int width = fromView.getDrawable().getIntrinsicWidth();
            int height = fromView.getDrawable().getIntrinsicHeight();
            fromViewHeight = (OlisNumber.getScreenWidth() * height) / width;
        }
        fragment = this;
        ButterKnife.bind(this, view);
        initLayout();
        setHeader();
        initData();
        // A summary key marks a pinned item: it is tracked under a different label and gets no
        // message loading, matching the message section hidden in initLayout.
        if (item.containsKey("summary")) {
            GoogleTool.sendView(getActivity(), "置頂消息, " + item.get("idx") + ", " + item.get("title"));
        } else {
            GoogleTool.sendView(getActivity(), "最新消息, " + item.get("idx") + ", " + item.get("title"));
            GoogleTool.sendEvent("最新消息", "顯示", item.get("idx") + ", " + item.get("title"));
            // Posted so the request starts after the view is returned and attached, rather than
            // inside view creation.
            view.post(new Runnable() {
                @Override
                public void run() {
                    initMsg();
                }
            });
        }
        // Hides the thumbnail 20 ms later, so the header image appears to have left its place;
        // onDestroyView and the end of the spring make it visible again.
        if (fromView != null) {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fromView.setVisibility(View.INVISIBLE);
                }
            }, 20);
        }
        return view;
    }

    /**
     * Reads the item before onCreateView runs, because every setup step there reads it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        item = (Map<String, String>) getArguments().getSerializable("item");

        receiver = new DownloadCompleteReceiver();
    }

    /**
     * The receiver is registered here and unregistered only in onDestroyView.
     */
    @Override
    public void onResume() {
        super.onResume();

        getActivity().registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        // Hides the page and the header image (unless initData already set it GONE) until the next
        // frame, when layout is done, so initSpring can read real view centres and sizes.
        view.setVisibility(View.INVISIBLE);
        if (Image.getVisibility() != View.GONE) Image.setVisibility(View.INVISIBLE);
        view.post(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.VISIBLE);
                if (Image.getVisibility() != View.GONE) Image.setVisibility(View.VISIBLE);
                // initSpring removes the "ImageAnimation" key, so later resumes of the same item
                // just reshow the page without animating again.
                if (fromView != null && item.containsKey("ImageAnimation")) {
                    initSpring();
                }
            }
        });
    }

    /**
     * Reverses what onCreateView and onResume set up: drops the receiver, makes the thumbnail
     * visible again in case the spring never finished, and stops any draw countdown.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }

        if (fromView != null) {
            fromView.setVisibility(View.VISIBLE);
        }
        if (mAsyncTask != null) {
            mAsyncTask.cancel(true);
        }
    }

    /**
     * Inflates the header with no parent, finds its widgets and decides which action areas appear,
     * then attaches header and adapter to the list.
     */
    private void initLayout() {
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.news_detail_header_layout, null);
        Title = (TextView) header.findViewById(R.id.Title);
        Date = (TextView) header.findViewById(R.id.Date);
        Join = (TextView) header.findViewById(R.id.Join);
        Share = (TextView) header.findViewById(R.id.Share);
        Image = (ImageView) header.findViewById(R.id.Image);
        Content = (TextView) header.findViewById(R.id.Content);
        LeaveMsgLayout = (LinearLayout) header.findViewById(R.id.LeaveMsgLayout);
        LeaveMsg = (TextView) header.findViewById(R.id.LeaveMsg);
        Join.getLayoutParams().height = OlisNumber.getPX(60);
        Share.getLayoutParams().width = OlisNumber.getPX(120);
        Share.getLayoutParams().height = OlisNumber.getPX(60);

        // Only types "2" and "4" are events with a Join button; setHeader's click listener checks
        // the same two types.
        if (item.get("type").equals("2") || item.get("type").equals("4")) {
            Join.setVisibility(View.VISIBLE);
            initJoin();
        }
        if (item.containsKey("summary")) {
            LeaveMsgLayout.setVisibility(View.GONE);
        } else {
            LeaveMsgLayout.setVisibility(View.VISIBLE);
        }
        // getDrawable may return null; then setCompoundDrawables gets null and the message label
        // shows without its icon.
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.msg_tag, null);
        if (drawable != null)
            drawable.setBounds(0, 0, OlisNumber.getPX(38), OlisNumber.getPX(33));
        LeaveMsg.setCompoundDrawables(drawable, null, null, null);
        LeaveMsg.setCompoundDrawablePadding(OlisNumber.getPX(5));

        ListView.addHeaderView(header);

        adapter = new NewsDetailMsgListAdapter(getActivity(), MsgList);

        ListView.setAdapter(adapter);
    }

    /**
     * Sets the Join button's width, label and style from the item's activity state. It is public
     * and called again after a draw, a claim, a finished download or a countdown ending, so every
     * branch must set the label again from scratch.
     */
    public void initJoin() {
        final SharedPreferences preferences = getActivity().getSharedPreferences("record", Context.MODE_PRIVATE);
        // A stored value equal to this item's idx marks the event as joined; the "-1" default
        // never equals a real idx, so it means not joined.
        String joinIdx = preferences.getString("join" + item.get("idx"), "-1");
        if (joinIdx.equals(item.get("idx"))) {
            Join.getLayoutParams().width = OlisNumber.getPX(150);
            Join.setText("已參加");
            setJoinedButton();
        } else {
            Join.getLayoutParams().width = OlisNumber.getPX(200);

            String activity_type = item.get("activity_type");
            // activity_type is tested with contains, so branch order matters: "1;2" also contains
            // "1" and "2" and must be checked first. The click listener uses the same order, so
            // label and action agree.
            if (activity_type.contains("1;2")) {    // 參加圖文
                Join.setText("參加圖文活動");

            } else if (activity_type.contains("1")) {   // 參加拍照
                Join.setText("參加圖文活動");

            } else if (activity_type.contains("2")) {   // 上傳圖文留言

                Join.setText("參加圖文活動");
            } else if (activity_type.contains("3")) {   // 參加錄音

                Join.setText("參加錄音活動");
            } else if (activity_type.contains("4")) {   // 參加簡訊

                Join.setText("參加簡訊活動");
            } else if (activity_type.contains("5")) {   // 下載音樂
                Join.getLayoutParams().width = OlisNumber.getPX(120);
                String url = item.get("download");
                // The file name is the last path segment of the download URL; for ".../a/b.mp3" it
                // is "b.mp3". download() saves under the same name, so the existence check finds
                // the file it wrote.
                String fileName = url.substring(url.lastIndexOf("/") + 1);

                File musicFile = new File(requireActivity().getExternalFilesDir(Environment.DIRECTORY_MUSIC), fileName);
                if (musicFile.exists()) {
                    Join.setText("播放");
                    setJoinedButton();
                } else {
                    Join.setText("下載");
                }
            } else if (isScratchMode() || isSlotMode()) {  // 刮刮卡／拉霸
                // Clears any "CD" tag left from a past cooldown, so a draw is blocked only if this
                // run finds the cooldown still active.
                Join.setTag(null);
                // At most the first matching record is used; an empty result means this device has
                // not drawn for the item yet.
                List<DRAWORM> drawRecords = DRAWORM.find(DRAWORM.class, "DRAWOR_Mnidx = ?", item.get("idx"));
                if (drawRecords.isEmpty()) {
                    Join.getLayoutParams().width = OlisNumber.getPX(180);
                    Join.setText("進行抽獎");
                } else {

                    DRAWORM mDRAWORM = drawRecords.get(0);
                    if (drawRecords.get(0).DRAWORMhit.equals("0")) {
                        Calendar nextCalendar = Calendar.getInstance();
                        // The next allowed draw is the last draw time plus the cooldown in seconds
                        // from DRAWORMcd: drawn at T with cd "300", the button is blocked until
                        // T+300 s. A cd that is not an integer throws NumberFormatException.
                        nextCalendar.setTime(GlobalTimeTool.getGlobalTimeDate(mDRAWORM.DRAWORMpretime));
                        nextCalendar.add(Calendar.SECOND, Integer.parseInt(mDRAWORM.DRAWORMcd));
                        if (nextCalendar.getTime().after(GlobalTimeTool.getGlobalTimeDate(-1))) {
                            Join.getLayoutParams().width = OlisNumber.getPX(240);
                            // The "CD" tag is what makes the click listener ignore taps while the
                            // countdown runs.
                            Join.setTag("CD");
                            disableDrawButton(nextCalendar.getTime());
                        } else {
                            Join.getLayoutParams().width = OlisNumber.getPX(180);
                            Join.setText("進行抽獎");
                        }
                    } else if (drawRecords.get(0).DRAWORMhit.equals("1")) {
                        Join.getLayoutParams().width = OlisNumber.getPX(180);
                        setJoinedButton();
                        // A win counts as complete when no contact is needed, or when both name
                        // and contact were saved after a claim; otherwise the label asks the user
                        // to fill them in.
                        if (mDRAWORM.DRAWORMcontactNeeded.equals("0") || (!mDRAWORM.DRAWORMname.equals("") && !mDRAWORM.DRAWORMcontact.equals(""))) {
                            Join.setText("已中獎");
                        } else {
                            Join.setText("尚未填寫");
                        }
                    }
                }
                // Width changes above go through getLayoutParams directly, so a layout request is
                // needed for them to take effect.
                Join.requestLayout();
            } else if (activity_type.contains("7")) {
                Join.getLayoutParams().width = OlisNumber.getPX(120);
                Join.setText("試聽");
            } else if (activity_type.contains("9")) {
                Join.getLayoutParams().width = OlisNumber.getPX(240);
                Join.setText("參加大國民學測");
            } else if (activity_type.contains("serial")) {
                Join.getLayoutParams().width = OlisNumber.getPX(180);
                Join.setText("參加活動");
            } else {
                Join.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Swaps in the background and text-colour selectors that mark the button as done.
     */
    private void setJoinedButton() {
        Join.setBackgroundResource(R.drawable.joined_selector);
        JAVATool.setTextColorSelector(getActivity(), Join, R.drawable.joined_text_selector);
        Join.requestLayout();
    }

    /**
     * Applies paddings, margins and text sizes, all scaled through OlisNumber.getPX, and attaches
     * every click handler of the header.
     */
    private void setHeader() {
        Title.setPadding(OlisNumber.getPX(30), OlisNumber.getPX(30), OlisNumber.getPX(30), 0);
        Date.setPadding(OlisNumber.getPX(30), OlisNumber.getPX(30), 0, OlisNumber.getPX(20));
        Content.setPadding(OlisNumber.getPX(30), OlisNumber.getPX(10), OlisNumber.getPX(30), OlisNumber.getPX(30));
        ((RelativeLayout.LayoutParams) Join.getLayoutParams()).topMargin = OlisNumber.getPX(15);
        ((RelativeLayout.LayoutParams) Join.getLayoutParams()).rightMargin = OlisNumber.getPX(15);
        ((RelativeLayout.LayoutParams) Join.getLayoutParams()).bottomMargin = OlisNumber.getPX(20);
        ((RelativeLayout.LayoutParams) Share.getLayoutParams()).topMargin = OlisNumber.getPX(15);
        ((RelativeLayout.LayoutParams) Share.getLayoutParams()).rightMargin = OlisNumber.getPX(15);
        ((RelativeLayout.LayoutParams) Share.getLayoutParams()).bottomMargin = OlisNumber.getPX(20);
        LeaveMsg.getLayoutParams().height = OlisNumber.getPX(87);

        Title.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(34));
        Date.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(30));
        Join.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(30));
        Share.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(30));
        Content.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(30));

        LeaveMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(34));

        // Runs the action for the item's activity code, in the same order as the labels in
        // initJoin.
        Join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.get("type").equals("2") || item.get("type").equals("4")) {// 參加活動
                    String activity_type = item.get("activity_type");
                    if (activity_type.contains("1;2")) {
                        GoogleTool.sendView(getActivity(), "參加活動, " + item.get("idx") + ", " + item.get("title"));
                        ((MainActivity) getActivity()).addDetailFragment(JoinEvent_Photo_Fragment.newPhotoText(fragment, item.get("idx"), activity_type));
                    } else if (activity_type.contains("1")) {   // 參加拍照
                        GoogleTool.sendView(getActivity(), "參加活動, " + item.get("idx") + ", " + item.get("title"));
                        ((MainActivity) getActivity()).addDetailFragment(JoinEvent_Photo_Fragment.newPhoto(fragment, item.get("idx"), activity_type));
                    } else if (activity_type.contains("2")) {   // 上傳圖文留言
                        GoogleTool.sendView(getActivity(), "參加活動, " + item.get("idx") + ", " + item.get("title"));
                        ((MainActivity) getActivity()).addDetailFragment(JoinEvent_Photo_Fragment.newText(fragment, item.get("idx"), activity_type));
                    } else if (activity_type.contains("3")) {   // 參加錄音
                        GoogleTool.sendView(getActivity(), "參加活動, " + item.get("idx") + ", " + item.get("title"));
                        ((MainActivity) getActivity()).addDetailFragment(JoinEvent_Voice_Fragment.newInstance(fragment, item.get("idx"), item.get("radio_time"), activity_type));
                    } else if (activity_type.contains("4")) {   // 參加簡訊
                        GoogleTool.sendView(getActivity(), "參加活動, " + item.get("idx") + ", " + item.get("title"));
                        // Opens the SMS app with a preset recipient; nothing is sent without the
                        // user acting.
                        Intent msgIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:0900000000"));
                        getActivity().startActivity(msgIntent);
                    } else if (activity_type.contains("5")) {   // 下載音樂
                        String url = item.get("download");
                        String fileName = url.substring(url.lastIndexOf("/") + 1);

                        File musicFile = new File(requireActivity().getExternalFilesDir(Environment.DIRECTORY_MUSIC), fileName);
                        if (musicFile.exists()) {
                            // A file on external storage must be handed out through the app's
                            // FileProvider authority with a read grant, or the player app cannot
                            // open it.
                            Uri uri = FileProvider.getUriForFile(requireActivity(), "com.jalridex.popradio.provider", musicFile);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(uri, "audio/*");
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            // Request code 175 is the same one used for the preview branch below.
                            requireActivity().startActivityForResult(intent, 175);
                            OlisPhoneStateListener.setAllMute();
                        } else {
                            // When the file is missing, the download starts, and the receiver
                            // relabels the button once it completes.
                            download(url, fileName);
                        }
                    } else if (isScratchMode() || isSlotMode()) {
                        // A tap during cooldown is ignored, because only the countdown sets the
                        // "CD" tag.
                        if (Join.getTag() == null || !Join.getTag().toString().equals("CD")) {
                            TakeADraw(item.get("didx"));
                        }
                    } else if (activity_type.contains("7")) {  // 試聽
                        String play = item.get("download");
                        // The preview streams straight from the download URL instead of saving a
                        // file.
                        getActivity().startActivityForResult(
                                new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(play), "audio/*"),
                                175);
                        OlisPhoneStateListener.setAllMute();
                    } else if (activity_type.contains("9")) {   // 參加大國民學測
                        ExamFragment.showInstance((AppCompatActivity) getActivity(), item.get("idx"));
                    } else if (activity_type.contains("serial")) {  // 一般序號
                        // Asks the server for a serial code: code 500 copies it to the clipboard
                        // and shows the message, code 495 shows the server's hint, and any other
                        // code does nothing.
                        API.TakeSerial(getActivity(), item.get("idx"), new JsonTool.OnSuccessListener() {
                            @Override
                            public void onSuccess(String response) {
                                try {
                                    // The reply may come after the fragment is gone, and
                                    // getActivity would then be null.
                                    if (!isAdded()) return;
                                    JSONObject json = new JSONObject(response);
                                    // getInt throws JSONException when "code" is missing; that is
                                    // caught below, so nothing is shown.
                                    if (json.getInt("code") == 500) {
                                        final String url = json.optString("url");
                                        String msg = json.optString("msg");
                                        String serial = json.optString("serial");

                                        // The serial becomes both the clip label and its text, so
                                        // the user can paste it after closing the dialog.
                                        ClipData clip = ClipData.newPlainText(serial, serial);
                                        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                        if (clipboard != null) {
                                            clipboard.setPrimaryClip(clip);
                                        }
                                        AlertDialog.Builder builder =
                                            new AlertDialog.Builder(getActivity())
                                                .setTitle("提醒")
                                                .setMessage(msg)
                                                .setNegativeButton("關閉", null);
                                        // The confirm button, which opens the link, is added only
                                        // when the reply has a non-empty url; otherwise only the
                                        // close button is shown.
                                        if (!"".equals(url)) {
                                            builder.setPositiveButton("確定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                                }
                                            });
                                        }
                                        builder.show();
                                    } else if (json.optInt("code") == 495) {
                                        HintDialog.newInstance(json.optString("msg"), null, null)
                                                .show(getFragmentManager().beginTransaction(), "");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            }
        });
        // Shares title, body, link and small image URL through FBTool.sharePost.
        Share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleTool.sendView(getActivity(), "分享, " + item.get("idx") + ", " + item.get("title"));
                String link = item.get("share_url");
                // "null" is tested along with "", since a JSON null reaches this map as that text;
                // either one falls back to the app's share link string.
                if (link.equals("") || link.equals("null")) link = getString(R.string.ShareLink);
                FBTool.sharePost(getActivity(), item.get("title"), item.get("content"), link, item.get("image_s_url"));
            }
        });
        // Opens the message form; the last argument is true only for type "2" items.
        LeaveMsgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsAddMsgDialog.newInstance(null, new NewsAddMsgDialog.OnConfirmListener() {
                    @Override
                    public void OnConfirm(String name, String phone, String content) {
                        ((MainActivity) getActivity()).showBlock();
                        API.LeaveNewsMsg(getActivity(), item.get("idx"), name, phone, content, new JsonTool.OnSuccessListener() {
                            @Override
                            public void onSuccess(String response) {
                                try {
                                    if (!isAdded()) return;
                                    JSONObject json = new JSONObject(response);
                                    if (json.has("code")) {
                                        int code = json.optInt("code");
                                        switch (code) {
                                            case 500:   // 重新載入留言
                                                // Reloads the full list from the server instead of
                                                // adding the new message locally.
                                                initMsg();
                                                break;
                                            case 495:
                                                HintDialog.newInstance(json.optString("msg"), null, null)
                                                    .show(getFragmentManager().beginTransaction(), "");
                                                break;
                                        }
                                    }
                                    ((MainActivity) getActivity()).hideBlock();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    ((MainActivity) getActivity()).hideBlock();
                                }
                            }
                        });
                    }
                }, "2".equals(item.get("type"))).show(getFragmentManager().beginTransaction(), "");
            }
        });
        // Opens the header image in a zoomable dialog.
        Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScaleImageDialog.showInstance((AppCompatActivity) getActivity(), Image);
            }
        });
    }

    /**
     * Scratch-card draws are marked by a "6" anywhere in activity_type.
     */
    private boolean isScratchMode() {
        return item.get("activity_type").contains("6");
    }

    /**
     * Slot draws are marked by an "8" anywhere in activity_type.
     */
    private boolean isSlotMode() {
        return item.get("activity_type").contains("8");
    }

    /**
     * Runs a lucky draw, or shows the stored result again. A past win is never redrawn: it reopens
     * in its final state without a server call, while no record or a past miss asks the server for
     * a new draw.
     */
    private void TakeADraw(String didx) {
        GoogleTool.sendEvent("最新消息", "抽獎", item.get("idx") + ", " + item.get("title"));
        ((MainActivity) getActivity()).showBlock();

        final List<DRAWORM> drawRecords = DRAWORM.find(DRAWORM.class, "DRAWOR_Mnidx = ?", item.get("idx"));
        // A record whose hit is not "1" (a miss) allows a new draw; initJoin and the click tag
        // have already kept the user from drawing during the cooldown.
        if (drawRecords.isEmpty() || !drawRecords.get(0).DRAWORMhit.equals("1")) {
            API.TakeADraw(getActivity(), didx, new JsonTool.OnSuccessListener() {
                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject json = new JSONObject(response);
                        // Returns before touching any view when the fragment is detached or the
                        // reply has no code; the finally block still runs.
                        if (!isAdded() || !json.has("code")) {
                            return;
                        }
                        if (json.getInt("code") == 500) {
                            JSONObject data = json.getJSONObject("data");
                            DRAWORM mDRAWORM;
                            // An existing record is overwritten in place, so each item keeps one
                            // row holding its latest draw. The pretime is set to the current time
                            // and cd comes from the item, which starts the next cooldown.
                            if (!drawRecords.isEmpty()) {
                                mDRAWORM = drawRecords.get(0);
                                mDRAWORM.setDRAWORM(item.get("idx"),
                                        data.optString("hit"),
                                        item.get("cd"),
                                        GlobalTimeTool.getGlobalTime(-1),
                                        data.optString("dw_idx"),
                                        data.optString("daidx"),
                                        data.optString("msg"),
                                        data.optString("hint"),
                                        data.optString("name"),
                                        data.optString("content"),
                                        data.optString("contact_needed"),
                                        data.optString("image"), "", "");
                            } else {
                                mDRAWORM = new DRAWORM(
                                        item.get("idx"),
                                        data.optString("hit"),
                                        item.get("cd"),
                                        GlobalTimeTool.getGlobalTime(-1),
                                        data.optString("dw_idx"),
                                        data.optString("daidx"),
                                        data.optString("msg"),
                                        data.optString("hint"),
                                        data.optString("name"),
                                        data.optString("content"),
                                        data.optString("contact_needed"),
                                        data.optString("image"), "", "");
                            }
                            // Shows the result dialog first, then saves; the save must come before
                            // initJoin, which reads the record back from the database to relabel
                            // the button (with a countdown after a miss).
                            toShowDrawDialog(mDRAWORM, true, data);
                            mDRAWORM.save();
                            initJoin();
                        } else if (json.getInt("code") == 495) {
                            HintDialog.newInstance(json.optString("msg"), null, null)
                                .show(getActivity().getSupportFragmentManager().beginTransaction(), "");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        // Hides the block even when parsing fails or the code was not 500, as long
                        // as the fragment is still added.
                        if (isAdded()) ((MainActivity) getActivity()).hideBlock();
                    }
                }
            });
        } else {
            toShowDrawDialog(drawRecords.get(0), false, null);
        }
    }

    /**
     * Picks the scratch or slot dialog for a record; isNew is true only right after a server draw,
     * and jsonObject, the reply's data, is needed only by the slot dialog for a new draw.
     */
    private void toShowDrawDialog(DRAWORM mDRAWORM, boolean isNew, JSONObject jsonObject) {
        if (isScratchMode()) {
            if (isNew) {
                SharedPreferences preferences = getActivity().getSharedPreferences("record", Context.MODE_PRIVATE);
                // A stored draw-info image replaces the default scratch-off surface of a new card.
                // "null" is the default text meaning none is stored, and then the card opens right
                // away. Otherwise it waits for the image to load.
                String image = preferences.getString("draw_info_image", "null");
                if ("null".equals(image)) {
                    showScratchDialog(mDRAWORM, true, null);
                } else {
                    // The dialog opens only when the image load completes, so a failed load shows
                    // no card.
                    ImageTool.getInstance().loadImage(image, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            showScratchDialog(mDRAWORM, true, ImageTool.Bitmap2Drawable(getActivity(), loadedImage));
                        }
                    });
                }
            } else {
                showScratchDialog(mDRAWORM, false, null);
            }
        } else if (isSlotMode()) {
            ArrayList<SlotAward> awardList = new ArrayList<>();
            // A reopened slot result passes null, so the award list stays empty. For a new slot
            // draw, the data must contain a "draw_award" array, since optJSONArray returns null
            // when it is missing.
            if (jsonObject != null) {
                JSONArray awardArray = jsonObject.optJSONArray("draw_award");
                for (int i = 0; i < awardArray.length(); i++) {
                    JSONObject award = awardArray.optJSONObject(i);
                    awardList.add(new SlotAward(award));
                }
            }
            showSlotDialog(isNew, mDRAWORM, awardList);
        }
    }

    /**
     * Shows the slot dialog; for a win, its send callback submits the claim, and only code 500
     * saves the name and contact and updates the button.
     */
    private void showSlotDialog(final boolean isNew, final DRAWORM mDRAWORM, ArrayList<SlotAward> awardList) {
        SlotDialog.showInstance((AppCompatActivity) getActivity(), isNew, item.get("db_image_url"), mDRAWORM, awardList, new SlotDialog.OnSendListener() {
            @Override
            public void OnSend(final SlotDialog thisDialog, final String name, final String phone) {
                // Both fields are required before any request; the dialog stays open for the user
                // to complete them.
                if (JAVATool.isStringEmpty(name) || JAVATool.isStringEmpty(phone)) {
                    HintDialog.newInstance("請輸入完整資料！", null, null)
                        .show(getActivity().getSupportFragmentManager().beginTransaction(), "");
                    return;
                }

                thisDialog.showBlock();
                API.SubmitInfo(getActivity(), mDRAWORM.DRAWORMdaidx, mDRAWORM.DRAWORMdwidx, name, phone,
                        new JsonTool.OnSuccessListener() {
                    @Override
                    public void onSuccess(String response) throws JSONException {
                        // Any code other than 500 counts as a failure, and the record is left
                        // unchanged, so the button keeps showing that details are missing.
                        if (new JSONObject(response).optInt("code") != 500) {
                            thisDialog.hideBlock();
                            sendUserDataFailure();
                            return;
                        }
                        mDRAWORM.DRAWORMname = name;
                        mDRAWORM.DRAWORMcontact = phone;
                        mDRAWORM.save();

                        // The record is saved before initJoin, which reads it back to switch the
                        // label to the won state.
                        thisDialog.initSend();
                        initJoin();
                        thisDialog.hideBlock();
                        sendUserDataSuccess();
                    }
                }, new JsonTool.OnFailureListener() {
                    @Override
                    public void onFailure() {
                        thisDialog.hideBlock();
                        sendUserDataFailure();
                    }
                });
            }
        });
        ((MainActivity) getActivity()).hideBlock();
    }

    /**
     * The try catches the failure of getActivity() on a detached fragment, since network callbacks
     * may arrive after the fragment leaves.
     */
    private void sendUserDataFailure() {
        try {
            HintDialog.newInstance("資料送出失敗", null, null)
                .show(getActivity().getSupportFragmentManager().beginTransaction(), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same guard as sendUserDataFailure, for the success message.
     */
    private void sendUserDataSuccess() {
        try {
            HintDialog.newInstance("資料送出成功", null, null)
                .show(getActivity().getSupportFragmentManager().beginTransaction(), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the scratch dialog for a miss ("0") or a win ("1"); scratchSurface replaces the
     * default sliver cover when given. Both cases pass the same 0.1 and 0.5 thresholds for the
     * "scratch more" hint and the reveal.
     */
    private void showScratchDialog(final DRAWORM mDRAWORM, boolean isNew, Drawable scratchSurface) {
        if (mDRAWORM.DRAWORMhit.equals("0")) {   // 沒中獎
            final OlisScratchDialog mOlisScratchDialog = new OlisScratchDialog();
            mOlisScratchDialog
                    .setDialogBehindBack(ContextCompat.getColor(getActivity(), R.color.DialogWhiteBack))
                    .setScratchCard(ResourcesCompat.getDrawable(getResources(), R.drawable.ticket, null))
                    .setHint("動動手指\n刮開看你抽到的是什麼吧！", "殘念\u223c這次沒有中獎\n稍後可以再抽一次")
                    .setScratchMore(0.1f, "很好！\n繼續刮開更多範圍")
                    .setOnScratchListener(0.5f, new ScratchView.OnScratchListener() {
                        @Override
                        public void OnScratchEnough() {
                            // A miss reveals its final state with no send form.
                            mOlisScratchDialog.setScratchFinal(false, true);
                        }
                    });
            // An image field of "null" means the server sent no prize image, so the bundled sorry
            // picture is shown under the cover.
            if (mDRAWORM.DRAWORMimage.equals("null")) {
                mOlisScratchDialog.setImage(
                        ResourcesCompat.getDrawable(getResources(), R.drawable.sorry, null),
                        scratchSurface == null ? ResourcesCompat.getDrawable(getResources(), R.drawable.sliver, null) : scratchSurface
                );
            } else {
                mOlisScratchDialog.setImage(
                        mDRAWORM.DRAWORMimage,
                        scratchSurface == null ? ResourcesCompat.getDrawable(getResources(), R.drawable.sliver, null) : scratchSurface
                );
            }
            mOlisScratchDialog.show((AppCompatActivity) getActivity());
        } else if (mDRAWORM.DRAWORMhit.equals("1")) {    // 中獎
            final OlisScratchDialog mOlisScratchDialog = new OlisScratchDialog();
            mOlisScratchDialog
                    .setDialogBehindBack(ContextCompat.getColor(getActivity(), R.color.DialogWhiteBack))
                    .setScratchCard(ResourcesCompat.getDrawable(getResources(), R.drawable.ticket, null))
                    .setImage(
                            mDRAWORM.DRAWORMimage,
                            scratchSurface == null ? ResourcesCompat.getDrawable(getResources(), R.drawable.sliver, null) : scratchSurface
                    )
                    .setHint("動動手指\n刮開看你抽到的是什麼吧！", "恭喜你中獎啦！\n前往領取獎項")
                    .setFinalText("恭喜您獲得", mDRAWORM.DRAWORMdrawname, mDRAWORM.DRAWORMhint)
                    .setInfoText(mDRAWORM.DRAWORMcontent)
                    .setScratchMore(0.1f, "很好！\n繼續刮開更多範圍")
                    .setOnScratchListener(0.5f, new ScratchView.OnScratchListener() {
                        @Override
                        public void OnScratchEnough() {
                            // The send form appears only when the win needs contact details.
                            mOlisScratchDialog.setScratchFinal(true, mDRAWORM.DRAWORMcontactNeeded.equals("1"));
                        }
                    })
                    .setOnSendListener("送出", new OlisScratchDialog.OnSendListener() {
                        @Override
                        public void OnSend(String name, String phone, String address, String birth) {}

                        @Override
                        public void OnSend(final String name, final String phone) {
                            mOlisScratchDialog.showUploadData();
                            API.SubmitInfo(getActivity(), mDRAWORM.DRAWORMdaidx, mDRAWORM.DRAWORMdwidx, name, phone,
                                    new JsonTool.OnSuccessListener() {
                                @Override
                                public void onSuccess(String response) throws JSONException {
                                    // As on the slot machine, only an accepted claim is stored.
                                    if (new JSONObject(response).optInt("code") != 500) {
                                        mOlisScratchDialog.hideUploadData();
                                        sendUserDataFailure();
                                        return;
                                    }
                                    mDRAWORM.DRAWORMname = name;
                                    mDRAWORM.DRAWORMcontact = phone;
                                    mDRAWORM.save();
                                    mOlisScratchDialog.showDetailInfo(name, phone);
                                    initJoin();
                                    sendUserDataSuccess();
                                }
                            }, new JsonTool.OnFailureListener() {
                                @Override
                                public void onFailure() {
                                    mOlisScratchDialog.hideUploadData();
                                    sendUserDataFailure();
                                }
                            });
                        }
                    });
            // Reopening a past win skips scratching: once the dialog is ready, it drops the
            // scratch layer and goes straight to the final state.
            if (!isNew) {
                mOlisScratchDialog.setOnInitListener(new OlisScratchDialog.OnInitListener() {
                    @Override
                    public void OnInit() {
                        mOlisScratchDialog.removeScratchView();
                        mOlisScratchDialog.setScratchFinal(true, mDRAWORM.DRAWORMcontactNeeded.equals("1"));
                        // Shows the saved claim if contact was needed and both fields were saved;
                        // otherwise it turns to the prize details.
                        if (mDRAWORM.DRAWORMcontactNeeded.equals("1") && !mDRAWORM.DRAWORMname.equals("") && !mDRAWORM.DRAWORMcontact.equals("")) {
                            mOlisScratchDialog.showDetailInfo(mDRAWORM.DRAWORMname, mDRAWORM.DRAWORMcontact);
                        } else {
                            mOlisScratchDialog.rotateToDetail();
                        }
                    }
                });
            }
            mOlisScratchDialog.show((AppCompatActivity) getActivity());
        }
        // Ends the block from TakeADraw. This runs right after the dialog is requested; for a new
        // card with a custom surface, that is before its image has loaded.
        if (isAdded()) ((MainActivity) requireActivity()).hideBlock();
    }

    /**
     * Logs the participation, then queues the file with DownloadManager into the app's external
     * music folder under the same name initJoin checks.
     */
    private void download(String url, String fileName) {
        try {
            GoogleTool.sendView(requireActivity(), "參加活動, " + item.get("idx") + ", " + item.get("title"));
            API.UploadActivity(requireActivity(), item.get("idx"), item.get("type"), "已下載", null, null);

            File musicFile = new File(requireActivity().getExternalFilesDir(Environment.DIRECTORY_MUSIC), fileName);
            // Only the file name is URL-encoded and then put back after the base path; for ".../my
            // song.mp3" the request asks for ".../my+song.mp3", while the file on disk keeps "my
            // song.mp3".
            DownloadManager.Request request =
                    new DownloadManager.Request(Uri.parse(url.substring(0, url.lastIndexOf("/") + 1) + URLEncoder.encode(fileName, "UTF-8")));
            request.setTitle(getString(R.string.app_name));
            request.setDescription(fileName);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.allowScanningByMediaScanner();
            request.setDestinationUri(Uri.fromFile(musicFile));
            // The ID is kept so the receiver can tell this download's completion from any other.
            downloadId = ((DownloadManager) requireActivity().getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the header; a missing image URL, whether null, empty or the text "null", removes the
     * image view entirely.
     */
    private void initData() {
        String pic_url = item.get("image_s_url");
        if (pic_url == null || pic_url.equals("") || pic_url.equals("null")) {
            Image.setVisibility(View.GONE);
        } else {
            // The thumbnail's drawable is shown first as a placeholder while ImageTool loads the
            // full image, so the spring animates a visible image.
            if (fromView != null && fromView.getDrawable() != null)
                Image.setImageDrawable(fromView.getDrawable());
            ImageTool.LoadImage(Image, pic_url);
        }
        Title.setText(item.get("title"));
        Date.setText(item.get("create_time"));
        Content.setText(item.get("content"));
    }

    /**
     * Reloads every message for this item; any code other than 500 leaves an empty list, which
     * clears the rows already shown.
     */
    private void initMsg() {
        API.GetNewsMsg(item.get("idx"), new JsonTool.OnSuccessListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    if (!isAdded()) return;
                    JSONObject json = new JSONObject(response);
                    LinkedList<Map<String, String>> list = new LinkedList<>();
                    if (json.has("code") && json.getString("code").equals("500")) {
                        JSONArray array = json.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            // This local map named item shadows the field; the fragment's own item
                            // is not touched.
                            Map<String, String> item = new HashMap<>();
                            item.put("idx", obj.optString("idx"));
                            item.put("name", obj.optString("name"));
                            item.put("content", obj.optString("content"));
                            item.put("create_time", obj.optString("create_time"));
                            list.add(item);
                        }
                    }
                    // Cleared and refilled in place, because the adapter holds this same list
                    // object.
                    MsgList.clear();
                    MsgList.addAll(list);

                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Animates the header image from the thumbnail's screen position and size to its own layout,
     * with a spring running from 0 to 1, while the background and text fade in.
     */
    private void initSpring() {
        // Removing the key stops onResume from starting the animation again for this item.
        item.remove("ImageAnimation");
        Image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Spring mSpring = SpringSystem.create().createSpring();
        mSpring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(
                getResources().getInteger(R.integer.ImageGoTension),
                getResources().getInteger(R.integer.ImageGoFriction)))
                .addListener(new SimpleSpringListener() {
                    @Override
                    public void onSpringUpdate(Spring spring) {
                        double value = spring.getCurrentValue();
                        // At value 0 the image is offset to the thumbnail's centre, and at 1 the
                        // offset is 0. The vertical offset also takes off the status bar height
                        // and a further OlisNumber.getPX(88).
                        float translationX = (float) SpringUtil.mapValueFromRangeToRange(value, 0, 1,
                                ViewTools.getGlobeCenterX(fromView) - ViewTools.getCenterX(Image), 0
                        );
                        float translationY = (float) SpringUtil.mapValueFromRangeToRange(value, 0, 1,
                                ViewTools.getLocationCenterY(fromView) - ViewTools.getCenterY(Image) - MainActivity.StatusBarHeight - OlisNumber.getPX(88), 0
                        );
                        Image.setTranslationX(translationX);
                        Image.setTranslationY(translationY);

                        // Size interpolates linearly; for example at value 0.5 a 300-pixel-wide
                        // thumbnail on a 1080-pixel screen gives (300+1080)/2 = 690.
                        float width = (float) SpringUtil.mapValueFromRangeToRange(value, 0, 1,
                                fromView.getWidth(), OlisNumber.getScreenWidth()
                        );
                        float height = (float) SpringUtil.mapValueFromRangeToRange(value, 0, 1,
                                fromView.getHeight(), fromViewHeight
                        );
                        Image.getLayoutParams().width = (int) width;
                        Image.getLayoutParams().height = (int) height;
                        Image.requestLayout();

                        Background.setAlpha((float) value);
                        Title.setAlpha((float) value);
                        Date.setAlpha((float) value);
                        Join.setAlpha((float) value);
                        Share.setAlpha((float) value);
                        Content.setAlpha((float) value);
                    }

                    @Override
                    public void onSpringAtRest(Spring spring) {
                        super.onSpringAtRest(spring);
                        // Only a spring that settles at 1 restores FIT_CENTER and the thumbnail;
                        // the end value here is always set to 1.
                        if (spring.getEndValue() == 1) {
                            Image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            fromView.setVisibility(View.VISIBLE);
                        }
                    }
                })
                .setEndValue(1);
    }

    /**
     * When this fragment leaves because its parent is being removed, it returns an animation from
     * alpha 1 to alpha 1, keeping it drawn unchanged for as long as the parent's animation runs
     * instead of vanishing at once.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Fragment parentFragment = getParentFragment();
        if (!enter && parentFragment != null && parentFragment.isRemoving()) {
            AlphaAnimation animation = new AlphaAnimation(1, 1);
            animation.setDuration(getNextAnimationDuration(parentFragment, 300));
            return animation;
        } else {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
    }

    /**
     * Reads the Fragment class's private mNextAnim resource through reflection and returns that
     * animation's duration; if the field is missing or not readable, defValue (300 ms here) is
     * used.
     */
    private static long getNextAnimationDuration(Fragment fragment, long defValue) {
        try {
            Field nextAnimField = Fragment.class.getDeclaredField("mNextAnim");
            nextAnimField.setAccessible(true);
            int nextAnimResource = nextAnimField.getInt(fragment);
            Animation nextAnim = AnimationUtils.loadAnimation(fragment.getActivity(), nextAnimResource);
            return (nextAnim == null) ? defValue : nextAnim.getDuration();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return defValue;
    }

    /**
     * Shows a minutes:seconds countdown on the Join button until nextDate. Each task computes the
     * remaining time once, and onPostExecute starts the next task, which keeps the chain going.
     */
    private void disableDrawButton(final Date nextDate) {
        // 後面時間可以再抽獎
        if (mAsyncTask != null) mAsyncTask.cancel(true);
        mAsyncTask = new AsyncTask<Void, Void, String>() {
            private boolean isContinue = true;

            @Override
            protected String doInBackground(Void... voids) {
                // The remaining milliseconds are converted to whole seconds; for example 125 s
                // gives minute 2 and second 5, shown as "2:05" since DecimalFormat "00" pads to
                // two digits.
                int second = (int) (nextDate.getTime() - GlobalTimeTool.getGlobalTimeDate(-1).getTime()) / 1000;
                // 小於0時停止
                if (second <= 0) isContinue = false;

                int finalRemindSecond = second % 60;
                int finalRemindMinute = second / 60;
                return finalRemindMinute + ":" + new DecimalFormat("00").format(finalRemindSecond) + " 後再次抽獎";
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Each step sets the "CD" tag again, so taps stay ignored until initJoin clears
                // it.
                if (isContinue) {
                    Join.setTag("CD");
                    Join.setText(s);
                    disableDrawButton(nextDate);
                } else {
                    initJoin();
                }
            }
        }.execute();
    }

    /**
     * Reacts only to completion broadcasts for the download ID kept in downloadId; a missing ID
     * extra reads as 0 and never matches.
     */
    private class DownloadCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                if (downloadId == intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0)) {
                    // Rebuilding the button makes it find the new file and switch to its play
                    // label.
                    initJoin();
                }
            }
        }
    }
}
