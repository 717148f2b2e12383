/*
 * Shows a full-screen image popup described by a Popup model and opens the popup's link when the
 * image is tapped. showInstance stores the Popup in the fragment arguments, and onCreate reads it
 * back. onCreateView binds the views, sizes the close button, loads the image and installs the
 * back-key handler, then logs a display event. Close, the back key and an image tap all end in
 * dismissAllowingStateLoss.
 */
package com.jalridex.popradio.Dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalridex.olislibrary_v3.tool.OlisNumber;
import com.jalridex.popradio.Model.Popup;
import com.jalridex.popradio.R;
import com.jalridex.popradio.Tool.GoogleTool;

public class PopupImageDialog extends DialogFragment {
    @BindView(R.id.Image)
    SimpleDraweeView Image;
    @BindView(R.id.Close)
    ImageView Close;

    /**
     * Read from the arguments in onCreate; every later method dereferences it, so the argument
     * must be present.
     */
    private Popup popup;

    //get Instance
    public static PopupImageDialog showInstance(AppCompatActivity activity, Popup mPopup) {
        // The Popup travels in the arguments rather than a field, so it survives the framework
        // recreating the fragment.
        Bundle bundle = new Bundle();
        bundle.putParcelable("popup", mPopup);
        PopupImageDialog dialog = new PopupImageDialog();
        dialog.setArguments(bundle);
        // If show fails, the stack trace is only printed and the dialog is still returned,
        // unshown.
        try {
            dialog.show(activity.getSupportFragmentManager().beginTransaction(), PopupImageDialog.class.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate, before the dialog is built, so the full-screen style takes effect.
        setStyle(STYLE_NORMAL, R.style.FullScreenDetailDialog);

        if (getArguments() != null) {
            popup = getArguments().getParcelable("popup");
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.adimage_dialog, container, false);

        // Binding must come before setLayout and initData, because both use the bound Close and
        // Image views.
        ButterKnife.bind(this, view);

        setLayout();

        initData();

        initBackPress();

        // Logs a display event whose label joins the popup's idx and summary with a comma.
        GoogleTool.sendEvent("圖片廣告", "顯示", popup.idx + ", " + popup.summary);

        return view;
    }

    //設定UI
    private void setLayout() {
        // Padding goes on the top and right only, then the button becomes a square. All three
        // sizes pass through OlisNumber.getPX.
        Close.setPadding(0, OlisNumber.getPX(15), OlisNumber.getPX(15), 0);
        Close.getLayoutParams().width = Close.getLayoutParams().height = OlisNumber.getPX(103);
    }

    //set Data UI
    private void initData() {
        // Any URL that contains .gif, even in its query part, takes the animated path. Fresco
        // needs a controller with auto-play to run the animation; setImageURI alone would show it
        // still.
        if(popup.image_url.contains(".gif"))
        {
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(popup.image_url)
                    .setAutoPlayAnimations(true)
                    .build();
            Image.setController(controller);
        }
        else
        {
            Image.setImageURI(popup.image_url);
        }
    }

    //按手機返回鍵
    private void initBackPress() {
        // The dialog exists here because a DialogFragment builds its dialog before onCreateView
        // runs.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // Returning true consumes the back key so the default handling does not also run;
                // other keys return false and pass through.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    //與 Close 同樣功能
                    PopupImageDialog.super.dismissAllowingStateLoss();
                    return true;
                }
                return false;
            }
        });
    }

    //click Close
    @OnClick(R.id.Close)
    public void OnClickClose() {
        // dismissAllowingStateLoss avoids the exception a plain dismiss throws once the activity
        // state has been saved.
        PopupImageDialog.super.dismissAllowingStateLoss();
    }

    //Click Image
    @OnClick(R.id.Image)
    public void OnClickImage()
    {
        // Logs the click with the same idx and summary label, opens popup.url with ACTION_VIEW
        // from the host activity, then closes the popup.
        GoogleTool.sendEvent("圖片廣告", "點擊", popup.idx+", "+popup.summary);
        getActivity().startActivity(new Intent(Intent.ACTION_VIEW)
                .setData(Uri.parse(popup.url)));
        PopupImageDialog.super.dismissAllowingStateLoss();
    }
}
