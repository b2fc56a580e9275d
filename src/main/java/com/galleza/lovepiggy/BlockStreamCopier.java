/*
 * Copies bytes from a stream to an output in rounds of 72 bytes, split into calls of at most 4
 * bytes to copyBlock, which subclasses override to move the bytes. Copying stops only when
 * copyBlock throws c; any other IOException reaches the caller. The base copyBlock throws at once,
 * so copy returns after its first call.
 */
package com.galleza.lovepiggy;

import com.sdk.base.framework.e.c;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;

public abstract class BlockStreamCopier {

    public final void copy(InputStream in, OutputStream out) throws IOException {
        PushbackInputStream pushbackInputStream = new PushbackInputStream(in);

        // 每轮按 4 字节分块复制 72 字节，直到 copyBlock 抛出 c
        while (true) {
            // read steps 0, 4, …, 64 through the first branch, and at 68 the second branch copies
            // the last 4, so each round makes 18 calls totalling 72 bytes.
            int read = 0;
            while (true) {

                try {
                    if (read + 4 < 72) {
                        // 如果剩余的字节数大于每次读的字节数
                        copyBlock(pushbackInputStream, out, 4);
                        read += 4;
                    } else if (read + 4 == 72) {
                        // 如果正好剩余的字节数等于每次读的字数
                        copyBlock(pushbackInputStream, out, 4);
                        break;
                    } else {
                        // 剩余的字节数小于每次读的字数
                        copyBlock(pushbackInputStream, out, 72 - read);
                        break;
                    }
                } catch (c e) {
                    // copyBlock 抛出 c 时结束复制
                    return;
                }
            }
        }
    }

    protected void copyBlock(PushbackInputStream from, OutputStream to, int readCount) throws IOException {
        throw new c();
    }

}
