/*
 * Holds one device's record, its icon name, its area name and the list row view that displays it.
 * State is set from server status messages through SysUtil.setItemstate, but nothing changes on
 * screen until ItemUpdate runs. ItemUpdate turns DeviceID and State into a status name with
 * Dbclass.Cmd2Stats. Then, according to DeviceTypeID, it sets the row's icon and, for dimmers, the
 * seek bar and level text, so Itemll must already hold a row with those child views.
 */
package com.selrelio.l;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.smart.syniot.R;

public class DeviceBean {

	int DeviceID;
	int DeviceTypeID;
	int AreaID;
	String DeviceName;
	String DeviceDes;
	int Enabled;
	int Index;
	int State;
	private String imgIco;
	private String areaName;//区域名称
	/**
	 * Row view for this device; ItemUpdate looks up its child views by id, so this field must be
	 * set first.
	 */
	public LinearLayout Itemll;

	public int getAreaID() {
		return AreaID;
	}

	public void setAreaID(int areaID) {
		AreaID = areaID;
	}

	public String getDeviceName() {
		return DeviceName;
	}

	public int getDeviceID() {
		return DeviceID;
	}

	public void setDeviceID(int deviceID) {
		DeviceID = deviceID;
	}

	public void setDeviceName(String deviceName) {
		DeviceName = deviceName;
	}

	public int getDeviceTypeID() {
		return DeviceTypeID;
	}

	public void setDeviceTypeID(int deviceTypeID) {
		DeviceTypeID = deviceTypeID;
	}

	public String getDeviceDes() {
		return DeviceDes;
	}

	public void setDeviceDes(String deviceDes) {
		DeviceDes = deviceDes;
	}

	public int getEnabled() {
		return Enabled;
	}

	public void setEnabled(int enabled) {
		Enabled = enabled;
	}

	public int getIndex() {
		return Index;
	}

	public void setIndex(int index) {
		Index = index;
	}

	public int getState() {
		return State;
	}

	public void setState(int state) {
		State = state;
	}

