/*
 * Abstract region-specific member center that supplies warning dialogs and leaves view setup, data
 * loading, bind-info updates and post-login handling to subclasses. The two-argument
 * showWarnDialog passes a null callback to the three-argument one, which resolves both the message
 * and the confirm button text from string resource names through ResourceUtils. showDialog instead
 * takes message text that is already resolved. All three build a WARN-type XianyuDialog and show
 * it at once, so the Context must be able to display a dialog.
 */
package com.talvirio.overseas.center.sdk.dialog.Region.CustomerCenter;

import android.content.Context;

import com.talvirio.overseas.center.sdk.dialog.Region.BaseRegion;
import com.talvirio.overseas.center.sdk.dialog.XianyuDialog;
import com.talvirio.overseas.center.sdk.utils.ResourceUtils;

/**
 * 会员中心 Center BaseCenter 对象
 */
public abstract class BaseRegionCenter extends BaseRegion {

    /**
     * 显示框
     *
     * @param context
     * @param resString
     */
    public void showWarnDialog(Context context, String resString) {
        showWarnDialog(context, resString, null);
    }

    /**
     * 显示框
     *
     * @param context
     * @param stringID
     * @param callback
     */
    public void showWarnDialog(Context context, String stringID,
                                  XianyuDialog.XianyuDialogCallback callback) {

        // stringID is a resource name that is turned into an ID at runtime, not an ID itself.
        XianyuDialog dialog = new XianyuDialog(context, XianyuDialog.DialogType.WARN,
                context.getString(ResourceUtils.getStringId(context, stringID)),
                context.getString(ResourceUtils.getStringId(context, "xianyugame_text_confirm") ),
                callback);
        dialog.show();
    }
    /**
     * 显示框
     *
     * @param context
     * @param tipMess
     */
    public void showDialog(Context context, String tipMess) {

        XianyuDialog dialog = new XianyuDialog(context, XianyuDialog.DialogType.WARN,
                tipMess,
                context.getString(ResourceUtils.getStringId(context, "xianyugame_text_confirm") ),
                null);
        dialog.show();
    }

    /**
     * 初始化视图 显示视图
     */
    public abstract void initRegionView();

    /**
     * 初始化数据
     */
    public abstract void initRegionData();

    /**
     * 更新 绑定信息
     */
    public abstract void updateRegionBindInfo(String bindInfo);


    /**
     * 登录成功之后
     */
    public abstract void regionLoginCallback( String loginTag);
}
