/*
 * Shows the privacy consent dialog over a background layout; MainActivity.privacyActivity starts
 * this screen. Confirming stores privacyAcrive as true in shared preferences, which is the flag
 * MainActivity.splashCtrl checks. It then requests permissions and finishes once the request
 * completes. Cancelling only shows a toast and logs an analytics event. Two links in the dialog
 * open the service agreement and privacy policy URLs in WebViewActivity.
 */
package demo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.dsfy.yx.dxqjz.gf.R;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;

import org.cocos2dx.javascript.CommonJs;
import org.cocos2dx.javascript.TTSplashActivity;
import org.cocos2dx.javascript.Utils.CustomDialog;
import org.cocos2dx.javascript.Utils.NavigationBarUtil;
import org.cocos2dx.javascript.Utils.SharePrefUtil;
import org.cocos2dx.javascript.Utils.WebViewActivity;

public class PrivacyActivity extends Activity {

    public static PrivacyActivity app;
    private String TAG = "[PrivacyActivity]";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("[PrivacyActivity]","onCreate");
        NavigationBarUtil.hideNavigationBar(getWindow());
        setContentView(R.layout.activity_game_bg);
        // The static app field is set after setContentView; the click handlers and splashActivity
        // use it to reach resources and start activities.
        app =this;

        CustomDialog dialog = new CustomDialog(this);
        dialog.setCancel("cancel", new CustomDialog.IOnCancelListener() {
            @Override
            public void onCancel(CustomDialog dialog) {
                Toast.makeText(PrivacyActivity.this, "请您同意授权,否则无法开始游戏", Toast.LENGTH_SHORT).show();
                Log.d(TAG,"cancel: 不同意");
                MobclickAgent.onEvent(PrivacyActivity.this, "privacy_btn_no");

            }
        });
        // The flag is saved before permissions are requested, so consent stays recorded even if
        // the user then refuses the permissions.
        dialog.setConfirm("confirm", new CustomDialog.IOnConfirmListener() {

            @Override
            public void onConfirm(CustomDialog dialog) {
                //保存状态
                SharePrefUtil.putBooleanData(app,"privacyAcrive",true);
                Log.d(TAG,"onConfirm: 同意");
                MobclickAgent.onEvent(PrivacyActivity.this, "privacy_btn_yes");
                getPermissions();
            }
        });

        // The two links are looked up on the dialog only after show(), by which point the dialog
        // has created its content view.
        dialog.show();

        dialog.findViewById(R.id.tv_service_agreement).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String agreement = app.getString(R.string.agreement_service_url);
                        Intent intent = new Intent(app, WebViewActivity.class);
                        intent.putExtra("url",agreement);
                        app.startActivity(intent);
                    }
                }
        );

        dialog.findViewById(R.id.tv_privacy_policy).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String agreement = app.getString(R.string.agreement_privacy_url);
                        Intent intent = new Intent(app, WebViewActivity.class);
                        intent.putExtra("url",agreement);
                        app.startActivity(intent);
                    }
                }
        );

    }

    /**
     * Launches TTSplashActivity with the given ad id from the UI thread; unlike
     * MainActivity.splashActivity, it leaves the splash timing field untouched.
     */
    public static void splashActivity(String codeId){

        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("[TTSplashActivity]","跳转闪屏页面");
                Intent intent = new Intent(app, TTSplashActivity.class);
                intent.putExtra("codeId",codeId);
                app.startActivity(intent);
            }
        });
    }


    //申请权限
    private void getPermissions() {
        Log.d(TAG,"getPermissions");
        new RxPermissions(PrivacyActivity.this)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted ->
                {
                    if (granted) {
                        try{
                            CommonJs.devActive();
                        }catch (UnsupportedEncodingException e){
                            e.printStackTrace();
                        }
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "未能获取所需权限",Toast.LENGTH_SHORT).show();
                        try{
                            CommonJs.devActive();
                        }catch (UnsupportedEncodingException e){
                            e.printStackTrace();
                        }
                        finish();
                    }

                });


    }

}
