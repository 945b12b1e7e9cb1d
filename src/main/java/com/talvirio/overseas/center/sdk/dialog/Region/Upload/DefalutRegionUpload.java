package com.talvirio.overseas.center.sdk.dialog.Region.Upload;

/**
 * 默认上报
 */
public class DefalutRegionUpload extends BaseRegionUpload {
}
