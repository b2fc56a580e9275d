/*
 * Turns a list of timed network samples into 0-100 scores and status codes. Each sample type has
 * its own falling curve built on interpolate or scoreBySteps. evaluate walks the queue from its
 * tail: it takes a calcRate-weighted score average over the last 5 s and counts classify changes
 * over the last 15 s for stability, then folds both into one combined code. average does the same
 * weighting with scoreRtt for getElevation samples. The queue must run oldest to newest, because
 * the loops stop at the first sample that is too old.
 */
package com.galleza.lovepiggy;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.LinkedList;
import java.util.ListIterator;

import static java.lang.Math.max;
import static java.lang.Math.pow;

public class NetworkScore {

    //按样本类型计算分数
    private static int scoreOf(getHideOffset entity) {
        // Only these three subtypes are scored; any other getHideOffset, and null, falls through
        // to -1, which callers treat as no score.
        if (entity instanceof getSelectedTab) {
            return scoreTab((getSelectedTab) entity);
        } else if (entity instanceof getNavigationMode) {
            return scoreMode((getNavigationMode) entity);
        } else if (entity instanceof getElevation) {
            return scoreElevation((getElevation) entity);
        }
        return -1;
    }

    //http
    private static int scoreElevation(getElevation entity) {
        // cancelAll chooses the step table for asBinder (up to 10, 50, 100 or 200, each with
        // looser thresholds); negative or above 200 gives -1. Example: cancelAll 5 and asBinder
        // 100 fall in the 50 to 150 band, giving interpolate(100, 10, 100, 50, 150) = 95.
        if (entity == null || entity.cancelAll < 0) {
            return -1;
        }
        final double value = entity.cancelAll;
        if (value <= 10) {
            return scoreBySteps(entity.asBinder, 50, 150, 450, 10000);
        } else if (value <= 50) {
            return scoreBySteps(entity.asBinder, 80, 400, 800, 10000);
        } else if (value <= 100) {
            return scoreBySteps(entity.asBinder, 150, 550, 1500, 10000);
        } else if (value <= 200) {
            return scoreBySteps(entity.asBinder, 300, 800, 5000, 10000);
        }
        return -1;
    }

    /**
     * Falling curve on asBinder: 100 at 0, 90 at 30, 80 at 130, 60 at 240, 20 at 1000 and 0 from
     * 2000 on; 0.0001 or less gives -1. Example: 80 lies in 30 to 130, so 90 - 10*50/100 = 85.
     */
    private static int scoreMode(getNavigationMode entity) {
        if (entity == null) {
            return -1;
        }
        if (entity.asBinder <= 0.0001) {
            return -1;
        }
        final double value = entity.asBinder;
        final double kv;
        if (value < 30) {
            kv = interpolate(100, 10, value, 0, 30);
        } else if (value < 130) {
            kv = interpolate(90, 10, value, 30, 130);
        } else if (value < 240) {
            kv = interpolate(80, 20, value, 130, 240);
        } else if (value < 1000) {
            kv = interpolate(60, 40, value, 240, 1000);
        } else if (value < 2000) {
            kv = interpolate(20, 20, value, 1000, 2000);
        } else {
            kv = 0;
        }
        return (int) kv;
    }

    /**
     * Same curve shape as scoreMode with breakpoints 30, 140, 230, 880 and 2000, so the two types
     * differ only in where the score drops.
     */
    private static int scoreTab(getSelectedTab entity) {
        if (entity == null) {
            return -1;
        }
        if (entity.asBinder <= 0.0001) {
            return -1;
        }
        final double value = entity.asBinder;
        final double kv;
        if (value < 30) {
            kv = interpolate(100, 10, value, 0, 30);
        } else if (value < 140) {
            kv = interpolate(90, 10, value, 30, 140);
        } else if (value < 230) {
            kv = interpolate(80, 20, value, 140, 230);
        } else if (value < 880) {
            kv = interpolate(60, 40, value, 230, 880);
        } else if (value < 2000) {
            kv = interpolate(20, 20, value, 880, 2000);
        } else {
            kv = 0;
        }
        return (int) kv;
    }

    /**
     * Unlike the other curves, exactly 0 is accepted and scores 100; only negatives give -1. The
     * curve falls to 90 at 40, 80 at 120, 70 at 240, 50 at 400, 10 at 1000 and 0 from 2000.
     */
    private static int scoreRtt(double value) {
        if (value < 0) {
            return -1;
        }
        final double kv;
        if (value < 40) {
            kv = interpolate(100, 10, value, 0, 40);
        } else if (value < 120) {
            kv = interpolate(90, 10, value, 40, 120);
        } else if (value < 240) {
            kv = interpolate(80, 10, value, 120, 240);
        } else if (value < 400) {
            kv = interpolate(70, 20, value, 240, 400);
        } else if (value < 1000) {
            kv = interpolate(50, 40, value, 400, 1000);
        } else if (value < 2000) {
            kv = interpolate(10, 10, value, 1000, 2000);
        } else {
            kv = 0;
        }
        return (int) kv;
    }

