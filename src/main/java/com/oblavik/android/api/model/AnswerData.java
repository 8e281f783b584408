/*
 * Answer holder with a total score, a visibility flag and per-word scores. total_score and visible
 * start at -1 until a value is set.
 */
package com.oblavik.android.api.model;

import java.util.List;

/**
 * 回答的答案
 */
public class AnswerData extends BaseData {


  public int total_score = -1;
  public int visible = -1;         //1 可见; 0 不可见.
  @Deprecated
  public String content;
  public List<WordScore> word_scores;

  @Override
  public String toString() {
    return "AnswerData{" +
            "content='" + content + '\'' +
            ", total_score=" + total_score +
            ", word_scores=" + word_scores +
            '}';
  }
}
