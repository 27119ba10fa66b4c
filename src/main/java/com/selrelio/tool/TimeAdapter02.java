/*
 * Renders each integer of the given array as a text item and highlights the index last passed to
 * setSelectItem in black at TimersUtil.galleryTextSize01. The other items use the but_bkimg color
 * at galleryTextSize02. Selection state lives in this instance, apart from TimeAdapter01, so the
 * two pickers track their choices separately.
 */
package com.selrelio.tool;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.smart.syniot.R;

public class TimeAdapter02 extends BaseAdapter {
	Context myContextAdpater = null;//声明Context（环境）
	int[] text = null;//字符数组（环境总称）
	LayoutInflater layoutInflater = null;//布局
	int mGalleryItemBackground;

	public TimeAdapter02(Context mcontext, int[] t) {
		myContextAdpater = mcontext;//指定环境
		text = t;//环境名字
		layoutInflater = LayoutInflater.from(myContextAdpater);//布局
	}

	public int getCount() {
		return text.length;
	}

	public Object getItem(int position) {
		return position;// 返回位置
	}

	public long getItemId(int position) {
		return position;// 返回位置
	}

	/**
	 * Starts at 0, so the first entry shows as selected until a selection is set.
	 */
	private int selectItem;

	public void setSelectItem(int selectItem) {
		if (this.selectItem != selectItem) {
			this.selectItem = selectItem;
			notifyDataSetChanged();
		}
	}

	/**
	 * A fresh view is inflated on every call, and convertView is never reused.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		//利用view载入文件
		View view = layoutInflater.inflate(R.layout.securitygallery, null);
		TextView minute = view.findViewById(R.id.securitText);
		minute.setMinimumWidth(TimersUtil.galleryTextWidth);
		// Concatenating with "" yields the number's text, for example 30 becomes "30", rather than
		// letting setText read the int as a resource id.
		minute.setText(text[position] +"");
		if (selectItem == position) {
			minute.setTextColor(Color.BLACK);
			minute.setTextSize(TimersUtil.galleryTextSize01);
		} else {
			minute.setTextColor(myContextAdpater.getResources().getColor(R.color.but_bkimg));
			minute.setTextSize(TimersUtil.galleryTextSize02);
		}
		return view;// 返回View
	}
}
