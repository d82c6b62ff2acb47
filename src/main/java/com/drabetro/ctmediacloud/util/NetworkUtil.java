package com.drabetro.ctmediacloud.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * Reads the device's local IPv4 address and whether Android reports an active, connected network.
 */
public class NetworkUtil {

    /**
     * 本机的 IPv4 地址（非回环），取不到返回空串
     */
    public static String getLocalIP() {
        try {
            // Returns the first non-loopback IPv4 address in interface enumeration order, so with
            // several active interfaces that order decides which address wins.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // On a SocketException the trace is printed and the method falls through to the empty
            // string.
            e.printStackTrace();
        }
        return "";
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // False when there is no active network or it is not yet connected, for example while
        // still connecting.
        return info != null && info.isConnected();
    }
}
