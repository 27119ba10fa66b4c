/*
 * Supplies one tab-styled TextView per string to an adapter-backed widget and highlights the item
 * whose index was last passed to setSelectItem. The selected item gets SelrelioUtil's wider width,
 * the text size given to the constructor and the tab1 background. Every other item gets the
 * narrower width, SelrelioUtil.mainButSize and tab2.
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

public class AreaGalleryAdapter extends BaseAdapter {
	Context context = null;//声明Context（环境）
	String text[] = null;//字符数组（环境总称）
	LayoutInflater layoutInflater = null;//布局
	/**
	 * Text size used only for the selected item; other items use SelrelioUtil.mainButSize.
	 */
	int size = 0;

	public AreaGalleryAdapter(Context mcontext,String[] t,int sizes) {
		context = mcontext;//指定环境
		text = t;//环境名字
		layoutInflater = LayoutInflater.from(context);//布局
		size = sizes;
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
	 * Starts at 0, so the first item is drawn as selected until setSelectItem is called.
	 */
	private int selectItem;
	/* 记录选中的Item */
	public void setSelectItem(int selectItem) {
		// The list is refreshed only when the index actually changes, so setting the same index
		// again does not redraw.
		if (this.selectItem != selectItem) {
			this.selectItem = selectItem;
			notifyDataSetChanged();
		}
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		//利用view载入文件
		View view = layoutInflater.inflate(R.layout.areagallerylayout, null);		
		TextView areaButGallery = view.findViewById(R.id.buttonAreaGallery);
		areaButGallery.setText(text[position]);
		areaButGallery.setMinimumHeight(SelrelioUtil.areaButGalleryHeight);
		areaButGallery.setMaxHeight(SelrelioUtil.areaButGalleryHeight);
		if (selectItem == position) {
			areaButGallery.setMaxWidth(SelrelioUtil.areaButGalleryWidth02);
			areaButGallery.setMinimumWidth(SelrelioUtil.areaButGalleryWidth02);
			areaButGallery.setTextSize(size);
			areaButGallery.setBackgroundResource(R.drawable.tab1);
			areaButGallery.setTextColor(Color.BLACK);		
		} else {
			areaButGallery.setMaxWidth(SelrelioUtil.areaButGalleryWidth01);
			areaButGallery.setMinimumWidth(SelrelioUtil.areaButGalleryWidth01);
			areaButGallery.setTextSize(SelrelioUtil.mainButSize);
			areaButGallery.setBackgroundResource(R.drawable.tab2);
			areaButGallery.setTextColor(Color.BLACK);
		}
		return view;// 返回View
	}
}
