/*
 * Walks every network interface and returns the first non-loopback IPv4 address in the order the
 * system lists them; an error while listing is printed and treated as no address.
 */
package com.zalteno.ccoocity.tools;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 本机IP
 */
public class GetIp {

	/**
	 * 第一个非回环的IPv4地址，没有时为""
	 */
	public static String getLocalIpAddress() {
		try {
			for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
					if (!addr.isLoopbackAddress() && addr instanceof java.net.Inet4Address) {
						return addr.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
