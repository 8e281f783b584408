/*
 * Serializable holder of a word's content, score and a visible value defaulting to -1.
 */
package com.oblavik.android.api.model;

import java.io.Serializable;

public class WordScore implements Serializable {

    /**
     * 单词名称
     */
    public String content = "";

    public int score;

    public int                  visible   = -1;
}
