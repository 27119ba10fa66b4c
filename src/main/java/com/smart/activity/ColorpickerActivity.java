package com.smart.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import com.selrelio.l.SysUtil;
import com.selrelio.tool.InstructionUtil;
import com.selrelio.view.GradientColorView;
import com.smart.syniot.R;

/*************************************************************************
 * <p>类名：ColorpickerActivity</p>
 * <p>功能：色环灯调色，颜色值为 B<<16 | R<<8 | G</p>
 *************************************************************************/
public class ColorpickerActivity extends Activity {
	GradientColorView gradientColorView;
	SeekBar sbRed, sbGreen, sbBlue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.colorpicker);
		gradientColorView = findViewById(R.id.gradientColorView);
		sbRed = findViewById(R.id.sbRed);
		sbGreen = findViewById(R.id.sbGreen);
		sbBlue = findViewById(R.id.sbBlue);

		// Same unpacking as DeviceActivity: bits 16-23 are blue, 8-15 red, 0-7 green.
		int status = InstructionUtil.divice_status;
		// Assumes status fits 0 to 0xFFFFFF; any higher bits would land in blue.
		int color_B = status>>16;
		// Example: 660510 gives B = 10 (655360), leaving 5150, so R = 20 (5120) and G = 30.
		int color_R = (status-(color_B<<16))>>8;
		int color_G = status-(color_B<<16)-(color_R<<8);
		sbRed.setProgress(color_R);
		sbGreen.setProgress(color_G);
		sbBlue.setProgress(color_B);
		showColor();

		SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Packed the same way as it was unpacked, and sent only when a drag ends, not on
				// every step.
				int value = (sbBlue.getProgress()<<16) | (sbRed.getProgress()<<8) | sbGreen.getProgress();
				String strCmd = "*SELRELIO*COMMAND*" + InstructionUtil.dtid + "*" + InstructionUtil.did + "*" + value + "*CRC#";
				SysUtil.sendBC(11, strCmd);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// The preview follows each step without sending anything.
				showColor();
			}
		};
		sbRed.setOnSeekBarChangeListener(listener);
		sbGreen.setOnSeekBarChangeListener(listener);
		sbBlue.setOnSeekBarChangeListener(listener);

		findViewById(R.id.btnColorReturn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	void showColor() {
		// Color.rgb takes red, green, blue; the blue-red-green packing is only for the command.
		gradientColorView.setGradientColor(Color.rgb(sbRed.getProgress(), sbGreen.getProgress(), sbBlue.getProgress()));
	}
}
