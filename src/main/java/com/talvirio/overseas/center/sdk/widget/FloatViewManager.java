package com.talvirio.overseas.center.sdk.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talvirio.overseas.center.sdk.XoSDK;
import com.talvirio.overseas.center.sdk.utils.ResourceUtils;

/**
 * The floating account button: a small view laid over the activity's content (not a system
 * window). It can be dragged; a tap opens the account center.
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
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        mFloatView = LayoutInflater.from(activity).inflate(
                ResourceUtils.getLayoutId(activity, "xianyu_float_view"), content, false);
        mFloatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XoSDK.setShowCustomerCenter();
            }
        });
        mFloatView.setOnTouchListener(new DragListener(ViewConfiguration.get(activity).getScaledTouchSlop()));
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

    /**
     * Moves the button with the finger; a touch that did not move farther than the touch slop is a
     * click.
     */
    private static class DragListener implements View.OnTouchListener {
        private final int touchSlop;
        private float downRawX, downRawY, downX, downY;
        private boolean dragging;

        DragListener(int touchSlop) {
            this.touchSlop = touchSlop;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    downX = v.getX();
                    downY = v.getY();
                    dragging = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downRawX;
                    float dy = event.getRawY() - downRawY;
                    if (!dragging && Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop) {
                        return true;
                    }
                    dragging = true;
                    View parent = (View) v.getParent();
                    // keep the button inside the content area
                    float x = Math.max(0, Math.min(downX + dx, parent.getWidth() - v.getWidth()));
                    float y = Math.max(0, Math.min(downY + dy, parent.getHeight() - v.getHeight()));
                    v.setX(x);
                    v.setY(y);
                    return true;
                case MotionEvent.ACTION_UP:
                    if (!dragging) {
                        v.performClick();
                    }
                    return true;
                default:
                    return true;
            }
        }
    }
}
