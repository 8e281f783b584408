/*
 * Selectable, serializable list item carrying a lottie tag, an extra tag and a reversal switch.
 */
package com.oblavik.android.activity.logic;

import com.quabevik.adapter.SelectableItem;

import java.io.Serializable;

public interface ILottieBean extends SelectableItem ,Serializable {

    void setLottieTag(int tag);

    void setExtraTag(int tag);

    void setEnableReversal(boolean enable);
}
