/*
 * Binds an edit form and serves as its input, validation and feedback helper. The constructor
 * looks up the title, content and hint texts, the name, phone and address inputs, the birth
 * TextView and a ProgressBar, then passes Detail_Edit_Layout with the OlisNumberObject to
 * JAVATool.initViewGroupFromXML. Address and birth take part in the empty checks only after
 * showAddressAndBirth has set isAddressAndBirth. A caller usually checks the isEmpty methods,
 * shakes the failing field, and then locks the form with setEnabled and setAlpha while the
 * ProgressBar shows.
 */
package com.jalridex.olislibrary_v3.view.ScratchView;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalridex.olislibrary_v3.R;
import com.jalridex.olislibrary_v3.tool.JAVATool;
import com.jalridex.olislibrary_v3.tool.OlisNumberObject;

public class EditViewTool {

    public View view;
    private OlisNumberObject mOlisNumber;

    public EditViewTool(Activity activity,View view,OlisNumberObject olisNumber){
        this.view = view;
        mOlisNumber = olisNumber;
        // Each lookup must happen before init and before any method here runs, because all methods
        // dereference these fields directly.
        Detail_Edit_Title = (TextView) view.findViewById(R.id.Detail_Edit_Title);
        Detail_Edit_Content = (TextView) view.findViewById(R.id.Detail_Edit_Content);
        Detail_Edit_Hint = (TextView) view.findViewById(R.id.Detail_Edit_Hint);
        Detail_Edit_Name = (EditText) view.findViewById(R.id.Detail_Edit_Name);
        Detail_Edit_Phone = (EditText) view.findViewById(R.id.Detail_Edit_Phone);
        Detail_Edit_Address = (EditText) view.findViewById(R.id.Detail_Edit_Address);
        Detail_Edit_Birth = (TextView) view.findViewById(R.id.Detail_Edit_Birth);
        mProgressBar = (ProgressBar) view.findViewById(R.id.ProgressBar);

        init(view);
    }

    private TextView Detail_Edit_Title;
    private TextView Detail_Edit_Content;
    private TextView Detail_Edit_Hint;

    private EditText Detail_Edit_Name;
    private EditText Detail_Edit_Phone;
    private EditText Detail_Edit_Address;
    private TextView Detail_Edit_Birth;

    private ProgressBar mProgressBar;

    /**
     * 是否要顯示address、birthday
     * 呼叫showAddressAndBirth()後為true
     * 供程式判斷是否檢查地址、生日用的
     */
    public boolean isAddressAndBirth = false;
    /**
     * The switch only goes one way: nothing in this class sets the flag back to false or hides the
     * two fields again.
     */
    public void showAddressAndBirth(){
        isAddressAndBirth = true;
        Detail_Edit_Phone.setBackgroundColor(Color.WHITE);
        Detail_Edit_Address.setVisibility(View.VISIBLE);
        Detail_Edit_Birth.setVisibility(View.VISIBLE);
    }

    private void init(View view){
        JAVATool.initViewGroupFromXML(view.findViewById(R.id.Detail_Edit_Layout),mOlisNumber);
    }

    /**
     * hint must be non-null because of hint.equals below, and an empty hint hides the hint view. A
     * hint_color of -1, which is also Color.WHITE, keeps the current color.
     */
    public void setFinalText(String title,String content,String hint,int hint_color){
        Detail_Edit_Title.setText(title);
        Detail_Edit_Content.setText(content);
        Detail_Edit_Hint.setText(hint);
        if (hint_color != -1)Detail_Edit_Hint.setTextColor(hint_color);
        /*提示文字為空時隱藏*/
        Detail_Edit_Hint.setVisibility(hint.equals("") ? View.GONE : View.VISIBLE);
    }

    /*****************************************************
     *
     * 取得重要輸入的資料
     *
     ****************************************************/
    public String getName(){
        // Returns the current text as typed, with no trimming, or "" after emptyAll.
        return Detail_Edit_Name.getText().toString();
    }

    public String getPhone(){
        return Detail_Edit_Phone.getText().toString();
    }

