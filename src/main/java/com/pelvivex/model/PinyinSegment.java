/*
 * One token of a converted sentence, either a single Chinese character or a run of other text,
 * with its start position and its readings.
 */
package com.pelvivex.model;

import java.util.ArrayList;
import java.util.List;

public class PinyinSegment implements Cloneable {

	/**
	 * 是否中文
	 */
	private boolean chinese = false;
	/**
	 * 在原字符串中的位置
	 */
	private int index = -1;
	/**
	 * 拼音列表
	 */
	private List<PinyinItem> items = new ArrayList<>();

	/**
	 * 设置是否是中文
	 * 
	 * @param chinese
	 *            是的话为true
	 */
	public void setChinese(boolean chinese) {
		this.chinese = chinese;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public List<PinyinItem> getItems() {
		return items;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		PinyinSegment segment = (PinyinSegment) super.clone();
		// The inherited copy would share the items list, so it is replaced with a new list of
		// cloned items.
		segment.items = new ArrayList<>();
		for (PinyinItem item : items) {
			segment.items.add((PinyinItem) item.clone());
		}
		return segment;
	}
}
