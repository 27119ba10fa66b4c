package com.selrelio.tool;

import java.util.ArrayList;
import java.util.List;

/**
 * Sizes of the screens' views, set from the screen by the activities, and the names of the
 * security detectors, loaded by the start.
 */
public class SelrelioUtil {
	public static int buttonWidth = 0;
	public static int butOneWidth = 0;
	public static int buttonHeight = 0;
	public static int imageWidth = 0;
	public static int mainLayoutHeight = 0;
	/**
	 * All these sizes stay zero until an activity sets them.
	 */
	public static int mainImageHeightWidth = 0;
	public static int mainTextSize = 0;
	public static int mainTextWidth = 0;
	public static int mainButSize = 0;
	public static int seekBarWidth = 0;
	public static int areaButGalleryHeight = 0;
	public static int areaButGalleryWidth01 = 0;
	public static int areaButGalleryWidth02 = 0;
	/**
	 * The start replaces this list with the names in DetectorID order; it is empty until then.
	 */
	public static List<String> getDetectorsAllSecurityName = new ArrayList<String>();
}