    public String getAddress(){
        return Detail_Edit_Address.getText().toString();
    }

    public String getBirth(){
        return Detail_Edit_Birth.getText().toString();
    }

    /*****************************************************
     *
     * 判斷是否為空
     *
     ****************************************************/
    public boolean isEmptyName(){
        return JAVATool.isStringAllEmpty(Detail_Edit_Name);
    }

    public boolean isEmptyPhone(){
        return JAVATool.isStringAllEmpty(Detail_Edit_Phone);
    }

    public boolean isEmptyAddress(){
        // While address and birth are not shown this returns false, so validation passes without
        // reading the hidden field.
        boolean isEmpty = false;
        if (isAddressAndBirth)isEmpty = JAVATool.isStringAllEmpty(Detail_Edit_Address);
        return isEmpty;
    }

    public boolean isEmptyBirth(){
        boolean isEmpty = false;
        if (isAddressAndBirth)isEmpty = JAVATool.isStringAllEmpty(Detail_Edit_Birth);
        return isEmpty;
    }

    /*****************************************************
     *
     * 設定驗證、抖動
     *
     ****************************************************/
    public void shakeName(final float shake_move) {
        // shake_move is a translationX offset in pixels, so callers can pass a scaled value such
        // as mOlisNumber.getPX(20).
        shakeAnimation(Detail_Edit_Name,shake_move);
    }

    public void shakePhone(final float shake_move) {
        shakeAnimation(Detail_Edit_Phone,shake_move);
    }

    public void shakeAddress(final float shake_move) {
        shakeAnimation(Detail_Edit_Address,shake_move);
    }

    public void shakeBirth(final float shake_move) {
        shakeAnimation(Detail_Edit_Birth,shake_move);
    }

    private void shakeAnimation(final View view, final float shake_move){
        // Swings from -shake_move to +shake_move; with 4 reverse repeats it runs 5 passes, about
        // 400 ms, and ends at +shake_move.
        final ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", -shake_move, shake_move);
        animator.setRepeatCount(4);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setDuration(80);
        // Android also calls onAnimationEnd after a cancel, so the return-to-zero step runs even
        // when the shake is cut short.
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }
            @Override
            public void onAnimationEnd(Animator animator) {
                if (view != null){
                    // The shake ends offset at +shake_move, so this step eases back to 0 over 80
                    // ms.
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationX", shake_move,0);
                    objectAnimator.setDuration(80);
                    // The return starts from +shake_move, so it assumes the shake finished its
                    // full run. After a cancel mid-swing, the view first jumps to that offset
                    // before easing back to 0.
                    objectAnimator.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }
            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();
    }

    /**
     * Clears the address and birth text even when they are hidden, but it does not reset
     * isAddressAndBirth.
     */
    public void emptyAll() {
        Detail_Edit_Name.setText("");
        Detail_Edit_Phone.setText("");
        Detail_Edit_Address.setText("");
        Detail_Edit_Birth.setText("");
    }

    /**
     * 設定在做什麼動作時，是否要去鎖定使用者的編輯狀態
     */
    public void setEnabled(boolean isEnabled){
        // Only the four inputs are locked; the title, content and hint are not touched.
        Detail_Edit_Name.setEnabled(isEnabled);
        Detail_Edit_Phone.setEnabled(isEnabled);
        Detail_Edit_Address.setEnabled(isEnabled);
        Detail_Edit_Birth.setEnabled(isEnabled);
    }

    /**
     * 控制loading的progressBar出現到底要多少透明度，輸入欄位則相反
     */
    public void setAlpha(float alpha) {
        // The two alphas always sum to 1, e.g. 0.3 gives the ProgressBar 0.3 and the inputs 0.7. A
        // faded input still takes touches, so setEnabled(false) is needed to block editing.
        mProgressBar.setAlpha(alpha);
        Detail_Edit_Name.setAlpha(1 - alpha);
        Detail_Edit_Phone.setAlpha(1 - alpha);
        Detail_Edit_Address.setAlpha(1 - alpha);
        Detail_Edit_Birth.setAlpha(1 - alpha);
    }
}
