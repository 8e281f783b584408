/*
 * Displays speech-recognition text with its own word wrapping, per-word score colors, underlines
 * and optional tap-to-select words. Callers load content through setResult, setUnderLine or
 * markInvisibleWords, which fill clickRanges or underlineRanges with character offsets into the
 * message and then call setText. setText re-wraps the stored original text to the measured content
 * width and lays all spans over the result. Wrapping only swaps a whitespace character for a
 * newline, so the length never changes and offsets computed on the unwrapped message stay valid.
 * onSizeChanged reruns setText once a width is known.
 */
package com.oblavik.android.view;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.oblavik.android.R;
import com.oblavik.android.api.model.WordScore;

import java.util.ArrayList;
import java.util.List;

/**
 * 语音识别结果显示的控件
 */
public class SpeechResultTextView extends AppCompatTextView {

    /**
     * Character [start, end) pairs to underline, set by setUnderLine or markInvisibleWords; null
     * means no underlines.
     */
    private ArrayList<int[]> underlineRanges;
    /**
     * Scored word ranges built by findWordRange, with the score held in the color field; setText
     * turns each into a foreground color through scoreSpan.
     */
    private List<ColoredRange> clickRanges;
    /**
     * The last unwrapped text given to setText, kept so a resize or a listener change can wrap
     * again from the original.
     */
    private CharSequence text;
    private BufferType bufferType;
    /**
     * The wrapped, spanned text last shown; setSelectedSpan edits it in place to move the
     * highlight.
     */
    private SpannableString spannable;

    private OnWordClickListener wordClickListener;
    /**
     * True only while a word click listener is set; it gates both the tap spans and touch
     * handling.
     */
    private boolean clickable = false;
    /**
     * Width available for text, zero until the first onSizeChanged; setText skips wrapping while
     * it is zero.
     */
    private int contentWidth;
    /**
     * Colors for scores below 60, below 80, and 80 or more; the constructor replaces these
     * defaults with resource colors.
     */
    int poorColor = 0xffff0000;
    int fairColor = 0xff000000;
    int goodColor = 0xff00ff00;
    /**
     * A single reused span, so at most one word is highlighted at a time.
     */
    private BackgroundColorSpan selectionSpan;
    private int selectionColor = 0x0;

    /**
     * A half-open range [start, end) into the displayed text; color holds a score for clickRanges
     * and -1 for plain tap ranges.
     */
    private class ColoredRange {
        int start;
        int end;
        int color;

        ColoredRange(int s, int e, int c) {
            start = s;
            end = e;
            color = c;
        }
    }

    public SpeechResultTextView(Context context) {
        this(context, null);
    }

    public SpeechResultTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpeechResultTextView(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
        // LinkMovementMethod sends taps to ClickableSpans and selects the span's text on press,
        // which the click handler reads back as the tapped word.
        this.setMovementMethod(LinkMovementMethod.getInstance());
        poorColor = getResources().getColor(R.color.c_ff7171);
        fairColor = getResources().getColor(R.color.c_5e5e5e);
        goodColor = getResources().getColor(R.color.c_1bc47e);
        selectionColor = getHighlightColor();
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        Log.d("GetWordTextView", "onSizeChanged");
        // Wrapping depends on contentWidth, so the stored text is laid out again for the new
        // width.
        this.setText(text, bufferType);
    }

