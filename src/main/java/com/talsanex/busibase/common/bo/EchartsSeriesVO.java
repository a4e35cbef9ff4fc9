/*
 * Holds one named chart series of string values; the constructor stores the given list reference
 * in place of the empty default.
 */
package com.talsanex.busibase.common.bo;

import java.util.ArrayList;
import java.util.List;

/**
 * 统计图表的一个数据系列
 */
public class EchartsSeriesVO {

	public String name;
	public List<String> data = new ArrayList<String>();

	public EchartsSeriesVO(String name, List<String> data) {
		this.name = name;
		this.data = data;
	}

}
