/*
 * Robolectric tests for the first-launch consent flow. A fresh MainActivity with no stored consent
 * flag starts PrivacyActivity, and that activity's consent dialog must be showing once it is set
 * up. open() builds this state, and confirm() drives the confirm button through the permission
 * request to activation and finish. The flag is kept in shared preferences under privacyAcrive, so
 * later in the same test a new MainActivity start sees it and goes to TTSplashActivity instead.
 * Analytics calls are checked through a static mock of MobclickAgent that still runs the real
 * methods.
 */
package demo;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import com.dsfy.yx.dxqjz.gf.R;
import com.umeng.analytics.MobclickAgent;
import java.util.Arrays;
import org.cocos2dx.javascript.TTSplashActivity;
import org.cocos2dx.javascript.Utils.SharePrefUtil;
import org.cocos2dx.javascript.Utils.WebViewActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {
    /**
     * The order matters because confirm() compares this array, as a list, against the permissions
     * PrivacyActivity requested.
     */
    private static final String[] PERMS = {READ_EXTERNAL_STORAGE, READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE};

    /**
     * Pops the next activity that main started and asserts its class. If nothing was started, the
     * intent is null and the test fails on getComponent.
     */
    private static Intent next(MainActivity main, Class<?> type) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Builds PrivacyActivity from the intent MainActivity actually fired, so it gets the same
     * extras, and fails unless the consent dialog is up.
     */
    private static ActivityController<PrivacyActivity> open() {
        ActivityController<PrivacyActivity> c =
                Robolectric.buildActivity(PrivacyActivity.class, next(TestSupport.startMain().get(), PrivacyActivity.class)).setup();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        return c;
    }

    private static boolean stored() {
        return SharePrefUtil.getBooleanData(TestSupport.app(), "privacyAcrive", false);
    }

    /** Confirms, answers the permission screen and checks activation and finish. */
    private static PrivacyActivity confirm(ActivityController<PrivacyActivity> c, boolean grant) {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertTrue(stored());
        assertEquals(Arrays.asList(PERMS), Arrays.asList(shadowOf(c.get()).getLastRequestedPermission().requestedPermissions));
        if (grant) shadowOf(c.get().getApplication()).grantPermissions(PERMS);
        // Activation waits for the permission answer. Nothing is logged before the pause/resume
        // cycle that stands for returning from the permission screen, and an entry must exist
        // after it, whether or not the permissions were granted.
        assertTrue(TestSupport.logs("[devActive]").isEmpty());
        c.pause().resume();
        assertFalse(TestSupport.logs("[devActive]").isEmpty());
        assertTrue(c.get().isFinishing());
        return c.get();
    }

    @Test
    public void firstLaunchAsksConsentThenNextLaunchGoesToSplash() {
        try (MockedStatic<MobclickAgent> agent = mockStatic(MobclickAgent.class, CALLS_REAL_METHODS)) {
            ActivityController<PrivacyActivity> c = open();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Cancelling only shows a toast and records the refusal. The flag stays unset and the
            // dialog stays open, so the user can still agree.
            dialog.findViewById(R.id.btn_cancel).performClick();
            assertEquals("请您同意授权,否则无法开始游戏", ShadowToast.getTextOfLatestToast());
            agent.verify(() -> MobclickAgent.onEvent(any(), eq("privacy_btn_no")));
            assertFalse(stored());
            assertTrue(dialog.isShowing());

            confirm(c, true);
            agent.verify(() -> MobclickAgent.onEvent(any(), eq("privacy_btn_yes")));
        }
        // Consent is now stored, so a new launch skips the privacy screen and opens the splash
        // with the splash ad id from resources.
        Intent splash = next(TestSupport.startMain().get(), TTSplashActivity.class);
        assertEquals(TestSupport.app().getString(R.string.tt_ad_id_splash), splash.getStringExtra("codeId"));
    }

    @Test
    public void refusedPermissionsStillActivateAndFinish() {
        // Refused permissions still lead to activation and finish; only the toast differs.
        confirm(open(), false);
        assertEquals("未能获取所需权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void agreementLinksOpenTheirPages() {
        ActivityController<PrivacyActivity> c = open();
        int[][] links = {{R.id.tv_service_agreement, R.string.agreement_service_url},
                {R.id.tv_privacy_policy, R.string.agreement_privacy_url}};
        // Each pair holds a clickable view and the string resource of the page it must open. The
        // page's WebView is read as the first child of WebViewActivity's content frame.
        for (int[] link : links) {
            ShadowDialog.getLatestDialog().findViewById(link[0]).performClick();
            Intent intent = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
            String url = TestSupport.app().getString(link[1]);
            assertEquals(url, intent.getStringExtra("url"));
            WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
            WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(url, shadowOf(view).getLastLoadedUrl());
        }
        // The consent dialog is still open after the link clicks, so it is dismissed here.
        ShadowDialog.getLatestDialog().dismiss();
    }
}
