/*
 * Reports reading a third-party profile: a filled ExtUserBean plus its extension string, a cancel,
 * or a FacebookException.
 */
package com.talvirio.overseas.center.sdk.listener;

import com.facebook.FacebookException;
import com.talvirio.overseas.center.sdk.bean.ExtUserBean;

/**
 * 第三方账号信息读取结果
 */
public interface ReadProfileListener {

    void onReadProfileSuccess(ExtUserBean userBean, String extension);

    void onReadProfileCancel();

    void onReadProfileError(FacebookException e);
}
