/*
 * Pairs answer strings with an answer flag stored as 1 or 0, and serializes itself to Gson JSON in
 * toString.
 */
package com.oblavik.android.api.model.answer;

import com.google.gson.Gson;

import java.util.ArrayList;

public class BlankChoiceResult {
    private ArrayList<String> contents;
    private int is_answer;

    public BlankChoiceResult(ArrayList<String> contents, boolean isAnswer) {
        this.contents = contents;
        this.is_answer = isAnswer ? 1 : 0;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
