/*
 * Turns game reports into analytics events with string values. reportHongbao sends a "hongbao"
 * event with drlevel, ext and mf, and reportUpdata sends a "level" event with eid and lv.
 */
package org.cocos2dx.javascript.Utils;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.MyApplication;

/**
 * Game reports, sent as analytics events with their values.
 */
public class ReportEvent {

    public static void reportHongbao(int drlevel, String ext, String mf) {
        Map<String, String> values = new HashMap<>();
        // Numbers are sent as decimal strings because the event map takes only strings.
        values.put("drlevel", String.valueOf(drlevel));
        values.put("ext", ext);
        values.put("mf", mf);
        MobclickAgent.onEvent(MyApplication.getApplication(), "hongbao", values);
    }

    public static void reportUpdata(int eid, int lv) {
        Map<String, String> values = new HashMap<>();
        values.put("eid", String.valueOf(eid));
        values.put("lv", String.valueOf(lv));
        MobclickAgent.onEvent(MyApplication.getApplication(), "level", values);
    }
}
