/*
 * A full-screen dialog fragment that runs a timed multiple-choice quiz against server calls. When
 * the dialog's entrance spring starts, it fetches the exam settings and applies the background
 * colour and images. It then either auto-submits contact details saved per nidx in the "record"
 * preferences, or waits for the user to tap the exam image and fill in the form. A submitted form
 * returns either a new exam, which gets an animated 3-2-1 count and then a question loop under an
 * overall CountDownTimer, or an earlier result, which goes straight to the score page. Each
 * answer's reply decides between the next question and a score page, and a stage 1 score can open
 * a second stage using the same _player.
 */
package com.jalridex.popradio.Fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.SpringUtil;
import com.google.gson.Gson;
import com.jalridex.olislibrary_v3.image.ImageTool;
import com.jalridex.olislibrary_v3.json.JsonTool;
import com.jalridex.olislibrary_v3.tool.FBTool;
import com.jalridex.olislibrary_v3.tool.JAVATool;
import com.jalridex.olislibrary_v3.tool.OlisNumber;
import com.jalridex.olislibrary_v3.tool.ViewTools;
import com.jalridex.olislibrary_v3.view.OlisDialogFragment;
import com.jalridex.popradio.API;
import com.jalridex.popradio.Model.Exam;
import com.jalridex.popradio.Model.ShareData;
import com.jalridex.popradio.R;

