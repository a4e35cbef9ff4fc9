/*
 * Holds chart data as three lists: legend names, category labels and EchartsSeriesVO series. The
 * constructor replaces the default empty lists with the caller's own lists.
 */
package com.talsanex.busibase.common.bo;

import java.util.ArrayList;
import java.util.List;

/**
 * 统计图表数据，只要有title和table数据的报表，都可以构成EchartsVO
 * 
 */
public class EchartsVO {

	/**
	 * java端报表数据
	 */
	public List<String> legend = new ArrayList<String>();
	public List<String> category = new ArrayList<String>();
	public List<EchartsSeriesVO> series = new ArrayList<EchartsSeriesVO>();

	public EchartsVO(List<String> legend, List<String> category, List<EchartsSeriesVO> series) {
		this.legend = legend;
		this.category = category;
		this.series = series;
	}

}
