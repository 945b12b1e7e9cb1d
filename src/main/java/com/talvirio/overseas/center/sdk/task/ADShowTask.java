/*
 * Asks the server whether an advertisement should be shown. start() posts the cid and gameId
 * values to the given URL and turns the reply into one listener call. It calls onSucess with the
 * image and link when data.advStatus is 1, and onFailure for any other status or an HTTP failure.
 * It calls onError when the request raised an exception.
 */
package com.talvirio.overseas.center.sdk.task;

import com.talvirio.common.Logger;
import com.talvirio.overseas.center.sdk.http.HttpListener;
import com.talvirio.overseas.center.sdk.http.HttpUtils;
import com.talvirio.overseas.center.sdk.listener.ADShowListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ADShowTask implements BaseTask {

    private String url;
    private String cid;
    private String gameId;
    /**
     * Created empty in the constructor and filled only in start(), so the request carries exactly
     * the keys cid and gameId.
     */
    private Map<String, String> mapParams;
    private ADShowListener showListener;

    public ADShowTask(String url, String cid, String gameId, ADShowListener showListener) {
        this.url = url;
        this.cid = cid;
        this.gameId = gameId;
        mapParams = new HashMap<>();
        this.showListener = showListener;
    }

    @Override
    public void start() {
        mapParams.put("cid", cid);
        mapParams.put("gameId", gameId);

        new HttpUtils().post(url, mapParams, new HttpListener() {
            @Override
            public void onHttpSuccess(JSONObject jsonObject, String message) throws JSONException {

                // getJSONObject and getInt throw JSONException when data or advStatus is missing,
                // and the method declares it, so that exception leaves before any listener call.
                JSONObject objData = jsonObject.getJSONObject("data");
                int advStatus = objData.getInt("advStatus");
                if (advStatus == 1) {
                    String image = objData.getString("advImage");
                    String strUrl = objData.getString("advUrl");
                    Logger.i("advImage：" + image + " advUrl:" + strUrl);
                    showListener.onSucess(image, strUrl);
                } else {
                    showListener.onFailure();
                }
            }

            @Override
            public void onHttpFailure(String code, String failureMsg) {
                showListener.onFailure();
            }

            @Override
            public void onHttpException(String exceptionMsg) {
                showListener.onError();
            }
        });
    }
}
