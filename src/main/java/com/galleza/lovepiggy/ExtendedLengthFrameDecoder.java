/*
 * Splits an inbound byte stream into frames whose size is read from the bytes themselves. A first
 * length field at a fixed offset gives the size of the data after it, and a flagged first byte
 * adds a second length field right after that data, sizing a trailing block. decode delegates to
 * decodeFrame, which returns null until a whole frame is buffered and otherwise hands out a
 * retained slice of the full frame, headers and length fields included. readLength turns one
 * length field into a bounded int.
 */
package com.galleza.lovepiggy;

import androidx.annotation.CallSuper;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;
import io.netty.handler.codec.CorruptedFrameException;
import io.netty.handler.codec.DecoderException;

import java.nio.ByteOrder;
import java.util.List;

// 帧由第一段长度字段界定；首字节带扩展标志时，其后还跟着第二段长度字段及数据。
public abstract class ExtendedLengthFrameDecoder extends ByteToMessageDecoder {

    private final ByteOrder byteOrder;
    private final int lengthFieldOffset;
    private final int lengthFieldLength;
    private final int secondLengthFieldLength;
    /**
     * Offset plus width of the first field: the bytes needed before it can be read, and the size
     * of everything preceding the first data block.
     */
    private final int lengthFieldEnd;

    public ExtendedLengthFrameDecoder(ByteOrder byteOrder,
                                      int lengthFieldOffset,
                                      int lengthFieldLength,
                                      int secondLengthFieldLength) {
        this.byteOrder = byteOrder;
        this.lengthFieldOffset = lengthFieldOffset;
        this.lengthFieldLength = lengthFieldLength;
        this.lengthFieldEnd = lengthFieldOffset + lengthFieldLength;
        this.secondLengthFieldLength = secondLengthFieldLength;
    }

    /**
     * A null from decodeFrame adds nothing and leaves the reader index unmoved, which makes
     * ByteToMessageDecoder wait for more bytes.
     */
    @Override
    public void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) throws Exception {
        Object decoded = decodeFrame(ctx, in);
        if (decoded != null) {
            out.add(decoded);
        }
    }

    @CallSuper
    protected Object decodeFrame(ChannelHandlerContext ctx, ByteBuf in) throws Exception {
        if (in.readableBytes() < 1) {
            return null;
        }
        boolean hasSecondLengthField = hasSecondLength(in);
        // 至少要达到 lengthFieldEnd，确保第一段长度字段完整
        if (in.readableBytes() < lengthFieldEnd) {
            return null;
        }
        int actualLengthFieldOffset = in.readerIndex() + lengthFieldOffset;
        int firstFrameLength = readLength(in, actualLengthFieldOffset, lengthFieldLength);
        // Example with offset 2, first width 2 and a stored length of 5: frameLength = 4 + 5 = 9,
        // covering header, field and data.
        int frameLength = lengthFieldEnd + firstFrameLength;
        // An int sum that wraps past Integer.MAX_VALUE turns negative, which is how overflow shows
        // here.
        if (frameLength < 0) {
            throw new CorruptedFrameException("frame length exceeds " + Integer.MAX_VALUE);
        }
        if (hasSecondLengthField) {
            // 因为要从这里开始，读取第二段长度字段，所以要检查一波完整性
            if (in.readableBytes() - secondLengthFieldLength < frameLength) {
                // The second field starts at frameLength, so it is complete only once
                // readableBytes reaches frameLength plus its width; with width 2 and frameLength 9
                // that means 11 bytes.
                return null;
            }
            // 第一段 frameLength + 读取新的长度，计算第二段数据的长度
            int actualSecondLengthFieldOffset = in.readerIndex() + frameLength;
            // Continuing the example, a stored second length of 3 gives 9 + 2 + 3 = 14 bytes for
            // the whole frame.
            int secondFrameLength = readLength(in, actualSecondLengthFieldOffset, secondLengthFieldLength);
            // 计算出总长度
            frameLength += secondLengthFieldLength + secondFrameLength;
        }
        // Checked again because adding the second field and its data can wrap the total negative.
        if (frameLength < 0) {
            throw new CorruptedFrameException("frame length exceeds " + Integer.MAX_VALUE);
        }
        // 最终确保 in.readableBytes() 大于等于 frameLength，否则直接返回
        if (in.readableBytes() < frameLength) {
            return null;
        }
        // 重点：由于长度是不固定的，所以我们采用动态指定的方式来截取缓冲区中相关字节处理。
        int index = in.readerIndex();
        // The slice shares memory with the accumulated input and holds its own reference, so the
        // receiver of the frame must release it.
        ByteBuf frame = in.retainedSlice(index, frameLength);
        // Moving the reader index past the frame lets the next decode call start at the following
        // frame.
        in.readerIndex(index + frameLength);
        return frame;
    }

    private boolean hasSecondLength(ByteBuf in) {
        byte msb = in.getByte(in.readerIndex());
        return HighBitChecks.isHighBitSet(msb);
    }

    /**
     * 读取指定长度的【字节】，把从 offset 开始，并且由 length 指定长度的字节数转换为一个无符号整型返回
     *
     * @param buf    需要进行读取的字节源，是一个字节缓冲 {@code ByteBuf}
     * @param offset 由长度字段偏移+读写指针构成的，开始读取的位置，也叫实际长度偏移量
     * @param length 指定需要读取的字节长度 1 = 一个字节、 2 = 一个short 、 3 = 一个 medium、 4 = 一个 int、 8 = 一个 long
     * @return 返回一个逐字节读取 buf 的长度计算结果。
     */
    private int readLength(ByteBuf buf, int offset, int length) {
        ByteBuf order = buf.order(byteOrder);
        long frameLength;
        switch (length) {
            case 1:
                frameLength = order.getUnsignedByte(offset);
                break;
            case 2:
                frameLength = order.getUnsignedShort(offset);
                break;
            case 3:
                frameLength = order.getUnsignedMedium(offset);
                break;
            case 4:
                frameLength = order.getUnsignedInt(offset);
                break;
            // Read as signed, so a value with the top bit set comes out negative and is rejected
            // by the range check below.
            case 8:
                frameLength = order.getLong(offset);
                break;
            default:
                throw new DecoderException("unsupported lengthFieldLength: " + lengthFieldLength +
                        " (expected: 1, 2, 3, 4, or 8)");
        }
        // A negative length or one above Integer.MAX_VALUE cannot be sliced, so the frame is rejected.
        if (frameLength < 0 || frameLength > Integer.MAX_VALUE) { // 大于 2147483647
            throw new CorruptedFrameException("too long len: " + frameLength + ", exceed" + Integer.MAX_VALUE);
        }
        return (int) frameLength;
    }
}