	public void ItemUpdate() {
		Dbclass mdb = new Dbclass();
		String sts = mdb.Cmd2Stats(DeviceID, State);
		ImageView img = Itemll.findViewById(R.id.dt_imgview);
		TextView tv;
		// Types other than 1 to 4 leave the row untouched; status names are compared ignoring
		// case.
		switch (DeviceTypeID) {
		case 1:// 照明

			// Any status other than Light_Open, including an unrecognised one, shows the off icon.
			if (sts.equalsIgnoreCase("Light_Open")) {
				img.setImageResource(R.drawable.lamplight_on);
			} else {
				img.setImageResource(R.drawable.lamplight_off);
			}
			break;
		case 2:// 调光
			tv = Itemll.findViewById(R.id.dt2_txtview2);
			// The seek bar's view id is packed from four bytes: 0, the low byte of the type, the
			// low byte of the device id, and 1. For type 2 and device 5 that gives 0x00020501,
			// which is 132353. Device ids that differ by a multiple of 256 get the same view id.
			byte ncmd[] = new byte[4];
			byte t1[] = SysUtil.intToByteArray(DeviceTypeID);
			byte t2[] = SysUtil.intToByteArray(DeviceID);
			ncmd[0] = 0;
			ncmd[1] = t1[3];
			ncmd[2] = t2[3];
			ncmd[3] = 1;
			int tmp = SysUtil.byteToInt2(ncmd);
			SeekBar sb = Itemll.findViewById(tmp);
			// The level range is 0 to 16. Dimmer_1 to Dimmer_15 set that step, Dimmer_Min sets 0
			// with the off icon, and Dimmer_Max sets 16. Any other status leaves the bar, icon and
			// text as they were.
			sb.setMax(16);
			if (sts.equalsIgnoreCase("Dimmer_1")) {
				sb.setProgress(1);
				img.setImageResource(R.drawable.lamplight_on);
				tv.setText("1");

			}
			if (sts.equalsIgnoreCase("Dimmer_2")) {
				sb.setProgress(2);
				img.setImageResource(R.drawable.lamplight_on);
				tv.setText("2");
			}
			if (sts.equalsIgnoreCase("Dimmer_3")) {
				sb.setProgress(3);
				img.setImageResource(R.drawable.lamplight_on);
				tv.setText("3");
			}
			if (sts.equalsIgnoreCase("Dimmer_4")) {
				sb.setProgress(4);
				img.setImageResource(R.drawable.lamplight_on);
				tv.setText("4");
			}
			if (sts.equalsIgnoreCase("Dimmer_5")) {
				sb.setProgress(5);
				img.setImageResource(R.drawable.lamplight_on);
				tv.setText("5");
			}
			if (sts.equalsIgnoreCase("Dimmer_6")) {
				sb.setProgress(6);
				img.setImageResource(R.drawable.lamplight_on);
				tv.setText("6");
			}
			if (sts.equalsIgnoreCase("Dimmer_7")) {
				sb.setProgress(7);
				img.setImageResource(R.drawable.lamplight_on);
				tv.setText("7");
			}
			if (sts.equalsIgnoreCase("Dimmer_8")) {
				sb.setProgress(8);
				img.setImageResource(R.drawable.lamplight_on);
				tv.setText("8");
			}
			if (sts.equalsIgnoreCase("Dimmer_9")) {
				sb.setProgress(9);
				img.setImageResource(R.drawable.lamplight_on);
				tv.setText("9");
			}
			if (sts.equalsIgnoreCase("Dimmer_10")) {
				sb.setProgress(10);
				img.setImageResource(R.drawable.lamplight_on);
				tv.setText("10");
			}
			if (sts.equalsIgnoreCase("Dimmer_11")) {
				sb.setProgress(11);
				img.setImageResource(R.drawable.lamplight_on);
				tv.setText("11");
			}
			if (sts.equalsIgnoreCase("Dimmer_12")) {
				sb.setProgress(12);
				img.setImageResource(R.drawable.lamplight_on);
				tv.setText("12");
			}
			if (sts.equalsIgnoreCase("Dimmer_13")) {
				sb.setProgress(13);
				img.setImageResource(R.drawable.lamplight_on);
				tv.setText("13");
			}
			if (sts.equalsIgnoreCase("Dimmer_14")) {
				sb.setProgress(14);
				img.setImageResource(R.drawable.lamplight_on);
				tv.setText("14");
			}
			if (sts.equalsIgnoreCase("Dimmer_15")) {
				sb.setProgress(15);
				img.setImageResource(R.drawable.lamplight_on);
				tv.setText("15");
			}

			if (sts.equalsIgnoreCase("Dimmer_Min")) {
				sb.setProgress(0);
				img.setImageResource(R.drawable.lamplight_off);
				tv.setText("0");
			}
			if (sts.equalsIgnoreCase("Dimmer_Max")) {
				sb.setProgress(16);
				img.setImageResource(R.drawable.lamplight_on);
				tv.setText("16");
			}

			break;
		case 3:// 窗帘

			// Unlike the lighting and socket cases, a status that matches none of the three names
			// leaves the curtain icon unchanged.
			if (sts.equalsIgnoreCase("Curtain_Open")) {
				img.setImageResource(R.drawable.curtain_open);
			}
			;
			if (sts.equalsIgnoreCase("Curtain_Close")) {
				img.setImageResource(R.drawable.curtain_close);
			}
			;
			if (sts.equalsIgnoreCase("Curtain_Stop")) {
				img.setImageResource(R.drawable.curtain_stop);
			}
			;
			break;
			
		case 4://插座
			
			if (sts.equalsIgnoreCase("Socket_Open")) {
				img.setImageResource(R.drawable.socket_on);
			} else {
				img.setImageResource(R.drawable.socket_off);
			}
			break;
			
		default:
			break;

		}
	}

	/**
	 * @return the imgIco
	 */
	public String getImgIco() {
		return imgIco;
	}

	/**
	 * @param imgIco
	 *            the imgIco to set
	 */
	public void setImgIco(String imgIco) {
		// Keeps only the text after the last slash, so "icons/lamp.png" becomes "lamp.png". A name
		// with no slash is kept whole, and null is stored as an empty string. split drops trailing
		// empty parts, so "icons/" yields one part and is stored unchanged.
		if (imgIco == null) {
			imgIco = "";
		}

		String[] arrImgIco = imgIco.split("/");
		if (arrImgIco.length > 1) {
			this.imgIco = arrImgIco[arrImgIco.length - 1];
		} else {
			this.imgIco = imgIco;
		}
	}

	/**
	 * @return the areaName
	 */
	public String getAreaName() {
		return areaName;
	}

	/**
	 * @param areaName
	 *            the areaName to set
	 */
	public void setAreaName(String areaName) {
		
		this.areaName = areaName;
	}
}
