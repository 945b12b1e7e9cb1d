/*
 * Two requests that each take an amount string: one queries the limit and one submits the
 * birthday.
 */
package com.talvirio.overseas.center.sdk.dialog.ModelListener;

import com.talvirio.overseas.center.sdk.http.HttpListener;

/**
 * 生日绑定 model 接口
 **/
public interface IBirthdayModelListener {

    void queryLimit(String money, String extension, HttpListener httpListener);

    void bindBirthday(String money, String birthday, HttpListener httpListener);
}
