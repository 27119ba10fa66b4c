package com.selrelio.tool;

/**
 * px and dp conversions by BackageUtil.windowDensity.
 */
public class BackageTransformationPXORDP {
	public static int px2dip(int pxValue) {
		// Adding 0.5 rounds to nearest: 301 px at density 2.0 gives 151.
		return (int) (pxValue / BackageUtil.windowDensity + 0.5f);
	}

	public static int dip2px(float dpValue) {
		return (int) (dpValue * BackageUtil.windowDensity + 0.5f);
	}
}
