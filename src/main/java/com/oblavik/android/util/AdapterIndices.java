/*
 * Builds the list of every adapter position from 0 to getItemCount() minus one, leaving out one
 * given position.
 */
package com.oblavik.android.util;

import com.quabevik.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;

/**
 * the adapter indices
 */

public final class AdapterIndices {

    public static ArrayList<Integer> indicesExcept(BaseRecyclerAdapter<?> adapter,int exceptIndex){
        ArrayList<Integer> list = new ArrayList<>();
        final int count = adapter.getItemCount();
        for(int i=0 ;i< count ;i++){
            // An out-of-range exceptIndex, such as -1, removes nothing, so every position is
            // returned.
            if(i == exceptIndex){
                continue;
            }
            list.add(i);
        }
        return list;
    }
}
