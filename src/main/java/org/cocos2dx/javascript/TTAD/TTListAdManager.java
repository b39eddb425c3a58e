/*
 * Requests a batch of feed ads and logs the result. show creates a new ad loader from
 * TTAdManagerHolder on each call, so it needs no init, and asks for up to 3 ads with 228x150
 * images under the code id set on the slot. The listener only logs: the code and message on an
 * error, and the number of ads on a load.
 */
package org.cocos2dx.javascript.TTAD;

import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;

import demo.MainActivity;

import java.util.List;

public class TTListAdManager {
    private static TTListAdManager instance;

    private TTListAdManager(){}

    /**
     * Not synchronized; the instance is created on the first call.
     */
    public static TTListAdManager getInstance(){
        if (instance==null){
            instance=new TTListAdManager();
        }
        return instance;
    }

    public void show(MainActivity activity){
        TTAdManagerHolder.get().createAdNative(activity)
                .loadFeedAd(new AdSlot.Builder()
                        .setCodeId("YOUR_FEED_AD_CODE_ID")//广告位id
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(228,150)
                        .setAdCount(3) //请求广告数量
                        .build(), new TTAdNative.FeedAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        Log.i("loadFeedAd","code: :"+code+"  message :"+message);
                    }

                    @Override
                    public void onFeedAdLoad(List<TTFeedAd> ads) {
                        // Null and empty lists return before the count is logged.
                        if (ads == null || ads.isEmpty()) {
                            Log.i("loadFeedAd","on FeedAdLoaded: ad is null!");
                            return;
                        }
                        Log.i("loadFeedAd","FeedAdLoaded: ad is null!ads="+ads.size());
                        if (ads.size() <= 0) {
                            return;
                        }
                    }
                });
    }
}
