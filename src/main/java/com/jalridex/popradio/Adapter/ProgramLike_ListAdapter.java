/*
 * Adapts a list of liked programs into rows, each showing the DJ image, program name, a begin~end
 * time range and DJ name, always with the heart drawn as selected. getView inflates or reuses a
 * row, binds the heart's click handler to this adapter, applies pixel sizes and fills the data. A
 * heart tap opens a confirmation dialog; on confirm, API.DisLike is sent. When the reply's code is
 * "500", the local like record is deleted, the pager adapter refreshes its pages, and the row is
 * removed from the backing list. One shared isCanClick flag blocks further taps from the tap until
 * the dialog is cancelled or the reply is handled.
 */
package com.jalridex.popradio.Adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalridex.olislibrary_v3.image.ImageTool;
import com.jalridex.olislibrary_v3.json.JsonTool;
import com.jalridex.olislibrary_v3.tool.OlisNumber;
import com.jalridex.popradio.API;
import com.jalridex.popradio.Dialog.ChoiceDialog;
import com.jalridex.popradio.MainActivity;
import com.jalridex.popradio.ORM.ProgramLike_ORM;
import com.jalridex.popradio.R;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class ProgramLike_ListAdapter extends SimpleAdapter {

    private Context context;

    private ProgramList_PagerAdapter programList_PagerAdapter;

    private LayoutInflater mLayoutInflater;

    /**
     * Same list object that was passed to the super constructor, so removing from it changes what
     * SimpleAdapter reports. The cast means that any data list that is not a LinkedList fails in
     * the constructor.
     */
    private LinkedList<Map<String, String>> mLinkedList;

    /**
     * Shared by all rows. It is false while a dialog or request is pending, so a tap on any heart
     * is ignored until it is reset.
     */
    private AtomicBoolean isCanClick = new AtomicBoolean(true);

    public ProgramLike_ListAdapter(Context context, List<? extends Map<String, ?>> data,
                                   ProgramList_PagerAdapter programList_PagerAdapter) {
        // getView is overridden below, so SimpleAdapter's own from/to binding is never used; the
        // null arrays are therefore not read.
        super(context, data, R.layout.programlist_list_item
                , null, null);

        mLinkedList = (LinkedList<Map<String,String>>)data;

        this.context = context;
        this.programList_PagerAdapter = programList_PagerAdapter;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        // A reused row already carries its holder in its tag, so no new lookups are done.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = mLayoutInflater.inflate(R.layout.programlist_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        // Sizes are applied on every call, covering both fresh and reused rows.
        convertView.getLayoutParams().height = OlisNumber.getPX(200);
        convertView.setPadding(OlisNumber.getPX(30), OlisNumber.getPX(30), OlisNumber.getPX(30), 0);
        // Binds this adapter's OnClickProgramLike to the ProgramLike view of the row being
        // returned.
        ButterKnife.bind(this, convertView);
        setLayout(holder);
        initData(holder, position);

        return convertView;
    }

    /**
     * Caches a row's views. The constructor fills the fields through the matching ViewHolder
     * binding class.
     */
    static class ViewHolder {
        @BindView(R.id.Image)
        ImageView Image;

        @BindView(R.id.ProgramLike)
        ImageView ProgramLike;

        @BindView(R.id.Name)
        TextView Name;

        @BindView(R.id.Time)
        TextView Time;

        @BindView(R.id.DJ)
        TextView DJ;

        @BindView(R.id.Line)
        View Line;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Applies fixed margins, view sizes and text sizes. Text sizes are given in raw pixels via
     * COMPLEX_UNIT_PX.
     */
    private void setLayout(ViewHolder holder) {
        ((RelativeLayout.LayoutParams)holder.Image.getLayoutParams()).rightMargin = OlisNumber.getPX(25);
        holder.Image.getLayoutParams().width = holder.Image.getLayoutParams().height = OlisNumber.getPX(150);
        holder.ProgramLike.getLayoutParams().width = holder.ProgramLike.getLayoutParams().height = OlisNumber.getPX(60);
        holder.Name.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(30));
        holder.Time.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(30));
        holder.DJ.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(30));
        ((RelativeLayout.LayoutParams)holder.Line.getLayoutParams()).topMargin = OlisNumber.getPX(20);
    }

    private void initData(ViewHolder holder, int position) {

        // Each item must be a HashMap; any other Map type fails this cast.
        HashMap hashMap = (HashMap)getItem(position);

        // The default round icon is set first, so a reused row is reset before the DJ image is
        // requested.
        holder.Image.setImageResource(R.drawable.icdefault_round);
        ImageTool.LoadCircleImage(holder.Image, (String)hashMap.get("dj_image_url"), OlisNumber.getScreenWidth(), false);

        holder.Name.setText((String)hashMap.get("name"));
        // Keeps the first five characters after the first space of each timestamp. For example,
        // time parts 05:00:00 and 07:00:00 give "05:00~07:00". A value with no space, or a shorter
        // time part, throws.
        holder.Time.setText(((String)hashMap.get("begin_time")).split(" ")[1].substring(0, 5) + "~" + ((String)hashMap.get("end_time")).split(" ")[1].substring(0, 5));
        holder.DJ.setText((String)hashMap.get("dj_name"));

        // The row position is stored on the heart so the click handler can find this row's map.
        holder.ProgramLike.setTag(position);
        // Every entry in this list is a liked program, so the selected heart is shown without
        // checking the store.
        holder.ProgramLike.setImageResource(R.drawable.favorite_selected);
    }

    @OnClick(R.id.ProgramLike)
    public void OnClickProgramLike(final View view) {

        // Only the tap that flips the flag from true to false proceeds; later taps fall through
        // silently.
        if (isCanClick.compareAndSet(true, false)) {

            ChoiceDialog choiceDialog =
                    ChoiceDialog.newInstance(context.getString(R.string.DisLikeProgram),
                            new ChoiceDialog.OnCancelListener() {
                                @Override
                                public void OnCancel() {
                                    // Cancelling reopens taps without touching any data.
                                    isCanClick.set(true);
                                }
                            }, new ChoiceDialog.OnConfirmListener() {
                                @Override
                                public void OnConfirm() {

                                    // The position is read from the tag at confirm time and used
                                    // to fetch that row's pidx.
                                    final String pidx = (String) ((HashMap) getItem(Integer.parseInt(view.getTag().toString()))).get("pidx");

                                    API.DisLike(
                                            context,
                                            pidx,
                                            new JsonTool.OnSuccessListener() {
                                                @Override
                                                public void onSuccess(String result) {
                                                    try {
                                                        JSONObject jsonObject = new JSONObject(result);

                                                        // Only a "code" of "500" changes local state; any
                                                        // other reply just reopens taps in the finally
                                                        // block.
                                                        if (jsonObject.has("code") && jsonObject.getString("code").equals("500")) {

                                                            ProgramLike_ORM.deleteProgramLike(pidx);

                                                            programList_PagerAdapter.notifyDataLikeChanged();

                                                            // Integer.parseInt yields an int, so remove(int)
                                                            // removes by index rather than by object. Rows after
                                                            // it shift up and get new tags on their next
                                                            // getView.
                                                            mLinkedList.remove(Integer.parseInt(view.getTag().toString()));
                                                            notifyDataSetChanged();
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    } finally {
                                                        // Runs after parse errors too, so a malformed reply
                                                        // does not leave taps blocked.
                                                        isCanClick.set(true);
                                                    }
                                                }
                                            }
                                    );
                                }
                            }
                    );

            // The context must be a MainActivity, or this cast throws. The dialog is shown with a
            // new transaction from its support fragment manager.
            choiceDialog.show(((MainActivity)context).getSupportFragmentManager().beginTransaction(), "");
        }
    }
}
