/*
 * Opens Facebook share dialogs for links, photos and chat messages. Link sharing builds its
 * content with getShareLinkContent and quietly does nothing when the dialog reports it cannot show
 * link content; only sharePhoto tells the user, through an alert, when sharing is unavailable.
 */
package com.jalridex.olislibrary_v3.tool;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.MessageDialog;
import com.facebook.share.widget.ShareDialog;

/**
 * Facebook 分享工具
 * */
public class FBTool {

    /**
     * 分享連結
     * */
    public static void sharePost(Activity activity, String title, String description, String link){
        // When link content cannot be shown, the call returns without any feedback.
        if (ShareDialog.canShow(ShareLinkContent.class))
        {
            ShareDialog shareDialog = new ShareDialog(activity);
            // An empty image URL makes getShareLinkContent leave the image unset.
            shareDialog.show(getShareLinkContent(title,description,link,""));
        }
    }

    /**
     * 分享連結
     * */
    public static void sharePost(Activity activity, String title, String description, String link,String imgurl){
        if (ShareDialog.canShow(ShareLinkContent.class))
        {
            ShareDialog shareDialog = new ShareDialog(activity);
            shareDialog.show(getShareLinkContent(title,description,link,imgurl));
        }
    }

    /**
     * 分享到聊天室
     * */
    public static void shareMessage(Activity activity, String title, String description, String link,String imgurl){
        if (ShareDialog.canShow(ShareLinkContent.class))
        {
            MessageDialog.show(activity,getShareLinkContent(title,description,link,imgurl)
            );
        }
    }

    /**
     * 分享照片
     * */
    public static void sharePhoto(Activity activity,Bitmap image){
        // The photo content is built before the availability check, so the bitmap is wrapped even
        // when no dialog appears.
        SharePhoto photo = new SharePhoto.Builder()
                .setBitmap(image)
                .build();
        SharePhotoContent content = new SharePhotoContent.Builder()
                .addPhoto(photo)
                .build();
        if (ShareDialog.canShow(SharePhotoContent.class)) {
            ShareDialog shareDialog = new ShareDialog(activity);
            shareDialog.show(content);
        }
        else
        {
            // Fallback alert telling the user that Facebook must be installed and signed in; its
            // button only dismisses it.
            new AlertDialog.Builder(activity)
                    .setTitle("提醒")
                    .setMessage("需安裝並登入Facebook，才能分享唷！")
                    .setPositiveButton("確認", null)
                    .show();
        }
    }

    /**
     * 獲得分享內容
     * @param title 分享的標題
     * @param description 分享的內容描述
     * @param link 連接網址
     * @param imgurl 分享圖片網址
     * */
    public static ShareLinkContent getShareLinkContent(String title,String description,String link,String imgurl){
        ShareLinkContent.Builder builder=new ShareLinkContent.Builder()
                .setContentTitle(title)
                .setContentDescription(description)
                .setContentUrl(Uri.parse(link));
        // isStringEmpty also treats the literal text "null" as empty, so such an image URL is
        // skipped rather than parsed.
        if(!JAVATool.isStringEmpty(imgurl))
            builder.setImageUrl(Uri.parse(imgurl));
        return builder.build();
    }
}
