package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;

/**
 * Stand-in for Facebook's ShareDialog: there is no Facebook app here, so show() hands the link
 * to the platform as a plain ACTION_SEND chooser and then reports the share as cancelled through
 * the callback registered with registerCallback(). The last content shown is kept for tests.
 */
public class ShareDialog {

    /** The request code the dialog's results are routed under in the CallbackManager. */
    public static final int REQUEST_CODE = 0xface;

    private static ShareContent lastShownContent;

    private final Activity activity;
    private CallbackManager callbackManager;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /** Only link content can be handed to the platform chooser. */
    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return ShareLinkContent.class.isAssignableFrom(contentType);
    }

    /** Test hook: the content of the last show(), or null. */
    public static synchronized ShareContent getLastShownContentForTest() {
        return lastShownContent;
    }

    /** Results under REQUEST_CODE reach the callback: RESULT_OK as success, others as cancel. */
    public void registerCallback(CallbackManager callbackManager,
                                 final FacebookCallback<Sharer.Result> callback) {
        this.callbackManager = callbackManager;
        callbackManager.registerHandler(REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    callback.onSuccess(new Sharer.Result(
                            data == null ? null : data.getStringExtra("postId")));
                } else {
                    callback.onCancel();
                }
            }
        });
    }

    public void show(ShareContent content) {
        synchronized (ShareDialog.class) {
            lastShownContent = content;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        if (content.getContentUrl() != null) {
            send.putExtra(Intent.EXTRA_TEXT, content.getContentUrl().toString());
        }
        activity.startActivity(Intent.createChooser(send, null));
        if (callbackManager != null) {
            // Reported at once and always as cancelled, before the chooser is left; Facebook's
            // dialog reports only when its activity returns.
            callbackManager.onActivityResult(REQUEST_CODE, Activity.RESULT_CANCELED, null);
        }
    }
}
