/*
 * Shows fill-in-the-blank question items: one expanded row for the selected item, collapsed rows
 * for the rest, and one extra report row at the end. setData supplies the list, and a row click or
 * setSelectedPosition moves the selection and rebinds everything. Binding the expanded row reports
 * the newly focused item to SubjectListener once per selection change. updateAnswer stores an
 * answer, counts scored items for progress and redraws the selected row in place. Rows mark
 * English and Chinese text using blank ranges merged by getBlankRanges.
 */
package com.oblavik.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblavik.android.R;
import com.oblavik.android.api.model.AnswerData;
import com.oblavik.android.api.model.QuestionItemBlanks;
import com.oblavik.android.util.ViewAnimations;
import com.oblavik.android.view.SpeechResultTextView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Arrays;

public class Subject2Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    /**
     * The list size plus one for the report row, or 0 when there is no list.
     */
    private int itemCount;
    private ArrayList<QuestionItemBlanks> blanksList;
    private int selectedPosition;
    /**
     * Holder of the selected row, set when that row binds and cleared when the report row binds;
     * updateAnswer redraws through it.
     */
    private SubjectHolder currentHolder;
    /**
     * Starts at -1, so the first bind of the selected row fires the focus callbacks; after that it
     * matches selectedPosition until the selection changes.
     */
    private int lastSelectedPosition;
    private SubjectListener listener;
    /**
     * A single view inflated up front and used by every ReportHolder; the last question row sets
     * its padding.
     */
    private View reportView;

    public Subject2Adapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        selectedPosition = 0;
        lastSelectedPosition = -1;
        reportView = inflater.inflate(R.layout.item_bt_look_report, null);
    }

    public void setListener(SubjectListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // View type 1 is a collapsed row, 0 the expanded row, and anything else the report row.
        if (viewType == 1) {
            View v = inflater.inflate(R.layout.item_subject2_close, parent, false);
            viewHolder = new SubjectHolder(v);
        } else if (viewType == 0) {
            View v = inflater.inflate(R.layout.item_subject2_open, parent, false);
            viewHolder = new SubjectHolder(v);
        } else {
            //看学习报告
            viewHolder = new ReportHolder(reportView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 2) {
            // While this is null, updateAnswer falls back to notifyDataSetChanged until the
            // expanded row binds again.
            currentHolder = null;
        } else {
            SubjectHolder viewHolder = (SubjectHolder) holder;
            if (getItemViewType(position) == 0) {
                currentHolder = viewHolder;
                // The callbacks fire only when the selection has changed, so rebinding the same
                // expanded row does not repeat them. The new focus also reports scored and
                // answered as false.
                if (selectedPosition != lastSelectedPosition) {
                    lastSelectedPosition = selectedPosition;
                    if (listener != null) {
                        QuestionItemBlanks bean = blanksList.get(selectedPosition);
                        listener.onItemFocused(selectedPosition, bean);

                        listener.onItemScored(selectedPosition, bean, false);
                        listener.onItemAnswered(selectedPosition, bean, false);
                    }
                }
            }
            viewHolder.bind(position, blanksList.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 blanks, itemCount is 4. Position 3 is the report row (2), the selected
        // position gets 0, and every other row gets 1.
        return position == getItemCount() - 1 ? 2 : selectedPosition == position ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    public void setData(ArrayList<QuestionItemBlanks> blanksList) {
        this.blanksList = blanksList;
        itemCount = this.blanksList != null ? (this.blanksList.size() + 1) : 0;  //多了一个查看报告 button
        notifyDataSetChanged();
    }

    public void updateAnswer(int position, QuestionItemBlanks items, AnswerData answer) {
        if (blanksList == null) return;
        // Out-of-range positions and a null answer are ignored.
        if (position < 0 || position >= blanksList.size() || answer == null)
            return;
        QuestionItemBlanks blanks = blanksList.get(position);
        // Compared by identity, so an item that is not the object stored at this position is
        // ignored.
        if (blanks == items) {
            blanks.setAnswer(answer);
            int finishCount = 0;
            for (QuestionItemBlanks itemBlanks : blanksList) {
                // A score of 0 or more counts as finished; a negative score means unscored, and
                // bind shows nothing for it.
                if (itemBlanks.getScore() >= 0) {
                    finishCount++;
                }
            }
            // The selected row is redrawn in place, and its score view zooms in when the score is
            // visible; any other row triggers a full refresh.
            if (selectedPosition == position && currentHolder != null) {
                //update current viewHolder
                currentHolder.bind(selectedPosition, blanks);
                if (blanks.isVisible())
                    ViewAnimations.startTopZoomIn(currentHolder.tv_socre);
            } else {
                notifyDataSetChanged();
            }
            if (listener != null) {
                listener.onItemAnswered(position, blanks, true);
                // max excludes the report row. For example, 2 scored out of 5 blanks gives
                // onProgressChanged(2, 5).
                listener.onProgressChanged(finishCount, blanksList.size());
            }
        }
    }

    public void onItemConfirmed(int position, QuestionItemBlanks items) {
        if (blanksList == null) return;
        if (position >= blanksList.size())
            return;
        QuestionItemBlanks blanks = blanksList.get(position);
        if (blanks == items) {
            if (listener != null) {
                listener.onItemScored(position, blanks, true);
            }
        }
    }

    public void setSelectedPosition(int position) {
        // Selecting the current position does nothing; any other position rebinds every row so
        // view types are recomputed.
        if (selectedPosition != position) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    /**
     * Sorts the indices in place and merges consecutive ones into half-open [start, end) ranges.
     * Example: {5, 3, 4, 9} sorts to 3, 4, 5, 9 and gives [3, 6) and [9, 10). A null input gives
     * an empty list, and a repeated index gives a repeated range.
     */
    private ArrayList<int[]> getBlankRanges(int[] blanks) {
        ArrayList<int[]> blankList = new ArrayList<>();
        if (blanks != null) {
            int[] blank = {-1, -1};
            Arrays.sort(blanks);
            for (int b : blanks) {
                if (blank[0] == -1) {
                    blank = new int[2];
                    blank[0] = b;
                    blank[1] = b + 1;
                } else if (blank[1] == b) {
                    blank[1]++;
                } else {
                    blankList.add(blank);
                    blank = new int[2];
                    blank[0] = b;
                    blank[1] = b + 1;
                }
            }
            // For an empty array the {-1, -1} start value is never replaced, so nothing is added.
            if (blank[1] != -1) {
                blankList.add(blank);
            }
        }
        return blankList;
    }

    class SubjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.tv_score)
        TextView tv_socre;
        @BindView(R.id.tv_en)
        SpeechResultTextView tv_en;
        @BindView(R.id.tv_ch)
        TextView tv_ch;
        TextView numberView;
        Context context;
        View.OnLayoutChangeListener reportPaddingListener;

        public SubjectHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            ButterKnife.bind(this, itemView);
            numberView = (TextView) itemView.findViewById(R.id.tv_num);
            itemView.setOnClickListener(this);
        }

        Context getContext() {
            return context;
        }


        public void bind(int index, QuestionItemBlanks blanks) {
            // A copy of the content, so replacing blanks below leaves the item's own text
            // unchanged.
            StringBuffer en = new StringBuffer(blanks.getContent());
            int[] blank = blanks.getBlank();
            ArrayList<int[]> blanksList = Subject2Adapter.this.getBlankRanges(blank);

            // Once a score result exists, it marks the words. Otherwise each blank character
            // becomes one "_", which keeps the text length the same so the ranges still line up.
            if (blanks.getScoreResult() != null) {
                tv_en.markInvisibleWords(en, blanksList, blanks.getScoreResult());
            } else if (blank != null) {
                for (int i : blank) {
                    en.replace(i, i + 1, "_");
                }
                tv_en.setUnderLine(en, blanksList);
            }
            //词组英文,词义
            StringBuffer ch = new StringBuffer(blanks.getTranslated_content());
            int[] tblank = blanks.getTranslated_blank();
            ArrayList<int[]> tblanksList = Subject2Adapter.this.getBlankRanges(tblank);
            SpannableString spannableCh = new SpannableString(ch);
            if (tblanksList != null) {
                for (int[] block : tblanksList) {
                    // Span start and end come straight from the half-open ranges, and the
                    // exclusive flags match that end bound.
                    spannableCh.setSpan(new ForegroundColorSpan(Color.BLACK), block[0], block[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            tv_ch.setText(spannableCh);

            int score = blanks.getScore();
            // Score bands: 80 and above green, 60 to 79 yellow, 0 to 59 red. Hidden or negative
            // scores show no text or background. For example, 75 shows yellow.
            if (!blanks.isVisible()) {
                tv_socre.setText("");
                tv_socre.setBackgroundResource(0);
            } else if (score >= 80) {//绿
                tv_socre.setText(String.valueOf(score));
                tv_socre.setBackgroundResource(R.drawable.bg_score_green);
            } else if (score >= 60) {//黄
                tv_socre.setText(String.valueOf(score));
                tv_socre.setBackgroundResource(R.drawable.bg_score_yellow);
            } else if (score >= 0) {//红
                tv_socre.setText(String.valueOf(score));
                tv_socre.setBackgroundResource(R.drawable.bg_score_red);
            } else {
                tv_socre.setText("");
                tv_socre.setBackgroundResource(0);
            }

            // Only some layouts include tv_num. Example: index 2 with 5 questions shows "3/5" with
            // "3" coloured; getItemCount() - 1 leaves out the report row.
            if (numberView != null) {
                String currentText = String.valueOf(index + 1);//当前的数字
                String numText = currentText + "/" + (Subject2Adapter.this.getItemCount() - 1);
                int start = numText.indexOf(currentText);
                SpannableString spannableString = new SpannableString(numText);
                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.c_1bc47e)), start, start + currentText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                numberView.setText(spannableString);
            } else {
                // Rows without a number view disable the English text.
                tv_en.setEnabled(false);
            }

            if (reportPaddingListener != null) {
                // Holders are recycled, so a listener left over from an earlier bind is removed
                // before a new one may be added.
                itemView.removeOnLayoutChangeListener(reportPaddingListener);
                reportPaddingListener = null;
            }
            //the last SubjectHolder
            if (index == Subject2Adapter.this.getItemCount() - 2) {
                reportPaddingListener = new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

                        if (top != oldTop || bottom != oldBottom) {
                            if (v.getParent() != null) {
                                int topSpace = SubjectHolder.this.getContext().getResources().getDimensionPixelSize(R.dimen.item_look_report_padding_top);
                                int buttonHeight = SubjectHolder.this.getContext().getResources().getDimensionPixelSize(R.dimen.item_look_report_height);
                                reportView.setPadding(reportView.getPaddingLeft(), topSpace, reportView.getPaddingRight(),
                                        ((View) v.getParent()).getHeight() - (bottom - top) - topSpace - buttonHeight);
                                v.removeOnLayoutChangeListener(this);//移除listener
                            }
                        }
                    }
                };
                itemView.addOnLayoutChangeListener(reportPaddingListener);
            }
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // Selecting by layout position rebinds all rows, so this row becomes the expanded
            // type.
            Subject2Adapter.this.setSelectedPosition(getLayoutPosition());
        }
    }

    class ReportHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        Button button;

        public ReportHolder(View itemView) {
            super(itemView);
            // reportView was inflated without a parent and has no layout params, so it gets full
            // width and wrap-content height here.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            button = (Button) itemView.findViewById(R.id.bt_look_report);
            button.setOnClickListener(this);
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            if (listener != null)
                listener.onReportClick();
        }
    }

    /**
     * Callbacks driven by selection changes, answers, confirmations and the report button.
     */
    public interface SubjectListener {

        //已评分的题数 / 总题数
        void onProgressChanged(int progress, int max);

        //题目聚焦
        void onItemFocused(int position, QuestionItemBlanks items);

        //回答答案
        void onItemAnswered(int position, QuestionItemBlanks items, boolean buttonEnabled);

        //评分
        void onItemScored(int position, QuestionItemBlanks items, boolean showDetail);

        //打开报告
        void onReportClick();

    }
}
