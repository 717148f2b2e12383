/*
 * Screen for joining an event with a photo, a text or both; the three factories fix which parts it
 * asks for. The chosen image is copied from its content Uri into one cache file, shown, and kept
 * in photo. Send checks that the required parts are present, shows the dialog and calls the
 * API.UploadActivity overload that fits. Success and Failure both use that dialog, so they rely on
 * Send having run first.
 */
package com.jalridex.popradio.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalridex.olislibrary_v3.image.ImageTool;
import com.jalridex.olislibrary_v3.json.JsonTool;
import com.jalridex.olislibrary_v3.tool.JAVATool;
import com.jalridex.olislibrary_v3.tool.OlisNumber;
import com.jalridex.popradio.API;
import com.jalridex.popradio.Dialog.JoinEventDialog;
import com.jalridex.popradio.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Joins a photo or text event: newPhotoText asks for a photo and a text, newPhoto for a photo only,
 * newText for a text only. Send shows JoinEventDialog and uploads through API.UploadActivity; on
 * success the join is recorded as "join" + nidx, Parent is told and the screen closes, as in
 * JoinEvent_Voice_Fragment.
 */
public class JoinEvent_Photo_Fragment extends Fragment {
    @BindView(R.id.NavigationBar)
    RelativeLayout NavigationBar;
    @BindView(R.id.NavigationBar_Back)
    TextView NavigationBar_Back;
    @BindView(R.id.NavTitle)
    TextView NavigationBar_Title;
    @BindView(R.id.NavigationBar_Send)
    TextView NavigationBar_Send;
    @BindView(R.id.Title)
    TextView Title;
    @BindView(R.id.ImageLayout)
    RelativeLayout ImageLayout;
    @BindView(R.id.Image_hint)
    TextView Image_hint;
    @BindView(R.id.Image)
    ImageView Image;
    @BindView(R.id.Content)
    EditText Content;

    /**
     * Request code that onActivityResult matches to recognise the image picker's reply.
     */
    private static final int PICK_PHOTO = 176;

    /**
     * Created on each Send; Success and Failure update and dismiss whichever dialog was created
     * last.
     */
    private JoinEventDialog mJoinEventDialog;

    private NewsDetailPageFragment Parent;
    private String nidx;
    private String activity_type;
    /**
     * Together with isText, this decides which views are shown and which parts Send requires; the
     * three factories never pass both as false.
     */
    private boolean isPhoto;
    private boolean isText;
    /**
     * The picked image, copied into the cache directory; null until one is picked.
     */
    private File photo;

    public static JoinEvent_Photo_Fragment newPhotoText(NewsDetailPageFragment Parent, String nidx, String activity_type) {
        return newInstance(Parent, nidx, activity_type, true, true);
    }

    public static JoinEvent_Photo_Fragment newPhoto(NewsDetailPageFragment Parent, String nidx, String activity_type) {
        return newInstance(Parent, nidx, activity_type, true, false);
    }

    public static JoinEvent_Photo_Fragment newText(NewsDetailPageFragment Parent, String nidx, String activity_type) {
        return newInstance(Parent, nidx, activity_type, false, true);
    }

