/*
 * Splits a sentence's lowercased text into segments and appends them to the sentence's token list.
 * Each Chinese character becomes its own segment carrying its toneless pinyin readings from
 * pinyin4j, and each maximal run of other characters becomes one segment whose single reading is
 * the run itself. convert walks the text once, and addSegment fills each segment through
 * fillSegment and fillItem before appending it. firstInitial then reads the first character of the
 * first reading, so it returns null until convert has added tokens.
 */
package com.pelvivex.convert;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.pelvivex.model.PinyinItem;
import com.pelvivex.model.PinyinSegment;
import com.pelvivex.model.PinyinSentence;

import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

@SuppressLint("DefaultLocale")
public class PinyinConverter {

	/**
	 * Shared output format; convert sets its tone type on every call before using it.
	 */
	private static HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	public static void convert(PinyinSentence result) {
		if (result == null || TextUtils.isEmpty(result.getText())
				|| result.getTokens() == null) {
			return;
		}
		// Lowercasing here means non-Chinese segments hold lowercase text, e.g. "AB" is stored and
		// read as "ab".
		String word = result.getText().toLowerCase();
		if (format == null) {
			format = new HanyuPinyinOutputFormat();
		}
		// Readings come back without tones, so readings that differ only in tone become equal
		// strings and fillSegment can merge them.
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

		int len = word.length();
		StringBuffer buffer = new StringBuffer();
		// 状态申明，为false表示当前有非汉字，以文本处理，true表示当前为汉字
		boolean state = true;
		// Start position of the text run being collected; it is passed to addSegment when that run
		// is flushed.
		int segIndex = -1;
		String text = null;
		String[] pinyinArray = null;
		PinyinSegment segment = null;
		// Example: "ab中c" yields segments "ab" at 0, "中" at 2 and "c" at 3, because a text run is
		// flushed only when a Chinese character or the end of input is reached.
		for (int i = 0; i < len; i++) {
			char c = word.charAt(i);
			try {
				// pinyin4j returns null for a character with no Chinese reading, and that null is
				// what routes the character to the text branch.
				pinyinArray = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			// 非汉字字符处理
			if (pinyinArray == null) {
				// First non-Chinese character at the start or after a Chinese character: open a
				// new segment and remember where the run begins.
				if (state) {
					segment = new PinyinSegment();
					state = false;
					// 重置上一个非汉字字符串
					buffer.delete(0, buffer.length());
					segIndex = i;
				}
				// 当前字符为文本，继续添加
				buffer.append(c);
			} else {// 汉字处理
				// A text run just ended, so it is appended before the Chinese segment to keep
				// tokens in text order.
				if (!state) {
					// 前一个字符为文本，添加文本
					text = buffer.toString();
					String[] textPinyin = { buffer.toString() };
					addSegment(result.getTokens(), segment, false, text,
							textPinyin, segIndex);
					// 重置上一个非汉字字符串
					buffer.delete(0, buffer.length());
					state = true;
				}
				// 添加当前汉字的拼音
				segment = new PinyinSegment();
				text = String.valueOf(c);
				addSegment(result.getTokens(), segment, true, text, pinyinArray,
						i);
				segIndex = i;
			}
		}
		// 跳出循环，需要添加最后一段文本
		if (!state) {
			// 前一个字符为文本，添加文本
			text = buffer.toString();
			// The loop ends without a Chinese character to trigger the flush, so a trailing text
			// run is appended here.
			String[] textPinyin = { buffer.toString() };
			addSegment(result.getTokens(), segment, false, text, textPinyin,
					segIndex);
			// 重置上一个非汉字字符串
			buffer.delete(0, buffer.length());
		}
	}

	/**
	 * Returns the first letter of the first segment's first reading, or null if any level is
	 * missing or empty; for "ab中c" the first reading is "ab", so the result is "a".
	 */
	public static String firstInitial(PinyinSentence result) {
		if (result == null) {
			return null;
		}
		List<PinyinSegment> list = result.getTokens();
		// 空列表
		if (list == null || list.size() <= 0) {
			return null;
		}
		List<PinyinItem> items = list.get(0).getItems();
		if (items == null || items.size() <= 0) {
			return null;
		}
		String firstInitial = items.get(0).getPinyin();
		if (firstInitial == null || firstInitial.length() <= 0) {
			return null;
		}
		return String.valueOf(firstInitial.charAt(0));
	}

	/**
	 * 添加一个拼音分段结果
	 * 
	 * @param segments
	 *            分段列表
	 * @param firstSegment
	 *            要添加到分段列表的结果
	 * @param chinese
	 *            是否有中文
	 * @param text
	 *            字符或字符串的原文本
	 * @param pinyinArray
	 *            字符或字符串的拼音。如果为中文则为多个拼音；为非中文则为一个拼音
	 * @param index
	 *            字符或字符串在句子中的起始位置。从0开始
	 */
	private static void addSegment(List<PinyinSegment> segments,
			PinyinSegment firstSegment, boolean chinese, String text,
			String[] pinyinArray, int index) {
		// Drops the segment without error when any input is null; otherwise fills it and appends
		// it to the list.
		if (segments == null || firstSegment == null || text == null
				|| pinyinArray == null) {
			return;
		}
		fillSegment(firstSegment, chinese, text, pinyinArray, index);
		segments.add(firstSegment);
	}

	/**
	 * 填充一个拼音分段结果
	 * 
	 * @param segment
	 *            要填充的拼音分段结果
	 * @param chinese
	 *            是否有中文
	 * @param text
	 *            字符或字符串的原文本
	 * @param pinyinArray
	 *            字符或字符串的拼音。如果为中文则为多个拼音；为非中文则为一个拼音
	 * @param index
	 *            字符或字符串在句子中的起始位置。从0开始
	 */
	private static void fillSegment(PinyinSegment segment, boolean chinese,
			String text, String[] pinyinArray, int index) {
		if (segment == null || text == null || pinyinArray == null) {
			return;
		}
		int pinyinCount = pinyinArray.length;
		segment.setChinese(chinese);
		segment.setIndex(index);
		// Text segments and single-reading characters take every reading as is; only a character
		// with several readings goes through the duplicate check below.
		if (!chinese || pinyinCount <= 1) {
			for (int i = 0; i < pinyinCount; i++) {
				PinyinItem pinyinItem = new PinyinItem();
				fillItem(pinyinItem, text, pinyinArray[i]);
				segment.getItems().add(pinyinItem);
			}
			return;
		}
		// 第一个拼音结果
		PinyinItem firstItem = new PinyinItem();
		fillItem(firstItem, text, pinyinArray[0]);
		segment.getItems().add(firstItem);
		// 遍历其它拼音
		for (int i = 1; i < pinyinCount; i++) {
			// A reading is added only if no existing item has the same pinyin, so an array of
			// "hao" and "hao" yields one item.
			int nowCount = segment.getItems().size();
			int j = 0;
			// 遍历当前拼音列表，查看是否有相同拼音
			for (j = 0; j < nowCount
					&& !segment.getItems().get(j).getPinyin()
							.equals(pinyinArray[i]); j++) {
			}
			// 当前拼音列表没有相同拼音，新增
			if (j == nowCount) {
				PinyinItem pinyinItem = new PinyinItem();
				fillItem(pinyinItem, text, pinyinArray[i]);
				segment.getItems().add(pinyinItem);
			}
		}
	}

	/**
	 * 填充一个拼音结果
	 * 
	 * @param item
	 *            要填充的拼音结果
	 * @param text
	 *            字符或字符串的原文本
	 * @param pinyin
	 *            字符或字符串的一个拼音
	 */
	private static void fillItem(PinyinItem item, String text, String pinyin) {
		// Leaves the item's fields unset when any input is null.
		if (item == null || text == null || pinyin == null) {
			return;
		}
		// 复制原文
		item.setText(new String(text));
		// 复制拼音
		item.setPinyin(new String(pinyin));
		int len = pinyin.length();
		StringBuffer buffer = new StringBuffer();
		buffer.delete(0, buffer.length());
		// 生成首字母缩写
		for (int i = 0; i < len; i++) {
			char alphabet = pinyin.charAt(i);
			// Initials are built by appending CharConverter.convert for each pinyin character in
			// order.
			buffer.append(CharConverter.convert(alphabet));
		}
		item.setInitials(new String(buffer.toString()));
		buffer.delete(0, buffer.length());
	}
}
