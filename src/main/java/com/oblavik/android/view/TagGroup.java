/*
 * Arranges TagView children in rows from left to right, starting a new row when the next child
 * would pass the inner width or when a break tag appears, and can centre each row. onMeasure and
 * onLayout walk the children in the same order and apply the same wrapping; when autoTrim is on,
 * onMeasure can also turn a whitespace tag into a break, and onLayout then honours it. Tags come
 * from setTags and addTag, where the text "\n" becomes a break, or from the fill-in-the-blank
 * setTags, which makes blank tags whose width animates as answers are set. Every TagView reads the
 * group's style fields, and taps on clickable tags pass through one debouncing listener to
 * OnTagClickListener.
 */
package com.oblavik.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.oblavik.android.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式标签布局，子 View 为内部类{@link TagView}，支持普通标签、填空标签和换行标签。
 */
public class TagGroup extends ViewGroup {

    /**
     * Height in px of the underline drawable drawn below blank tags. It is fixed at 4dp in the
     * constructor and not read from attributes.
     */
    private final int lineHeight;
    /**
     * Radius for all eight corner values of the underline rectangles, fixed at 2dp.
     */
    private final int cornerRadius;
    /**
     * An empty blank is this width times its blankWidthFactor, and a blank holding text is never
     * narrower than this.
     */
    private int blankMinWidth;//空位最小宽度
    /**
     * One instance is shared by every clickable tag, so the 100 ms debounce window covers taps
     * across different tags, not just repeated taps on one tag.
     */
    private DebouncedClickListener clickListener = new DebouncedClickListener();
    private OnTagClickListener tagClickListener;
    private OnTagChangeListener tagChangeListener;

    private int textColor;
    private float textSize;
    private int horizontalSpacing;
    private int verticalSpacing;
    private int tagPaddingX;
    private int tagPaddingY;
    /**
     * Holds the attribute value plus both horizontal paddings. updateWidth adds it to the text
     * width to get a blank's full width, and run subtracts it again to size the underline.
     */
    private int tagExtraWidth;
    private int blankTextColor;
    private int blankFillColor;
    private int checkedColor;
    private int tagWidth;
    private int tagHeight;
    private int normalBgResId;
    private int blankBgResId;
    private int blankCurrentBgResId;
    private int checkedBgResId;
    private boolean isCenter;
    /**
     * The blank shown with the "current" background. Only setCurrentBlankTag changes it.
     */
    private TagView currentBlankTag;
    /**
     * onMeasure changes the chosen tag's state for good, so once a tag has become a break it stays
     * a break on later measures.
     */
    private boolean autoTrim;//true,一行放不下时把空格标签变为换行
    /**
     * When true, setting a blank's answer removes its underline and sizes the tag to the answer
     * text plus padding.
     */
    private boolean resultHideLine = false;

    /**
     * Field initializers run after super() and before the constructor body, so getResources() is
     * already usable here; setStyle uses these values as fallbacks.
     */
    private final float defaultTextSize = spToPx(13);
    private final float defaultHorizontalSpacing = dipToPx(8);
    private final float defaultVerticalSpacing = dipToPx(4);

