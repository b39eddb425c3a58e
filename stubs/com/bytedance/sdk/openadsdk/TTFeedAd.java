// Stand-in for a TT feed ad; the project only counts them (ad services are not rebuilt; see README).
package com.bytedance.sdk.openadsdk;

public class TTFeedAd {
}
