/*
 * Shows a guide screen and, as soon as it is created, commits isFirstIn = false to the private
 * "first_pref" preferences, so the flag is cleared even if the user leaves without tapping.
 * Tapping the guide image closes the screen.
 */
package com.smart.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.smart.syniot.R;

/**
 * <dt>引导界面</dt> <dd>GuideActivity</dd>
 */
public class GuideActivity extends Activity {
	/**
	 * 初始化界面
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_layout);
		// 修改标识
		SharedPreferences mySharedPreferences = getSharedPreferences("first_pref", MODE_PRIVATE);
		// 实例化SharedPreferences.Editor对象
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		// 用putBoolean的方法保存数据
		editor.putBoolean("isFirstIn", false);
		// 提交数据保存数据
		editor.commit();

		ImageView imageView = this.findViewById(R.id.image_guide);
		imageView.setOnClickListener(mClickListener);
	}

	/**
	 * Any tap on the guide image only finishes the activity; nothing else is saved.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v)
		{
			finish();
		}
	};

}
