package com.jalridex.popradio.Fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.jalridex.olislibrary_v3.tool.OlisNumber;
import com.jalridex.popradio.API;
import com.jalridex.popradio.Adapter.Vote_ListAdapter;
import com.jalridex.popradio.Dialog.HintDialog;
import com.jalridex.popradio.MainActivity;
import com.jalridex.popradio.R;

import java.util.LinkedList;
import java.util.Map;

import org.json.JSONObject;

/**
 * Page of the instant song vote: its title, its text and the songs in Vote_ListAdapter. A tap on a
 * song sends API.VoteSong; after a vote no other vote is taken for cd_time seconds.
 */
public class VoteFragment extends Fragment {
    @BindView(R.id.NavigationBar)
    RelativeLayout NavigationBar;
    @BindView(R.id.NavigationBar_Back)
    TextView NavigationBar_Back;
    @BindView(R.id.NavTitle)
    TextView NavigationBar_Title;
    @BindView(R.id.Title)
    TextView Title;
    @BindView(R.id.Content)
    TextView Content;
    @BindView(R.id.ListView)
    ListView mListView;

    private String title;
    private String content;
    /**
     * Cooldown in seconds; "" or "null" gives 0, so votes are never held back.
     */
    private int cd_time;
    /**
     * The caller's own list, not a copy: the song voted for keeps a "Check" entry holding the
     * SystemClock.elapsedRealtime of the vote, so the mark and the cooldown outlive this page
     * until the caller loads a new vote.
     */
    private LinkedList<Map<String, String>> mLinkedList;
    private Vote_ListAdapter adapter;
    private Handler handler = new Handler();

    public static VoteFragment newInstance(String title, String content, String cd_time, LinkedList<Map<String, String>> list) {
        VoteFragment mFragment = new VoteFragment();
        mFragment.title = title;
        mFragment.content = content;
        mFragment.cd_time = !cd_time.equals("") && !cd_time.equals("null") ? Integer.parseInt(cd_time) : 0;
        mFragment.mLinkedList = list;
        return mFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vote_layout, container, false);
        ButterKnife.bind(this, view);
        setLayout();
        initData();
        initCoolDown();
        return view;
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    private void setLayout() {
        NavigationBar.getLayoutParams().height = OlisNumber.getPX(88);
        Drawable drawable = getResources().getDrawable(R.drawable.chevron_left_white);
        drawable.setBounds(0, 0, OlisNumber.getPX(40), OlisNumber.getPX(88));
        NavigationBar_Back.setCompoundDrawables(drawable, null, null, null);
        NavigationBar_Back.setCompoundDrawablePadding(OlisNumber.getPX(5));
        NavigationBar_Back.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(34));
        NavigationBar_Title.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(34));

        Title.setPadding(OlisNumber.getPX(30), OlisNumber.getPX(30), OlisNumber.getPX(30), OlisNumber.getPX(10));
        Title.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(34));
        Content.setPadding(OlisNumber.getPX(30), 0, OlisNumber.getPX(30), OlisNumber.getPX(20));
        Content.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(28));
    }

    private void initData() {
        Title.setText(title);
        Content.setText(content);
        adapter = new Vote_ListAdapter(getActivity(), mLinkedList);
        mListView.setAdapter(adapter);
    }

    /**
     * Milliseconds left before the next vote may be sent; 0 when there is no earlier vote or its
     * cooldown has passed.
     */
    private long getCoolDown() {
        for (Map<String, String> item : mLinkedList) {
            if (item.containsKey("Check")) {
                long left = Long.parseLong(item.get("Check")) + cd_time * 1000L - SystemClock.elapsedRealtime();
                return Math.max(left, 0);
            }
        }
        return 0;
    }

    /**
     * The list is dimmed to half alpha while the cooldown runs and comes back when it ends.
     */
    private void initCoolDown() {
        long left = getCoolDown();
        mListView.setAlpha(left > 0 ? 0.5f : 1.0f);
        if (left > 0)
            handler.postDelayed(this::initCoolDown, left);
    }

    @OnClick(R.id.NavigationBar_Back)
    public void OnClickNavigationBar_Back() {
        if (getActivity() != null)
            getActivity().onBackPressed();
    }

    /**
     * On code 500 the mark moves to the song just voted for and the cooldown starts; 495 shows the
     * server's message.
     */
    @OnItemClick(R.id.ListView)
    public void OnItemClickListView(int position) {
        if (getCoolDown() > 0)
            return;
        final Map<String, String> item = mLinkedList.get(position);
        final MainActivity activity = (MainActivity) getActivity();
        activity.showBlock();
        API.VoteSong(activity, item.get("vidx"), item.get("sidx"), response -> {
            activity.hideBlock();
            if (!isAdded()) return;
            JSONObject json = new JSONObject(response);
            if (json.optInt("code") == 500) {
                for (Map<String, String> song : mLinkedList)
                    song.remove("Check");
                item.put("Check", String.valueOf(SystemClock.elapsedRealtime()));
                adapter.notifyDataSetChanged();
                initCoolDown();
            } else if (json.optInt("code") == 495) {
                HintDialog.newInstance(json.optString("msg"), null, null)
                        .show(getFragmentManager().beginTransaction(), "");
            }
        }, null);
    }
}