    /**
     * Values are set straight into fields, as in JoinEvent_Voice_Fragment.
     */
    private static JoinEvent_Photo_Fragment newInstance(NewsDetailPageFragment Parent, String nidx, String activity_type,
                                                        boolean isPhoto, boolean isText) {
        JoinEvent_Photo_Fragment mFragment = new JoinEvent_Photo_Fragment();
        mFragment.Parent = Parent;
        mFragment.nidx = nidx;
        mFragment.activity_type = activity_type;
        mFragment.isPhoto = isPhoto;
        mFragment.isText = isText;
        return mFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.join_event_photo_layout, container, false);
        ButterKnife.bind(this, view);
        setLayout();
        return view;
    }

    private void setLayout() {
        NavigationBar.getLayoutParams().height = OlisNumber.getPX(88);
        Drawable drawable = getResources().getDrawable(R.drawable.chevron_left_white);
        // setCompoundDrawables uses the drawable's own bounds, so they must be set first or the
        // chevron would not show.
        drawable.setBounds(0, 0, OlisNumber.getPX(40), OlisNumber.getPX(88));
        NavigationBar_Back.setCompoundDrawables(drawable, null, null, null);
        NavigationBar_Back.setCompoundDrawablePadding(OlisNumber.getPX(5));
        NavigationBar_Back.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(34));
        NavigationBar_Title.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(34));

        NavigationBar_Send.setPadding(0, 0, OlisNumber.getPX(30), 0);
        NavigationBar_Send.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(34));

        Title.getLayoutParams().height = OlisNumber.getPX(82);
        Title.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(24));

        ImageLayout.getLayoutParams().height = OlisNumber.getPX(480);
        Image_hint.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(30));

        ((RelativeLayout.LayoutParams) Content.getLayoutParams()).setMargins(OlisNumber.getPX(30), OlisNumber.getPX(30), OlisNumber.getPX(30), OlisNumber.getPX(30));
        Content.setPadding(OlisNumber.getPX(20), OlisNumber.getPX(20), OlisNumber.getPX(20), OlisNumber.getPX(20));
        Content.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(30));

        // Parts the event does not ask for are hidden.
        if (isPhoto && isText) {
            Title.setText("上傳一張照片，並寫下你想說的話吧！");
        } else if (isPhoto) {
            Title.setText("上傳一張照片參加活動吧！");
            Content.setVisibility(View.GONE);
        } else {
            // This branch is reached only when isPhoto is false, so the layout is text-only.
            Title.setText("寫下你想說的話參加活動吧！");
            ImageLayout.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.NavigationBar_Back)
    public void OnClickNavigationBar_Back() {
        if (getActivity() != null) {
            // The keyboard is hidden before leaving so it does not stay open over the previous
            // screen.
            JAVATool.hideKeyboard(getActivity(), Content);
            getActivity().onBackPressed();
        }
    }

    @OnClick(R.id.Image)
    public void OnClickImage() {
        // Any app that can return an image may answer; the result comes back to onActivityResult
        // with PICK_PHOTO.
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PHOTO);
    }

    /**
     * The picked image is copied to a file, because API.UploadActivity sends a File; it is shown
     * through ImageTool, which scales it down, after its cached copy is dropped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a reply with no Uri is ignored, and photo keeps its earlier value.
        if (requestCode == PICK_PHOTO && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            try {
                // A fixed name means each pick overwrites the same file, so photo always names one
                // file.
                File file = new File(requireActivity().getCacheDir(), "join_photo");
                InputStream in = requireActivity().getContentResolver().openInputStream(data.getData());
                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int length;
                // Copies in 8 KB chunks until read reports the end of the stream with -1.
                while ((length = in.read(buffer)) > 0)
                    out.write(buffer, 0, length);
                in.close();
                out.close();
                // photo is set only after the whole copy succeeds; if copying throws, it keeps its
                // earlier value (null on the first pick) and the hint stays visible.
                photo = file;

                String uri = Uri.fromFile(file).toString();
                // The Uri string is the same for every pick, so without this the image loader
                // could show the previous picture.
                ImageTool.clearCache(uri);
                ImageTool.LoadImage(Image, uri);
                Image_hint.setVisibility(View.GONE);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Send does nothing until every part the event asks for is filled in.
     */
    @OnClick(R.id.NavigationBar_Send)
    public void OnClickNavigationBar_Send() {
        // The text is not trimmed, so " " has length 1 and counts as filled in.
        String strContent = String.valueOf(Content.getText());
        // Example: with newPhoto and no image picked, photo is null and Send returns; text is
        // ignored because isText is false.
        if ((isPhoto && photo == null) || (isText && strContent.length() == 0))
            return;

        JAVATool.hideKeyboard(getActivity(), Content);
        mJoinEventDialog = JoinEventDialog.newInstanceShow(getActivity());
        JsonTool.OnSuccessListener osl = s -> Success(s);
        JsonTool.OnFailureListener ofl = () -> Failure();
        try {
            // The overload carries only the parts this event uses, so a text-only join never
            // passes a File.
            if (isPhoto && isText)
                API.UploadActivity(getActivity(), nidx, activity_type, photo, strContent, osl, ofl);
            else if (isPhoto)
                API.UploadActivity(getActivity(), nidx, activity_type, photo, osl, ofl);
            else
                API.UploadActivity(getActivity(), nidx, activity_type, strContent, osl, ofl);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void Success(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // Only code 500 counts as success; a missing code or any other value goes to Failure,
            // and a reply that is not JSON is only logged.
            if (object.has("code") && object.optInt("code") == 500) {
                getActivity().getSharedPreferences("record", Context.MODE_PRIVATE).edit()
                        .putString("join" + nidx, nidx).apply();
                Parent.initJoin();
                mJoinEventDialog.showSuccess();
                // After a 2000 ms delay the dialog is dismissed and the screen closes.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // dismissAllowingStateLoss lets the dialog close even if the activity has
                        // already saved its state.
                        mJoinEventDialog.dismissAllowingStateLoss();
                        getActivity().onBackPressed();
                    }
                }, 2000);
            } else
                Failure();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The screen stays open after the 2 s dialog, so the user can send again.
     */
    private void Failure() {
        mJoinEventDialog.showFailure();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                mJoinEventDialog.dismissAllowingStateLoss();
            }
        }, 2000);
    }
}