    /**
     * Flat 100 below step1, then linear from 100 to 90 up to step2, 90 to 50 up to step3 and 50 to
     * 5 up to step4, with 5 beyond; each band ends where the next starts, so the curve has no
     * jumps.
     */
    private static int scoreBySteps(double value, long step1, long step2, long step3, long step4) {
        if (value <= 0.0) {
            return -1;
        } else if (value < step1) {
            return 100;
        } else if (value < step2) {
            return (int) interpolate(100, 10, value, step1, step2);
        } else if (value < step3) {
            return (int) interpolate(90, 40, value, step2, step3);
        } else if (value < step4) {
            return (int) interpolate(50, 45, value, step3, step4);
        } else {
            return 5;
        }
    }

    //线性插值，结果不低于 from - range
    private static double interpolate(int from, int range, double value, long start, long update) {
        final double min = from - range;
        final double max = from;
        final double valueRange = range;
        final double timeRange = update - start;
        // Falls linearly from "from" at start to from - range at update. Example: interpolate(60,
        // 40, 620, 240, 1000) = 60 - 40*380/760 = 40; callers truncate the result to int.
        return max(min, max - (valueRange * (value - start) / timeRange));
    }

    //ping 权重 0.64，tcp 权重 1.75，其他 1
    private static double calcRate(String protocol, long now, long update) {
        // Weight is inversely proportional to sample age, with age floored at 10 ms, so new or
        // future-dated samples cap at 100. Example: a tcp sample 500 ms old weighs 1000/500*1.75 =
        // 3.5. A null protocol makes the String switch throw NullPointerException.
        final double span = max(now - update, 10);
        final double rate = 1000D / span;
        switch (protocol) {
            case "tcp":
                return rate * 1.75D;
            case "ping":
                return rate * 0.64D;
            case "http":
            default:
                return rate;
        }
    }

    //ping=200，其他=1000
    private static long timeoutFor(String protocol) {
        switch (protocol) {
            case "tcp":
                return 1000;
            case "ping":
                return 200;
            case "http":
            default:
                return 1000;
        }
    }

    //1：正常，2：异常，3：无效
    private static int classify(getHideOffset entity) {
        // An asBinder below 0.0001 is invalid. http samples pass when scoreElevation reaches 30,
        // so they must be getElevation instances for the cast; other protocols pass when asBinder
        // is within the timeoutFor limit.
        if (entity == null) {
            return 3;
        }
        final boolean ok;
        if (entity.asBinder < 0.0001) {
            return 3;
        }
        final long timeout = timeoutFor(entity.asInterface);
        ok = "http".equals(entity.asInterface)
                ? scoreElevation((getElevation) entity) >= 30 : entity.asBinder <= timeout;
        return ok ? 1 : 2;
    }

    //按时间间隔计算变化权重
    private static double decayFactor(long now, long update) {
        // The loop runs x = 3, 2, 1 and overwrites rt, so the smallest matching x wins: an age up
        // to 5 s gives 1, up to 10 s gives 0.6, up to 15 s gives 0.36, and anything older gives 0.
        // Example: 7000 ms matches x = 3 and x = 2, so rt ends at 0.6.
        double rt = 0;
        for (int x = 3; x >= 1; x--) {
            if (now - update <= x * 5000) {
                rt = pow(0.6, x - 1);
            }
        }
        return rt;
    }

