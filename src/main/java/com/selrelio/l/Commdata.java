/*
 * Holds the app's shared mutable state as static fields: application context, database location,
 * saved login and host settings, the active host, the shared Cmdcn, and the area, device type,
 * function and scene lists with their counts. Other classes read and write these fields directly;
 * for example, SysUtil.readSP fills the host, camera, FTP and login fields.
 */
package com.selrelio.l;

import android.content.Context;

import java.util.List;

public class Commdata {

	public final static int ToastTime = 3000;
	public static Context AppContext = null;
	/**
	 * dbpath and dbname are joined with no separator to form the database file path, so dbpath
	 * must end with a slash.
	 */
	public static String dbpath = "/data/data/com.smart.syniot/databases/";
	public static String dbname = "zjdata20131209004";
	public static String username = "";
	public static String userpws = "";
	public static boolean Rememberpsw;
	public static boolean logonAutomatic;
	public static boolean public_host_flag = true;
	public static String public_host_addrs = "host.example";
	public static int public_host_port = 8000;
	public static String private_host_addrs = "203.0.113.10";
	public static int private_host_port = 8000;
	public static String cur_addr = "";
	public static String FtpServer = "";
	public static boolean loginflag = false;

	public static String hostaddrs = "host.example";
	public static int hostport = 8000;
	public static Cmdcn cmdcn;
	public static long DBVersion;
	public static List<AreaBean> areabeans;
	public static List<DevicetypeBean> devicetypebeans;
	public static List<FunBean> funbeans;
	public static List<SceneBean> scenebeans;

	public static int n_area = 0;
	public static int n_devicetype = 0;
	public static int n_fun = 0;
	public static int n_scene = 0;

	public static int LayoutId = 10000;
	public static boolean netconned_flag = false;
	public static String netbackstr = null;
	public static String deviceid = "";

	public static String down_protocol = "FTP";

	public static String FtpUserName = "";
	public static String FtpPassword = "";
	public static final int FtpServicePort = 21;

	public static String host_version = "2.0.0";

	public static String Cam1ip;
	public static int Camip1port;
}
