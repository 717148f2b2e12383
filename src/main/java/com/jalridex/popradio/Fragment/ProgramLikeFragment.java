/*
 * Shows the user's liked programs as a list. On view creation it sizes the header, attaches a list
 * adapter over mLinkedList, then fills that list from the local like records, each joined with its
 * program, earliest program item and first DJ. Tapping a row opens a ProgramListDetailFragment for
 * that row's map, and the header buttons go back, scroll to the top or open settings. When the
 * list is empty the Empty text shows; tapping it sends a like request for RadioFragment's current
 * program and, on a "500" code, stores the like locally and rebuilds the list.
 */
package com.jalridex.popradio.Fragment;

import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.jalridex.olislibrary_v3.json.JsonTool;
import com.jalridex.olislibrary_v3.tool.OlisNumber;
import com.jalridex.popradio.API;
import com.jalridex.popradio.Adapter.ProgramLike_ListAdapter;
import com.jalridex.popradio.Adapter.ProgramList_PagerAdapter;
import com.jalridex.popradio.Fragment.Detail.ProgramListDetailFragment;
import com.jalridex.popradio.MainActivity;
import com.jalridex.popradio.ORM.DJ_ORM;
import com.jalridex.popradio.ORM.ProgramItem_ORM;
import com.jalridex.popradio.ORM.ProgramLike_ORM;
import com.jalridex.popradio.ORM.Program_ORM;
import com.jalridex.popradio.R;
import com.jalridex.popradio.Tool.GoogleTool;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class ProgramLikeFragment extends Fragment {

    @BindView(R.id.NavigationBar)
    RelativeLayout NavigationBar;

    @BindView(R.id.NavigationBar_All)
    TextView NavigationBar_All;

    @BindView(R.id.NavTitle)
    TextView NavigationBar_Title;

    @BindView(R.id.NavigationBar_Setting)
    ImageView NavigationBar_Setting;

    @BindView(R.id.ListView)
    ListView mListView;

    @BindView(R.id.Empty)
    TextView Empty;

    /**
     * Set only through newInstance and handed to the ProgramLike_ListAdapter. It is held in a
     * plain field, not in the fragment's arguments Bundle.
     */
    private ProgramList_PagerAdapter programList_PagerAdapter;

    /**
     * The list adapter shares this instance by reference, so initData clears and refills it rather
     * than replacing it.
     */
    private LinkedList<Map<String, String>> mLinkedList = new LinkedList<>();


    public static ProgramLikeFragment newInstance(ProgramList_PagerAdapter programList_PagerAdapter){
        ProgramLikeFragment programLikeFragment = new ProgramLikeFragment();
        programLikeFragment.programList_PagerAdapter = programList_PagerAdapter;
        return programLikeFragment;
    }

    /**
     * True while no like request is in flight. OnClickEmpty sets it to false and the response
     * callback sets it back.
     */
    private AtomicBoolean isCanClick = new AtomicBoolean(true);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.programlike_layout, container, false);
        // Binding must come first because every later step uses the bound fields. initLayout must
        // run before initData, which casts the list view's adapter.
        ButterKnife.bind(this, view);
        GoogleTool.sendView(getActivity(), "節目表收藏頁");
        setLayout();
        initLayout();
        initData();
        return view;
    }
    
    private void setLayout(){
        NavigationBar.getLayoutParams().height = OlisNumber.getPX(88);
        NavigationBar_All.setPadding(OlisNumber.getPX(30), 0, 0, 0);
        NavigationBar_All.setTextSize(TypedValue.COMPLEX_UNIT_PX ,OlisNumber.getPX(34));
        NavigationBar_Title.setTextSize(TypedValue.COMPLEX_UNIT_PX ,OlisNumber.getPX(34));
        NavigationBar_Setting.getLayoutParams().width = NavigationBar_Setting.getLayoutParams().height = OlisNumber.getPX(88);
        Empty.setTextSize(TypedValue.COMPLEX_UNIT_PX ,OlisNumber.getPX(30));
        Empty.setLineSpacing(OlisNumber.getPX(15), 1f);
        // Html.fromHtml renders the markup in the string resource, so the empty message can carry
        // formatting.
        Empty.setText(Html.fromHtml(getString(R.string.ProgramLike_Empty)));
    }

    private void initLayout(){
        mListView.setEmptyView(Empty);
        mListView.setAdapter(new ProgramLike_ListAdapter(getActivity(), mLinkedList, programList_PagerAdapter));
    }

    private void initData(){
        mLinkedList.clear();
        // Each like record yields at most one row. It is skipped when no Program_ORM has its pidx
        // as idx, or when no ProgramItem_ORM has that pidx.
        List<ProgramLike_ORM> programLike_ORMList = ProgramLike_ORM.listAll(ProgramLike_ORM.class);
        for(ProgramLike_ORM programLike_ORM : programLike_ORMList){
            List<Program_ORM> program_ORMList = Program_ORM.find(Program_ORM.class, "idx = ?", programLike_ORM.pidx);
            if(!program_ORMList.isEmpty()){
                // Sorting by begintime makes get(0) the program's earliest slot.
                List<ProgramItem_ORM> programItem_ORMList = ProgramItem_ORM.find(ProgramItem_ORM.class, "pidx = ?", new String[]{programLike_ORM.pidx}, null, "begintime", null);
                if(!programItem_ORMList.isEmpty()){
                    Program_ORM program_ORM = program_ORMList.get(0);
                    ProgramItem_ORM programItem_ORM = programItem_ORMList.get(0);
                    // Only the first DJ of a comma-separated list is shown
                    List<DJ_ORM> DJ_ORMList = DJ_ORM.find(DJ_ORM.class, "idx = ?", programItem_ORM.DJidxs.contains(",") ? programItem_ORM.DJidxs.split(",")[0] : programItem_ORM.DJidxs);
                    // When the DJ lookup is empty, the three dj_ entries become empty strings. For
                    // example, DJidxs "12,34" looks up idx 12 only.
                    DJ_ORM dj_orm = DJ_ORMList.isEmpty() ? new DJ_ORM() : DJ_ORMList.get(0);
                    Map<String, String> map = new HashMap<>();
                    map.put("pidx", programItem_ORM.pidx);
                    map.put("name", program_ORM.name);
                    map.put("begin_time", programItem_ORM.begin_time);
                    map.put("end_time", programItem_ORM.end_time);
                    map.put("dj_name", DJ_ORMList.isEmpty() ? "" : dj_orm.name);
                    map.put("dj_image_url", DJ_ORMList.isEmpty() ? "" : dj_orm.image_url);
                    map.put("dj_introduction", DJ_ORMList.isEmpty() ? "" : dj_orm.introduction);
                    mLinkedList.add(map);
                }
            }
        }
        ((ProgramLike_ListAdapter)mListView.getAdapter()).notifyDataSetChanged();
    }

    private void ListViewTop() {
        if(mListView != null) {
            // Scrolls back to the first row over 200 ms. The null check covers calls when no list
            // view is bound.
            mListView.smoothScrollToPositionFromTop(0, 0, 200);
        }
    }

    @OnClick(R.id.NavigationBar_All)
    public void OnClickNavigationBar_All(){
        ((MainActivity)getActivity()).onBackPressed();
    }

    @OnClick(R.id.NavTitle)
    public void OnClickNavigationBar_Title(){
        ListViewTop();
    }

    @OnClick(R.id.NavigationBar_Setting)
    public void OnClickNavigationBar_Setting(){
        ((MainActivity)getActivity()).addDetailFragment(new SettingFragment());
    }

    @OnItemClick(R.id.ListView)
    public void OnItemClickListView(View view, int position){
        // Passes the tapped row's Image and ProgramLike views and its map to the detail dialog,
        // which is shown in a new transaction with an empty tag.
        ProgramListDetailFragment.newInstance((ImageView) view.findViewById(R.id.Image), (ImageView) view.findViewById(R.id.ProgramLike), mLinkedList.get(position)).show(getFragmentManager().beginTransaction(), "");
    }

    @OnClick(R.id.Empty)
    public void OnClickEmpty(){
        // Nothing happens when RadioFragment has no current program item.
        if(RadioFragment.mProgramItem_ORM != null){
            // compareAndSet lets only one request start. Further taps are ignored until the
            // callback resets the flag.
            if(isCanClick.compareAndSet(true, false)) {
                // The activity that shows the overlay is kept, so the reply still hides it after
                // this fragment is detached.
                final MainActivity activity = (MainActivity) getActivity();
                API.DoLike(getActivity(), RadioFragment.mProgramItem_ORM.pidx, new JsonTool.OnSuccessListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("code")) {
                                // A like is written only on a "500" code. Any existing record for
                                // the pidx is deleted before a new one is saved, so the pidx is
                                // stored at most once, and then the list is rebuilt.
                                if (jsonObject.getString("code").equals("500")) {
                                    ProgramLike_ORM.deleteProgramLike(RadioFragment.mProgramItem_ORM.pidx);
                                    new ProgramLike_ORM(RadioFragment.mProgramItem_ORM.pidx).save();
                                    initData();
                                    programList_PagerAdapter.notifyDataLikeChanged();
                                }
                            }
                        } catch (JSONException e) {
                            // A response that is not valid JSON leaves local data unchanged.
                            e.printStackTrace();
                        } finally {
                            activity.hideBlock();
                            // This finally block runs for every response, whether or not it
                            // parsed. It hides the block overlay and re-enables taps whatever the
                            // code.
                            isCanClick.set(true);
                        }
                    }
                });
            }
        }
    }

}
