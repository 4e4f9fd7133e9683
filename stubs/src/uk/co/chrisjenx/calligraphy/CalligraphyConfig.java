/* Stand-in for Calligraphy (custom fonts): keeps the default font path it is given; no font is
 * applied. */
package uk.co.chrisjenx.calligraphy;

public class CalligraphyConfig {

	private static String fontPath;

	private CalligraphyConfig() {
	}

	public static void initDefault(String defaultFontAssetPath) {
		fontPath = defaultFontAssetPath;
	}

	public static String getFontPath() {
		return fontPath;
	}
}
