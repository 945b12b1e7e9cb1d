/*
 * Picks region-specific handlers for the main dialog, the member center, payment and upload, based
 * on the area type that PluginFactory reports. Each getter reads the area type again on every
 * call, maps it to a RegionType through obtain and constructs a new handler, so nothing is cached
 * between calls. Callers must handle null: an empty area type yields null from every getter, and
 * the center and upload getters also return null for regions they do not cover. Only the main and
 * center getters take the dialog, and they pass it to some regional handlers.
 */
package com.talvirio.overseas.center.sdk.dialog.Region;

import com.talvirio.common.Logger;
import com.talvirio.common.StringUtils;
import com.talvirio.overseas.center.sdk.bean.XianyuType;
import com.talvirio.overseas.center.sdk.dialog.BaseDialog;
import com.talvirio.overseas.center.sdk.dialog.Region.CustomerCenter.BaseRegionCenter;
import com.talvirio.overseas.center.sdk.dialog.Region.CustomerCenter.EurAmeRegionCenter;
import com.talvirio.overseas.center.sdk.dialog.Region.CustomerCenter.JapanRegionCenter;
import com.talvirio.overseas.center.sdk.dialog.Region.MainDialog.BaseRegionMain;
import com.talvirio.overseas.center.sdk.dialog.Region.MainDialog.DefalutRegionMain;
import com.talvirio.overseas.center.sdk.dialog.Region.MainDialog.EurAmeRegionMain;
import com.talvirio.overseas.center.sdk.dialog.Region.MainDialog.JapanRegionMain;
import com.talvirio.overseas.center.sdk.dialog.Region.MainDialog.KoMaTaRegionMain;
import com.talvirio.overseas.center.sdk.dialog.Region.Pay.BaseRegionPay;
import com.talvirio.overseas.center.sdk.dialog.Region.Pay.DefalutRegionPay;
import com.talvirio.overseas.center.sdk.dialog.Region.Pay.EurAmeRegionPay;
import com.talvirio.overseas.center.sdk.dialog.Region.Pay.JapanRegionPay;
import com.talvirio.overseas.center.sdk.dialog.Region.Upload.BaseRegionUpload;
import com.talvirio.overseas.center.sdk.dialog.Region.Upload.DefalutRegionUpload;
import com.talvirio.overseas.center.sdk.dialog.Region.Upload.JapanRegionUpload;
import com.talvirio.overseas.center.sdk.utils.PluginFactory;

/**
 * 区域化处理
 */
public class RegionFactory {

    /**
     * Main
     */
    public static BaseRegionMain getRegionMain(BaseDialog dialog) {
        BaseRegionMain baseRegion = null;
        String areaType = PluginFactory.getInstance().getAreaType();
        // An empty area type skips the switch and leaves baseRegion null, whereas an unexpected
        // region falls back to DefalutRegionMain.
        if (!StringUtils.isEmpty(areaType)) {
            switch (XianyuType.RegionType.obtain(areaType)) {
                case DEFAULT:
                    baseRegion = new DefalutRegionMain();
                    break;
                case JAPAN:
                    baseRegion = new JapanRegionMain(dialog);
                    break;
                case EUROPE_AMERICA:
                    baseRegion = new EurAmeRegionMain(dialog);
                    break;
                case KONG_MACAO_TAIWAN:
                    // Hong Kong/Macao/Taiwan has its own main handler, built without the dialog.
                    baseRegion = new KoMaTaRegionMain();
                    break;
                default:
                    // Any other region still gets a usable default handler; the level-4 log
                    // records the unexpected value.
                    baseRegion = new DefalutRegionMain();
                    Logger.log(4, "区域类型 AREA_TYPE 不在预期范围");
                    break;
            }
        } else {
            Logger.log(4, "区域类型 AREA_TYPE 为空");
        }

        return baseRegion;
    }


    /**
     * 用户中心
     */
    public static BaseRegionCenter getRegionUserCenter(BaseDialog dialog) {
        BaseRegionCenter baseRegion = null;
        String areaType = PluginFactory.getInstance().getAreaType();
        if (!StringUtils.isEmpty(areaType)) {
            // Only JAPAN and EUROPE_AMERICA produce a center; DEFAULT, KONG_MACAO_TAIWAN and any
            // other value all end in null.
            switch (XianyuType.RegionType.obtain(areaType)) {
                case DEFAULT:
                    baseRegion = null;
                    break;
                case JAPAN:
                    baseRegion = new JapanRegionCenter(dialog);
                    break;
                case EUROPE_AMERICA:
                    // The Europe-America center is built without the dialog, unlike the Japan one.
                    baseRegion = new EurAmeRegionCenter();
                    break;
                default:
                    baseRegion = null;
                    Logger.log(4, "区域类型 AREA_TYPE 不在预期范围");
                    break;
            }
        } else {
            Logger.log(4, "区域类型 AREA_TYPE 为空");
        }

        return baseRegion;
    }

    /**
     * RegionPay
     */
    public static BaseRegionPay getRegionPay() {
        BaseRegionPay basePayRegion = null;
        String areaType = PluginFactory.getInstance().getAreaType();
        if (!StringUtils.isEmpty(areaType)) {
            // Hong Kong/Macao/Taiwan reuses the default pay handler, so only an empty area type
            // makes this getter return null.
            switch (XianyuType.RegionType.obtain(areaType)) {
                case DEFAULT:
                    basePayRegion = new DefalutRegionPay();
                    break;
                case JAPAN:
                    basePayRegion = new JapanRegionPay();
                    break;
                case EUROPE_AMERICA:
                    basePayRegion = new EurAmeRegionPay();
                    break;
                case KONG_MACAO_TAIWAN:
                    basePayRegion = new DefalutRegionPay();
                    break;
                default:
                    basePayRegion = new DefalutRegionPay();
                    Logger.log(4, "区域类型 AREA_TYPE 不在预期范围");
                    break;
            }
        } else {
            Logger.log(4, "区域类型 AREA_TYPE 为空");
        }

        return basePayRegion;
    }

    /**
     * 上传
     */
    public static BaseRegionUpload getRegionUpload() {
        // Unlike the other getters, this one returns from inside the switch and logs nothing,
        // including when the area type is empty.
        String areaType = PluginFactory.getInstance().getAreaType();

        if (!StringUtils.isEmpty(areaType)) {
            switch (XianyuType.RegionType.obtain(areaType)) {
                case DEFAULT:
                    return new DefalutRegionUpload();
                case JAPAN:
                    return new JapanRegionUpload();
                // Every region other than DEFAULT and JAPAN, including EUROPE_AMERICA, falls
                // through to the null return.
                default:
                    break;
            }
        }
        return null;
    }
}