    @NonNull
    public static getNavigationItemCount evaluate(long now, LinkedList<getHideOffset> queue) {
        final boolean hasAction;
        // hasAction holds only when a context exists and getSelectedNavigationIndex.cancel returns
        // false for it; it picks the null-queue result and gates code 5 at the end.
        final Context context = getDisplayOptions.INotificationSideChannel().cancel();
        if (context != null) {
            hasAction = !getSelectedNavigationIndex.cancel(context);
        } else {
            hasAction = false;
        }
        if (queue == null) {
            return hasAction ? new getNavigationItemCount(5) :
                    new getNavigationItemCount(3);
        }
        int validCount = 0;
        boolean flagSensitive = false;
        double sensitiveTotal = 0;
        double sensitiveWeight = 0;

        double frequentWeight = 0;
        getHideOffset lastSample = null;
        // Fields not assigned below keep the values this constructor gives them.
        final getNavigationItemCount object = new getNavigationItemCount(3);
        final ListIterator<getHideOffset> iterator = queue.listIterator(queue.size());
        //逆序
        while (iterator.hasPrevious()) {
            getHideOffset sample = iterator.previous();
            if (sample == null) continue;
            //5 秒内的样本计算网速分
            if (now - sample.INotificationSideChannel$Stub <= 5000) {
                // A non-positive asBinder skips the sample for stability too, since continue
                // bypasses the 15 s block below.
                if (sample.asBinder <= 0) {
                    continue;
                }
                int sampleScore = scoreOf(sample);
                if (sampleScore != -1) {
                    double weight = calcRate(sample.asInterface, now, sample.INotificationSideChannel$Stub);
                    sensitiveTotal += (sampleScore * weight);
                    sensitiveWeight += weight;
                    flagSensitive = true;
                }
            }

            //15 秒内的样本计算稳定性
            if (now - sample.INotificationSideChannel$Stub <= 15000) {
                // A stored 3 counts as not yet classified, so classify runs again and its result
                // is cached on the sample; a sample still at 3 is left out of the count and the
                // change tracking.
                if (sample.GiftWishUploadImageAdapter == 3) {
                    sample.GiftWishUploadImageAdapter = classify(sample);
                }
                if (sample.GiftWishUploadImageAdapter != 3) {
                    validCount++;
                    if (lastSample != null) {
                        // A change between consecutive valid samples adds the decay weight of the
                        // older one, so changes within 5 s count fully and older ones count less.
                        if (lastSample.GiftWishUploadImageAdapter != sample.GiftWishUploadImageAdapter) {
                            frequentWeight += decayFactor(now, sample.INotificationSideChannel$Stub);
                        }
                    }
                    lastSample = sample;
                }
            } else {
                // The first sample older than 15 s ends the walk, which relies on the queue being
                // in time order.
                break;
            }
        }

        if (flagSensitive) {
            // flagSensitive implies at least one positive weight, so the division is defined.
            // Example: scores 80 (weight 2) and 20 (weight 1) give 180/3 = 60, which is 50 or more
            // and so gives 1.
            int powerScore = (int) (sensitiveTotal / sensitiveWeight);
            object.cancel = powerScore;
            object.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder = (powerScore >= 50) ? 1 : 2;
        }
        if (validCount >= 3) {
            // frequentWeight over the number of adjacent pairs is the change ratio. Example: four
            // valid samples with two recent changes give 100 - (int)(200/3) = 34, still at least
            // 33 and so 1; three changes give 0 and so 2.
            int stability = 100 - ((int) (frequentWeight * 100 / (validCount - 1)));
            object.cancelAll = stability;
            object.INotificationSideChannel = (stability >= 33) ? 1 : 2;
        } else if (validCount >= 2 && frequentWeight == 0) {
            object.cancelAll = 90;
            object.INotificationSideChannel = 1;
        }

        // Code 5 overrides every speed and stability result when hasAction holds and no sample in
        // the last 15 s has asBinder strictly between 0.0001 and 10000.
        if (hasAction && !hasRecentValidSample(now, queue, 15000)) {
            object.GiftWishUploadImageAdapter = 5;
        } else {
            // Otherwise a low speed gives 2, good speed with stability 1 gives 1, and good speed
            // with stability 2 gives 4; any other mix keeps the constructed value.
            if (object.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder == 2) {
                object.GiftWishUploadImageAdapter = 2;
            } else if (object.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder == 1 && object.INotificationSideChannel == 1) {
                object.GiftWishUploadImageAdapter = 1;
            } else if (object.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder == 1 && object.INotificationSideChannel == 2) {
                object.GiftWishUploadImageAdapter = 4;
            }
        }
        return object;
    }

    /**
     * Rate-weighted mean of scoreRtt over INotificationSideChannel for samples from the last 5 s;
     * returns -1 for a null or empty queue or when no sample scores, while a score of 0 still
     * counts.
     */
    public static int average(long now, LinkedList<getElevation> queue) {
        if (queue == null) {
            return -1;
        }
        if (queue.size() == 0) {
            return -1;
        }
        int validCount = 0;
        final ListIterator<getElevation> iterator = queue.listIterator(queue.size());
        double total = 0;
        double weight = 0;

        while (iterator.hasPrevious()) {
            getElevation sample = iterator.previous();
            if (sample == null) {
                continue;
            }
            if (now - sample.INotificationSideChannel$Stub > 5000) {
                break;
            }

            int score = scoreRtt(sample.INotificationSideChannel);
            if (score == -1) {
                continue;
            }
            validCount++;
            double rate = calcRate(sample.asInterface, now, sample.INotificationSideChannel$Stub);
            total += (score * rate);
            weight += rate;
        }
        return validCount > 0 ? (int) (total / weight) : -1;
    }

    /**
     * Walks newest first and stops at the first sample older than interval, so only the recent
     * tail is checked.
     */
    private static boolean hasRecentValidSample(long now, LinkedList<getHideOffset> queue, long interval) {
        if (queue == null) {
            return false;
        }
        if (queue.size() == 0) {
            return false;
        }
        final ListIterator<getHideOffset> iterator = queue.listIterator(queue.size());
        while (iterator.hasPrevious()) {
            getHideOffset sample = iterator.previous();
            if (sample == null) continue;
            if (now - sample.INotificationSideChannel$Stub <= interval) {
                if (0.0001 < sample.asBinder && sample.asBinder < 10000) {
                    return true;
                }
            } else {
                break;
            }
        }
        return false;
    }
}
