/*
 * Renders news list rows from maps, each with a thumbnail loaded from image_s_url, an event badge,
 * a title and content text. Each getView call inflates a fresh row and binds the adapter's shared
 * view fields to it. It then applies scaled sizes in setLayout and fills in the data in initData.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalridex.olislibrary_v3.image.ImageTool;
import com.jalridex.olislibrary_v3.tool.OlisNumber;
import com.jalridex.popradio.R;

import java.util.List;
import java.util.Map;

public class News_ListAdapter
  extends SimpleAdapter
{
	@BindView(R.id.Image) ImageView Image;
	@BindView(R.id.event_tag) ImageView event_tag;
	@BindView(R.id.Title) TextView Title;
	@BindView(R.id.Content) TextView Content;
	private LayoutInflater mLayoutInflater;
	
	public News_ListAdapter(Context context,List<? extends Map<String,?>> data)
	{
		super(context,data,R.layout.news_list_item,null,null);
		mLayoutInflater = LayoutInflater.from(context);
	}
	
	@Override
	public View getView(int position,View convertView,ViewGroup parent)
	{
		// convertView is never reused, and each call inflates a new row. Passing parent gives the
		// row layout params, so the height line below has an object to change.
		convertView = mLayoutInflater.inflate(R.layout.news_list_item,parent,false);
		convertView.setPadding(OlisNumber.getPX(30),0,OlisNumber.getPX(30),0);
		convertView.getLayoutParams().height = OlisNumber.getPX(200);
		
		// The fields belong to the adapter and point at the latest row, so the sizing and filling
		// below must follow this bind directly.
		ButterKnife.bind(this,convertView);
		setLayout();
		initData(position);
		
		return convertView;
	}
	
	private void setLayout()
	{
		((RelativeLayout.LayoutParams)Image.getLayoutParams()).rightMargin = OlisNumber.getPX(20);
		Image.getLayoutParams().width = Image.getLayoutParams().height = OlisNumber.getPX(150);
		event_tag.getLayoutParams().width = event_tag.getLayoutParams().height = OlisNumber.getPX(100);
		Title.setTextSize(TypedValue.COMPLEX_UNIT_PX,OlisNumber.getPX(30));
		Content.setTextSize(TypedValue.COMPLEX_UNIT_PX,OlisNumber.getPX(30));
	}
	
	private void initData(int position)
	{
		Map<String,?> data = (Map<String,?>)getItem(position);
		ImageTool.LoadImage(Image,(String)data.get("image_s_url"));
		// The badge shows only for type "2" with an activity_type other than "7". For example, "2"
		// with "5" shows it, while "2" with "7", or "1" with any value, hides it. When type is not
		// "2", activity_type is never read. When type is "2", both keys must be present, or the
		// string compare throws NullPointerException.
		if (((String)data.get("type")).equals("2") && !((String)data.get("activity_type")).equals("7"))
			event_tag.setVisibility(View.VISIBLE);
		else
			event_tag.setVisibility(View.GONE);
		
		Title.setText((CharSequence)data.get("title"));
		Content.setText((CharSequence)data.get("content"));
	}
}
