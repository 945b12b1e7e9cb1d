/*
 * Keeps one floating button view for the whole process, inflated from a layout looked up by name
 * into the current activity's content frame. init removes any earlier view before attaching a new
 * one. show and hide toggle visibility and do nothing before init or after destroy. destroy
 * detaches the view and drops the reference. A tap calls XoSDK.setShowCustomerCenter.
 */
package com.talvirio.overseas.center.sdk.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talvirio.overseas.center.sdk.XoSDK;
import com.talvirio.overseas.center.sdk.utils.ResourceUtils;

/**
 * The floating account button: a small view laid over the activity's content (not a system
 * window). A tap opens the account center.
 */
public class FloatViewManager {

    private static FloatViewManager instance;
    private View mFloatView;

    private FloatViewManager() {
    }

    public static synchronized FloatViewManager getInstance() {
        if (instance == null) {
            instance = new FloatViewManager();
        }
        return instance;
    }

    public void init(Activity activity) {
        // a second init moves the button to the new activity
        destroy();
        ViewGroup content = activity.findViewById(android.R.id.content);
        mFloatView = LayoutInflater.from(activity).inflate(
                ResourceUtils.getLayoutId(activity, "xianyu_float_view"), content, false);
        mFloatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XoSDK.setShowCustomerCenter();
            }
        });
        content.addView(mFloatView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void hideFloatingView() {
        if (mFloatView != null) {
            mFloatView.setVisibility(View.GONE);
        }
    }

    public void showFloatingView() {
        if (mFloatView != null) {
            mFloatView.setVisibility(View.VISIBLE);
        }
    }

    public void destroy() {
        if (mFloatView != null) {
            ViewGroup parent = (ViewGroup) mFloatView.getParent();
            if (parent != null) {
                parent.removeView(mFloatView);
            }
            mFloatView = null;
        }
    }
}
