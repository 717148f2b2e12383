/*
 * Supplies a fixed set of five page fragments to a view pager and lets callers reach each one
 * through a typed getter. The fragments are built once in the constructor, so getItem and the
 * getters hand back the same instances every time. The index-based getters depend on the insertion
 * order in init.
 */
package com.jalridex.popradio.Adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jalridex.popradio.Fragment.NewsFragment;
import com.jalridex.popradio.Fragment.ProgramListFragment;
import com.jalridex.popradio.Fragment.RadioFragment;
import com.jalridex.popradio.Fragment.RankFragment;
import com.jalridex.popradio.Fragment.VideoFragment;

import java.util.LinkedList;

public class MainViewPagerAdapter
  extends
  FragmentPagerAdapter
{
	private LinkedList<Fragment> mLinkedList;
	
	public MainViewPagerAdapter(FragmentManager fm)
	{
		super(fm);
		mLinkedList = new LinkedList<>();
		init();
	}
	
	/**
	 * The order here sets page positions 0 to 4. The typed getters and getCount assume exactly
	 * this order and size.
	 */
	private void init()
	{
		mLinkedList.add(new NewsFragment());
		mLinkedList.add(new ProgramListFragment());
		mLinkedList.add(new RadioFragment());
		mLinkedList.add(new RankFragment());
		mLinkedList.add(new VideoFragment());
	}
	
	@Override
	public Fragment getItem(int position)
	{
		return mLinkedList.get(position);
	}
	
	public NewsFragment getNewsFragment()
	{
		return (NewsFragment)mLinkedList.get(0);
	}
	
	public ProgramListFragment getProgramListFragment()
	{
		return (ProgramListFragment)mLinkedList.get(1);
	}
	
	public RadioFragment getRadioFragment()
	{
		return (RadioFragment)mLinkedList.get(2);
	}
	
	public RankFragment getRankFragment()
	{
		return (RankFragment)mLinkedList.get(3);
	}
	
	public VideoFragment getGiftFragment()
	{
		return (VideoFragment)mLinkedList.get(4);
	}
	
	@Override
	public int getCount()
	{
		// This count is kept in step by hand with the five fragments added in init. A mismatch
		// would make getItem go out of range or leave pages unreachable.
		return 5;
	}
}
