package com.selrelio.l;

/**
 * One row of DeviceType, loaded by Dbclass.selectDevicetypes in TypeID order.
 */
public class DevicetypeBean {

	int TypeID;
	String TypeName;

	public int getTypeID() {
		return TypeID;
	}

	public void setTypeID(int typeID) {
		TypeID = typeID;
	}

	public String getTypeName() {
		return TypeName;
	}

	public void setTypeName(String typeName) {
		TypeName = typeName;
	}
}
