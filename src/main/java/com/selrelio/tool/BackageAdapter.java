/*
 * Shows each drawable resource id in the given array as an image stretched to fit a minimum size.
 * getItem and getItemId both return the resource id itself rather than the position, so a
 * selection listener gets the drawable id directly.
 */
package com.selrelio.tool;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.smart.syniot.R;

public class BackageAdapter extends BaseAdapter {
	Context myContextAdpater = null;// 声明Context（环境）
	int[] img = null;// 图片资源数组
	LayoutInflater layoutInflater = null;// 布局
	
	public BackageAdapter(Context mcontext, int[] imgs) {
		myContextAdpater = mcontext;// 指定环境
		img = imgs;// 图片资源
		layoutInflater = LayoutInflater.from(myContextAdpater);// 布局
	}

	public int getCount() {
		return img.length;
	}

	public Object getItem(int position) {
		return img[position];// 返回图片资源
	}

	public long getItemId(int position) {
		return img[position];// 返回图片资源
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// 利用view载入文件
		View view = layoutInflater.inflate(R.layout.interface_bg_img, null);
		ImageView image = view.findViewById(R.id.myImg);
		// The minimum size comes from BackageUtil's dialog dimensions, and FIT_XY stretches the
		// image to that box without keeping its aspect ratio.
		image.setMinimumHeight(BackageUtil.dialogHeight);
		image.setMinimumWidth(BackageUtil.dialogWidth);
		image.setImageResource(img[position]);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		return view;// 返回View
	}
}
