package com.selrelio.l;

import java.util.ArrayList;
import java.util.List;

public class AreaBean {

	int AreaID;
	String AreaName;
	/**
	 * Filled by Dbclass.selectAreas with this area's devices, in DeviceIndex order.
	 */
	public List<DeviceBean> devicebeans = new ArrayList<DeviceBean>();

	public int getAreaID() {
		return AreaID;
	}

	public void setAreaID(int areaID) {
		AreaID = areaID;
	}

	public String getAreaName() {
		return AreaName;
	}

	public void setAreaName(String areaName) {
		AreaName = areaName;
	}
}
