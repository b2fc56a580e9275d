/*
 * Base for a message type that decodes itself from bytes and encodes itself back to bytes.
 * Subclasses supply the stream-based merge, the write to a c output and the size methods. The
 * byte-array methods build a stream over the given slice, delegate to those methods and turn
 * stream IOExceptions into runtime failures.
 */
package com.galleza.lovepiggy;

import com.a.a.a.c;
import com.a.a.a.d;

import java.io.IOException;

public abstract class LiteMessage {

    public abstract LiteMessage mergeFrom(
    		CodedInputStream input);

    public LiteMessage mergeFrom(byte[] data) {
    	return mergeFrom(data, 0, data.length);
    }

    public LiteMessage mergeFrom(
    		byte[] data, int off, int len) {
    	try {
    		CodedInputStream input =
    				CodedInputStream.newInstance(data, off, len);
    		mergeFrom(input);
    		// Requires the last tag read to be 0, so the input must have been read through as one
    		// complete message.
    		input.checkLastTagWas(0);
    		return this;
    	} catch (Throwable e) {
    		// d and anything that is not an IOException pass through unchanged
    		if (e instanceof d || !(e instanceof IOException)) {
    			throw LiteMessage.<RuntimeException>sneakyThrow(e);
    		}
    		// Any other IOException is rewrapped, since a byte-array source is not expected to
    		// raise one.
    		throw new RuntimeException(
    				"Reading from a byte array threw an IOException (should " +
            "never happen).");
    	}
    }

    public boolean parseUnknownField(
    		CodedInputStream input,
            int tag) {
    	// By default an unrecognised field is skipped, and the result of the stream's skip is
    	// returned.
    	return input.skipField(tag);
    }

    public abstract int getSerializedSize();

    public abstract int getCachedSize();

    public abstract void writeTo(c output) throws IOException;

    public byte[] toByteArray() {
    	// The buffer is exactly the serialized size, so getSerializedSize must match what
    	// writeTo(c) emits.
    	byte[] result = new byte[getSerializedSize()];
    	writeTo(result, 0, result.length);
    	return result;
    }

    public void writeTo(byte[] data, int off, int len) {
    	try {
    		final c output = c.cancel(data, off, len);
    		writeTo(output);
    		output.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder();
    	} catch (IOException e) {
    		throw new RuntimeException(
    				"Serializing to a byte array threw an IOException (should " +
            "never happen).");
    	}
    }

    /**
     * Rethrows any Throwable without declaring it, because the cast to T is erased; the return
     * type lets callers write throw in front of the call.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    	throw (T) thrown;
    }
}
