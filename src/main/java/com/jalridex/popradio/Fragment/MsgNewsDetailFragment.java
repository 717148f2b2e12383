/*
 * Shows a navigation bar above a container and fills that container with a NewsDetailPageFragment
 * built from the item map given to newInstance. Views are bound in onCreateView, and setLayout
 * then sizes the bar and runs the fragment transaction, so the container already exists when it is
 * used.
 */
package com.jalridex.popradio.Fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalridex.olislibrary_v3.tool.OlisNumber;
import com.jalridex.popradio.R;

import java.io.Serializable;
import java.util.Map;

public class MsgNewsDetailFragment extends Fragment {
  @BindView(R.id.NavigationBar)
  RelativeLayout NavigationBar;
  @BindView(R.id.NavigationBar_Back)
  TextView NavigationBar_Back;
  @BindView(R.id.NavTitle)
  TextView NavigationBar_Title;
  @BindView(R.id.MsgNewsContent)
  RelativeLayout MsgNewsContent;

  /**
   * item is kept in the arguments, read back in onCreateView and passed unchanged to
   * NewsDetailPageFragment.newInstance.
   */
  public static MsgNewsDetailFragment newInstance(Map<String,String> item) {
    MsgNewsDetailFragment mFragment = new MsgNewsDetailFragment();
    Bundle args = new Bundle();
    args.putSerializable("item", (Serializable) item);
    mFragment.setArguments(args);
    return mFragment;
  }

  private Map<String,String> item;

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.msg_news_detail_layout,container,false);
    ButterKnife.bind(this,view);
    item = (Map<String,String>) getArguments().getSerializable("item");
    setLayout();
    return view;
  }

  private void setLayout(){
    NavigationBar.getLayoutParams().height = OlisNumber.getPX(88);
    Drawable drawable = getResources().getDrawable(R.drawable.chevron_left_white);
    drawable.setBounds(0,0, OlisNumber.getPX(40), OlisNumber.getPX(88));
    NavigationBar_Back.setCompoundDrawables(drawable,null,null,null);
    NavigationBar_Back.setCompoundDrawablePadding(OlisNumber.getPX(5));
    NavigationBar_Back.setTextSize(TypedValue.COMPLEX_UNIT_PX,OlisNumber.getPX(34));
    NavigationBar_Title.setTextSize(TypedValue.COMPLEX_UNIT_PX,OlisNumber.getPX(34));
    // The page is added only when the child manager has not restored one. commitAllowingStateLoss
    // lets the commit go ahead even after state has been saved, at the cost of losing the
    // transaction if that state is restored.
    if (getChildFragmentManager().findFragmentById(R.id.MsgNewsContent) == null)
      getChildFragmentManager().beginTransaction().replace(R.id.MsgNewsContent, NewsDetailPageFragment.newInstance(item)).commitAllowingStateLoss();
  }

  @OnClick(R.id.NavigationBar_Back)
  public void OnClickNavigationBar_Back(View view){
    getActivity().onBackPressed();
  }
}