import java.text.DecimalFormat;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class ExamFragment extends OlisDialogFragment {
    @BindView(R.id.BG)
    View mBG;
    @BindView(R.id.Dialog)
    View mDialog;
    @BindView(R.id.ViewFlipper)
    ViewFlipper mViewFlipper;
    @BindView(R.id.ExamScrollView)
    ScrollView mExamScrollView;
    @BindView(R.id.ExamImage)
    ImageView mExamImage;
    @BindView(R.id.ExamCounter)
    TextView mExamCounter;
    @BindView(R.id.ExamTitle)
    TextView mExamTitle;
    @BindView(R.id.ExamSend)
    TextView mExamSend;
    @BindViews({R.id.ExamAns1, R.id.ExamAns2, R.id.ExamAns3, R.id.ExamAns4})
    List<TextView> mExamAnsList;

    @BindView(R.id.ExamTimer)
    TextView mExamTimer;

    @BindView(R.id.Name)
    EditText mName;
    @BindView(R.id.Phone)
    EditText mPhone;
    @BindView(R.id.Email)
    EditText mEmail;

    @BindView(R.id.Stage1Image)
    ImageView mStage1Image;
    @BindView(R.id.Stage2Image)
    View mStage2Image;

    @BindView(R.id.ScoreLayout)
    LinearLayout mScoreLayout;
    @BindView(R.id.ScoreName)
    TextView mScoreName;
    @BindView(R.id.Score)
    TextView mScore;
    @BindView(R.id.ScoreText)
    TextView mScoreText;
    @BindView(R.id.ScoreTime)
    TextView mScoreTime;
    @BindView(R.id.ScoreGoStage2)
    View mScoreGoStage2;
    @BindView(R.id.ScoreShare)
    View mScoreShare;


    @BindView(R.id.NavTitle)
    TextView mNavTitle;
    /**
     * Read from the fragment arguments; used as the prefix for the saved contact keys, so each
     * exam keeps its own name, phone and email.
     */
    private String nidx;
    /**
     * Non-null while the overall answer timer is in use. NavClose relies on this to decide whether
     * to ask for confirmation, and showStageScore1 cancels it and sets it back to null.
     */
    private CountDownTimer mCountDownTimer;

    /**
     * Questions of the current stage, parsed with Gson; replaced by the stage 2 exam in
     * goExam2DownCounter.
     */
    private Exam exam;
    /**
     * Set only when the submit response reports a new attempt, then passed to every later answer,
     * end and stage 2 call.
     */
    private String _player;
    /**
     * Index of the question on screen; -1 means none yet, because nextExam pre-increments before
     * reading.
     */
    private int questionPosition = -1;
    private boolean isOnce = false;
    /**
     * Becomes true only when the form must be filled in by hand; until then taps on the exam image
     * are ignored.
     */
    private AtomicBoolean isGetExam = new AtomicBoolean(false);
    private ShareData shareData;
    private Activity activity;
    private String scoreName;
    private String score;
    /**
     * Number shown by the pre-exam count. It is decremented once per spring cycle and never reset.
     */
    private int startCounter = 3;

    /**
     * Passes nidx through the arguments Bundle rather than a field, so the value comes back when
     * the fragment is recreated.
     */
    public static void showInstance(final AppCompatActivity activity, String nidx) {
        Bundle bundle = new Bundle();
        bundle.putString("nidx", nidx);
        ExamFragment examFragment = new ExamFragment();
        examFragment.setArguments(bundle);
        examFragment.show(activity, ExamFragment.class.getName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.FullScreenDetailDialog);
        if (getArguments() != null) {
            // Defaults to an empty string when the argument is missing, in which case the
            // preference keys are just "infoName" and the like.
            nidx = getArguments().getString("nidx", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_exam, container, false);
        activity = getActivity();
        // Binding happens before the listener is registered, so the bound fields exist by the time
        // its callbacks touch mDialog and the exam views.
        ButterKnife.bind(this, view);
        JAVATool.initViewGroupFromXML(view);
        setDialogListener();
        super.onCreateView(inflater, container, savedInstanceState);
        DialogSpring.setOvershootClampingEnabled(true);
        return view;
    }

    private void setDialogListener() {
        setDialogListener(new DialogListener() {
            @Override
            public void initSpring() {
                // Loads the exam settings as the dialog begins its entrance animation.
                API.GetExam(new JsonTool.OnSuccessListener() {
                    @Override
                    public void onSuccess(String response) throws JSONException {
                        // The response may arrive after the fragment has been removed, when
                        // getActivity would be null and the views unusable, so such responses are
                        // dropped.
                        if (isAdded()) {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.optInt("code") == 500) {
                                JSONObject data = jsonObject.optJSONObject("data");
                                // The exam counts as "once" only when the field is exactly "1".
                                isOnce = data.optString("once").equals("1");
                                // StageScore 1
                                ImageTool.LoadImage(mStage1Image, data.optString("share_image"));
                                // Exam
                                mBG.setBackgroundColor(Color.parseColor(data.optString("bg_color")));// 背景色
                                ImageTool.LoadImage(mExamImage, data.optString("bg_image"));

                                // 如果是once且讀取到資料來帶入，那就直接開始測驗
                                SharedPreferences record = getActivity().getSharedPreferences("record", Activity.MODE_PRIVATE);
                                // Auto-start needs all of these: once mode, and a non-empty saved
                                // name, phone and email. ExamStart then validates and submits the
                                // restored values as if the button had been pressed. isGetExam
                                // stays false, so the image tap does nothing.
                                if (isOnce && !"".equals(record.getString(nidx + "infoName", ""))
                                        && !"".equals(record.getString(nidx + "infoPhone", ""))
                                        && !"".equals(record.getString(nidx + "infoEmail", ""))) {
                                    mName.setText(record.getString(nidx + "infoName", ""));
                                    mPhone.setText(record.getString(nidx + "infoPhone", ""));
                                    mEmail.setText(record.getString(nidx + "infoEmail", ""));
                                    ExamStart();
                                } else {
                                    // Without saved details, let the image tap open the form page
                                    // (child 1).
                                    isGetExam.set(true);
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void onSpringEndStateChange(Spring spring) {

            }

            @Override
            public void onSpringAtRest(Spring spring) {

            }

            @Override
            public void onSpringUpdate(Spring spring) {
                double value = spring.getCurrentValue();
                // Slides the dialog up from below the screen: spring value 0 maps to a translation
                // of the full screen height and 1 maps to 0, so 0.5 leaves it half a screen low.
                mDialog.setTranslationY((float) SpringUtil.mapValueFromRangeToRange(
                        value,
                        0,
                        1,
                        OlisNumber.getScreenHeight(),
                        0));
            }

            @Override
            public void onKeyBack() {
                // The back key goes through the same confirmation as the close button.
                NavClose();
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Stops further ticks once the views they write to are being destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroyView();
    }

    @OnClick(R.id.ExamImage)
    public void ExamImage() {
        if (isGetExam.get()) {
            mViewFlipper.setDisplayedChild(1);
        }
    }

    @OnClick(R.id.ExamStart)
    public void ExamStart() {
        // 鍵盤收回
        JAVATool.hideKeyboard(getActivity(), mName);
        JAVATool.hideKeyboard(getActivity(), mPhone);
        JAVATool.hideKeyboard(getActivity(), mEmail);

        // String.valueOf turns the Editable into a plain string; the text is not trimmed.
        String name = String.valueOf(mName.getText());
        String phone = String.valueOf(mPhone.getText());
        String email = String.valueOf(mEmail.getText());

        // Name and email only need to be non-empty, while the phone needs at least 10 characters,
        // so "123456789" (9) shows the reminder and nothing is sent.
        if ("".equals(name) || "".equals(email) || phone.length() < 10) {
            new AlertDialog.Builder(getActivity()).setTitle("提醒")
                    .setMessage("資料未填寫完成")
                    .setPositiveButton("確認", null)
                    .show();
        } else {
            // Not cancelable, so it blocks input until the success or failure callback dismisses
            // it.
            final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "", "載入中...", true, false);
            API.ExamSubmitInfo(getActivity(),
                    name, phone, email,
                    new JsonTool.OnSuccessListener() {
                        @Override
                        public void onSuccess(String response) throws JSONException {
                            if (isAdded()) {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.optInt("code") == 500) {
                                    SharedPreferences record = getActivity().getSharedPreferences("record", Activity.MODE_PRIVATE);
                                    // Saves the details under nidx-prefixed keys, so a later
                                    // opening of a once-mode exam can submit them automatically.
                                    record.edit()
                                            .putString(nidx + "infoName", name)
                                            .putString(nidx + "infoPhone", phone)
                                            .putString(nidx + "infoEmail", email)
                                            .apply();

                                    // 訊息
                                    String msg = jsonObject.optString("msg");
                                    if (!"".equals(msg)) {
                                        new AlertDialog.Builder(getActivity()).setTitle("提醒")
                                                .setMessage(msg)
                                                .setPositiveButton("確認 ", null)
                                                .show();
                                    }

                                    JSONObject data = jsonObject.optJSONObject("data");
                                    // "1" means a fresh attempt: keep the player id, parse the
                                    // nested exam and start the count. Otherwise the server
                                    // returns an earlier result, shown as a stage 1 score when
                                    // stage is "1" and as the stage 2 announcement in all other
                                    // cases.
                                    if ("1".equals(data.optString("is_new"))) {
                                        // 倒數
                                        _player = data.optString("_player");
                                        exam = new Gson().fromJson(data.optJSONObject("exam").toString(), Exam.class);
                                        goExamDownCounter();
                                    } else {
                                        scoreName = data.optString("name");
                                        score = data.optString("score");
                                        shareData = new Gson().fromJson(data.optString("share_data"), ShareData.class);
                                        mScoreTime.setText(data.optString("time"));
                                        if ("1".equals(data.optString("stage"))) {
                                            showStageScore1();
                                        } else {
                                            showStage2End(data.optString("announce"));
                                        }
                                    }
                                }
                            }
                            // Dismissed even when the fragment is gone or the code is not 500, so
                            // the loading dialog never stays up after a reply.
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }
                    },
                    new JsonTool.OnFailureListener() {
                        @Override
                        public void onFailure() {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }
                    });
        }
    }

    /**
     * Flips to child 2, which holds both the big timer number and the question scroll view, and
     * plays one slow spring cycle per number (tension 2, friction 60).
     */
    private void goExamDownCounter() {
        mViewFlipper.setDisplayedChild(2);
        mExamTimer.setText(startCounter + "");

        SpringSystem springSystem = SpringSystem.create();
        Spring spring = springSystem.createSpring();
        SpringConfig springConfig = SpringConfig.fromOrigamiTensionAndFriction(2, 60);
        spring.setSpringConfig(springConfig);
        SimpleSpringListener listener = new SimpleSpringListener() {
            // Once the count reaches 0 the spring is no longer reset, so updates keep arriving
            // with values of 0.375 or more and keep decrementing. This flag makes sure goExam runs
            // just once.
            private AtomicBoolean isGoExam = new AtomicBoolean(false);

            @Override
            public void onSpringUpdate(Spring spring) {
                if (isAdded() && mExamTimer != null) {
                    double value = spring.getCurrentValue();
                    // The number grows from 1x at value 0 to 7x at value 1.
                    ViewTools.setScale(mExamTimer, (float) SpringUtil.mapValueFromRangeToRange(
                            value,
                            0,
                            1,
                            1,
                            7));
                    // Fades from opaque at 0 to transparent at 0.375, the point where each cycle
                    // ends.
                    mExamTimer.setAlpha((float) SpringUtil.mapValueFromRangeToRange(
                            value,
                            0,
                            0.375,
                            1,
                            0));
                    // Trace from 3: the first crossing drops it to 2, shows "2" and restarts the
                    // spring at 0; the next drops it to 1; the third drops it to 0 and starts the
                    // exam.
                    if (value >= 0.375) {
                        --startCounter;
                        if (startCounter >= 1) {
                            mExamTimer.setText(startCounter + "");
                            spring.setCurrentValue(0).setEndValue(1);
                        } else {
                            if (isGoExam.compareAndSet(false, true)) {
                                goExam();
                            }
                        }
                    }
                }
            }
        };
        spring.addListener(listener).setEndValue(1);
    }

    private void goExam() {
        // Reset so each stage, including stage 2, begins at its first question.
        questionPosition = -1;// 開始答題
        mExamTimer.setVisibility(View.GONE);
        mExamScrollView.setVisibility(View.VISIBLE);
        nextExam();

        // 倒數
        long duration = Integer.parseInt(exam.limit_time) * 1000;
        // Replaces any earlier timer so only one ever ticks or fires.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mCountDownTimer = new CountDownTimer(duration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isAdded() && mNavTitle != null) {
                    // Example: 125000 ms left gives 125 s, that is 2 min and 5 s, shown as "02:05"
                    // in red.
                    int second = (int) (millisUntilFinished / 1000);
                    int min = second / 60;
                    second %= 60;
                    DecimalFormat df = new DecimalFormat("00");
                    mNavTitle.setTextColor(0xFFFF5252);
                    mNavTitle.setText("倒數時間 " + df.format(min) + ":" + df.format(second));
                }
            }

            @Override
            public void onFinish() {
                // Shows the loading dialog and a non-cancelable alert together. Confirming sends
                // ExamEnd with the extra "1" argument, and its reply goes through endAnswer like a
                // normal answer, so it can lead to a score page.
                if (isAdded() && mNavTitle != null && _player != null && exam != null) {
                    mNavTitle.setTextColor(0xFFFF5252);
                    mNavTitle.setText("倒數時間 " + "00:00");
                    final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "", "載入中...", true, false);
                    new AlertDialog.Builder(getActivity()).setTitle("提醒")
                            .setMessage("喔！喔！時間到了！")
                            .setPositiveButton("確認", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // 送出答題
                                    API.ExamEnd(_player, exam.stage, "1",
                                            new JsonTool.OnSuccessListener() {
                                                @Override
                                                public void onSuccess(String response) throws JSONException {
                                                    endAnswer(response);
                                                    if (progressDialog != null) {
                                                        progressDialog.dismiss();
                                                    }
                                                }
                                            }, new JsonTool.OnFailureListener() {
                                                @Override
                                                public void onFailure() {
                                                    if (progressDialog != null) {
                                                        progressDialog.dismiss();
                                                    }
                                                }
                                            });
                                }
                            })
                            .setCancelable(false)
                            .show();

                }
            }
        };
        mCountDownTimer.start();
    }

    /**
     * Restores all four answers to undimmed and unselected, and hides the send button until a new
     * choice is made.
     */
    private void nextExam() {
        mExamScrollView.smoothScrollTo(0, 0);
        for (View view : mExamAnsList) {
            view.setAlpha(1);
            view.setSelected(false);
        }
        mExamSend.setVisibility(View.GONE);
        // Requires a question to remain at the next index; the server's is_finished flag is what
        // stops the calls here.
        Exam.Question question = exam.question.get(++questionPosition);

        // Position 0 of a 10-question exam shows "題目 1/10".
        mExamCounter.setText("題目 " + (questionPosition + 1) + "/" + exam.question.size());
        mExamTitle.setText(question.title);
        // Fills one option per answer view, so every question must carry at least as many options
        // as there are views (four).
        for (int i = 0; i < mExamAnsList.size(); ++i) {
            TextView ans = mExamAnsList.get(i);
            ans.setText(question.option.get(i).content);
        }
    }

    /**
     * The selected state on the views is the only record of the chosen answer; getOptionPosition
     * reads it back when sending.
     */
    @OnClick({R.id.ExamAns1, R.id.ExamAns2, R.id.ExamAns3, R.id.ExamAns4})
    public void ExamAns(View v) {
        for (View view : mExamAnsList) {
            view.setAlpha(0.6f);
            view.setSelected(false);
        }
        v.setAlpha(1);
        v.setSelected(true);
        mExamSend.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.ExamSend)
    public void ExamSend() {
        // 送出答題
        int i = getOptionPosition();
        // Without a selection, i is -1 and nothing is sent.
        if (i >= 0) {
            final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "", "載入中...", true, false);
            Exam.Question question = exam.question.get(questionPosition);
            // Sends the stage, the player, the question id and the idx of the chosen option, not
            // its on-screen position.
            API.ExamAnswer(exam.stage,
                    _player,
                    question._question,
                    question.option.get(i).idx,
                    new JsonTool.OnSuccessListener() {
                        @Override
                        public void onSuccess(String response) throws JSONException {
                            endAnswer(response);
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }
                    }, new JsonTool.OnFailureListener() {
                        @Override
                        public void onFailure() {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }
                    });
        }
    }

    /**
     * Shared by answer submission and timeout submission. "0" for is_finished means more questions
     * remain; any other value ends the stage.
     */
    private void endAnswer(String response) throws JSONException {
        if (isAdded()) {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.optInt("code") == 500) {
                JSONObject data = jsonObject.optJSONObject("data");
                if ("0".equals(data.optString("is_finished"))) {
                    // 繼續答題
                    nextExam();
                } else {
                    scoreName = data.optString("name");
                    score = data.optString("score");
                    shareData = new Gson().fromJson(data.optString("share_data"), ShareData.class);
                    // Only a stage 1 result shows the time. There, enable_next_stage "1" offers
                    // stage 2 and any other value shows the plain score.
                    if ("1".equals(data.optString("stage"))) {
                        mScoreTime.setText(data.optString("time"));
                        if ("1".equals(data.optString("enable_next_stage"))) {
                            showStageScore2();
                        } else {
                            showStageScore1();
                        }
                    } else {
                        // Stage2 Score
                        showStage2End(data.optString("announce"));
                    }
                }
            }
        }
    }

    /**
     * Cancels and clears the timer, so NavClose closes without asking. It restores the normal
     * title and shows the score page (child 3), which the two methods below build on.
     */
    private void showStageScore1() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        mNavTitle.setTextColor(Color.WHITE);
        mNavTitle.setText("POP 大國民學測");
        mViewFlipper.setDisplayedChild(3);
        mScoreName.setText(scoreName);
        mScore.setText(score);
    }

    /**
     * Same score page, but the time and share buttons give way to the button that starts stage 2.
     */
    private void showStageScore2() {
        showStageScore1();
        mScoreTime.setVisibility(View.GONE);
        mScoreShare.setVisibility(View.GONE);
        mScoreGoStage2.setVisibility(View.VISIBLE);
    }

    /**
     * Stage 2 ends with the server's announcement text in place of the stage 1 image and score
     * layout, and sharing is enabled.
     */
    private void showStage2End(String scoreTxt) {
        showStageScore1();
        mScoreTime.setVisibility(View.GONE);
        mScoreShare.setVisibility(View.VISIBLE);
        mScoreGoStage2.setVisibility(View.GONE);
        mStage1Image.setVisibility(View.GONE);
        mStage2Image.setVisibility(View.VISIBLE);
        mScoreLayout.setVisibility(View.GONE);// 沒有GPA跟%
        mScoreText.setText(scoreTxt);
    }

    @OnClick(R.id.ScoreGoStage2)
    public void ScoreGoStage2() {
        goExam2DownCounter();
    }

    /**
     * Goes back to child 2 and fetches the stage 2 exam for the same _player. Success calls goExam
     * directly, so stage 2 has no 3-2-1 animation.
     */
    private void goExam2DownCounter() {
        mViewFlipper.setDisplayedChild(2);
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "", "載入中...", true, false);
        API.ExamGetStage2Exam(_player, new JsonTool.OnSuccessListener() {
            @Override
            public void onSuccess(String response) throws JSONException {
                if (isAdded()) {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optInt("code") == 500) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        exam = new Gson().fromJson(data.optJSONObject("exam").toString(), Exam.class);
                        goExam();
                    }
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        }, new JsonTool.OnFailureListener() {
            @Override
            public void onFailure() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Returns the index of the first selected answer view, or -1 when none is selected.
     */
    private int getOptionPosition() {
        for (int i = 0; i < mExamAnsList.size(); ++i) {
            if (mExamAnsList.get(i).isSelected()) {
                return i;
            }
        }
        return -1;
    }

    @OnClick(R.id.ScoreShare)
    public void ScoreShare() {
        // Uses the share data from the most recent result response.
        FBTool.sharePost(getActivity(),
                shareData.title,
                shareData.content,
                shareData.url,
                shareData.image);
    }

    @OnClick(R.id.NavClose)
    public void NavClose() {
        // A live timer means answering is still in progress, so the user must confirm before
        // leaving.
        if (mCountDownTimer != null) {
            new AlertDialog.Builder(getActivity()).setTitle("提醒")
                    .setMessage("作答尚未結束，確定要離開嗎？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("確定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The end call is made only when an attempt was started; a shown
                            // earlier result has no _player.
                            if (_player != null && exam != null) {
                                API.ExamEnd(_player, exam.stage);
                            }
                            // The state-loss variant still closes the dialog if the activity has
                            // already saved its state.
                            dismissAllowingStateLoss();
                        }
                    })
                    .show();
        } else {
            if (_player != null && exam != null) {
                API.ExamEnd(_player, exam.stage);
            }
            dismissAllowingStateLoss();
        }
    }
}
