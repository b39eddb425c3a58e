/*
 * A dialog with leave and stay buttons and a container for one TT native express ad. The
 * constructor sets the layout and finds the container, so initNative can fill it whether or not
 * the dialog has been shown. onCreate wires the buttons: leave dismisses the dialog and finishes
 * the activity it was built with, and stay only dismisses it. The ad view goes into the container
 * only after it renders.
 */
package org.cocos2dx.javascript.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.dsfy.yx.dxqjz.gf.R;

import java.util.List;

import org.cocos2dx.javascript.TTAD.TTAdManagerHolder;

/**
 * Asks before leaving the game, with a native express ad inside. Leaving finishes the activity.
 */
public class ExitDialog extends Dialog {
    private static final String TAG = "[ExitDialog]";
    private final Activity mActivity;
    private final FrameLayout mAdContainer;

    /**
     * The activity is kept so the leave button can finish it.
     */
    public ExitDialog(Activity activity) {
        super(activity);
        mActivity = activity;
        // Setting the content here instead of in onCreate lets mAdContainer be found before the
        // dialog is first shown.
        setContentView(R.layout.dialog_exit);
        mAdContainer = findViewById(R.id.exit_ad_container);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.btn_exit_leave).setOnClickListener(v -> {
            // Dismissed first, so the dialog closes before its activity finishes.
            dismiss();
            mActivity.finish();
        });
        findViewById(R.id.btn_exit_stay).setOnClickListener(v -> dismiss());
    }

    /**
     * Loads one native express ad into the dialog, the way TTNativeExpressManager does.
     */
    public void initNative(Activity activity, String codeId) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(250, 0)
                .setImageAcceptedSize(250, 445)
                .build();
        TTAdManagerHolder.get().createAdNative(activity).loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d(TAG, "native ad error: " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // A null or empty result leaves the container as it was.
                if (list == null || list.isEmpty()) {
                    return;
                }
                // Only the first ad is used; the slot asked for one.
                TTNativeExpressAd ad = list.get(0);
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d(TAG, "native ad clicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d(TAG, "native ad shown");
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        Log.d(TAG, "native ad render failed: " + msg);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // Clearing first keeps at most one ad view in the container across
                        // repeated initNative calls.
                        mAdContainer.removeAllViews();
                        mAdContainer.addView(view);
                    }
                });
                // The view reaches the container only through onRenderSuccess after this call.
                ad.render();
            }
        });
    }
}
