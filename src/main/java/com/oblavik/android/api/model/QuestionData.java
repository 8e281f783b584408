/*
 * Serializable container for one question id and its items of a chosen QuestionItemBase subtype.
 * getTotalItemCount counts a missing item list as zero items.
 */
package com.oblavik.android.api.model;

import java.io.Serializable;
import java.util.ArrayList;

public class QuestionData<T extends QuestionItemBase> implements Serializable {
  private static final long serialVersionUID = 1L;

  private String id;
  private ArrayList<T> qitems;

  public String getId() {
    return id;
  }

  public ArrayList<T> getQitem() {
    return qitems;
  }

  public int getTotalItemCount() {
    return qitems != null ? qitems.size() : 0;
  }
}
