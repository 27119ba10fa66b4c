package com.selrelio.tool;

/**
 * Screen figures and the chosen skin (a drawable id, 0 for none).
 */
public class BackageUtil {
	public static int interfaceWidth = 0;
	public static int interfaceHeight = 0;
	public static float windowDensity = 1;
	public static int getScreenHeightDP = 0;
	public static int dialogHeight = 0;
	public static int dialogWidth = 0;
	/**
	 * Zero means no skin, and Utils then paints a plain colour.
	 */
	public static int backageID = 0;
}
