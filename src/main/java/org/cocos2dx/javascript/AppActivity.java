package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talvirio.overseas.center.sdk.XoSDK;
import com.talvirio.overseas.center.sdk.dialog.XianyuDialog;
import com.talvirio.overseas.center.sdk.facilitators.XianYuTotalAdapter;

/**
 * The game's main activity: hands every lifecycle and result call to XoSDK.
 */
public class AppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        XoSDK.onCreate(savedInstanceState, this, new XianYuTotalAdapter());
    }

    @Override
    protected void onStart() {
        super.onStart();
        XoSDK.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        XoSDK.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        XoSDK.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        XoSDK.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        XoSDK.onStop();
    }

    @Override
    protected void onDestroy() {
        XoSDK.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        XoSDK.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        XoSDK.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        XoSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        XoSDK.onBackPressed(new XianyuDialog.XianyuDialogCallback() {
            @Override
            public void onComfirm() {
                finish();
            }
        });
    }
}
