package com.talvirio.overseas.center.sdk.dialog.Model;

import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.dialog.ModelListener.IBirthdayModelListener;
import com.talvirio.overseas.center.sdk.http.Api;
import com.talvirio.overseas.center.sdk.http.HttpListener;
import com.talvirio.overseas.center.sdk.http.HttpUtils;

import java.util.HashMap;

/**
 * 生日绑定
 **/
public class BirthdayModel implements IBirthdayModelListener {
    /**
     * Posts JSON rather than form fields, to the fuse API, and uses getMergeXyid instead of
     * getXyid. "method" is always sent empty.
     */
    @Override
    public void queryLimit(String money, String extension, HttpListener httpListener) {
        final String url = Api.mFuseUrl.QUERY_LIMIT;
        HashMap<String, String> param = new HashMap<>();
        param.put("money", money);
        param.put("xyid", DataCenter.getInstance().getMergeXyid());
        param.put("method", "");
        param.put("extension", extension);
        new HttpUtils().postJson(url, param, httpListener);
    }

    /**
     * Same body shape as queryLimit, but the birthday travels as "birthday" and "extension" is
     * always empty.
     */
    @Override
    public void bindBirthday(String money, String birthday, HttpListener httpListener) {
        final String url = Api.mFuseUrl.BIND_BIRTHDAY;
        HashMap<String, String> param = new HashMap<>();
        param.put("money", money);
        param.put("birthday", birthday);
        param.put("xyid", DataCenter.getInstance().getMergeXyid());
        param.put("method", "");
        param.put("extension", "");
        new HttpUtils().postJson(url, param, httpListener);
    }
}
