/*
 * Feeds chat messages, one map per message, into a list. Each getView call inflates a row, binds
 * this adapter's view fields to it, sizes the views, fills them from the item map and may start an
 * entrance animation. Messages with an "idx" key are shown as POP posts with a fixed avatar and
 * styled bubble, and the rest as user messages with a loaded avatar. The animation plays once per
 * item because initSpring writes marker keys back into the item map, so the data list is mutable
 * state shared with the adapter's owner.
 */
package com.jalridex.popradio.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.SpringUtil;
import com.jalridex.olislibrary_v3.image.ImageTool;
import com.jalridex.olislibrary_v3.tool.OlisNumber;
import com.jalridex.popradio.R;

import java.util.List;
import java.util.Map;

public class Radio_Chat_ListAdapter extends SimpleAdapter {

    private LayoutInflater mLayoutInflater = null;

    /**
     * ButterKnife rebinds these fields on every getView call, so they always point at the row
     * currently being built; setLayout, initData and initSpring must run right after that bind.
     */
    @BindView(R.id.Image)
    ImageView Image;
    @BindView(R.id.Name)
    TextView Name;
    @BindView(R.id.chat_diag_user)
    ImageView chat_diag_user;
    @BindView(R.id.chat_diag_tag)
    ImageView chat_diag_tag;
    @BindView(R.id.Content_Layout)
    RelativeLayout Content_Layout;
    @BindView(R.id.Content)
    TextView Content;

    /**
     * When true, an item that was already animated outside live mode animates once more, tracked
     * by the separate "POPLIVE" marker.
     */
    private boolean isLive = false;

    public Radio_Chat_ListAdapter(Context context, List<? extends Map<String, ?>> data) {
        // The from/to arrays are null because getView fills every view itself instead of using
        // SimpleAdapter's key-to-view binding.
        super(context, data, R.layout.radio_chat_list_item, null, null);

        mLayoutInflater = LayoutInflater.from(context);
    }

    public Radio_Chat_ListAdapter(Context context, List<? extends Map<String, ?>> data, boolean isLive) {
        super(context, data, R.layout.radio_chat_list_item, null, null);

        mLayoutInflater = LayoutInflater.from(context);
        this.isLive = isLive;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on each call, so every view starts from the layout's defaults; the
        // user branch of initData relies on that for the views it leaves untouched.
        convertView = mLayoutInflater.inflate(R.layout.radio_chat_list_item, parent, false);
        convertView.setPadding(OlisNumber.getPX(20F), OlisNumber.getPX(32F), OlisNumber.getPX(20F), 0);
        ButterKnife.bind(this, convertView);

        setLayout();
        initData(position);
        initSpring(convertView, position);
        return convertView;
    }

    private void setLayout() {
        ((LinearLayout.LayoutParams) Image.getLayoutParams()).rightMargin = OlisNumber.getPX(16F);
        Image.getLayoutParams().width = Image.getLayoutParams().height = OlisNumber.getPX(80F);
        Name.setPadding(OlisNumber.getPX(29F), 0, 0, OlisNumber.getPX(5F));
        Content_Layout.setPadding(OlisNumber.getPX(19F), OlisNumber.getPX(15F), OlisNumber.getPX(12F), OlisNumber.getPX(18F));
        chat_diag_user.getLayoutParams().width = chat_diag_user.getLayoutParams().height = OlisNumber.getPX(10F);
        chat_diag_tag.getLayoutParams().width = chat_diag_tag.getLayoutParams().height = OlisNumber.getPX(42F);

        Name.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(22));
        Content.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(30));
    }

    private void initData(int position) {
        Map<String, Object> itemData = (Map<String, Object>) getItem(position);
        // An "idx" key, whatever its value, marks a POP post; a map with idx, name, post_time and
        // summary shows "name on post_time" and the summary in white, not selectable.
        if (itemData.containsKey("idx")) {
            //POP
            chat_diag_tag.setVisibility(View.VISIBLE);
            Image.setImageResource(R.drawable.avatar_pop);
            chat_diag_user.setImageResource(R.drawable.chat_diag_pop);
            Content_Layout.setBackgroundResource(R.drawable.news_back);
            Content.setTextColor(Color.WHITE);
            Name.setText((String) itemData.get("name") + " on " + (String) itemData.get("post_time"));
            Content.setText((CharSequence) itemData.get("summary"));
            Content.setTextIsSelectable(false);
        } else {
            //ordinary user
            ImageTool.LoadCircleImage(Image, (String) itemData.get("head_img"), OlisNumber.getScreenWidth());
            Name.setText((String) itemData.get("name") + " " + (String) itemData.get("post_time"));
            Content.setText((CharSequence) itemData.get("content"));
        }
    }

    private void initSpring(View view, int position) {
        Map<String, Object> itemData = (Map<String, Object>) getItem(position);
        // Runs when the item was never animated, or in live mode has not yet been animated in live
        // mode; the markers are written before animating, so later getView calls for this item
        // skip it.
        if (!itemData.containsKey("POP") || (isLive && !itemData.containsKey("POPLIVE"))) {
            itemData.put("POP", "");
            if (isLive)
                itemData.put("POPLIVE", "");

            // The start state matches spring value 0: shifted right by half the screen width and
            // scaled to nothing.
            view.setTranslationX(OlisNumber.getScreenWidth() / 2);
            view.setScaleX(0F);
            view.setScaleY(0F);
            // Each animating row gets its own spring system and spring, starting at value 0.
            SpringSystem springSystem = SpringSystem.create();
            Spring spring = springSystem.createSpring();
            SpringConfig springConfig = SpringConfig.fromOrigamiTensionAndFriction(40, 6);
            spring.setSpringConfig(springConfig);
            spring.addListener(new SimpleSpringListener() {
                @Override
                public void onSpringUpdate(Spring spring) {
                    double value = spring.getCurrentValue();
                    // Maps value linearly from [0,1] onto [half width, 0]; on a 1080 px wide
                    // screen, value 0.5 gives translation 270 and scale 0.5, and value 1 leaves
                    // the row in place at full size.
                    float move = (float) SpringUtil.mapValueFromRangeToRange(value, 0, 1, OlisNumber.getScreenWidth() / 2, 0);
                    //移动
                    view.setTranslationX(move);
                    view.setScaleX((float) value);
                    view.setScaleY((float) value);
                }
            });
            // Setting the end value sets the spring moving toward 1, which calls onSpringUpdate as
            // it advances.
            spring.setEndValue(1);
        }
    }
}
