/*
 * Shows a list of message maps as rows. Each row's title is the sender name plus the time part of
 * its creation timestamp, and its body is the content text. Each getView call inflates a new row,
 * binds the adapter's own fields to it, sizes it, then fills it from the map at that position.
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

import com.jalridex.olislibrary_v3.tool.OlisNumber;
import com.jalridex.popradio.R;

import java.util.List;
import java.util.Map;

public class NewsDetailMsgListAdapter
  extends SimpleAdapter
{
	@BindView(R.id.Title) TextView Title;
	@BindView(R.id.Content) TextView Content;
	private LayoutInflater mLayoutInflater;
	
	public NewsDetailMsgListAdapter(Context context,List<? extends Map<String,?>> data)
	{
		// With null from/to arrays, SimpleAdapter does no binding of its own, so getView does all
		// of it.
		super(context,data,R.layout.news_detail_msg_layout,null,null);
		mLayoutInflater = LayoutInflater.from(context);
	}
	
	@Override
	public View getView(int position,View convertView,ViewGroup parent)
	{
		convertView = mLayoutInflater.inflate(R.layout.news_detail_msg_layout,parent,false);
		convertView.setPadding(OlisNumber.getPX(30),OlisNumber.getPX(15),OlisNumber.getPX(30),0);
		
		// Binding targets fields shared by the whole adapter, so setLayout and initData must run
		// right after it, before another row rebinds them.
		ButterKnife.bind(this,convertView);
		setLayout();
		initData(position);
		
		return convertView;
	}
	
	private void setLayout()
	{
		Content.setPadding(0,0,0,OlisNumber.getPX(15));
		Title.setTextSize(TypedValue.COMPLEX_UNIT_PX,OlisNumber.getPX(22));
		Content.setTextSize(TypedValue.COMPLEX_UNIT_PX,OlisNumber.getPX(30));
	}
	
	private void initData(int position)
	{
		Map<String,?> data = (Map<String,?>)getItem(position);
		// Takes the piece after the first space of create_time, so a value "x y" gives the title
		// "name y". A value with no space throws ArrayIndexOutOfBoundsException.
		Title.setText((String)data.get("name")+" "+((String)data.get("create_time")).split(" ")[1]);
		Content.setText((CharSequence)data.get("content"));
	}
}
