/* Stand-in for ShareSDK's helper m.framework.utils.Utils: only the string check callers use. */
package m.framework.utils;

public class Utils {

	private Utils() {
	}

	/** True for null or "". */
	public static boolean isNullOrEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
