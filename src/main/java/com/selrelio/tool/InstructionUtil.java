/*
 * Holds static state that any class may read or overwrite: a command list, an area and three ints,
 * all starting null or zero.
 */
package com.selrelio.tool;

import com.selrelio.l.AreaBean;
import com.selrelio.l.CommandsBean;

import java.util.List;

public class InstructionUtil {
	public static List<CommandsBean> listCommandsBeans = null;
	public static AreaBean areaBean = null;
	public static int dtid = 0;
	public static int did = 0;
	public static int divice_status = 0;
}
