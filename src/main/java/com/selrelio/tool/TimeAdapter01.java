/*
 * Shows each integer of the given array as a text item in a picker-style gallery. The item at the
 * index last passed to setSelectItem is black at TimersUtil.galleryTextSize01. Every other item
 * uses the but_bkimg color at galleryTextSize02, and all items share galleryTextWidth as their
 * minimum width.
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

public class TimeAdapter01 extends BaseAdapter {
	Context myContextAdpater = null;//声明Context（环境）
	int[] text = null;//字符数组（环境总称）
	LayoutInflater layoutInflater = null;//布局
	int mGalleryItemBackground;

	public TimeAdapter01(Context mcontext, int[] t) {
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
	 * Defaults to 0, so the first value is highlighted before any selection is made.
	 */
	private int selectItem;

	public void setSelectItem(int selectItem) {
		// notifyDataSetChanged runs only on a real change, which avoids redrawing for a repeated
		// index.
		if (this.selectItem != selectItem) {
			this.selectItem = selectItem;
			notifyDataSetChanged();
		}
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		//利用view载入文件
		View view = layoutInflater.inflate(R.layout.securitygallery, null);
		TextView hour = view.findViewById(R.id.securitText);
		hour.setMinimumWidth(TimersUtil.galleryTextWidth);
		// Appending an empty string turns the int into its decimal text, for example 7 becomes
		// "7"; setText with a bare int would be treated as a resource id.
		hour.setText(text[position] +"");
		if (selectItem == position) {
			hour.setTextSize(TimersUtil.galleryTextSize01);
			hour.setTextColor(Color.BLACK);
		} else {
			hour.setTextColor(myContextAdpater.getResources().getColor(R.color.but_bkimg));
			hour.setTextSize(TimersUtil.galleryTextSize02);
		}
		return view;// 返回View
	}
}
