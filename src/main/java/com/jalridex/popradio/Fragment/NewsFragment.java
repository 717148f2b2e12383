/*
 * Runs the news list screen. It shows cached News_ORM rows at once, then refreshes from the API
 * and pages in more items as the user scrolls. GetNews parses each response into string maps,
 * appends the new ones to mLinkedList, keeps the enabled ones in mLinkedListEnable for the
 * adapter, saves them, and stops the list's refresh or load indicator. Tapping a row, or naming an
 * idx to open after loading, opens NewsDetailFragment over the enabled list.
 */
package com.jalridex.popradio.Fragment;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.jalridex.popradio.Adapter.News_ListAdapter;
import com.jalridex.popradio.MainActivity;
import com.jalridex.popradio.ORM.News_ORM;
import com.jalridex.popradio.R;
import com.jalridex.popradio.Tool.Refresh_ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsFragment extends Fragment {
    @BindView(R.id.NavigationBar)
    RelativeLayout NavigationBar;
    @BindView(R.id.NavigationBar_Setting)
    ImageView NavigationBar_Setting;
    @BindView(R.id.NavTitle)
    TextView NavigationBar_Title;
    @BindView(R.id.ListView)
    Refresh_ListView mListView;

    private News_ListAdapter adapter;
    /**
     * Holds every parsed item in arrival order. Its size is the offset for the next page, and
     * resetListViewState compares against that size.
     */
    private LinkedList<Map<String, String>> mLinkedList = new LinkedList<>();
    /**
     * The subset of mLinkedList whose enable flag is "1", holding the same map objects. Only this
     * list backs the adapter and the detail pager.
     */
    private LinkedList<Map<String, String>> mLinkedListEnable = new LinkedList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.news_layout, container, false);
        ButterKnife.bind(this, view);
        setLayout();
        initLayout();
        return view;
    }

    private void setLayout() {
        NavigationBar.getLayoutParams().height = OlisNumber.getPX(88);
        NavigationBar_Title.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(34));
        NavigationBar_Setting.getLayoutParams().width = NavigationBar_Setting.getLayoutParams().height = OlisNumber.getPX(88);
    }

    private void initLayout() {
        // Created before GetNewsFromDB runs, because that method ends with
        // adapter.notifyDataSetChanged and would fail on a null adapter.
        adapter = new News_ListAdapter(getActivity(), mLinkedListEnable);

        mListView.setAdapter(adapter);

        GetNewsFromDB();

        // Deferred to the list view's message queue, so the listener setup and startRefreshing run
        // after onCreateView has returned the view.
        mListView.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mLinkedList) {
                    mListView.setRefreshListener(new Refresh_ListView.OnRefreshListener() {
                        @Override
                        public void onRefresh(Refresh_ListView mListView) {
                            // A pull to refresh asks for the first page. The success handler wipes
                            // the cached rows when it arrives and fills the table again.
                            GetNews(0, -1);
                        }
                    });
                    mListView.startRefreshing();

                    mListView.setLoadListener(new Refresh_ListView.OnLoadListener() {
                        @Override
                        public void onLoad(Refresh_ListView mListView) {
                            // Uses the count of all items, enabled or not, as the next offset.
                            // With 20 items loaded, this calls GetNews(20, -1).
                            GetNews(mLinkedList.size(), -1);
                        }
                    });
                }
            }
        });
    }

    /**
     * Rebuilds both lists from the stored rows. Disabled rows still count toward mLinkedList and
     * so toward the next offset. A row equal in all twelve fields to an earlier one is skipped,
     * because contains compares maps by content.
     */
    private void GetNewsFromDB() {
        synchronized (mLinkedList) {
            mLinkedList.clear();
            mLinkedListEnable.clear();

            List<News_ORM> newsOrm = News_ORM.listAll(News_ORM.class);

            for(News_ORM news : newsOrm) {
                Map<String, String> tmp_map = new HashMap<String, String>();
                tmp_map.put("idx", news.idx);
                tmp_map.put("title", news.title);
                tmp_map.put("type", news.type);
                tmp_map.put("activity_type", news.activity_type);
                tmp_map.put("create_time", news.create_time);
                tmp_map.put("content", news.content);
                tmp_map.put("image_s_url", news.image_s_url);
                tmp_map.put("radio_time", news.radio_time);
                tmp_map.put("download", news.download);
                tmp_map.put("share_url", news.shareurl);
                tmp_map.put("didx", news.drawidx);
                tmp_map.put("cd", news.cdtime);
                if(mLinkedList.contains(tmp_map))   continue;
                mLinkedList.add(tmp_map);
                if(news.enable.equals("1"))  mLinkedListEnable.add(tmp_map);
            }

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * position is the offset sent to the API, and 0 means a fresh first page. go is an item idx to
     * open once the response is handled; a value of 0 or below opens nothing. The isAdded checks
     * before the call and inside each callback keep a detached fragment away from its activity.
     */
    public void GetNews(int position, final int go) {
        synchronized (mLinkedList) {
            if(isAdded()) {
                API.GetNews("" + position, new JsonTool.OnSuccessListener() {
                    @Override
                    public void onSuccess(String jsonString) {
                        if(isAdded()) {
                            try {
                                JSONObject allData = new JSONObject(jsonString);

                                // Only a code of 500 is treated as data. Any other code leaves the
                                // lists untouched but still runs the finally block.
                                if (allData.optInt("code") == 500) {
                                    // Clearing waits until a first page has actually arrived, so
                                    // the old items stay visible until then.
                                    if (position == 0) {
                                        mLinkedList.clear();
                                        mLinkedListEnable.clear();
                                        News_ORM.deleteAll(News_ORM.class);
                                    }

                                    JSONArray allNews = allData.getJSONArray("data");
                                    List<News_ORM> news_ormList = new ArrayList<>();

                                    for (int i=0; i<allNews.length(); i++) {
                                        JSONObject news = allNews.getJSONObject(i);
                                        Map<String, String> tmp_map = new HashMap<String, String>();
                                        tmp_map.put("idx", news.optString("idx"));
                                        tmp_map.put("title", news.optString("title"));
                                        tmp_map.put("type", news.optString("type"));
                                        tmp_map.put("activity_type", news.optString("activity_type"));
                                        // Keeps the text before the first space and turns hyphens
                                        // into slashes, so "YYYY-MM-DD hh:mm" becomes
                                        // "YYYY/MM/DD".
                                        tmp_map.put("create_time", news.optString("create_time").split(" ")[0].replace("-", "/"));
                                        tmp_map.put("content", news.optString("content"));
                                        tmp_map.put("image_s_url", news.has("image_url") && news.getJSONArray("image_url").length() > 0 ? news.getJSONArray("image_url").getJSONObject(0).optString("image_url") : "");
                                        tmp_map.put("radio_time", news.optString("radio_time"));
                                        tmp_map.put("download", news.optString("download"));
                                        tmp_map.put("share_url", news.optString("share_url"));
                                        tmp_map.put("didx", news.optString("didx"));
                                        tmp_map.put("cd", news.optString("cd"));
                                        tmp_map.put("db_image_url", news.optString("db_image_url"));
                                        // Items already present with identical content are dropped
                                        // here, so they are neither shown again nor saved again.
                                        if (mLinkedList.contains(tmp_map))  continue;
                                        mLinkedList.add(tmp_map);
                                        news_ormList.add(new News_ORM(tmp_map.get("idx"), news.optString("enable"), tmp_map.get("title"), tmp_map.get("type"), tmp_map.get("activity_type"), tmp_map.get("create_time"), tmp_map.get("content"), tmp_map.get("image_s_url"), tmp_map.get("radio_time"), tmp_map.get("download"), tmp_map.get("share_url"), tmp_map.get("didx"), tmp_map.get("cd")));
                                        if (news.optString("enable").equals("1")) mLinkedListEnable.add(tmp_map);
                                    }

                                    News_ORM.saveInTx(news_ormList);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } finally {
                                // Runs for both parsed and malformed responses, so on any response
                                // the adapter updates and the refresh or load indicator stops.
                                adapter.notifyDataSetChanged();
                                resetListViewState(position);
                                if (go > 0) {
                                    goHeadNews(go + "");
                                    ((MainActivity) getActivity()).hideBlock();
                                }
                            }
                        }
                    }
                }, new JsonTool.OnFailureListener() {
                    @Override
                    public void onFailure() {
                        if(isAdded()) {
                            ((MainActivity) getActivity()).hideBlock();
                            ((MainActivity) getActivity()).checkInternet();
                            resetListViewState(position);
                        }
                    }
                });
            } else {
                // When the fragment is not attached, no request is sent, but the indicator is
                // still reset.
                resetListViewState(position);
            }
        }
    }

    private void resetListViewState(int position) {
        // Offset 0 ends a pull refresh, and any other offset ends a load-more. If the list size
        // still equals the requested offset, for example 20 before and 20 after, nothing was added
        // and the list is marked as oldest.
        if (position == 0) {
            mListView.finishRefreshing();
        } else {
            mListView.finishLoad();
            if (position == mLinkedList.size())    mListView.setOldest();
        }
    }

    /**
     * Scans mLinkedListEnable for the first entry whose idx equals newsHead and opens it as if its
     * row were tapped. If nothing matches, nothing opens. The view passed is the child at index
     * position + 1, and getChildAt returns null when that index is out of range.
     */
    private void goHeadNews(String newsHead) {
        for (Map<String, String> map : mLinkedListEnable) {
            if (map.get("idx").equals(newsHead)) {
                int position = mLinkedListEnable.indexOf(map);
                OnItemClickListView(mListView.getChildAt(position + 1), position);
                break;
            }
        }
    }

    public void ListViewTop() {
        if (mListView != null) {
            // Scrolls to the first row with no offset over 200 milliseconds. The null check covers
            // calls made before binding or after unbind has cleared the field.
            mListView.smoothScrollToPositionFromTop(0, 0, 200);
        }
    }

    @OnClick(R.id.NavTitle)
    public void OnClickNavigationBar_Title() {
        ListViewTop();
    }

    @OnClick(R.id.NavigationBar_Setting)
    public void OnClickNavigationBar_Setting() {
        ((MainActivity) getActivity()).addDetailFragment(new SettingFragment());
    }

    @OnItemClick(R.id.ListView)
    public void OnItemClickListView(View view, int position) {
        ImageView imageView = null;

        // When a row view exists, its image is passed to the detail fragment. A null view passes a
        // null image.
        if(view != null)    imageView = view.findViewById(R.id.Image);
        if(position < mLinkedListEnable.size()) {
            ((MainActivity) getActivity()).addDetailFragmentNoAnimation(NewsDetailFragment.newInstance(mLinkedListEnable, position, imageView));
        }
    }
}
