/*
 * Finds the network interface named wlan0 and returns its hardware address as colon-separated
 * uppercase hex. It returns an empty string when there is no such interface, when its address is
 * null, or when listing interfaces throws.
 */
package com.talvirio.overseas.center.sdk.utils;

import android.app.Application;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * 设备信息
 */
public class EncryptUtils {

    /**
     * wlan0 的 MAC 地址，取不到时返回 ""
     */
    public static String getMAC(Application application) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                // The name check ignores case, and the first match decides the result.
                if (!"wlan0".equalsIgnoreCase(networkInterface.getName())) {
                    continue;
                }
                byte[] bytes = networkInterface.getHardwareAddress();
                if (bytes == null) {
                    return "";
                }
                StringBuilder builder = new StringBuilder();
                for (byte b : bytes) {
                    if (builder.length() > 0) {
                        builder.append(':');
                    }
                    // Each byte becomes two hex digits; a negative byte is formatted unsigned, so
                    // bytes 0x0A and -1 give "0A:FF".
                    builder.append(String.format("%02X", b));
                }
                return builder.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
