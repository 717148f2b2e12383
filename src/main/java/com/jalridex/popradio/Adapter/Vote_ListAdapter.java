/*
 * Builds vote rows, one map per song, each pairing the song name with a button label. getView
 * inflates a row, binds this adapter's two view fields to it and sizes them, then styles the
 * button from the item map. A "Check" key means the joined style with the Check string; otherwise
 * the row gets the share style with the unCheck string.
 */
package com.jalridex.popradio.Adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalridex.olislibrary_v3.tool.JAVATool;
import com.jalridex.olislibrary_v3.tool.OlisNumber;
import com.jalridex.popradio.R;

import java.util.List;
import java.util.Map;

public class Vote_ListAdapter extends SimpleAdapter {

    /**
     * Kept for the string and colour-selector lookups in initData.
     */
    private Context context;
    private LayoutInflater mLayoutInflater = null;

    @BindView(R.id.Title)
    TextView Title;
    @BindView(R.id.Check)
    TextView Check;

    public Vote_ListAdapter(Context context, List<? extends Map<String, ?>> data) {
        // The null from/to arrays leave all view filling to getView.
        super(context, data, R.layout.vote_item, null, null);

        this.context = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row and rebinds Title and Check, so those fields hold only the
        // latest row.
        convertView = mLayoutInflater.inflate(R.layout.vote_item, parent, false);
        convertView.setPadding(OlisNumber.getPX(30F), OlisNumber.getPX(30F), OlisNumber.getPX(30F), OlisNumber.getPX(30F));
        ButterKnife.bind(this, convertView);

        setLayout();
        initData(position);
        return convertView;
    }

    private void setLayout() {
        Title.setPadding(0, 0, OlisNumber.getPX(40F), 0);
        Title.getLayoutParams().width = OlisNumber.getPX(450F);
        Check.getLayoutParams().width = OlisNumber.getPX(130F);
        Check.getLayoutParams().height = OlisNumber.getPX(58F);

        Title.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(30));
        Check.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(30));
    }

    private void initData(final int position) {
        Map<String, Object> itemData = (Map<String, Object>) getItem(position);
        Title.setText((CharSequence) itemData.get("song_name"));
        // Only the key's presence counts, not its value; an item with "Check" mapped to anything,
        // even null, takes the joined style, text and text-colour selector.
        if (itemData.containsKey("Check")) {
            Check.setText(context.getString(R.string.Check));
            Check.setBackgroundResource(R.drawable.joined_selector);
            JAVATool.setTextColorSelector(context, Check, R.drawable.joined_text_selector);
        } else {
            Check.setText(context.getString(R.string.unCheck));
            Check.setBackgroundResource(R.drawable.share_selector);
            JAVATool.setTextColorSelector(context, Check, R.drawable.share_text_selector);
        }
    }
}
