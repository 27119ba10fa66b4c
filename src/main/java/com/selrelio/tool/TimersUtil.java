package com.selrelio.tool;

/**
 * Cell width and text sizes of the time galleries.
 */
public class TimersUtil {
	/**
	 * Fixed starting values that nothing here scales to the screen.
	 */
	public static int galleryTextWidth = 60;
	public static int galleryTextSize01 = 24;
	public static int galleryTextSize02 = 18;
}
