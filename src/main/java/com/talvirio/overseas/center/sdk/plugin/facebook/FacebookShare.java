/*
 * Turns links, photos, videos or mixed media into Facebook share content and shows it through one
 * ShareDialog. Each public method builds its content and passes it to share. share registers a
 * callback on the dialog with the held CallbackManager and then shows the content. The callback
 * maps success, cancel and error to the game's total listener. An exception thrown while
 * registering or showing is reported as a share error. The constructor is package-private, so
 * instances are created only within this package.
 */
package com.talvirio.overseas.center.sdk.plugin.facebook;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareMediaContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;
import com.talvirio.common.Logger;
import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.listener.IXianYuTotalListener;

import java.util.List;

/**
 * Description：分享接口. Builds the share content, shows the ShareDialog and reports the result to
 * the game. Results arrive through FacebookManager.onActivityResult and the CallbackManager.
 */
public class FacebookShare {

    /**
     * Reused for every share; a callback is registered again on each call to share.
     */
    private ShareDialog mShareDialog;
    /**
     * The manager the callback is registered with; Facebook SDK results reach it only when
     * activity results are forwarded to it.
     */
    private CallbackManager mCallbackManager;
    private Activity mActivity;

    FacebookShare(ShareDialog shareDialog, CallbackManager callbackManager, Activity activity) {
        mShareDialog = shareDialog;
        mCallbackManager = callbackManager;
        mActivity = activity;
    }

    /**
     * Shares the link with no quote.
     */
    public void fbShareLink(String linkUrl) {
        fbShareLink(linkUrl, null);
    }

    /**
     * linkUrl goes through Uri.parse; quote may be null, as the one-argument form passes it.
     */
    public void fbShareLink(String linkUrl, String quote) {
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(linkUrl))
                .setQuote(quote)
                .build();
        share(content);
    }

    public void fbSharePhoto(Bitmap bitmap) {
        fbSharePhoto(bitmap, null);
    }

    /**
     * The quote becomes the caption of the single photo.
     */
    public void fbSharePhoto(Bitmap bitmap, String quote) {
        SharePhotoContent content = new SharePhotoContent.Builder()
                .addPhoto(new SharePhoto.Builder().setBitmap(bitmap).setCaption(quote).build())
                .build();
        share(content);
    }

    public void fbShareVideo(String videoURL) {
        fbShareVideo(videoURL, null);
    }

    /**
     * The video URL is set as a local URL, and the quote becomes the content description rather
     * than a caption.
     */
    public void fbShareVideo(String videoURL, String quote) {
        ShareVideoContent content = new ShareVideoContent.Builder()
                .setVideo(new ShareVideo.Builder().setLocalUrl(Uri.parse(videoURL)).build())
                .setContentDescription(quote)
                .build();
        share(content);
    }

    public void fbShareMedia(List<Bitmap> bitmaps, List<String> videoURLs) {
        fbShareMedia(bitmaps, videoURLs, null);
    }

    /**
     * Photos are added before videos. Each photo gets the same quote as its caption, and videos
     * get none.
     */
    public void fbShareMedia(List<Bitmap> bitmaps, List<String> videoURLs, String quote) {
        ShareMediaContent.Builder builder = new ShareMediaContent.Builder();
        // A null list is skipped, so passing null for both builds media content with no media.
        if (bitmaps != null) {
            for (Bitmap bitmap : bitmaps) {
                builder.addMedium(new SharePhoto.Builder().setBitmap(bitmap).setCaption(quote).build());
            }
        }
        if (videoURLs != null) {
            for (String videoURL : videoURLs) {
                builder.addMedium(new ShareVideo.Builder().setLocalUrl(Uri.parse(videoURL)).build());
            }
        }
        share(builder.build());
    }

    private void share(ShareContent content) {
        try {
            // Registered before showing, so this share's result reaches the game.
            mShareDialog.registerCallback(mCallbackManager, new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    Logger.i("FacebookShare onSuccess");
                    // Looked up when the result arrives, so a listener set after the share began
                    // still receives it.
                    IXianYuTotalListener listener = DataCenter.getInstance().getXianYuTotalAdapter();
                    if (listener != null) {
                        listener.onFacebookShareSuccess();
                    }
                }

                @Override
                public void onCancel() {
                    Logger.i("FacebookShare onCancel");
                    IXianYuTotalListener listener = DataCenter.getInstance().getXianYuTotalAdapter();
                    if (listener != null) {
                        listener.onFacebookShareFailure("onCancel");
                    }
                }

                @Override
                public void onError(FacebookException error) {
                    Logger.e("FacebookShare onError = " + error.getMessage());
                    IXianYuTotalListener listener = DataCenter.getInstance().getXianYuTotalAdapter();
                    if (listener != null) {
                        listener.onFacebookShareError();
                    }
                }
            });
            mShareDialog.show(content);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("FacebookShare Exception = " + e.getMessage());
            IXianYuTotalListener listener = DataCenter.getInstance().getXianYuTotalAdapter();
            if (listener != null) {
                listener.onFacebookShareError();
            }
        }
    }
}
