/*
 * A full-screen slot-machine dialog plays out the result of a prize draw that the caller has
 * already decided, held in a DRAWORM whose hit flag, award id and image steer every reel. Three
 * reels built from paired image views scroll in endless loops; Stop only raises a flag, and each
 * reel's repeat callback then counts its own extra cycles, loads its final image and ends its
 * animator, with reel three ending last. On a hit, the matching award's image replaces the draw's
 * image and a win layout with name and phone fields appears; Send passes the typed values back
 * through OnSendListener. A spring slides an info panel up from below the screen, and a spinning
 * block overlay can cover the dialog.
 */
package com.jalridex.popradio.Dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.SpringUtil;
import com.jalridex.olislibrary_v3.image.ImageTool;
import com.jalridex.olislibrary_v3.tool.JAVATool;
import com.jalridex.olislibrary_v3.tool.OlisNumber;
import com.jalridex.olislibrary_v3.view.OlisDialogFragment;
import com.jalridex.popradio.MainActivity;
import com.jalridex.popradio.Model.SlotAward;
import com.jalridex.popradio.ORM.DRAWORM;
import com.jalridex.popradio.R;

import java.util.ArrayList;
import java.util.Random;

public class SlotDialog extends OlisDialogFragment {
    @BindView(R.id.TopImage)
    ImageView mTopImage;
    @BindView(R.id.HitImage)
    ImageView mHitImage;
    @BindView(R.id.BlockLayout)
    View mBlockLayout;
    @BindView(R.id.SlotLayout)
    View mSlotLayout;
    @BindView(R.id.HitTitle)
    TextView mHitTitle;
    @BindView(R.id.Stop)
    View mStop;
    @BindView(R.id.BG)
    View mBG;
    @BindView(R.id.HitLayout)
    View mHitLayout;
    @BindView(R.id.FuncLayout)
    View mFuncLayout;
    @BindView(R.id.Info)
    TextView mInfo;
    @BindView(R.id.InfoLayout)
    View mInfoLayout;
    @BindView(R.id.Slot1)
    ImageView mSlot1;
    @BindView(R.id.Slot1Next)
    ImageView mSlot1Next;
    @BindView(R.id.Slot2)
    ImageView mSlot2;
    @BindView(R.id.Slot2Next)
    ImageView mSlot2Next;
    @BindView(R.id.Slot3)
    ImageView mSlot3;
    @BindView(R.id.Slot3Next)
    ImageView mSlot3Next;
    @BindView(R.id.Send)
    TextView mSend;
    @BindView(R.id.NameEdit)
    EditText mNameEdit;
    @BindView(R.id.PhoneEdit)
    EditText mPhoneEdit;
    @BindView(R.id.Block)
    View mBlock;

    /**
     * Runs from 0 (info panel one screen height below its place, hidden) to 1 (panel in place);
     * driven only by ShowInfo and InfoBack.
     */
    private Spring InfoSpring;

    /**
     * Built-in reel faces that fill the first indices of the combined image range; award images
     * follow them, starting at index slotResArray.length.
     */
    private int[] slotResArray={
            R.drawable.slot_p1,
            R.drawable.slot_o,
            R.drawable.slot_p2
    };

    private ArrayList<SlotAward> slotAwardList;
    private String db_image_url;
    private DRAWORM mDRAWORM;
    private OnSendListener mOnSendListener;

    /**
     * Each reel animates a main view and its Next view together; they stay null until
     * initAnimation runs, which is what onDestroyView tests before cancelling.
     */
    private ObjectAnimator slotAnimation1,slotAnimation2,slotAnimation3;
    private ObjectAnimator slotAnimation1Next,slotAnimation2Next,slotAnimation3Next;
    private AnimatorSet mAnimatorSet,mAnimatorSet2,mAnimatorSet3;

    /**
     * Set once by Stop and never cleared; the reel listeners read it on each repeat.
     */
    private boolean isDone=false;
    private boolean isNew;

    /**
     * Repeats seen by each reel since Stop; each reel compares its counter against its own
     * threshold (1, 2 or 3), so the reels land one after another.
     */
    private int counter1=0,counter2=0,counter3=0;

    /**
     * Fragments must keep a public no-argument constructor so the framework can recreate them.
     */
    public SlotDialog() {
    }

