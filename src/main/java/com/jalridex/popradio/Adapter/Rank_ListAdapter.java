/*
 * Binds ranking entries, one map per song, to list rows. getView inflates a row, binds this
 * adapter's view fields to it, applies sizes and the position-dependent style, then fills in text,
 * artwork and a movement badge. Position 0 is drawn as a tall header with the artwork as a
 * backdrop and white text, and every later position as a compact row with a thumbnail and black
 * text. Each item map is read as strings under image_url, sorder, singer, name, album and
 * progress.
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

import com.jalridex.olislibrary_v3.image.ImageTool;
import com.jalridex.olislibrary_v3.tool.OlisNumber;
import com.jalridex.popradio.R;

import java.util.List;
import java.util.Map;

public class Rank_ListAdapter extends SimpleAdapter {

    private LayoutInflater mLayoutInflater = null;

    /**
     * ButterKnife rebinds these on every getView call, so they refer only to the row being built.
     */
    @BindView(R.id.Image_Back)
    ImageView Image_Back;
    @BindView(R.id.Image_Back_Shadow)
    ImageView Image_Back_Shadow;
    @BindView(R.id.Layout)
    RelativeLayout Layout;
    @BindView(R.id.Sorder)
    TextView Sorder;
    @BindView(R.id.Progress)
    ImageView Progress;
    @BindView(R.id.Image)
    ImageView Image;
    @BindView(R.id.Content_Layout)
    LinearLayout Content_Layout;
    @BindView(R.id.Singer)
    TextView Singer;
    @BindView(R.id.Name)
    TextView Name;
    @BindView(R.id.Album)
    TextView Album;
    @BindView(R.id.Line)
    View Line;

    public Rank_ListAdapter(Context context, List<? extends Map<String, ?>> data) {
        super(context, data, R.layout.rank_list_item, null, null);

        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        convertView = mLayoutInflater.inflate(R.layout.rank_list_item, parent, false);
        // Row 0 is 480 units tall and the rest 180, both passed through OlisNumber.getPX;
        // inflating against the parent supplies the layout params this needs.
        convertView.getLayoutParams().height = OlisNumber.getPX(position == 0 ? 480F : 180F);
        ButterKnife.bind(this, convertView);

        setLayout(position);
        initData(position);
        return convertView;
    }

    private void setLayout(int position) {
        ((RelativeLayout.LayoutParams) Sorder.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams) Sorder.getLayoutParams()).rightMargin = OlisNumber.getPX(20F);
        Sorder.getLayoutParams().width = Sorder.getLayoutParams().height = OlisNumber.getPX(56F);
        Sorder.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(30));

        ((RelativeLayout.LayoutParams) Progress.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams) Progress.getLayoutParams()).bottomMargin = -OlisNumber.getPX(5F);
        Progress.getLayoutParams().width = Progress.getLayoutParams().height = OlisNumber.getPX(30F);

        ((RelativeLayout.LayoutParams) Image.getLayoutParams()).rightMargin = OlisNumber.getPX(20F);
        Image.getLayoutParams().width = Image.getLayoutParams().height = OlisNumber.getPX(120F);

        Singer.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(30));
        Name.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(30));
        Album.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(30));
        Line.getLayoutParams().width = OlisNumber.getPX(600F);

        // The header row shows the backdrop and its shadow, hides the thumbnail and divider, and
        // anchors the text block right of the rank number because no thumbnail sits there.
        if (position == 0) {
            Layout.getLayoutParams().height = OlisNumber.getPX(140F);
            Image_Back.setVisibility(View.VISIBLE);
            Image_Back_Shadow.setVisibility(View.VISIBLE);
            Image.setVisibility(View.GONE);
            Line.setVisibility(View.GONE);
            ((RelativeLayout.LayoutParams) Content_Layout.getLayoutParams()).addRule(RelativeLayout.RIGHT_OF, R.id.Sorder);

            Singer.setTextColor(Color.WHITE);
            Name.setTextColor(Color.WHITE);
            Album.setTextColor(Color.WHITE);
        } else {
            // Ordinary rows leave the backdrop, thumbnail and divider as the layout inflates them
            // and switch the text to black.
            Layout.getLayoutParams().height = OlisNumber.getPX(180F);
            Singer.setTextColor(Color.BLACK);
            Name.setTextColor(Color.BLACK);
            Album.setTextColor(Color.BLACK);
        }
    }

    private void initData(int position) {
        // Artwork goes to the backdrop for row 0 and to the thumbnail otherwise, matching which of
        // the two setLayout left in use.
        Map<String, Object> itemData = (Map<String, Object>) getItem(position);

        //image
        if (position == 0)
            ImageTool.LoadImage(Image_Back, (String) itemData.get("image_url"));
        else
            ImageTool.LoadImage(Image, (String) itemData.get("image_url"));

        Sorder.setText((CharSequence) itemData.get("sorder"));
        Singer.setText((CharSequence) itemData.get("singer"));
        Name.setText("歌曲：" + (String) itemData.get("name"));
        Album.setText("專輯：" + (String) itemData.get("album"));
        // The album line is hidden when the value is empty or the literal text "null"; a missing
        // album key makes equals throw NullPointerException.
        String album = (String) itemData.get("album");
        if (album.equals("") || album.equals("null"))
            Album.setVisibility(View.GONE);

        // progress must be an integer string or parseInt throws NumberFormatException; "999" shows
        // rank_new, "3" rank_up, "-2" rank_down and "0" rank_eq, and the 999 test comes first
        // because 999 is also positive.
        int progress = Integer.parseInt((String) itemData.get("progress"));
        if (progress == 999)
            Progress.setImageResource(R.drawable.rank_new);
        else if (progress > 0)
            Progress.setImageResource(R.drawable.rank_up);
        else if (progress < 0)
            Progress.setImageResource(R.drawable.rank_down);
        else
            Progress.setImageResource(R.drawable.rank_eq);
    }
}
