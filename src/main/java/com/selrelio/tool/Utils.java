package com.selrelio.tool;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

public class Utils {
	// 页面背景：选中的皮肤，否则为纯色
	public static void setActivityBackgroundColor(Context context, View view) {
		if (BackageUtil.backageID != 0) {
			view.setBackgroundResource(BackageUtil.backageID);
		} else {
			view.setBackgroundColor(Color.rgb(0xEC, 0xEF, 0xF1));
		}
	}

	// 按下时变暗的背景；没有图片时保留原背景
	public static void setNewSelector(View view, Drawable drawable) {
		if (drawable == null) {
			return;
		}
		// A mutated copy, so the grey filter darkens only the pressed image and not the drawable
		// or others sharing its state.
		Drawable pressed = drawable.getConstantState().newDrawable().mutate();
		pressed.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
		StateListDrawable selector = new StateListDrawable();
		selector.addState(new int[] { android.R.attr.state_pressed }, pressed);
		// The empty state set matches every state, so it must come after the pressed one;
		// StateListDrawable uses the first match.
		selector.addState(new int[] {}, drawable);
		view.setBackground(selector);
	}
}
