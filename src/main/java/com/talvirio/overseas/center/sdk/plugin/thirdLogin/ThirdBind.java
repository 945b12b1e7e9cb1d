/*
 * Sends a request to bind a third-party account to the current user and applies the result to
 * shared DataCenter state. reqBind posts the caller's bind data along with the merged xyid and
 * token. On success it marks the user as bound, refreshes the customer center's region view if
 * that dialog is showing, and saves a BindUserBean that carries the bind mode. On failure, only
 * code "1011" produces a toast.
 */
package com.talvirio.overseas.center.sdk.plugin.thirdLogin;

import android.text.TextUtils;
import android.widget.Toast;

import com.talvirio.common.StringUtils;
import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.bean.BindUserBean;
import com.talvirio.overseas.center.sdk.bean.XianyuType;
import com.talvirio.overseas.center.sdk.dialog.CustomerCenterDialog;
import com.talvirio.overseas.center.sdk.dialog.Region.CustomerCenter.BaseRegionCenter;
import com.talvirio.overseas.center.sdk.dialog.Region.RegionFactory;
import com.talvirio.overseas.center.sdk.http.Api;
import com.talvirio.overseas.center.sdk.http.HttpListener;
import com.talvirio.overseas.center.sdk.http.HttpUtils;
import com.talvirio.overseas.center.sdk.utils.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdBind {

    /**
     * bindData is sent unchanged as the "extension" field. bindMode is used only on success, where
     * it is stored as decimal text, so 2 becomes "2".
     */
    public void reqBind(String bindData, int bindMode){
        String url = Api.mFuseUrl.BIND;
        Map<String, String> param = new HashMap<String, String>();
        param.put("method", Api.getMethodName(url));
        param.put("extension", bindData);
        param.put("checkUpdate", "0");
        // The request carries whatever merged xyid and token DataCenter holds at the moment of the
        // call.
        param.put("xyid", DataCenter.getInstance().getMergeXyid());
        param.put("token", DataCenter.getInstance().getMergeToken());
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.postJson(url, param, new HttpListener() {
            @Override
            public void onHttpSuccess(JSONObject jsonObject, String msg) throws JSONException {
                // A single try covers every step. An exception such as a missing string resource
                // is printed, and the later steps, including saving the bean, are skipped.
                try {
                    DataCenter.getInstance().setBindState(DataCenter.getInstance().getTRUE());
                    // This is resolved once and held final so that the main-thread runnable and
                    // the bean below both use the same localized text.
                    final String bindSuccessStr = DataCenter.getInstance().getActivity()
                            .getString(ResourceUtils
                                    .getStringId(DataCenter.getInstance().getActivity(), "xianyugame_uc_bind_success"));
                    final CustomerCenterDialog dialog = DataCenter.getInstance().getCustomerCenterDialog();
                    // The region view is refreshed only when the dialog exists and is visible. The
                    // change is posted to the main thread because it touches the view.
                    if (null != dialog && dialog.isShowing()) {
                        DataCenter.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                BaseRegionCenter regionUserCenter = RegionFactory.getRegionUserCenter(dialog);
                                if (null != regionUserCenter) {
                                    regionUserCenter.updateRegionBindInfo(bindSuccessStr);
                                }
                            }
                        });
                    }
                    BindUserBean bindUserBean = DataCenter.getInstance().getBindUserBean();
                    // An existing bean is reused so its other fields are kept; a new one is
                    // created only when none is stored.
                    if(null == bindUserBean){
                        bindUserBean = new BindUserBean();
                    }
                    bindUserBean.setBindState(bindMode + "");
                    // The access token is cleared, and the success text, not an account name, is
                    // stored as the user name.
                    bindUserBean.setChannelAccessToken("");
                    bindUserBean.setChannelUserName(bindSuccessStr);
                    DataCenter.getInstance().setBindUserBean(bindUserBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onHttpFailure(String code, String msg) {
                // Codes other than "1011", and null or empty codes, are ignored and show no
                // message.
                if (!StringUtils.isEmpty(code) && TextUtils.equals(code, "1011")) {
                    String bindFall = DataCenter.getInstance().getActivity()
                            .getString(ResourceUtils
                                    .getStringId(DataCenter.getInstance().getActivity(), "xianyugame_social_bind_fall"));
                    Toast.makeText(DataCenter.getInstance().getActivity(), bindFall, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void reqBindFail(int channel){
        try {
            String channelCode =String.valueOf(XianyuType.UCLoginMode.TWITTER_LOGIN.getValue());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
