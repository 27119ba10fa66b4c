/*
 * Fills the whole view with a horizontal linear gradient defined over x 0 to 4, so the pattern
 * recurs across the width. It starts red to green and repeating. A call to setGradientColor with
 * any value other than -1 switches it to black to that color, mirrored, and redraws.
 */
package com.selrelio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class GradientColorView extends View {
	int bitwidth = 0;
	int bitheight = 0;
	Paint mPaint = null;
	Shader mLinearGradient1 = null;
	int color = -1;

	public GradientColorView(Context context) {
		this(context, null);
	}

	public GradientColorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mLinearGradient1 = new LinearGradient(0, 0, 4, 0, new int[] {
				0xffff0000, 0xff00ff00 }, null, Shader.TileMode.REPEAT);
		mPaint = new Paint();
	}
	
	public void setGradientColor(int cl){
		color = cl;
		// -1 leaves the current shader in place, although color still records it.
		if(color != -1){
			mLinearGradient1 = new LinearGradient(0, 0, 4, 0, new int[] {
					0xff000000, color }, null, Shader.TileMode.MIRROR);
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The shader is set on every draw, so a gradient replaced by setGradientColor takes effect
		// on the next frame.
		mPaint.setShader(mLinearGradient1);
		canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
	}
}
