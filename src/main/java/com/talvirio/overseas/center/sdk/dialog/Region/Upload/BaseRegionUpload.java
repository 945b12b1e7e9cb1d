package com.talvirio.overseas.center.sdk.dialog.Region.Upload;

import com.talvirio.overseas.center.sdk.dialog.Region.BaseRegion;

/**
 * 区域化上报
 */
public abstract class BaseRegionUpload extends BaseRegion {
}
