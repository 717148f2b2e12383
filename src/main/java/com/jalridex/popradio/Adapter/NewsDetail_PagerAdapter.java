/*
 * Feeds a JazzyViewPager with one detail fragment per map in the given list, using a tablet
 * transition. The page at startPosition is built with the image view it was opened from. 500 ms
 * after that page is created, the pager background turns white. instantiateItem registers every
 * page object with the pager by position.
 */
package com.jalridex.popradio.Adapter;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.jalridex.popradio.Fragment.NewsDetailPageFragment;

import java.util.LinkedList;
import java.util.Map;

public class NewsDetail_PagerAdapter
  extends
  FragmentStatePagerAdapter
{
	private LinkedList<Map<String,String>> mLinkedList;
	private JazzyViewPager mJazzy;
	private int startPosition;
	private ImageView fromView;
	
	public NewsDetail_PagerAdapter(FragmentManager fm,
	  JazzyViewPager mJazzy,
	  LinkedList<Map<String,String>> list,
	  int startPosition,
	  ImageView fromView)
	{
		super(fm);
		this.mLinkedList = list;
		this.mJazzy = mJazzy;
		this.startPosition = startPosition;
		this.fromView = fromView;
		mJazzy.setTransitionEffect(JazzyViewPager.TransitionEffect.Tablet);
	}
	
	@Override
	public Object instantiateItem(ViewGroup container,int position)
	{
		Object obj = super.instantiateItem(container,position);
		if (mJazzy != null)
		{
			// JazzyViewPager keeps page objects by position for use by its transition effects.
			mJazzy.setObjectForPosition(obj,position);
		}
		return obj;
	}
	
	@Override
	public Fragment getItem(int position)
	{
		
		// The state adapter calls getItem again whenever it recreates this page, so the delayed
		// background change can be scheduled more than once.
		if (startPosition == position)
		{
			mJazzy.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					mJazzy.setBackgroundColor(Color.WHITE);
				}
			},500);
			return NewsDetailPageFragment.newInstance(mLinkedList.get(position),fromView);
		} else
			return NewsDetailPageFragment.newInstance(mLinkedList.get(position));
	}
	
	@Override
	public int getCount()
	{
		return mLinkedList.size();
	}
	
}
