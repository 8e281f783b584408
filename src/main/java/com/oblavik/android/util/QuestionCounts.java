package com.oblavik.android.util;

import com.oblavik.android.api.model.QuestionItemBase;

import java.util.List;

/**
 * question counts
 */

public class QuestionCounts {

    /**
     * get count range in question list: the sum of the counts before the given index plus the count factor,
     * and the total count of all questions.
     * @param qlist the question list
     * @param questionId the question index
     * @param countFactor the count factor
     * @return the range as {start + countFactor, total count}
     */
    public static <T extends QuestionItemBase> int[] getCountRange(List<T> qlist, int questionId, int countFactor){
        int[] range ;
        final int size = qlist.size();
        int start = 0 , count = 0;
        for(int i = 0 ; i < size ; i ++){
            T q = qlist.get(i);
            int subCount = q.getCount();
            count += subCount;
            //before
            if(i < questionId){
                start += subCount;
            }
        }
        range = new int[]{start + countFactor, count};
        return range;
    }

    public static <T extends QuestionItemBase> int totalCount(List<T> qlist){
        int totalCount = 0;
        if(qlist!= null){
            final int size = qlist.size();
            for(int i = 0 ; i < size ; i ++) {
                T q = qlist.get(i);
                totalCount += q.getCount();
            }
        }
        return totalCount;
    }


}
