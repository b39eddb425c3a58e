// Stand-in for the TT ad SDK's dislike callback type (ad services are not rebuilt; see README).
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();

        void onRefuse();
    }
}