    public TagGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passes defStyleAttr with R.style.TagGroup as the fallback style; setStyle recycles the
        // array.
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.TagGroup, defStyleAttr, R.style.TagGroup);
        setStyle(arr);
        // These three sizes do not come from attributes and are set only after the style has been
        // read.
        lineHeight = (int) dipToPx(4);
        cornerRadius = (int) dipToPx(2);
        blankMinWidth = (int) dipToPx(20);
    }

    public TagGroup(Context context) {
        // Passing null attrs sends the call through the two-argument constructor, which supplies
        // R.attr.tagGroupStyle as the default style attribute.
        this(context, null);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
    }

    public TagGroup(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.tagGroupStyle);
    }

    /**
     * Reads each attribute by its styleable index, and the second argument of each getter is the
     * fallback. The order matters: blankTextColor falls back to textColor, and tagExtraWidth adds
     * tagPaddingX twice, so both must be read first (for example extra 4px with padding 6px gives
     * 16px). The finally block recycles the array even when a read throws.
     */
    private void setStyle(TypedArray arr) {
        if (null != arr) {
            try {
                textColor = arr.getColor(0, Color.rgb(73, 193, 32));
                textSize = arr.getDimension(3, defaultTextSize);
                horizontalSpacing = (int) arr.getDimension(4,
                        defaultHorizontalSpacing);
                verticalSpacing = (int) arr.getDimension(5,
                        defaultVerticalSpacing);
                tagPaddingX = (int) arr.getDimension(6, 0);
                tagPaddingY = (int) arr.getDimension(7, 0);
                tagExtraWidth = (int) arr.getDimension(8, 0);
                tagExtraWidth += tagPaddingX * 2;
                blankTextColor = arr.getColor(1, textColor);
                blankFillColor = arr.getColor(2, Color.TRANSPARENT);
                checkedColor = arr.getColor(14, Color.TRANSPARENT);
                tagHeight = (int) arr.getDimension(9, 0);
                tagWidth = (int) arr.getDimension(10, 0);
                normalBgResId = arr.getResourceId(11, 0);
                blankBgResId = arr.getResourceId(12, 0);
                blankCurrentBgResId = arr.getResourceId(13, 0);
                checkedBgResId = arr.getResourceId(15, 0);
                isCenter = arr.getBoolean(16, false);
                autoTrim = arr.getBoolean(17, false);
            } finally {
                arr.recycle();
            }
        }
    }

    /**
     * 指定样式
     * @param resid style id
     */
    public void setStyle(int resid) {
        // Overwrites the shared style fields without requesting layout. Padding, size and text
        // size are read when each TagView is built, so only tags created afterwards take them,
        // while colours are read again on each refreshColors.
        setStyle(getContext().obtainStyledAttributes(resid, R.styleable.TagGroup));
    }

    /**
     * 强制居中
     */
    public void setIsCenter(boolean bool) {
        // Does not request layout itself; the change shows at the next onLayout.
        this.isCenter = bool;
    }

    public void setIsResultHideLine(boolean resultHideLine) {
        this.resultHideLine = resultHideLine;
    }

    /**
     * Every child is cast to TagView, so any other child type throws. Row width adds each child's
     * width, then horizontalSpacing, so the spacing before a child counts when checking whether it
     * fits.
     */
    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Every child is measured first so that the measured widths and heights read below are
        // current.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int dCurrentLineWidth = 0;
        int dCurrentLineHeight = 0;
        int dLineCount = 0;
        int dAutoTrimCount = 0;
        int dHeight = 0;
        final int count = getChildCount();
        for (int j = 0; j < count; j++) {
            final TagView child = (TagView) getChildAt(j);
            // A break closes the current row, whether or not it is visible. It adds the row height
            // plus verticalSpacing and records j as the lower limit for the backward autoTrim
            // search.
            if (child.getState() == TagView.TYPE_BREAK) {// 换行
                dCurrentLineWidth = 0;
                dHeight += dCurrentLineHeight + verticalSpacing;
                dCurrentLineHeight = 0;
                ++dLineCount;
                dAutoTrimCount = j;
                continue;
            }
            if (child.getVisibility() != View.GONE) {
                int childw = child.getMeasuredWidth();
                int childh = child.getMeasuredHeight();
                dCurrentLineWidth += childw;
                // Example: inner width 100, spacing 8, children 40, 50 and 10 wide. After the
                // first the running width is 48, the second gives 98 and fits, and the third gives
                // 106 + 10 = 116, which wraps.
                if (dCurrentLineWidth <= sizeWidth - getPaddingLeft() - getPaddingRight()) {
                    dCurrentLineHeight = Math.max(dCurrentLineHeight, childh);
                } else {
                    if (autoTrim) {//一行写不下让这一行缩短
                        boolean needTrim = false;
                        int i = j;
                        // Walks back from the overflowing child, stopping above dAutoTrimCount so
                        // the search never crosses the previous break. It looks for a non-blank
                        // tag whose text is " " or "".
                        for (; i >= 0 && i > dAutoTrimCount; i--) {//寻找这一行的空格Tag
                            TagView tagView = (TagView) getChildAt(i);
                            String str = tagView.getTagText();
                            if (tagView.getState() != TagView.TYPE_BLANK && ((" ".equals(str) || "".equals(str)))) {//把空格Tag变为换行
                                tagView.state = TagView.TYPE_BREAK;
                                needTrim = true;
                                break;
                            }
                        }
                        // Setting j = i means the loop increment resumes at the tag after the new
                        // break, and dAutoTrimCount moves past the break so a later search cannot
                        // pick it again.
                        if (needTrim) {//从换行Tag之后继续测量
                            j = i;
                            dAutoTrimCount = i + 1;
                            continue;
                        }
                    }
                    //一行写不下，正常换行
                    dAutoTrimCount = j;
                    dHeight += dCurrentLineHeight + verticalSpacing;
                    dCurrentLineHeight = childh;
                    ++dLineCount;
                    // 已经换行，新行从当前Tag开始
                    dCurrentLineWidth = childw;
                }
                dCurrentLineWidth += horizontalSpacing;
            }
        }
        // The last row adds its height with no trailing verticalSpacing.
        dHeight += dCurrentLineHeight;
        dHeight += getPaddingTop() + getPaddingBottom();
        int dWidth;
        // With a single row the width wraps the content, including the horizontalSpacing added
        // after the last child; with more rows it takes the whole offered width. An EXACTLY spec
        // then overrides either result.
        if (dLineCount == 0) {
            dWidth = getPaddingLeft() + getPaddingRight() + dCurrentLineWidth;
        } else {
            dWidth = sizeWidth;
        }
        setMeasuredDimension(modeWidth == MeasureSpec.EXACTLY ? sizeWidth : dWidth,
                modeHeight == MeasureSpec.EXACTLY ? sizeHeight : dHeight);
    }

    /**
     * Each row's child rectangles are held in cache and laid out only when the row closes (at a
     * break, on overflow, or after the last child), because the centring shift depends on where
     * the row ends.
     */
    @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int w = right - left - getPaddingRight();
        int h = bottom - top - getPaddingBottom();
        int maxHeight = 0;
        int repairRight = 0;
        final int count = getChildCount();
        ArrayList<int[]> cache = new ArrayList<>();
        for (int j = 0; j < count; j++) {
            final TagView child = (TagView) getChildAt(j);
            if (child.getState() == TagView.TYPE_BREAK) {
                if (isCenter) {//需要居中
                    // w - x is the space left at the right, where x still includes one trailing
                    // spacing, so adding horizontalSpacing back and halving gives the shift.
                    // Example: w 300 and x 248 with spacing 8 give (300 - 248 + 8) / 2 = 30.
                    // Without centring, repairRight stays 0.
                    repairRight = ( w - x + horizontalSpacing ) / 2;
                }
                for (int[] d : cache) {
                    getChildAt(d[0]).layout(d[1] + repairRight, d[2], d[3] + repairRight, d[4]);
                }
                cache.clear();
                y += verticalSpacing + maxHeight;
                x = getPaddingLeft();
                maxHeight = 0;
                continue;
            }
            if (child.getVisibility() != GONE) {
                int childw = child.getMeasuredWidth();
                int childh = child.getMeasuredHeight();
                // No autoTrim happens here; whitespace tags that onMeasure turned into breaks are
                // handled by the branch above. w is measured from the left edge, which matches x
                // starting at paddingLeft.
                if (x + childw > w) {
                    if (isCenter) {//需要居中
                        repairRight = (w - x + horizontalSpacing) / 2;
                    }
                    for (int[] d : cache) {
                        getChildAt(d[0]).layout(d[1] + repairRight, d[2], d[3] + repairRight, d[4]);
                    }
                    cache.clear();
                    y += verticalSpacing + maxHeight;
                    x = getPaddingLeft();
                    maxHeight = childh;
                } else {
                    maxHeight = Math.max(maxHeight, childh);
                }
                // Each entry holds the child index, then left, top, right and bottom before the
                // centring shift.
                cache.add(new int[] {j, x, y, x + childw, y + childh});
                x += childw;
                x += horizontalSpacing;
            }
        }
        // Closes the final row, which has no break or overflow to trigger it.
        if (isCenter) {//需要居中
            repairRight = (w - x + horizontalSpacing) / 2;
        }
        for (int[] d : cache) {
            getChildAt(d[0]).layout(d[1] + repairRight, d[2], d[3] + repairRight, d[4]);
        }
        cache.clear();
    }

    /**
     * 获取普通标签的文字
     */
    public String[] getTags() {
        // Collects only TYPE_NORMAL tags, so blanks and breaks are skipped; whitespace tags are
        // included unless autoTrim has turned them into breaks.
        int count = getChildCount();
        List<String> tags = new ArrayList<>();
        TagView tag;
        for (int i = 0; i < count; i++) {
            tag = getTagAt(i);
            if (tag.getState() == TagView.TYPE_NORMAL) {
                tags.add(tag.getTagText());
            }
        }
        return tags.toArray(new String[tags.size()]);
    }

    public void setTags(List<String> tags) {
        // Delegates to the varargs version, which clears existing children first.
        setTags(tags.toArray(new String[tags.size()]));
    }

    /**
     * 设置标签，"\n" 作为换行<br/>
     * @param tags 数组
     */
    public void setTags(String... tags) {
        // Removes every existing child first, so each call replaces the whole tag set.
        this.removeAllViews();
        for (String tag : tags) {
            addTag(tag, null);
        }
    }

    /**
     * 完型横向填写
     * @param split 分割每一个标签
     * @param blanks 空位位置
     * @param blankWidthFactor 空位宽度倍率
     */
    public void setTags(List<String> split, List<Integer> blanks, int blankWidthFactor) {
        // Null input returns without clearing the existing tags.
        if (null == split || null == blanks) return;
        this.removeAllViews();
        int splitCount = split.size();
        boolean[] tagType = new boolean[splitCount];
        for (int i = 0; i < splitCount; i++) {
            tagType[i] = false;
        }
        for (Integer blank : blanks) {
            // Indices at or past the list size are ignored, and duplicates just mark the same slot
            // again. Example: 4 pieces with blanks [1, 5] gives a single blank, at index 1.
            if (blank < splitCount) {
                tagType[blank] = true;
            }
        }
        for (int i = 0; i < splitCount; i++) {
            if (tagType[i]) {//填空
                addBlankTag(split.get(i), blankWidthFactor);
            } else {
                addTag(split.get(i), null);
            }
        }
    }

    /**
     * isCorrect is always true for non-blank tags, so this returns blank tags whose answer differs
     * from the expected text, including blanks with no answer yet.
     */
    public List<TagView> getWrongBlankTags() {
        List<TagView> wrongTags = new ArrayList<>();
        int count = getChildCount();
        TagView tag;
        for (int i = 0; i < count; i++) {
            tag = getTagAt(i);
            if (tag != null && !tag.isCorrect()) {
                wrongTags.add(tag);
            }
        }
        return wrongTags;
    }

    public TagView getTagAt(int index) {
        return (TagView) getChildAt(index);
    }

    public void setOnTagChangeListener(OnTagChangeListener onTagChangeListener) {
        this.tagChangeListener = onTagChangeListener;
    }

    /**
     * data is stored under R.id.key_tag_data, where SimpleOnTagClickListener reads it back.
     */
    public void addTag(String tag, Object data) {
        addView(createTagView(tag, data));
    }

    public void addTagView(TagView tagView) {
        addView(tagView);
    }

    /**
     * "\n" makes a break tag with empty text and no click listener. Any other string makes a
     * normal tag that is clickable.
     */
    public TagView createTagView(String str, Object data) {
        TagView tv;
        if ("\n".equals(str)) {
            tv = new TagView(getContext(), TagView.TYPE_BREAK, "");
        } else {
            tv = new TagView(getContext(), TagView.TYPE_NORMAL, str);
            tv.setOnClickListener(this.clickListener);
        }
        tv.setTag(R.id.key_tag_data, data);
        return tv;
    }

    /**
     * @param widthFactor 额外宽度因子
     */
    protected void addBlankTag(String text, int widthFactor) {
        // Built with empty text; setStateBlank then stores text as the expected answer, while the
        // tag shows nothing.
        TagView blankTagView = new TagView(getContext(), TagView.TYPE_BLANK, "");
        blankTagView.setStateBlank(text, widthFactor);
        blankTagView.setOnClickListener(this.clickListener);
        addView(blankTagView);
    }

    public TagView getCurrentBlankTag() {
        return currentBlankTag;
    }

    /**
     * A null argument selects the first blank that has no answer; if every blank is answered, tag
     * stays null and the current highlight is cleared.
     */
    public void setCurrentBlankTag(TagView tag) {
        if (null == tag) {
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                tag = (TagView) getChildAt(i);
                if (tag != null && tag.state == TagView.TYPE_BLANK && !tag.hasResult) {
                    break;
                }
                tag = null;
            }
        }
        if (currentBlankTag != tag) {
            if (null != currentBlankTag) {
                currentBlankTag.setIsCurrent(false);
            }
            this.currentBlankTag = tag;
        }
        // Runs even when tag is already current, which is harmless because setIsCurrent only acts
        // on a change.
        if (null != tag) {
            tag.setIsCurrent(true);
        }
    }

    public float dipToPx(float dipValue) {
        return (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue,
                getResources().getDisplayMetrics()));
    }

    public float spToPx(float spValue) {
        return (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue,
                getResources().getDisplayMetrics()));
    }

    /**
     * Lets children declared in XML get this group's LayoutParams type.
     */
    @Override public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(this.getContext(), attrs);
    }

    /**
     * Declares no methods; the listener set below is stored but never called from this class.
     */
    public static interface OnTagChangeListener {
    }

    public interface OnTagClickListener {
        void onTagClick(TagView tagView, String tag);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.tagClickListener = listener;
    }

    /**
     * Uses a 100 ms window. An ignored click does not move lastClickTime, so with accepted clicks
     * at time 0, a click at 50 ms is dropped and one at 120 ms is delivered.
     */
    private class DebouncedClickListener implements View.OnClickListener {
        long lastClickTime = 0;// 忽略快速连续点击

        @Override
        @Instrumented
        public final void onClick(View v) {
            VdsAgent.onClick(this, v);
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - lastClickTime > 100) {
                lastClickTime = currentTimeMillis;
                TagView tagView = (TagView) v;
                if (null != tagClickListener && null != tagView) {
                    // Passes the shown text: for a blank this is its answer, or "" when it has
                    // none.
                    tagClickListener.onTagClick((TagView) v, tagView.getText().toString());
                }
            }
        }
    }

    public static abstract class SimpleOnTagClickListener implements OnTagClickListener {

        @Override
        public void onTagClick(TagView tagView, String tag) {
            // Adds the object stored by createTagView under R.id.key_tag_data to the callback.
            onTagClickWithData(tagView, tag, tagView.getTag(R.id.key_tag_data));
        }

        abstract public void onTagClickWithData(TagView tagView, String tag, Object data);
    }

    /**
     * As an inner class it reads the enclosing group's style fields directly. It implements
     * Runnable to drive its own width animation.
     */
    public class TagView extends AppCompatTextView implements Runnable {
        public static final int TYPE_NORMAL = 1;
        public static final int TYPE_BLANK = 2;

        public static final int TYPE_BREAK = 3;

        /**
         * Holds one of the three TYPE constants; onMeasure may change it from TYPE_NORMAL to
         * TYPE_BREAK.
         */
        private int state;
        /**
         * blankText is the expected answer, and blankResult is the answer currently entered.
         */
        private CharSequence blankText;
        private CharSequence blankResult;
        private int blankWidthFactor = 1;
        private boolean hasResult = false;
        private boolean isCurrent = false;
        private boolean checked = false;
        private GradientDrawable normalDrawable = null;
        private GradientDrawable checkedDrawable = null;
        private GradientDrawable currentDrawable = null;
        /**
         * True when the group has no positive tagWidth, so the tag wraps its content.
         */
        private boolean wrapWidth;
        /**
         * When true, updateWidth sets an explicit width and places the underline itself; when
         * false, only updateBackground applies the drawable.
         */
        private boolean blankAutoWidth;

        public String getTagText() {
            return getText().toString();
        }

        /**
         * Checks in this order: checked, then blank (with current or plain background), then
         * normal. Resource ids default to 0 in setStyle.
         */
        public void refreshColors() {
            if (checked) {
                super.setTextColor(checkedColor);
                super.setBackgroundResource(checkedBgResId);
            } else if (state == TYPE_BLANK) {
                super.setTextColor(blankTextColor);
                if (isCurrent) {
                    super.setBackgroundResource(blankCurrentBgResId);
                } else {
                    super.setBackgroundResource(blankBgResId);
                }
            } else {
                super.setTextColor(textColor);
                super.setBackgroundResource(normalBgResId);
            }
        }

        public int getState() {
            return state;
        }

        /**
         * Only blank tags get an underline. The two drawables are built once and cached, and
         * setCheckedColor drops the checked one so it is rebuilt with the new colour. With
         * needDrawable false this only picks currentDrawable for updateWidth to apply.
         */
        private void updateBackground(boolean needDrawable) {
            if (state == TYPE_BLANK) {
                if (checked) {
                    if (null == checkedDrawable) {
                        checkedDrawable = new GradientDrawable();
                        checkedDrawable.setShape(GradientDrawable.RECTANGLE);
                        checkedDrawable.setCornerRadii(new float[] {
                                cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                                cornerRadius, cornerRadius, cornerRadius, cornerRadius
                        });
                        checkedDrawable.setColor(checkedColor);
                    }
                    currentDrawable = checkedDrawable;
                } else {
                    if (null == normalDrawable) {
                        normalDrawable = new GradientDrawable();
                        normalDrawable.setShape(GradientDrawable.RECTANGLE);
                        normalDrawable.setCornerRadii(new float[] {
                                cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                                cornerRadius, cornerRadius, cornerRadius, cornerRadius
                        });
                        normalDrawable.setColor(blankFillColor);
                    }
                    currentDrawable = normalDrawable;
                }
            } else {
                currentDrawable = null;
            }
            if (needDrawable) {
                if (null != currentDrawable) {
                    // Drawn as the bottom compound drawable, so it appears as a line as wide as
                    // the text and lineHeight tall.
                    currentDrawable.setBounds(0, 0, getTextWidth(), lineHeight);
                }
                super.setCompoundDrawables(null, null, null, currentDrawable);
            }
        }

        private int getTextWidth() {
            return textWidth;
        }

        public void setStateBlank(CharSequence text, int widthFactor) {
            // Resets auto width from wrapWidth, so a fixed tagWidth keeps the blank at its layout
            // width.
            blankAutoWidth = wrapWidth;
            state = TYPE_BLANK;
            blankText = text;
            blankWidthFactor = widthFactor;
            hasResult = false;
            refreshColors();
            // An empty measure gives blankMinWidth × widthFactor. For example, 20dp at density 2
            // is 40px, and factor 3 makes 120px before tagExtraWidth is added.
            measureTagWidth("");
            setText("");
            updateWidth(false, false);
        }

        /**
         * Ignored unless the tag is a blank; passes true so the width change can animate.
         */
        public void setBlankResult(CharSequence result) {
            if (state == TYPE_BLANK) {
                blankResult = result;
                hasResult = true;
                measureTagWidth(blankResult);
                setText(result);
                updateWidth(true, resultHideLine);
            }
        }

        public void clearBlankResult() {
            if (state == TYPE_BLANK) {
                blankResult = null;
                hasResult = false;
                measureTagWidth("");
                setText("");
                updateWidth(true, false);
            }
        }

        private Paint paint;
        private int textWidth;
        private int startWidth;
        private int widthDelta;
        private float animationProgress;
        private AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();

        private void measureTagWidth(CharSequence sequence) {
            // Cancels any pending animation frame so an older run cannot overwrite the new width.
            if (null != getHandler()) {
                getHandler().removeCallbacks(this);
            }
            // An empty value uses the factor; non-empty text uses its measured width, but never
            // less than blankMinWidth, and the factor is not applied.
            if (TextUtils.isEmpty(sequence)) {
                this.textWidth = blankMinWidth * blankWidthFactor;
            } else {
                this.textWidth = (int) Math.max(paint.measureText(sequence.toString()), blankMinWidth);
            }
        }

        /**
         * Animates only when result2paint is set, the change is at least 5px and the view is
         * attached (has a handler). Otherwise the width jumps at once. The text is cleared while
         * animating and restored by the last frame of run.
         */
        private void updateWidth(boolean result2paint, boolean needRemoveDrawable) {
            updateBackground(!blankAutoWidth);
            if (blankAutoWidth) {
                int expectWidth;
                if (needRemoveDrawable) {
                    currentDrawable = null;
                    setCompoundDrawables(null, null, null, null);
                    String text = blankResult == null ? " " : blankResult.toString();
                    // With the underline removed, the width is the answer text plus both paddings,
                    // leaving out the attribute's extra width.
                    expectWidth = (int) (getPaint().measureText(text) + tagPaddingX * 2);
                } else {
                    expectWidth = getTextWidth() + tagExtraWidth;
                }
                // getWidth() is 0 before the first layout, so an early animation starts from zero
                // width.
                startWidth = getWidth();
                widthDelta = expectWidth - startWidth;
                if (result2paint && Math.abs(widthDelta) >= 5 && getHandler() != null) {
                    setText("");//动画结束后再显示文字
                    animationProgress = 0.0f;
                    run();
                } else {
                    setWidth(expectWidth);
                    if (null != currentDrawable) {
                        currentDrawable.setBounds(0, 0, getTextWidth(), lineHeight);
                        setCompoundDrawables(null, null, null, currentDrawable);
                    }
                }
            }
        }

        /**
         * The first call is made directly from updateWidth. Each frame adds 0.2 to progress and
         * posts itself again 16 ms later until progress reaches 1.0, easing through the
         * interpolator.
         */
        @Override public void run() {
            int width;
            animationProgress += 0.2f;
            if (animationProgress >= 1.0f) {
                width = startWidth + widthDelta;
                // clearBlankResult has set blankResult to null by this point, so the tag ends up
                // with no text.
                setText(blankResult);
            } else {
                width = (int) (startWidth + widthDelta * interpolator.getInterpolation(animationProgress));
                postDelayed(this, 16);
            }
            setWidth(width);
            if (null != currentDrawable) {
                // Keeps the underline the width of the tag minus the padding and extra width while
                // it animates.
                currentDrawable.setBounds(0, 0, width - tagExtraWidth, lineHeight);
                setCompoundDrawables(null, null, null, currentDrawable);
            }
        }

        public void setIsCurrent(boolean isCurrent) {
            // Ignored for non-blank tags; it swaps only the background, not the text colour.
            if (state == TYPE_BLANK) {
                if (this.isCurrent != isCurrent) {
                    this.isCurrent = isCurrent;
                    if (isCurrent) {
                        super.setBackgroundResource(blankCurrentBgResId);
                    } else {
                        super.setBackgroundResource(blankBgResId);
                    }
                }
            }
        }

        /**
         * 是否与结果相同
         */
        public boolean isCorrect() {
            // Non-blank tags always count as correct. A blank matches only when blankText equals
            // blankResult, so a blank with no answer is wrong.
            return state != TYPE_BLANK || (blankText != null && blankText.equals(blankResult));
        }

        /**
         * 设置选中颜色
         */
        public void setCheckedColor(int color) {
            // Writes the group's shared checkedColor, which every tag reads, but clears only this
            // tag's cached drawable.
            checkedColor = color;
            checkedDrawable = null;
        }

        public void setChecked(boolean update) {
            // update also reapplies the underline drawable; without it only the colours and
            // background change.
            this.checked = true;
            refreshColors();
            if (update) {
                updateBackground(true);
            }
        }

        public boolean isChecked() {
            return checked;
        }

        public void setUnchecked(boolean update) {
            this.checked = false;
            refreshColors();
            if (update) {
                updateBackground(true);
            }
        }

        public void setLinkedTag(TagView tagView) {
            // Uses the view's plain tag slot, which is separate from the R.id.key_tag_data slot
            // used for click data.
            setTag(tagView);
        }

        public TagView getLinkedTag() {
            return (TagView) getTag();
        }

        /**
         * state and paint must be set before measureTagWidth and updateWidth, which read them. A "
         * " tag also gets auto width: its width becomes at least blankMinWidth plus tagExtraWidth,
         * with no underline.
         */
        public TagView(Context context, int state, CharSequence text) {
            super(context);
            int childWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
            int childHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
            // A positive tagWidth or tagHeight fixes that dimension; otherwise it wraps its
            // content.
            if (tagWidth > 0) {
                childWidth = tagWidth;
            }
            if (tagHeight > 0) {
                childHeight = tagHeight;
            }
            wrapWidth = childWidth == ViewGroup.LayoutParams.WRAP_CONTENT;
            this.blankAutoWidth = " ".equals(text) || (wrapWidth && state == TYPE_BLANK);// 自适应宽度
            setPadding(tagPaddingX, tagPaddingY, tagPaddingX, tagPaddingY);
            setLayoutParams(new LayoutParams(childWidth, childHeight));
            setGravity(Gravity.CENTER);
            // textSize is already in px from getDimension, so it is applied as px.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            setFocusable(false);
            setFocusableInTouchMode(false);
            setHint(null);
            setMovementMethod(null);
            this.state = state;
            paint = getPaint();
            measureTagWidth(text);
            setText(text);
            updateWidth(false, false);
            refreshColors();
        }
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
