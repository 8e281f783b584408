/*
 * One reading of a Chinese character or text run: the source text, its pinyin, and an initials
 * string derived from that pinyin; clone copies the fields one by one.
 */
package com.pelvivex.model;

/**
 * 表示一个汉字或字符串的一个拼音
 * 
 */
public class PinyinItem implements Cloneable {

	/**
	 * 原来的文字，如一个汉字或字符串
	 */
	private String text;
	/**
	 * 某个汉字的拼音，或由一个非汉字组成拼音
	 */
	private String pinyin;
	/**
	 * 某个拼音的首字母
	 */
	private String initials;

	public void setText(String text) {
		this.text = text;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public void setInitials(String initials) {
		this.initials = initials;
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
