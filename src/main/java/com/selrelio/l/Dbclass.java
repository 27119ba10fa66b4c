package com.selrelio.l;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.selrelio.tool.InstructionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The house database (Commdata.dbpath + Commdata.dbname). Every query works whether or not
 * openDatabase was called: without it, the query opens the file and closes it again.
 */
public class Dbclass {
	private SQLiteDatabase db = null;

	public void openDatabase() {
		if (db == null || !db.isOpen()) {
			db = SQLiteDatabase.openDatabase(Commdata.dbpath + Commdata.dbname, null,
					SQLiteDatabase.OPEN_READWRITE);
		}
	}

	public void closeDatabase() {
		if (db != null) {
			db.close();
			db = null;
		}
	}

	private List<ContentValues> query(String sql, String... args) {
		// Records whether this call opens the file, so it closes only what it opened and leaves a
		// database held open by openDatabase to its caller.
		boolean opened = db == null || !db.isOpen();
		openDatabase();
		List<ContentValues> rows = new ArrayList<ContentValues>();
		Cursor cursor = db.rawQuery(sql, args);
		try {
			while (cursor.moveToNext()) {
				ContentValues row = new ContentValues();
				DatabaseUtils.cursorRowToContentValues(cursor, row);
				rows.add(row);
			}
		} finally {
			cursor.close();
			if (opened) {
				closeDatabase();
			}
		}
		return rows;
	}

	// 单个值，没有时为 null
	private String value(String sql, String... args) {
		List<ContentValues> rows = query(sql, args);
		// Only the first row's column "v" counts, so every caller aliases its one column AS v; no
		// row gives null.
		return rows.isEmpty() ? null : rows.get(0).getAsString("v");
	}

	/**
	 * Appends to the given list and never clears it; calling twice with the same list repeats the
	 * devices.
	 */
	private void addDevices(List<ContentValues> rows, List<DeviceBean> list) {
		for (ContentValues row : rows) {
			DeviceBean bean = new DeviceBean();
			bean.setDeviceID(row.getAsInteger("DeviceID"));
			bean.setDeviceTypeID(row.getAsInteger("DeviceTypeID"));
			bean.setAreaID(row.getAsInteger("AreaID"));
			bean.setDeviceName(row.getAsString("DeviceName"));
			bean.setDeviceDes(row.getAsString("DeviceDes"));
			bean.setEnabled(row.getAsInteger("Enabled"));
			bean.setIndex(row.getAsInteger("DeviceIndex"));
			bean.setState(row.getAsInteger("State"));
			bean.setImgIco(row.getAsString("ImgIco"));
			bean.setAreaName(row.getAsString("AreaName"));
			list.add(bean);
		}
	}

	/**
	 * LEFT JOIN keeps devices whose AreaID has no Area row; for those, AreaName is null.
	 */
	private static final String DEVICES = "SELECT Device.*, Area.AreaName FROM Device"
			+ " LEFT JOIN Area ON Area.AreaID = Device.AreaID WHERE ";

	public void seclectItems(int areaid, List<DeviceBean> list) {
		addDevices(query(DEVICES + "Device.AreaID = ? ORDER BY DeviceIndex",
				String.valueOf(areaid)), list);
	}

	public void seclectItemsByType(int typeid, List<DeviceBean> list) {
		// Sorted by area first, so a type list shows each area's devices together.
		addDevices(query(DEVICES + "Device.DeviceTypeID = ? ORDER BY Device.AreaID, DeviceIndex",
				String.valueOf(typeid)), list);
	}

	public List<AreaBean> selectAreas() {
		List<AreaBean> list = new ArrayList<AreaBean>();
		for (ContentValues row : query("SELECT * FROM Area ORDER BY AreaID")) {
			AreaBean bean = new AreaBean();
			bean.setAreaID(row.getAsInteger("AreaID"));
			bean.setAreaName(row.getAsString("AreaName"));
			// One more query per area; while openDatabase holds the file, these reuse that
			// connection.
			seclectItems(bean.getAreaID(), bean.devicebeans);
			list.add(bean);
		}
		return list;
	}