    /**
     * Without a listener, returning false keeps the movement method from handling taps and lets
     * the event go elsewhere.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (clickable) {
            return super.onTouchEvent(event);
        } else {
            return false;
        }
    }

    public void setText(CharSequence text, BufferType type) {
        bufferType = type;

        // Wrapping edits this copy, so the caller's text is never changed.
        Editable editable = Editable.Factory.getInstance().newEditable(text);
        // 如果是零长度内容,直接显示
        if (contentWidth == 0 || editable == null) {
            Log.d("GetWordTextView", "zero-length text");
            // Before the first layout the text is shown without wrapping or spans.
            this.text = text;
            super.setText(text, type);
            return;
        }

        TextPaint tp = getPaint();
        float[] widths = new float[editable.length()];
        tp.getTextWidths(editable.toString(), widths);

        // 辅助计算位置的变量
        boolean shouldBreak = false;
        // widthAccumulate is the width of the current line; index is the last whitespace seen on
        // it, the candidate break point, or -1.
        float widthAccumulate = 0;
        int index = -1;
        int insertCount = 0;
        // wordStartIndex and wordEndIndex bound the word being collected, both -1 when none is
        // open.
        int wordStartIndex = -1;
        int wordEndIndex = -1;
        boolean inWord = true;
        // 把分隔符之间的区域也设为可选
        ArrayList<ColoredRange> ranges = new ArrayList<ColoredRange>();
        for (int i = 0, len = editable.length(); i < len; ++i) {
            // 计算整个字符串在现有width约束下的排版
            widthAccumulate += widths[i];
            char c = editable.charAt(i);
            if (isWordChar(c)) {
                // 英文单词处理
                if (wordStartIndex == -1) {
                    wordEndIndex = i + 1;
                    wordStartIndex = i;
                } else {
                    wordEndIndex = i + 1;
                }
                inWord = true;
            } else if (c == '-' || c == '\'') {
                // 如果是'-'或者'\'',则可以分别拼在前两部分的单词之后
                if (!inWord) {
                    // Two separators in a row close the word, so "well--known" gives "well" and
                    // "known"; a single one keeps it open, so "don't" becomes one range from 0 to
                    // 5.
                    addRange(ranges, wordStartIndex, wordEndIndex, -1,
                            editable.length());
                    wordStartIndex = wordEndIndex = -1;
                }
                inWord = false;
            } else {
                // Any other character closes the open word; addRange ignores the call when none is
                // open because start is -1.
                addRange(ranges, wordStartIndex, wordEndIndex, -1,
                        editable.length());
                inWord = false;
                wordStartIndex = wordEndIndex = -1;
            }
            // 手动换行的情况
            if (c == '\n') {
                shouldBreak = true;
            } else if (Character.isWhitespace(c)) {
                index = i;
            } else if (widthAccumulate > contentWidth && index >= 0) {
                // Example: width 100, 10 px per char, "aaaa bbbbbbb": at i = 10 the line reaches
                // 110, so char 4 becomes a newline and scanning resumes at 5 with the width reset.
                // A line with no whitespace yet is left to overflow.
                editable.replace(index, index + 1, "\n");
                ++insertCount;
                shouldBreak = true;
                i = index;
                index = -1;
            }
            if (shouldBreak) {
                widthAccumulate = 0;
                shouldBreak = false;
            }
        }
        // Closes a word that runs to the end of the text.
        addRange(ranges, wordStartIndex, wordEndIndex, -1, editable.length());

        Log.d("GetWordTextView", "insertCount = " + insertCount);
        this.text = text;
        spannable = new SpannableString(editable);
        // 可点击区域颜色
        if (clickRanges != null) {
            for (ColoredRange r : clickRanges) {
                spannable.setSpan(scoreSpan(r.color), r.start, r.end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // Tap spans are added only while a listener is set.
        applyClickSpans(ranges, spannable);
        // 下划线
        if (underlineRanges != null) {
            for (int[] range : underlineRanges) {
                spannable.setSpan(new UnderlineSpan(), range[0], range[1],
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        Log.d("GetWordTextView", "setText excute :" + spannable);
        super.setText(spannable, bufferType);
    }

    /**
     * Looks for word at or after startIndex and returns {next search start, match index}. "hello"
     * in "hello world" gives {6, 0} and a scored range 0 to 5; "can" in "i can't" gives {-1, 2};
     * no match gives {-1, -1}.
     */
    private int[] findWordRange(String text, String word, int startIndex,
                                int score) {
        int[] result = new int[] { -1, -1 };
        if (!TextUtils.isEmpty(word)) {
            // 找出单词的位置
            result[1] = text.indexOf(word.toLowerCase(), startIndex);
            if (result[1] >= startIndex) {
                int endIndex = result[1] + word.length();
                // A match ending exactly at the end of the text needs no following-character
                // check.
                if (endIndex < text.length()) {
                    char nextChar = text.charAt(endIndex);
                    // A match followed by a letter, '-' or '\'' is part of a longer word and is
                    // not marked.
                    if (isWordChar(nextChar) || nextChar == '-'
                            || nextChar == '\'') {
                        return result;
                    }
                }
                addRange(clickRanges, result[1], endIndex, score, text.length());

                // The +1 steps over the one separator after the word.
                result[0] = endIndex + 1;
            }
        }
        return result;
    }

    private boolean addRange(List<ColoredRange> ranges, int start, int end,
                             int color, int maxLength) {
        // Rejects ranges with start -1, reversed bounds or an end past the text length.
        if (end < start || start < 0 || end > maxLength) {
            return false;
        }
        ranges.add(new ColoredRange(start, end, color));
        return true;
    }

    /**
     * ASCII letters only; digits and accented letters end a word.
     */
    private static boolean isWordChar(char c) {
        return ('a' <= c && c <= 'z')
                || ('A' <= c && c <= 'Z');
    }

