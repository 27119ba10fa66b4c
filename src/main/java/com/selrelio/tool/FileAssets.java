package com.selrelio.tool;

import android.app.Activity;

public class FileAssets {
	/**
	 * Null until some code assigns it; shared by every user of the class.
	 */
	public static Activity sceneActivity = null;
}
