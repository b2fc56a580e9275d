/*
 * Turns a raw push payload into a PushModel and routes it. onMessage parses the JSON, stamps the
 * channel code it was given and passes any non-null model to dispatch. dispatch continues on the
 * io background scheduler, where handle reports the message through PushReporter and replaces its
 * title. It then drops null models and ignored task ids, and hands the rest to PushManager on the
 * main thread, with stream errors sent to a crash report action. getChannelCode supplies the
 * channel strings, such as "3", that handle compares against.
 */
package com.galleza.lovepiggy;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.quavatro.cyvozo.business.push.passthrough.PushModel;
import com.quavatro.cyvozo.mechanism.helper.CrashReportAction1;
import com.quavatro.cyvozo.push.model.InkePushType;

public class PushCallbackWrapper {

    // Lookup table and counters used to decode the push title
    private static boolean charMode = true;
    /**
     * flowMirror and flowCounter hold running step values shared by every call. Each update stores
     * (previous value + a positive constant) % 128, and both start non-negative, so both always
     * stay in 0..127.
     */
    private static int flowMirror;
    private static int keyOffset = 159;
    private static int flowCounter = 1;
    private static char[] charTable = {'\u73c9', '\u72d0', '\u7448'};
    private static boolean byteMode = true;

    /**
     * Returns at once for a payload that StringUtils.isEmpty rejects. Otherwise the payload is
     * parsed, passed through the empty onParsed hook and then delivered, in that order.
     */
    public static void onMessage(String payload, final String channel) {
        if (StringUtils.isEmpty(payload)) {
            return;
        }

        SingleValue.just(payload).map(new ValueFunction() {
            @Override
            public Object call(Object o) {
                return parse((String) o);
            }

            public PushModel parse(String msg) {
                // 解析数据
                PushModel entity = JsonUtils.fromJson(msg, PushModel.class);
                // When JsonUtils yields null, no channel is set, and deliver skips the null so
                // dispatch is never called.
                if (entity != null) {
                    entity.push_channel = channel;
                }
                return entity;
            }
        }).doOnNext(new ValueAction() {
            @Override
            public void call(Object o) {
                onParsed((PushModel) o);
            }

            public void onParsed(PushModel pushModel) {
            }
        }).subscribe(new ValueAction() {
            @Override
            public void call(Object o) {
                deliver((PushModel) o);
            }

            public void deliver(PushModel message) {
                if (message != null) {
                    dispatch(message, channel);
                }
            }
        });
    }