	public List<DevicetypeBean> selectDevicetypes() {
		List<DevicetypeBean> list = new ArrayList<DevicetypeBean>();
		for (ContentValues row : query("SELECT * FROM DeviceType ORDER BY TypeID")) {
			DevicetypeBean bean = new DevicetypeBean();
			bean.setTypeID(row.getAsInteger("TypeID"));
			bean.setTypeName(row.getAsString("TypeName"));
			list.add(bean);
		}
		return list;
	}

	public List<SceneBean> selectScenes() {
		List<SceneBean> list = new ArrayList<SceneBean>();
		for (ContentValues row : query("SELECT * FROM Scene ORDER BY SceneID")) {
			SceneBean bean = new SceneBean();
			bean.setSceneID(row.getAsInteger("SceneID"));
			bean.setSceneName(row.getAsString("SceneName"));
			list.add(bean);
		}
		return list;
	}

	// 安防探测器名称
	public List<String> selectDetectorNames() {
		List<String> list = new ArrayList<String>();
		for (ContentValues row : query("SELECT DetectorName FROM Detector ORDER BY DetectorID")) {
			list.add(row.getAsString("DetectorName"));
		}
		return list;
	}

	public List<CommandsBean> getDeviceCommands(int dtid, int did) {
		List<CommandsBean> list = new ArrayList<CommandsBean>();
		// The join on Device returns no rows unless device did is of type dtid.
		for (ContentValues row : query("SELECT Commands.* FROM Commands JOIN Device"
				+ " ON Device.DeviceID = Commands.DeviceID WHERE Device.DeviceTypeID = ?"
				+ " AND Commands.DeviceID = ? ORDER BY CommandID",
				String.valueOf(dtid), String.valueOf(did))) {
			CommandsBean bean = new CommandsBean();
			bean.setCommandTypeID(row.getAsInteger("CommandTypeID"));
			bean.setImgIco(row.getAsString("ImgIco"));
			bean.setCommandDisplayName(row.getAsString("CommandDisplayName"));
			bean.setCommandValue(row.getAsInteger("CommandValue"));
			list.add(bean);
		}
		return list;
	}

	public void selectCommandsAllData(int dtid, int did) {
		// Replaces the shared list rather than adding to it.
		InstructionUtil.listCommandsBeans = getDeviceCommands(dtid, did);
	}

	// 设备在该状态值下的命令图标
	public String getCommandIcon(int did, int state) {
		return value("SELECT ImgIco AS v FROM Commands WHERE DeviceID = ? AND CommandValue = ?",
				String.valueOf(did), String.valueOf(state));
	}

	// 状态值对应的状态名，如 Light_Open、Dimmer_3；没有时为空串
	public String Cmd2Stats(int did, int state) {
		String status = value("SELECT StatusName AS v FROM Commands WHERE DeviceID = ?"
				+ " AND CommandValue = ?", String.valueOf(did), String.valueOf(state));
		// Gives an empty string instead of null when no command has this value.
		return status == null ? "" : status;
	}

	public String getCommandsDeviceName(int did) {
		return value("SELECT DeviceName AS v FROM Device WHERE DeviceID = ?", String.valueOf(did));
	}

	public String getParaValue(String name) {
		return value("SELECT ParaValue AS v FROM ConfigureParameters WHERE ParaName = ?", name);
	}

	public void setParaValue(String name, String value) {
		boolean opened = db == null || !db.isOpen();
		openDatabase();
		// Writes the row in one statement whether or not the name exists yet; the replace step
		// relies on ParaName being a unique key.
		db.execSQL("INSERT OR REPLACE INTO ConfigureParameters (ParaName, ParaValue) VALUES (?, ?)",
				new Object[] { name, value });
		if (opened) {
			closeDatabase();
		}
	}

	/**
	 * Same effect as setParaValue.
	 */
	public void updateConfigureParameters(String name, String value) {
		setParaValue(name, value);
	}
}
