package com.selrelio.l;

public class CommandsBean {

	int CommandTypeID;
	String ImgIco;
	String CommandDisplayName;
	/**
	 * The state value this command sends; Dbclass also matches it against a device's state to find
	 * the icon and status name.
	 */
	int CommandValue;

	public int getCommandTypeID() {
		return CommandTypeID;
	}

	public void setCommandTypeID(int commandTypeID) {
		CommandTypeID = commandTypeID;
	}

	public String getImgIco() {
		return ImgIco;
	}

	public void setImgIco(String imgIco) {
		ImgIco = imgIco;
	}

	public String getCommandDisplayName() {
		return CommandDisplayName;
	}

	public void setCommandDisplayName(String commandDisplayName) {
		CommandDisplayName = commandDisplayName;
	}

	public int getCommandValue() {
		return CommandValue;
	}

	public void setCommandValue(int commandValue) {
		CommandValue = commandValue;
	}
}