    /**
     * The draw data goes into the arguments bundle, while the listener is stored only in a field,
     * so an instance the framework recreates has a null listener, which Send allows for.
     */
    public static void showInstance(AppCompatActivity activity, boolean isNew, String db_image_url, DRAWORM mDRAWORM, ArrayList<SlotAward> slotAwardList, OnSendListener mOnSendListener){
        Bundle bundle=new Bundle();
        bundle.putBoolean("isNew",isNew);
        bundle.putString("db_image_url",db_image_url);
        bundle.putParcelable("mDRAWORM",mDRAWORM);
        bundle.putParcelableArrayList("slotAwardList", slotAwardList);

        SlotDialog mSlotDialog=new SlotDialog();
        mSlotDialog.setArguments(bundle);
        mSlotDialog.mOnSendListener=mOnSendListener;
        mSlotDialog.show(activity, SlotDialog.class.getName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.FullScreenDetailDialog);

        if(getArguments()!=null){
            isNew=getArguments().getBoolean("isNew");
            db_image_url=getArguments().getString("db_image_url");
            mDRAWORM=getArguments().getParcelable("mDRAWORM");
            slotAwardList=getArguments().getParcelableArrayList("slotAwardList");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_slot, container, false);

        // Keeps the keyboard hidden when the dialog opens even though the win layout holds two
        // text fields.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        ButterKnife.bind(this, view);
        JAVATool.initViewGroupFromXML(view);

        // Spins the block indicator once per second without end, about a pivot given in
        // dp-converted pixels.
        RotateAnimation mRotateAnimation=new RotateAnimation(0,360, OlisNumber.getPX(25),OlisNumber.getPX(25));
        mRotateAnimation.setInterpolator(new LinearInterpolator());
        mRotateAnimation.setDuration(1000);
        mRotateAnimation.setRepeatCount(Animation.INFINITE);
        mBlock.startAnimation(mRotateAnimation);

        // The info spring and dialog listener are set up before the base onCreateView runs.
        initInfoSpring();
        setDialogListener(view);
        super.onCreateView(inflater, container, savedInstanceState);
        // Tension and friction for the dialog's own open spring, whose value onSpringUpdate
        // applies as the root view's scale.
        setSpringConfig(40,7);

        ImageTool.LoadImage(mTopImage,db_image_url);

        // On a hit, the image of the award whose idx equals the draw's award id overwrites
        // DRAWORMimage, so the reels and the win layout both show that award; with no match the
        // draw's own image stays.
        if(isHit()){
            for(SlotAward mSlotAward : slotAwardList){
                if(mDRAWORM.DRAWORMdaidx.equals(mSlotAward.idx)){
                    mDRAWORM.DRAWORMimage=mSlotAward.image;
                    break;
                }
            }

            // A draw that is not new skips straight to the win layout without the spinning reels
            // or the congratulation hint.
            if(!isNew){
                initHit(false);
            }
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        // Listeners are removed so that repeat callbacks, and the handler posts they trigger, stop
        // driving views once they are gone, and the endlessly repeating reels are stopped.
        if(slotAnimation1!=null){
            slotAnimation1.removeAllListeners();
            slotAnimation1Next.removeAllListeners();
            mAnimatorSet.cancel();
        }
        if(slotAnimation2!=null){
            slotAnimation2.removeAllListeners();
            mAnimatorSet2.cancel();
        }
        if(slotAnimation3!=null){
            slotAnimation3.removeAllListeners();
            mAnimatorSet3.cancel();
        }

        if(InfoSpring!=null){
            InfoSpring.removeAllListeners();
        }

        super.onDestroyView();
    }

    /**
     * Overshoot clamping is enabled, so the value is not left past 0 or 1 and the panel stays at
     * its resting place.
     */
    private void initInfoSpring(){
        InfoSpring= SpringSystem.create().createSpring().setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(40,6)).addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                if(isAdded()){
                    double _value=spring.getCurrentValue();

                    // Maps the spring value onto a translation: at 0.5 the panel sits half a
                    // screen height below its final place.
                    mInfoLayout.setTranslationY((float) SpringUtil.mapValueFromRangeToRange(_value,0d,1d,OlisNumber.getScreenHeight(),0));
                }
            }

