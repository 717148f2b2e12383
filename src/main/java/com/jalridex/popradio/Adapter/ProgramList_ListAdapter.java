/*
 * Adapts one day's program list into rows showing the DJ image, program name, begin~end time and
 * DJ name. The heart is drawn as selected when a local ProgramLike_ORM record exists for the row's
 * pidx. Tapping a liked heart asks for confirmation and then sends API.DisLike; tapping an unliked
 * heart sends API.DoLike at once. When the reply's code is "500", the local record is deleted
 * (and, for a like, saved anew), then the pager adapter refreshes every page so all hearts are
 * redrawn from the store. The isCanClick flag shared by all rows blocks taps from the tap until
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
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class ProgramList_ListAdapter extends SimpleAdapter {

    private Context context;

    private ProgramList_PagerAdapter programList_PagerAdapter;

    private LayoutInflater mLayoutInflater;

    /**
     * Shared gate across all rows. It is false from an accepted tap until a cancel or a handled
     * reply sets it back.
     */
    private AtomicBoolean isCanClick = new AtomicBoolean(true);

    public ProgramList_ListAdapter(Context context, List<? extends Map<String, ?>> data,
                                   ProgramList_PagerAdapter programList_PagerAdapter) {
        // getView is overridden, so the null from/to arrays are never used by SimpleAdapter's
        // binding.
        super(context, data, R.layout.programlist_list_item
                , null, null);

        this.context = context;
        this.programList_PagerAdapter = programList_PagerAdapter;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        // A reused row already holds its ViewHolder in its tag.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = mLayoutInflater.inflate(R.layout.programlist_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        // Sizes are set on every call, so reused rows get them too.
        convertView.getLayoutParams().height = OlisNumber.getPX(200);
        convertView.setPadding(OlisNumber.getPX(30), OlisNumber.getPX(30), OlisNumber.getPX(30), 0);
        // Binds this adapter's OnClickProgramLike to the heart of the row being returned.
        ButterKnife.bind(this, convertView);
        setLayout(holder);
        initData(holder, position);

        return convertView;
    }

    /**
     * Caches a row's views, filled in the constructor through the ViewHolder binding class.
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
     * Fixed margins, view sizes and pixel text sizes for each row.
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

        // Items must be HashMaps for this cast to succeed.
        HashMap hashMap = (HashMap)getItem(position);

        // Resets the image to the default icon before the DJ image is requested, so a reused row
        // does not show the old image.
        holder.Image.setImageResource(R.drawable.icdefault_round);
        ImageTool.LoadCircleImage(holder.Image, (String)hashMap.get("dj_image_url"), OlisNumber.getScreenWidth(), false);

        holder.Name.setText((String)hashMap.get("name"));
        // Keeps the five characters after the first space in each timestamp. For example, time
        // parts 05:00:00 and 07:00:00 give "05:00~07:00". A value with no space throws.
        holder.Time.setText(((String)hashMap.get("begin_time")).split(" ")[1].substring(0, 5) + "~" + ((String)hashMap.get("end_time")).split(" ")[1].substring(0, 5));
        holder.DJ.setText((String)hashMap.get("dj_name"));

        // The position on the heart is how the click handler finds the row's map.
        holder.ProgramLike.setTag(position);
        // The store is queried on every draw, so after notifyDataSetChanged each heart reflects
        // the current records.
        if (isProgramLike((String)hashMap.get("pidx"))) {
            holder.ProgramLike.setImageResource(R.drawable.favorite_selected);
        } else {
            holder.ProgramLike.setImageResource(R.drawable.favorite_selector);
        }
    }

    private boolean isProgramLike(String pidx) {
        // Any record whose pidx column equals the value counts as liked; one or several matches
        // give the same answer.
        return !ProgramLike_ORM.find(ProgramLike_ORM.class, "pidx = ?", pidx).isEmpty();
    }

    @OnClick(R.id.ProgramLike)
    public void OnClickProgramLike(final View view) {

        // Only the tap that changes the flag from true to false goes on.
        if (isCanClick.compareAndSet(true, false)) {
            // Read once before branching, so both paths act on the same pidx.
            final String pidx = (String) ((HashMap) getItem(Integer.parseInt(view.getTag().toString()))).get("pidx");

            // Chooses the path from the store's state at tap time, not from the drawn heart.
            if (isProgramLike(pidx)) {
                ChoiceDialog choiceDialog =
                        ChoiceDialog.newInstance(context.getString(R.string.DisLikeProgram),
                                new ChoiceDialog.OnCancelListener() {
                                    @Override
                                    public void OnCancel() {
                                        // Cancelling only reopens taps; no data changes.
                                        isCanClick.set(true);
                                    }
                                }, new ChoiceDialog.OnConfirmListener() {
                                    @Override
                                    public void OnConfirm() {
                                        API.DisLike(context,
                                                pidx,
                                                new JsonTool.OnSuccessListener() {
                                                    @Override
                                                    public void onSuccess(String result) {
                                                        try {
                                                            JSONObject jsonObject = new JSONObject(result);

                                                            // Only a "code" of "500" updates the store;
                                                            // otherwise only the finally block runs.
                                                            if (jsonObject.has("code") && jsonObject.getString("code").equals("500")) {
                                                                ProgramLike_ORM.deleteProgramLike(pidx);
                                                                // No row is removed here; the refresh redraws this
                                                                // row's heart as unselected.
                                                                programList_PagerAdapter.notifyDataLikeChanged();
                                                            }
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        } finally {
                                                            // Runs even when the reply fails to parse, so taps
                                                            // are not left blocked.
                                                            isCanClick.set(true);
                                                        }
                                                    }
                                                }
                                        );
                                    }
                                }
                        );

                // The context must be a MainActivity, or this cast throws.
                choiceDialog.show(((MainActivity)context).getSupportFragmentManager().beginTransaction(), "");
            } else {
                // Liking has no confirmation step, unlike disliking.
                API.DoLike(context,
                        pidx,
                        new JsonTool.OnSuccessListener() {
                            @Override
                            public void onSuccess(String result) {
                                try {
                                    JSONObject jsonObject = new JSONObject(result);

                                    if (jsonObject.has("code") && jsonObject.getString("code").equals("500")) {
                                        // The delete comes before the save, so it cannot remove
                                        // the record saved on the next line.
                                        ProgramLike_ORM.deleteProgramLike(pidx);
                                        new ProgramLike_ORM(pidx) .save();

                                        // Every page is refreshed, so the same program's heart
                                        // updates wherever it appears.
                                        programList_PagerAdapter.notifyDataLikeChanged();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } finally {
                                    // Reopens taps whether or not the reply parsed.
                                    isCanClick.set(true);
                                }
                            }
                        }
                );
            }
        }
    }
}
