/*
 * Holds the source text and the segment list that PinyinConverter fills; both constructors start
 * with an empty list, so tokens is never null after construction.
 */
package com.pelvivex.model;

import java.util.ArrayList;
import java.util.List;

public class PinyinSentence implements Cloneable {
	private String text;
	/**
	 * 分段列表
	 */
	private List<PinyinSegment> tokens;
	private StringBuffer buffer;

	public PinyinSentence() {
		init();
	}

	/**
	 * 构造方法
	 * 
	 * @param text
	 *            原数据
	 */
	public PinyinSentence(String text) {
		this.text = text;
		init();
	}

	/**
	 * 获取原来的数据
	 * 
	 * @return 原来的数据
	 */
	public String getText() {
		return text;
	}

	/**
	 * 获取拼音结果
	 * 
	 * @return 拼音结果
	 */
	public List<PinyinSegment> getTokens() {
		return tokens;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		PinyinSentence pinyinResult = (PinyinSentence) super.clone();
		// Copies the tokens segment by segment, so changes to the copy's list or segments leave
		// the original unchanged; the text and buffer references stay shared.
		pinyinResult.tokens = new ArrayList<>();
		for (PinyinSegment ps : tokens) {
			pinyinResult.tokens.add((PinyinSegment) ps.clone());
		}
		return pinyinResult;
	}

	private void init() {
		tokens = new ArrayList<>();
		buffer = new StringBuffer();
	}
}