            @Override
            public void onSpringEndStateChange(Spring spring) {
                super.onSpringEndStateChange(spring);

                // Made visible as soon as the target becomes 1, so the panel can be seen while it
                // slides in.
                if(spring.getEndValue()==1){
                    mInfoLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSpringAtRest(Spring spring) {
                super.onSpringAtRest(spring);

                // Hidden only once the spring rests at 0, so the panel stays visible while it
                // slides out.
                if(spring.getEndValue()==0){
                    mInfoLayout.setVisibility(View.GONE);
                }
            }
        }).setOvershootClampingEnabled(true);
    }

    private void setDialogListener(View view){
        setDialogListener(new DialogListener() {
            // Starts all three reels at once; they differ in cycle length (200, 300 and 250 ms)
            // and in how many repeats after Stop they take to land.
            private void initAnimation() {
                // Created on the thread that runs initAnimation; repeat-count changes go through
                // it so they run after the repeat callback has returned.
                final Handler mHandler=new Handler();

                // Both views of a reel move down by the same distance each cycle and jump back to
                // 0 on every repeat.
                slotAnimation1Next=ObjectAnimator.ofFloat(mSlot1Next,"translationY",0, OlisNumber.getPX(212));
                slotAnimation1=ObjectAnimator.ofFloat(mSlot1,"translationY",0,OlisNumber.getPX(212));

                slotAnimation1Next.setRepeatCount(ValueAnimator.INFINITE);
                slotAnimation1.setRepeatCount(ValueAnimator.INFINITE);

                mAnimatorSet = new AnimatorSet();
                mAnimatorSet.playTogether(slotAnimation1Next,slotAnimation1);

                mAnimatorSet.setDuration(200);
                mAnimatorSet.setInterpolator(new LinearInterpolator());
                // Reel one listens on its Next animator while reels two and three listen on their
                // main animator; both sit in the same set with the same duration, so they repeat
                // together.
                slotAnimation1Next.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        super.onAnimationRepeat(animation);

                        if(isAdded()) {
                            // Copying the Next view's drawable into the main view keeps the image
                            // that just scrolled in on screen after the reset, and the Next view
                            // then gets a fresh face.
                            mSlot1.setImageDrawable(mSlot1Next.getDrawable());
                            // Trace after Stop: the first repeat still loads a random face and
                            // sets counter1 to 1; the second loads the final face and sets it to
                            // 2, which passes the check below.
                            if (isDone&&counter1>=1) {
                                if(isHit()){
                                    ImageTool.LoadImage(mSlot1Next,mDRAWORM.DRAWORMimage);
                                }else {
                                    noHitRandomImage(mSlot1Next, 0);
                                }
                            } else {
                                nextRandomImage(mSlot1Next);
                            }

                            if (isDone) {
                                counter1++;
                                if (counter1 > 1) {
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Replaces the infinite repeat count with 1, so the
                                            // animator stops looping.
                                            slotAnimation1Next.setRepeatCount(1);
                                            slotAnimation1.setRepeatCount(1);
                                        }
                                    });
                                }
                            }
                        }
                    }
                });
                mAnimatorSet.start();

                slotAnimation2Next=ObjectAnimator.ofFloat(mSlot2Next,"translationY",0, OlisNumber.getPX(212));
                slotAnimation2=ObjectAnimator.ofFloat(mSlot2,"translationY",0,OlisNumber.getPX(212));

                slotAnimation2Next.setRepeatCount(ValueAnimator.INFINITE);
                slotAnimation2.setRepeatCount(ValueAnimator.INFINITE);

                mAnimatorSet2 = new AnimatorSet();
                mAnimatorSet2.playTogether(slotAnimation2Next,slotAnimation2);

                mAnimatorSet2.setDuration(300);
                mAnimatorSet2.setInterpolator(new LinearInterpolator());
                slotAnimation2.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        super.onAnimationRepeat(animation);

                        if(isAdded()){
                            mSlot2.setImageDrawable(mSlot2Next.getDrawable());
                            // Reel two needs one more repeat than reel one: the final face loads
                            // when counter2 has reached 2, and the loop ends once it passes 2.
                            if (isDone&&counter2>=2) {
                                if(isHit()){
                                    ImageTool.LoadImage(mSlot2Next,mDRAWORM.DRAWORMimage);
                                }else {
                                    noHitRandomImage(mSlot2Next, 1);
                                }
                            } else {
                                nextRandomImage(mSlot2Next);
                            }

                            if (isDone) {
                                counter2++;
                                if (counter2 > 2) {
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            slotAnimation2Next.setRepeatCount(1);
                                            slotAnimation2.setRepeatCount(1);
                                        }
                                    });
                                }
                            }
                        }
                    }
                });
                mAnimatorSet2.start();

                slotAnimation3Next=ObjectAnimator.ofFloat(mSlot3Next,"translationY",0,OlisNumber.getPX(212));
                slotAnimation3=ObjectAnimator.ofFloat(mSlot3,"translationY",0,OlisNumber.getPX(212));

                slotAnimation3Next.setRepeatCount(ValueAnimator.INFINITE);
                slotAnimation3.setRepeatCount(ValueAnimator.INFINITE);

                mAnimatorSet3 = new AnimatorSet();
                mAnimatorSet3.playTogether(slotAnimation3Next,slotAnimation3);

                mAnimatorSet3.setDuration(250);
                mAnimatorSet3.setInterpolator(new LinearInterpolator());
                slotAnimation3.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        super.onAnimationRepeat(animation);

                        if(isAdded()){
                            mSlot3.setImageDrawable(mSlot3Next.getDrawable());
                            // Reel three loads its final face on its fourth repeat after Stop,
                            // later than the other two.
                            if (isDone&&counter3>=3) {
                                if(isHit()){
                                    ImageTool.LoadImage(mSlot3Next,mDRAWORM.DRAWORMimage);
                                }else {
                                    // Offset -2 picks from just before the drawn award's position;
                                    // reels one and two use offsets 0 and 1.
                                    noHitRandomImage(mSlot3Next,-2);
                                }
                            } else {
                                nextRandomImage(mSlot3Next);
                            }

                            if (isDone) {
                                counter3++;
                                if(counter3>3){
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            slotAnimation3Next.setRepeatCount(1);
                                            slotAnimation3.setRepeatCount(1);
                                            // Waits one second after reel three is limited, then
                                            // shows the result only if the fragment is still
                                            // attached.
                                            mHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if(isAdded()){
                                                        if(isHit()){
                                                            initHit(true);
                                                        }else {
                                                            // Confirming the no-win hint closes the slot dialog;
                                                            // the cast requires the host activity to be
                                                            // MainActivity.
                                                            HintDialog.newInstance("別放棄~這次沒中獎，稍後可以再玩一次！",null,new HintDialog.OnConfirmListener() {
                                                                @Override
                                                                public void OnConfirm() {
                                                                    Close();
                                                                }
                                                            }).show(((MainActivity)getActivity()).getSupportFragmentManager().beginTransaction(),"");
                                                        }
                                                    }
                                                }
                                            },1000);
                                        }
                                    });
                                }
                            }
                        }
                    }
                });
                mAnimatorSet3.start();
            }

            @Override
            public void initSpring() {
                initAnimation();
            }
            @Override
            public void onSpringUpdate(Spring spring) {
                if(isAdded()){
                    if(view!=null){
                        double _value=spring.getCurrentValue();
                        view.setScaleX((float) _value);
                        view.setScaleY((float) _value);
                    }
                }
            }

            @Override
            public void onSpringAtRest(Spring spring) {

            }

            @Override
            public void onSpringEndStateChange(Spring spring) {

            }

            @Override
            public void onKeyBack() {
            }
        });
    }

    /**
     * The range covers built-in faces and awards: with 3 built-in faces and 4 awards nextInt
     * returns 0 to 6, and 5 maps to award index 2.
     */
    private void nextRandomImage(ImageView _image){
        setImage(_image,new Random().nextInt(slotResArray.length+slotAwardList.size()));
    }

    /**
     * Indices below slotResArray.length load a bundled drawable; higher ones load an award image
     * by subtracting that length.
     */
    private void setImage(ImageView _image,int _index){
        if(_index<slotResArray.length){
            _image.setImageResource(slotResArray[_index]);
        }
        else{
            ImageTool.LoadImage(_image,slotAwardList.get(_index-slotResArray.length).image);
        }
    }

    // Shows an image offset from the drawn award's position, wrapping around the combined list
    private void noHitRandomImage(ImageView _image,int _offset){
        int _item=-1;
        for(SlotAward mSlotAward : slotAwardList){
            if(mDRAWORM.DRAWORMdaidx.equals(mSlotAward.idx)){
                _item=slotAwardList.indexOf(mSlotAward);
                break;
            }
        }

        // _item is the drawn award's index in slotAwardList (or -1 if absent) but is used as an
        // index into the combined range, where awards start after slotResArray; the offset plus a
        // random 0 or 1 selects a nearby entry. With 3 built-in images and 4 awards, item 2 and
        // _offset -2 give 0 or 1, slot_p1 or slot_o.
        _item+=_offset+(new Random().nextInt(2));
        if(_item<0){
            _item+=(slotResArray.length + slotAwardList.size());
        }
        // The modulo wraps an index past the end back to the start: with a total of 7, an index of
        // 7 shows slot_p1.
        setImage(_image,_item%(slotResArray.length + slotAwardList.size()));
    }

    /**
     * Swaps the reel area for the win layout, hides Stop, fills in the award's name, image and
     * info text, and prefills the send form.
     */
    private void initHit(boolean isShowHint){
        mSlotLayout.setVisibility(View.GONE);
        mHitLayout.setVisibility(View.VISIBLE);
        mFuncLayout.setVisibility(View.VISIBLE);
        mStop.setVisibility(View.GONE);
        mBG.setBackgroundResource(R.drawable.slot_hit_bg);
        ImageTool.LoadImage(mHitImage,mDRAWORM.DRAWORMimage);
        mHitTitle.setText("恭喜您獲得 "+mDRAWORM.DRAWORMdrawname);
        initSend();

        mInfo.setText(mDRAWORM.DRAWORMcontent);

        if(isShowHint){
            // The hint appears only after a live spin, not when an earlier hit is reopened.
            HintDialog.newInstance("哇！中獎啦！趕緊前往填寫領獎資料~",null,null).show(((MainActivity)getActivity()).getSupportFragmentManager().beginTransaction(),"");
        }
    }

    @OnClick(R.id.Close)
    public void Close(){
        dismissAllowingStateLoss();
    }

    @OnClick(R.id.ShowInfo)
    public void ShowInfo(){
        InfoSpring.setEndValue(1);
    }

    @OnClick(R.id.InfoBack)
    public void InfoBack(){
        InfoSpring.setEndValue(0);
    }

    /**
     * Does not halt the reels itself; each reel winds down through its repeat callbacks once it
     * sees the flag.
     */
    @OnClick(R.id.Stop)
    public void Stop(){
        isDone=true;
    }

    /**
     * The draw counts as a hit only when DRAWORMhit is exactly the string "1".
     */
    private boolean isHit(){
        return mDRAWORM.DRAWORMhit.equals("1");
    }

    /**
     * Prefills the fields from the draw; the button shows one label when either field is empty and
     * another when both already hold saved values.
     */
    public void initSend(){
        mNameEdit.setText(mDRAWORM.DRAWORMname);
        mPhoneEdit.setText(mDRAWORM.DRAWORMcontact);

        if("".equals(mNameEdit.getText().toString())||"".equals(mPhoneEdit.getText().toString())){
            mSend.setText("送出");
        }else{
            mSend.setText("修改資料");
        }
    }

    /**
     * Hands the dialog itself to the listener along with the current text, so the listener can
     * call showBlock, hideBlock or Close on it.
     */
    @OnClick(R.id.Send)
    public void Send(){
        if(mOnSendListener!=null){
            mOnSendListener.OnSend(this,mNameEdit.getText().toString(),mPhoneEdit.getText().toString());
        }
    }

    /**
     * The visibility checks make repeated calls harmless, and the clickable overlay takes the
     * touches meant for the views beneath it.
     */
    public void showBlock(){
        if(mBlockLayout!=null){
            if(mBlockLayout.getVisibility()==View.GONE){
                mBlockLayout.setVisibility(View.VISIBLE);
                mBlockLayout.setClickable(true);
            }
        }
    }

    public void hideBlock(){
        if(mBlockLayout!=null){
            if(mBlockLayout.getVisibility()==View.VISIBLE){
                mBlockLayout.setVisibility(View.GONE);
                mBlockLayout.setClickable(false);
            }
        }
    }

    /**
     * Receives the dialog and the name and phone text as typed, without trimming or validation.
     */
    public interface OnSendListener{
        void OnSend(SlotDialog mSlotDialog, String _name, String _phone);
    }
}
