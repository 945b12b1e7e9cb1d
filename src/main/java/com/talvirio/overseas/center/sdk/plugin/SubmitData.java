/*
 * Reports role and purchase milestones to the SDK's server: the onSubmit overloads fill a
 * RoleInfo, and submit flattens it into a JSON extension string posted with the merged id and the
 * data type. The last RoleInfo is kept in mRoleInfo, so string-based calls reuse role fields set
 * by an earlier onSubmit(RoleInfo). Outcomes are only logged; nothing is returned or retried.
 */
package com.talvirio.overseas.center.sdk.plugin;

import android.text.TextUtils;

import com.talvirio.common.Logger;
import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.bean.RoleInfo;
import com.talvirio.overseas.center.sdk.http.Api;
import com.talvirio.overseas.center.sdk.http.HttpListener;
import com.talvirio.overseas.center.sdk.http.HttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitData {

    /**
     * Shared across calls: onSubmit(RoleInfo) and submit replace it, and the string overloads
     * change it in place.
     */
    private RoleInfo mRoleInfo;

    public void onSubmit(String type, String price, String extraData) {
        // A RoleInfo is created only on first use; later calls keep the earlier role fields and
        // overwrite just type, price and extraData, so onSubmit("x") after onSubmit(role) keeps
        // the role's id but sets price and extraData to null.
        if (mRoleInfo == null)
            mRoleInfo = new RoleInfo(type);
        mRoleInfo.setDataType(type);
        mRoleInfo.setPrice(price);
        mRoleInfo.setExtraData(extraData);
        onSubmit(mRoleInfo);
    }

    public void onSubmit(String type, String price) {
        onSubmit(type, price, null);
    }

    public void onSubmit(String type) {
        onSubmit(type, null, null);
    }

    public void onSubmit(RoleInfo roleInfo) {
        mRoleInfo = roleInfo;
        submit(mRoleInfo);
    }

    /**
     *
     * @param role 转好的info
     */
    public void submit(RoleInfo role) {
        mRoleInfo = role;
        try {
            JSONObject json = new JSONObject();
            // getString turns null or empty values into empty strings, so every key is present in
            // the JSON.
            json.put("roleID", getString(mRoleInfo.getRoleID()));
            json.put("roleName", getString(mRoleInfo.getRoleName()));
            json.put("roleMoneyNum", getString(mRoleInfo.getRoleMoneyNum()));
            json.put("roleFoundTime", getString(mRoleInfo.getRoleFoundTime()));
            json.put("serverID", getString(mRoleInfo.getServerID()));
            json.put("serverName", getString(mRoleInfo.getServerName()));
            json.put("price", getString(mRoleInfo.getPrice()));
            // The extra data is posted under the key extraDate; keep this spelling as it stands.
            json.put("extraDate", getString(mRoleInfo.getExtraData()));
            // Held in a local variable because the anonymous callback captures it; it skips
            // getString, so a null type goes into params as null.
            String type = mRoleInfo.getDataType();
            Map<String, String> params = new HashMap<>();
            params.put("xyid", getString(DataCenter.getInstance().getMergeXyid()));
            params.put("dotType", type);
            params.put("extension", json.toString());
            // Success and failure only log the type; the start and exception callbacks do nothing.
            new HttpUtils().postJson(Api.mFuseUrl.SUBMIT_DATA, params, new HttpListener() {
                @Override
                public void onHttpStart() {

                }

                @Override
                public void onHttpSuccess(JSONObject jsonObject, String message) throws JSONException {
                    Logger.d("submit - 上报数据成功  type : " + type);
                }

                @Override
                public void onHttpFailure(String code, String msg) {
                    Logger.d("submit - 上报数据失败  type : " + type);
                }

                @Override
                public void onHttpException(String s) {

                }
            });
        } catch (Exception e) {
            // Catches JSON errors and a null role passed to submit, printing the stack trace
            // instead of throwing to the caller.
            e.printStackTrace();
        }
    }

    /**
     * Turns null and empty into an empty string and returns any other value as given.
     */
    private String getString(String str) {
        if (TextUtils.isEmpty(str))
            return "";
        else
            return str;
    }


}
