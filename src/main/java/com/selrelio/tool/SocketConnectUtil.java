package com.selrelio.tool;

/**
 * Flags shared by NetService, Cmdcn and the screens for the controller connection.
 */
public class SocketConnectUtil {
	// 最近一次读到的回复
	public static String securityService = null;
	// 当前界面是否显示
	public static boolean display = false;
	// 界面是否处理回复
	public static boolean socketSingle = true;
	// 安防报警回复的前缀，后接探测器名称和 "#"
	public static String securityString = "*SELRELIO*SECURITY*";
	// 读网络线程是否继续
	public static boolean getReadNetTh = true;
	// 定时网络检查尚未启动
	public static boolean socketTempOnOff = true;
}
