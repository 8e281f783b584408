/*
 * Random helpers over one shared Random: uniform or bell-shaped integers in inclusive ranges,
 * scaled doubles, and a random sign.
 */
package com.oblavik.android.util;

import java.util.Random;

/**
 * 随机生成工具类
 */
public class RandomGenerator {

    private final Random random = new Random();

    /**
     * 生成[0, until + 1)范围内的double值
     */
    public double nextScaledDouble(int until){
        return random.nextDouble() * (until + 1);
    }

    public int nextIntInRange(int start, int end){
        return nextIntInRangeBiased(start, end, false);
    }

    public int nextIntInRangeBiased(int start, int end, boolean biased){
        // Both ends are inclusive. For start 3 and end 5 this is nextIntUpTo(2) plus 3, which
        // gives 3, 4 or 5.
        return nextIntUpTo(end - start, biased) + start;
    }

    public int nextIntUpTo(int until, boolean biased){
        if(biased){
            // The clamped value's magnitude is below 1, so the result stays within 0 to until, and
            // small values come up more often.
            return (int)(Math.abs(nextGaussianClamped()) * (until + 1));
        }
        else{
            return random.nextInt(until + 1);
        }
    }

    public double nextGaussianClamped(){
        // Dividing by 3 and drawing again outside (-1, 1) rejects the rare values beyond three
        // standard deviations.
        double a = random.nextGaussian() / 3;
        if(a > -1 && a < 1){
            return a;
        }
        return nextGaussianClamped();
    }

    public int nextSign(){
        return random.nextBoolean() ? 1 : -1;
    }
}
