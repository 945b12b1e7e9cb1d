/*
 * Empty base type with only a no-argument constructor; the region center classes extend it.
 */
package com.talvirio.overseas.center.sdk.dialog.Region;

public class BaseRegion {

    public BaseRegion() {
    }

}