    private SpannableString applyClickSpans(List<ColoredRange> ranges,
                                            SpannableString s) {
        if (clickable) {
            for (ColoredRange cr : ranges) {
                s.setSpan(getClickableSpan(), cr.start, cr.end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return s;
    }

    private void setSelectedSpan(TextView textView) {
        if (spannable != null) {
            if (selectionSpan == null) {
                selectionSpan = new BackgroundColorSpan(selectionColor);
            } else {
                // The span is moved rather than duplicated, so the previous highlight disappears.
                spannable.removeSpan(selectionSpan);
            }

            spannable.setSpan(selectionSpan, textView.getSelectionStart(),
                    textView.getSelectionEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Calls the parent's setText, since the spannable is already wrapped and must not be
            // wrapped again.
            super.setText(spannable, bufferType);
        }
    }

    private ClickableSpan getClickableSpan() {

        return new ClickableSpan() {
            public void onClick(View widget) {

                String selectedString = null;
                try {
                    // The selection here is the span bounds set by LinkMovementMethod on press.
                    TextView tv = (TextView) widget;
                    selectedString = tv
                            .getText()
                            .subSequence(tv.getSelectionStart(),
                                    tv.getSelectionEnd()).toString();
                    setSelectedSpan(tv);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // If the cast or selection read throws, selectedString stays null and the toast
                // and listener still receive null.
                Toast.makeText(getContext(), selectedString,
                        Toast.LENGTH_SHORT).show();
                if (wordClickListener != null) {
                    wordClickListener.onWordClick(selectedString);
                }
            }

            // Left empty so the link color and underline are not drawn over the score colors.
            public void updateDrawState(TextPaint ds) {
            }
        };
    }

    private ForegroundColorSpan scoreSpan(int score) {
        // For example, 59 gives poorColor, 75 gives fairColor and 80 gives goodColor.
        if (score < 60) {
            return new ForegroundColorSpan(poorColor);
        } else if (score < 80) {
            return new ForegroundColorSpan(fairColor);
        } else {
            return new ForegroundColorSpan(goodColor);
        }

    }

    /**
     * Only stores the colors; they take effect at the next setText.
     */
    public void setDegreesColor(int poor, int fair, int good) {
        this.poorColor = poor;
        this.fairColor = fair;
        this.goodColor = good;
    }

    public interface OnWordClickListener {
        void onWordClick(String selectedWord);

    }

    public void setOnWordClickListener(OnWordClickListener l) {
        wordClickListener = l;
        clickable = l != null;
        // Re-renders so tap spans are added or dropped to match the new listener.
        setText(text, bufferType);
    }

    /**
     * Matches each scored word in order; startIndex moves forward, so two "go" entries in "go go"
     * map to 0 to 2 and then 3 to 5.
     */
    public void setResult(String originalMessage, List<WordScore> wordScore) {
        clickRanges = new ArrayList<>();
        String lowercaseMessage = originalMessage.toLowerCase();
        if (wordScore != null) {
            int startIndex = 0;
            for (WordScore word : wordScore) {
                int[] range = findWordRange(lowercaseMessage, word.content,
                        startIndex, word.score);
                // A word that is not found or is rejected leaves the search position unchanged.
                startIndex = range[0] == -1 ? startIndex : range[0];
            }
        }

        underlineRanges = null;
        setText(originalMessage, bufferType);
    }

    public void setResult(String originalMessage) {
        clickRanges = null;
        underlineRanges = null;
        setText(originalMessage, bufferType);
    }

    public void setUnderLine(CharSequence originalMessage,
                             ArrayList<int[]> ranges) {
        clickRanges = null;
        underlineRanges = ranges;
        setText(originalMessage, bufferType);
    }

    /**
     * Like setResult, but also replaces with '_' each underlined range whose start equals the
     * start of a matched word that has visible 0, and reports whether any were replaced.
     */
    public boolean markInvisibleWords(StringBuffer message,
                                      ArrayList<int[]> ranges, List<WordScore> wordScore) {
        boolean hasInvisible = false;
        clickRanges = new ArrayList<>();
        String lowercaseMessage = message.toString().toLowerCase();
        int nRanges = ranges != null ? ranges.size() : 0;
        if (wordScore != null) {
            int startIndex = 0;
            int rangeIndex = 0;
            int[] range = null;
            for (WordScore word : wordScore) {
                range = findWordRange(lowercaseMessage, word.content,
                        startIndex, word.score);
                int wordIndex = range[1];
                if (range[0] == -1) {
                    if (wordIndex >= 0) {
                        // A rejected match moves the next search to that match position.
                        startIndex = wordIndex;
                    }
                    continue;
                }
                startIndex = range[0];

                // 寻找下划线中合适的区域
                while (rangeIndex < nRanges) {
                    int[] underlineRange = ranges.get(rangeIndex);
                    if (wordIndex < underlineRange[0]) {
                        // 如果下滑线在当前比较项之后需要判断
                        break;
                    }
                    if (wordIndex == underlineRange[0]) {
                        if (word.visible == 0) {
                            for (int i = underlineRange[0]; i < underlineRange[1]; ++i) {
                                // Underscores keep the length, so all offsets stay valid;
                                // lowercaseMessage was copied earlier, so later searches still see
                                // the original words.
                                message.replace(i, i + 1, "_");
                            }
                            hasInvisible = true;
                        }
                        // Stops without advancing rangeIndex, so the same underline range can also
                        // match the next word.
                        break;
                    }
                    ++rangeIndex;
                }
            }
        }
        underlineRanges = ranges;
        setText(message, bufferType);
        return hasInvisible;
    }
}
