/*
 * Pages are computed on demand from the list it holds.
 */
package com.app.mesure.view;

import java.util.List;

/** Splits a list into pages of pageSize, numbered from 1. */
public class PageInfo {
	private int pageSize;
	private List<TemperatureInfo> list;

	public PageInfo(int pageSize, List<TemperatureInfo> list) {
		this.pageSize = pageSize;
		this.list = list;
	}

	public int getTotalPage() {
		// Ceiling division: 25 items at size 10 give 3 pages, and an empty list gives 0. pageSize
		// must be positive.
		return (list.size() + pageSize - 1) / pageSize;
	}

	public List<TemperatureInfo> getPageDetail(int page) {
		// Page 3 of those 25 items is subList(20, 25). The result is a view of the list, and a
		// page past the end throws.
		return list.subList((page - 1) * pageSize, Math.min(page * pageSize, list.size()));
	}
}
