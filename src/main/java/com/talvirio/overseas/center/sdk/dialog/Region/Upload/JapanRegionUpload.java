package com.talvirio.overseas.center.sdk.dialog.Region.Upload;

/**
 * 日本上报
 */
public class JapanRegionUpload extends BaseRegionUpload {
}