    private static void dispatch(@NonNull PushModel message, String channel) {
        // The steps below run on the io scheduler until observeOn moves delivery to the main
        // thread. An exception thrown in any step reaches the CrashReportAction1 handler instead
        // of the delivery action.
        ValueStream.just(message)
                .subscribeOn(BackgroundSchedulers.io())
                .doOnNext(new ValueAction() {
                    @Override
                    public void call(Object o) {
                        // Counter checks; the null dereferences are not reached in normal flow
                        int step = flowCounter + 23;
                        flowMirror = step % 128;
                        boolean trap = step % 2 != 0;
                        handle((PushModel) o);
                        if (trap) {
                            int length = ((Object[]) null).length;
                        }
                        int next = flowMirror + 75;
                        flowCounter = next % 128;
                        if (next % 2 == 0) {
                            int length = ((Object[]) null).length;
                        }
                    }

                    public void handle(PushModel pushModel) {
                        int step = flowCounter + 7;
                        flowMirror = step % 128;
                        report:
                        {
                            if (step % 2 != 0) {
                                boolean isDefaultChannel = TextUtils.equals(channel, "3");
                                int length = ((Object[]) null).length;
                                if (!isDefaultChannel) {
                                    PushReporter.report(message, channel, "1");
                                    break report;
                                }
                            } else if (!TextUtils.equals(channel, "3")) {
                                PushReporter.report(message, channel, "1");
                                break report;
                            }
                            // Channel "3" is reported only when the task id with the "IKPUSH"
                            // suffix appended is not marked as ignored. This is a different key
                            // from the plain task id that the filter checks.
                            if (!TaskUtils.isIgnored(message.taskid + "IKPUSH")) {
                                PushReporter.report(message, channel, "1");
                            }
                        }
                        // The title is replaced on every handled message, whatever the payload
                        // carried. decode gets null for indices and chars, so this relies on
                        // byteMode being true, which selects the branch that reads only the byte
                        // array.
                        pushModel.title = decode(null, null, View.MeasureSpec.getSize(0) + 127,
                                new byte[]{-125, -126, -127, -127}).intern();
                        int next = flowMirror + 27;
                        flowCounter = next % 128;
                    }
                }).filter(new ValueFunction() {
            @Override
            public Object call(Object o) {
                return accept((PushModel) o);
            }

            // Drops null models and any model whose plain task id is marked as ignored, so such
            // messages are reported above but never reach PushManager.
            public Boolean accept(PushModel pushModel) {
                return pushModel != null && !TaskUtils.isIgnored(pushModel.taskid);
            }
        }).observeOn(MainSchedulers.mainThread())
                .subscribe(new ValueAction() {
                    @Override
                    public void call(Object o) {
                        deliver((PushModel) o);
                    }

                    public void deliver(PushModel pushModel) {
                        // Runs on the main thread because of observeOn, and is the last step of
                        // the chain.
                        PushManager.getInstance().dispatch(pushModel);
                    }
                }, new CrashReportAction1("推送消息处理器 PushInfoManager"));
    }

    /**
     * Builds one char per input element. Each element plus or minus base indexes charTable, and
     * keyOffset is subtracted from the char found there. The byte, char or index branch is chosen
     * by byteMode and charMode in that order, and every branch also advances the shared counters.
     */
    private static String decode(int[] indices, char[] chars, int base, byte[] bytes) {
        char[] table = charTable;
        int offset = keyOffset;
        int index = 0;
        if (byteMode) {
            int length = bytes.length;
            char[] out = new char[length];
            for (; index < length; index++) {
                // Output position i takes the byte at length-1-i, so the result is in reverse
                // order. Each byte plus base must be a valid charTable index, or an
                // ArrayIndexOutOfBoundsException is thrown.
                out[index] = (char) (table[bytes[length - 1 - index] + base] - offset);
            }
            String result = new String(out);
            int step = flowCounter + 107;
            flowMirror = step % 128;
            return result;
        }
        if (charMode) {
            int step = flowMirror + 73;
            flowCounter = step % 128;
            int length = chars.length;
            char[] out = new char[length];
            if (step % 2 == 0) {
                index = 1;
            }
            for (; index < length; index++) {
                out[index] = (char) (table[chars[length - 1 - index] - base] - offset);
            }
            return new String(out);
        }
        int length = indices.length;
        char[] out = new char[length];
        int position = 0;
        while (position < length) {
            int step = flowCounter + 25;
            flowMirror = step % 128;
            out[position] = (char) (table[indices[length - 1 - position] - base] - offset);
            position++;
            int next = flowMirror + 5;
            flowCounter = next % 128;
        }
        return new String(out);
    }

    /**
     * Maps each push type to the numeric string code used as a push channel. Five types get their
     * own code, and every other type gets "3", the same code handle treats specially.
     */
    public static String getChannelCode(final InkePushType pushType) {
        String pushChannel = "3";
        // A null pushType throws NullPointerException here, because Java switches on an enum by
        // calling ordinal().
        switch (pushType) {
            case MIPUSH:
                pushChannel = "5";
                break;

            case JPUSH:
                pushChannel = "6";
                break;
            case HMSPUSH:
                pushChannel = "8";
                break;
            case OPPOPUSH:
                pushChannel = "9";
                break;
            case VIVOPUSH:
                pushChannel = "10";
                break;
            default:
                pushChannel = "3";
                break;
        }
        return pushChannel;

    }
}
