/*
 * Fetches the SDK's initialization settings from the INIT endpoint and stores them in DataCenter.
 * start() moves onto the main thread before posting, while onStart() posts from the calling
 * thread. A reply with a data object is parsed into an InitalizeBean, which has its update flag
 * set to 0, is saved, and is then handed to the app-link listener if one is registered. A reply
 * without data is ignored and HTTP failures are only logged. openDialog builds an update prompt
 * with quit and update buttons on DataCenter's activity.
 */
package com.talvirio.overseas.center.sdk.task;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.talvirio.common.GsonUtil;
import com.talvirio.common.Logger;
import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.bean.InitalizeBean;
import com.talvirio.overseas.center.sdk.http.Api;
import com.talvirio.overseas.center.sdk.http.HttpListener;
import com.talvirio.overseas.center.sdk.http.HttpUtils;
import com.talvirio.overseas.center.sdk.listener.IAppLinkDataListener;
import com.talvirio.overseas.center.sdk.utils.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 校验初始化的task
 */
public class AuthInitializeTask implements BaseTask{

    /**
     * Used only to look up string resource ids in openDialog; the dialog itself is built on
     * DataCenter's activity.
     */
    private Context mContext;

    public AuthInitializeTask(Context context) {
        mContext = context;
    }

    private void initialize() {
        try {
            String url = Api.mFuseUrl.INIT;
            Map<String, String> param = new HashMap<>();

            // The method name that Api.getMethodName derives from the INIT URL is the only
            // parameter posted.
            param.put("method", Api.getMethodName(url));
            new HttpUtils().post(url, param, new HttpListener() {
                @Override
                public void onHttpStart() {
                }
                @Override
                public void onHttpSuccess(JSONObject jsonObject, String message) throws JSONException {
                    //初始化数据
                    JSONObject objData = jsonObject.optJSONObject("data");
                    // optJSONObject returns null instead of throwing, so a reply without data
                    // leaves the stored bean untouched.
                    if (objData != null) {
                        Logger.i("AuthInitializeTask initialize json : " + objData.toString());
                        // Any exception from parsing onward is caught below, so the bean is stored
                        // and passed on only when every step before that succeeds.
                        try {
                            InitalizeBean initalizeBean = GsonUtil.parseJsonWithGson(objData.toString(), InitalizeBean.class);
                            // Whatever the server sent for this flag is overwritten with 0 before
                            // the bean is stored.
                            initalizeBean.setUpdateForceApp(0);//默认展示可选更新
                            DataCenter.getInstance().setInitalizeBean(initalizeBean);
                            // The listener is read when the reply arrives, so one registered after
                            // start() but before the reply is still called.
                            IAppLinkDataListener appLinkData = DataCenter.getInstance().getXianyuAppLinkDataListener();
                            if (appLinkData != null) {
                                appLinkData.ontest(initalizeBean);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                @Override
                public void onHttpFailure(String code, String errorMsg) {
                    Logger.e("----初始化接口失败------code--" + code + "----errorMsg--" + errorMsg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void start() {
        // initialize() is queued onto the main thread through DataCenter; onStart() below calls it
        // directly without this step.
        DataCenter.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                initialize();
            }
        });
    }

    public void onStart() {
        initialize();
    }

    /**
     * 更新提示弹窗
     */
    private void openDialog(final InitalizeBean initalizeBean) {

        // The bean must carry update data: the message comes from its update log, and the title
        // and both button labels come from string resources looked up by name.
        final InitalizeBean.UpdateDataBean updateDataBean = initalizeBean.getUpdateData();
        AlertDialog.Builder builder = new AlertDialog.Builder(DataCenter.getInstance().getActivity());
        builder.setMessage(updateDataBean.getUpdateLog());
        builder.setTitle(DataCenter.getInstance().getActivity().getString(ResourceUtils.getStringId(mContext, "xianyu_force_update")));
        builder.setNegativeButton(DataCenter.getInstance().getActivity().getString(ResourceUtils.getStringId(mContext, "xianyu_app_quit")), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Quit finishes the DataCenter activity and then ends the whole process with exit
                // status 0.
                DataCenter.getInstance().getActivity().finish();
                System.exit(0);
            }
        });
        builder.setPositiveButton(DataCenter.getInstance().getActivity().getString(ResourceUtils.getStringId(mContext, "xianyu_app_update")), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Update opens the download URL with an ACTION_VIEW intent, so Android picks the
                // app that handles it.
                Uri uri = Uri.parse(updateDataBean.getDownloadUrl());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                DataCenter.getInstance().getActivity().startActivity(intent);
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        builder.setCancelable(false);
    }
}
