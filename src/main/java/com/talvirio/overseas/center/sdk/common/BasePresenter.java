/*
 * Base for presenters that keeps the view it was built with for subclasses to use.
 */
package com.talvirio.overseas.center.sdk.common;

import android.app.Activity;
import android.widget.Toast;

import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.utils.ResourceUtils;

/**
 * MVP 中 Presenter 的基类，持有 View
 */
public class BasePresenter<V> {

    protected V mView;

    public BasePresenter(V view) {
        mView = view;
    }

    /**
     * 按字符串资源名弹出 Toast
     */
    public void showToast(String resName) {
        // Uses the activity held by DataCenter, not the view, so one must be set there before a
        // toast is shown.
        Activity activity = DataCenter.getInstance().getActivity();
        Toast.makeText(activity, ResourceUtils.getStringByName(activity, resName), Toast.LENGTH_SHORT).show();
    }
}
