/*
 * Encodes and decodes a family of message types in the protocol buffer wire format, using the
 * ProtoMessage base class, the ProtoInput reader and the ProtoOutput writer. Each type keeps a
 * value and a has-flag per field. Setters raise the flag, writeTo emits only flagged fields in
 * ascending field number, and getSerializedSize sums the same fields and stores the total for
 * getCachedSize. Decoding runs readFrom, a loop that reads one key, dispatches on it to a setter
 * and repeats until a zero key or a failed skip ends it. StatusMessage also travels inside
 * BatchMessage, WrapperMessage and ConnectionMessage as a length-delimited sub-message.
 */
package com.xiaomi.push.protobuf;

import com.galleza.lovepiggy.ProtoBytes;
import com.galleza.lovepiggy.ProtoInput;
import com.galleza.lovepiggy.ProtoMessage;
import com.micro.proto.io.ProtoOutput;

import java.io.IOException;
import java.util.Objects;

/**
 * Serves only as a namespace for the nested message types; it declares no fields or methods of its
 * own.
 */
public final class PushProtos {

    /**
     * Carries one raw byte field, number 1, which holds the connection state.
     */
    public static final class ModeMessage extends ProtoMessage {

        /**
         * This flag, not the content of connectionState, decides whether field 1 is written, so an
         * empty byte value that was set explicitly is still emitted as a key followed by a zero
         * length.
         */
        private boolean hasConnectionState;
        /**
         * Starts as ProtoBytes.EMPTY, so getConnectionState returns that constant rather than null
         * until a setter or readFrom replaces it.
         */
        private ProtoBytes connectionState = ProtoBytes.EMPTY;

        /**
         * Holds the byte count from the last getSerializedSize call; -1 marks that no size has
         * been computed yet.
         */
        private int memoizedSize = -1;

        /**
         * Fills a new message from a complete byte array through the inherited byte-array
         * mergeFrom, then casts the result back to ModeMessage.
         */
        public static ModeMessage parseFrom(byte[] data) {
            return (ModeMessage) new ModeMessage().mergeFrom(data);
        }

        /**
         * Sends the base-class decoding entry point to readFrom, which returns this same instance,
         * so the decoded fields land in the receiver.
         */
        @Override
        public ProtoMessage mergeFrom(ProtoInput input) {
            return readFrom(input);
        }

        @Override
        public int getCachedSize() {
            // A negative value means no size was ever computed, so getSerializedSize runs once to
            // store it; after that the stored total is returned without checking the fields again.
            if (memoizedSize < 0) {// Make sure size is computed
                getSerializedSize();
            }
            return memoizedSize;
        }

        public ProtoBytes getConnectionState() {
            return connectionState;
        }

        @Override
        public void writeTo(ProtoOutput output) throws IOException {
            // Field 1 goes out as length-delimited bytes: key byte 10 (field 1, wire type 2), then
            // the length, then the raw bytes.
            if (hasConnectionState()) {
                output.writeBytes(1, getConnectionState());
            }
        }

        @Override
        public int getSerializedSize() {
            int size = 0;
            if (hasConnectionState()) {
                // Under the standard encoding, a 3-byte value costs 1 key byte + 1 length byte + 3
                // = 5 bytes; an unset field adds nothing, so an empty message has size 0.
                size += ProtoOutput.computeBytesSize(1, getConnectionState());
            }
            // getCachedSize depends on this stored total. writeTo and this method must test the
            // same flags with the same field numbers, or the stored size and the written bytes
            // would disagree.
            memoizedSize = size;
            return size;
        }

        public boolean hasConnectionState() {
            return hasConnectionState;
        }

        /**
         * Decodes fields into this instance and returns it; fields that do not appear in the input
         * keep their current values and flags.
         */
        public ModeMessage readFrom(ProtoInput input) {
            while (true) {
                // Each key is the field number times 8 plus the wire type, so 10 means field 1
                // with wire type 2 (length-delimited).
                int tag = input.readTag();
                switch (tag) {
                    // Zero is never a valid key, because field numbers start at 1, so it is taken
                    // as the end of the message.
                    case 0: {
                        return this;
                    }
                    // Java matches case labels regardless of where default sits, so this branch
                    // runs only for keys not listed below. An unknown key is handed to skipField,
                    // and when that reports false the loop stops and returns what was read so far.
                    default: {
                        if (!skipField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        // If field 1 appears more than once, each read overwrites the last, so the
                        // final occurrence in the input wins.
                        setConnectionState(input.readBytes());
                        break;
                    }
                }
            }
        }
        /**
         * Raises the has-flag together with storing the value; setting the field, here or through
         * readFrom, is the only way writeTo will emit it.
         */
        public ModeMessage setConnectionState(ProtoBytes value) {
            hasConnectionState = true;
            connectionState = value;
            return this;
        }
    }

    /**
     * Holds six optional length-delimited string fields, numbered 1 to 6, so their keys run 10,
     * 18, 26, 34, 42 and 50 in steps of 8.
     */
    public static final class RegisterMessage extends ProtoMessage {

        private boolean hasRegId;
        /**
         * Every string starts empty and every flag false. A getter therefore returns the default
         * for an unset field, and only the matching has-method tells an unset field apart from one
         * set to that same value.
         */
        private String regId = "";

        private boolean hasUserId;
        private String userId = "";

        private boolean hasAppKey;
        private String appKey = "";

        private boolean hasAlias;
        private String alias = "";

        private boolean hasSecret;
        private String secret = "";

        private boolean hasExtra;
        private String extra = "";

        /**
         * Byte total stored by getSerializedSize; -1 until the first computation.
         */
        private int memoizedSize = -1;

        @Override
        public ProtoMessage mergeFrom(ProtoInput input) {
            return readFrom(input);
        }

        @Override
        public int getCachedSize() {
            // Computes and stores the size on first use only; later calls return the stored
            // number.
            if (memoizedSize < 0) {// Make sure size is computed
                getSerializedSize();
            }
            return memoizedSize;
        }

        public String getRegId() {
            return regId;
        }

        @Override
        public void writeTo(ProtoOutput output) throws IOException {
            // Writes the set fields in ascending field number, the same order in which
            // getSerializedSize sums them. readFrom accepts any order, but this order keeps the
            // output the same for equal contents.
            if (hasRegId()) {
                output.writeString(1, getRegId());
            }
            if (hasUserId()) {
                output.writeString(2, getUserId());
            }
            if (hasAppKey()) {
                output.writeString(3, getAppKey());
            }
            if (hasAlias()) {
                output.writeString(4, getAlias());
            }
            if (hasSecret()) {
                output.writeString(5, getSecret());
            }
            if (hasExtra()) {
                output.writeString(6, getExtra());
            }
        }

        @Override
        public int getSerializedSize() {
            int size = 0;
            if (hasRegId()) {
                // For a regId of "ab12" the field costs 1 key byte + 1 length byte + 4 = 6 bytes;
                // a string of 128 bytes or more needs a two-byte length prefix.
                size += ProtoOutput.computeStringSize(1, getRegId());
            }
            if (hasUserId()) {
                size += ProtoOutput.computeStringSize(2, getUserId());
            }
            if (hasAppKey()) {
                size += ProtoOutput.computeStringSize(3, getAppKey());
            }
            if (hasAlias()) {
                size += ProtoOutput.computeStringSize(4, getAlias());
            }
            if (hasSecret()) {
                size += ProtoOutput.computeStringSize(5, getSecret());
            }
            if (hasExtra()) {
                size += ProtoOutput.computeStringSize(6, getExtra());
            }
            // Stores the total so that getCachedSize can return it later without walking the
            // fields again.
            memoizedSize = size;
            return size;
        }

        public boolean hasRegId() {
            return hasRegId;
        }

        public RegisterMessage readFrom(ProtoInput input) {
            while (true) {
                int tag = input.readTag();
                // All six keys carry wire type 2. A string field arriving with any other wire type
                // has a different key, matches no case, and goes to skipField.
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    default: {
                        if (!skipField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        setRegId(input.readString());
                        break;
                    }
                    // Key 18 splits as 18 >> 3 = 2 for the field number and 18 & 7 = 2 for the
                    // wire type, so it selects userId.
                    case 18: {
                        setUserId(input.readString());
                        break;
                    }
                    case 26: {
                        setAppKey(input.readString());
                        break;
                    }
                    case 34: {
                        setAlias(input.readString());
                        break;
                    }
                    // Key 42 is field 5 (5 * 8 + 2), which maps to secret.
                    case 42: {
                        setSecret(input.readString());
                        break;
                    }
                    // Key 50 is field 6, the last field here; any higher field number falls
                    // through to default.
                    case 50: {
                        setExtra(input.readString());
                        break;
                    }
                }
            }
        }

        public String getUserId() {
            return userId;
        }

        public boolean hasUserId() {
            return hasUserId;
        }

        public String getAppKey() {
            return appKey;
        }

        public boolean hasAppKey() {
            return hasAppKey;
        }

        public String getAlias() {
            return alias;
        }

        public boolean hasAlias() {
            return hasAlias;
        }

        public String getSecret() {
            return secret;
        }

        public boolean hasSecret() {
            return hasSecret;
        }

        public String getExtra() {
            return extra;
        }

        public boolean hasExtra() {
            return hasExtra;
        }
        /**
         * Each setter stores the reference, raises its flag and returns this, so calls can be
         * chained, as in new RegisterMessage().setRegId(a).setAppKey(b).
         */
        public RegisterMessage setRegId(String value) {
            hasRegId = true;
            regId = value;
            return this;
        }
        public RegisterMessage setUserId(String value) {
            hasUserId = true;
            userId = value;
            return this;
        }
        public RegisterMessage setAppKey(String value) {
            hasAppKey = true;
            appKey = value;
            return this;
        }
        public RegisterMessage setAlias(String value) {
            hasAlias = true;
            alias = value;
            return this;
        }
        public RegisterMessage setSecret(String value) {
            hasSecret = true;
            secret = value;
            return this;
        }
        public RegisterMessage setExtra(String value) {
            hasExtra = true;
            extra = value;
            return this;
        }
    }

    /**
     * Combines a varint boolean at field 1 (key 8) with three strings at fields 2 to 4 (keys 18,
     * 26, 34).
     */
    public static final class OptionMessage extends ProtoMessage {

        private boolean hasEnabled;
        /**
         * An unset enabled reads as false, the same as one set to false; only hasEnabled separates
         * the two cases.
         */
        private boolean enabled = false;

        private boolean hasName;
        private String name = "";

        private boolean hasContent;
        private String content = "";

        private boolean hasExtra;
        private String extra = "";

        private int memoizedSize = -1;

        /**
         * Builds an empty OptionMessage and fills it from data through the inherited byte-array
         * mergeFrom, casting the result back to this type.
         */
        public static OptionMessage parseFrom(byte[] data) {
            return (OptionMessage) new OptionMessage().mergeFrom(data);
        }

        @Override
        public int getCachedSize() {
            // A negative stored size triggers one computation; otherwise the stored value is
            // returned as is.
            if (memoizedSize < 0) {// Make sure size is computed
                getSerializedSize();
            }
            return memoizedSize;
        }

        @Override
        public ProtoMessage mergeFrom(ProtoInput input) {
            return readFrom(input);
        }

        public OptionMessage setName(String value) {
            hasName = true;
            name = value;
            return this;
        }

        /**
         * Setting false still raises hasEnabled, so a false value set here is written out rather
         * than left absent.
         */
        public OptionMessage setEnabled(boolean value) {
            hasEnabled = true;
            enabled = value;
            return this;
        }

        @Override
        public void writeTo(ProtoOutput output) throws IOException {
            // A set boolean is written even when it is false, because the has-flag, not the value,
            // controls output.
            if (hasEnabled()) {
                output.writeBool(1, getEnabled());
            }
            if (hasName()) {
                output.writeString(2, getName());
            }
            if (hasContent()) {
                output.writeString(3, getContent());
            }
            if (hasExtra()) {
                output.writeString(4, getExtra());
            }
        }

        @Override
        public int getSerializedSize() {
            int size = 0;
            if (hasEnabled()) {
                // A bool takes 1 key byte plus 1 value byte, so a message with only enabled set
                // has size 2.
                size += ProtoOutput.computeBoolSize(1, getEnabled());
            }
            if (hasName()) {
                size += ProtoOutput.computeStringSize(2, getName());
            }
            if (hasContent()) {
                size += ProtoOutput.computeStringSize(3, getContent());
            }
            if (hasExtra()) {
                size += ProtoOutput.computeStringSize(4, getExtra());
            }
            memoizedSize = size;
            return size;
        }

        /**
         * Reads keys until a zero key or a failed skip and returns this instance with the decoded
         * fields applied.
         */
        public OptionMessage readFrom(ProtoInput input) {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    default: {
                        if (!skipField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Key 8 is field 1 with wire type 0 (varint), the encoding used for bool.
                    case 8: {
                        setEnabled(input.readBool());
                        break;
                    }
                    // Key 18 is field 2 with wire type 2, the length-delimited string holding
                    // name.
                    case 18: {
                        setName(input.readString());
                        break;
                    }
                    case 26: {
                        setContent(input.readString());
                        break;
                    }
                    case 34: {
                        setExtra(input.readString());
                        break;
                    }
                }
            }
        }

        public OptionMessage setContent(String value) {
            hasContent = true;
            content = value;
            return this;
        }

        public OptionMessage setExtra(String value) {
            hasExtra = true;
            extra = value;
            return this;
        }

        public boolean getEnabled() {
            return enabled;
        }

        public boolean hasEnabled() {
            return hasEnabled;
        }

        public String getName() {
            return name;
        }

        public boolean hasName() {
            return hasName;
        }

        public String getContent() {
            return content;
        }

        public boolean hasContent() {
            return hasContent;
        }

        public String getExtra() {
            return extra;
        }

        public boolean hasExtra() {
            return hasExtra;
        }
    }

    /**
     * Holds three length-delimited string fields, numbered 1 to 3, with keys 10, 18 and 26.
     */
    public static final class TokenMessage extends ProtoMessage {

        private boolean hasAppToken;
        private String appToken = "";

        private boolean hasAuthCode;
        private String authCode = "";

        private boolean hasDeviceToken;
        private String deviceToken = "";

        private int memoizedSize = -1;

        /**
         * Creates an empty TokenMessage and fills it through the inherited byte-array mergeFrom;
         * the result is cast back to this type.
         */
        public static TokenMessage parseFrom(byte[] data) {
            return (TokenMessage) new TokenMessage().mergeFrom(data);
        }

        @Override
        public ProtoMessage mergeFrom(ProtoInput input) {
            return readFrom(input);
        }

        @Override
        public int getCachedSize() {
            // Computes the size only while no total is stored, then returns the stored number.
            if (memoizedSize < 0) {// Make sure size is computed
                getSerializedSize();
            }
            return memoizedSize;
        }

        public boolean hasDeviceToken() {
            return hasDeviceToken;
        }

        @Override
        public void writeTo(ProtoOutput output) throws IOException {
            // When only deviceToken is set, the output starts directly with key 26, because fields
            // 1 and 2 are skipped entirely.
            if (hasAppToken()) {
                output.writeString(1, getAppToken());
            }
            if (hasAuthCode()) {
                output.writeString(2, getAuthCode());
            }
            if (hasDeviceToken()) {
                output.writeString(3, getDeviceToken());
            }
        }

        @Override
        public int getSerializedSize() {
            int size = 0;
            if (hasAppToken()) {
                size += ProtoOutput.computeStringSize(1, getAppToken());
            }
            if (hasAuthCode()) {
                size += ProtoOutput.computeStringSize(2, getAuthCode());
            }
            if (hasDeviceToken()) {
                // With appToken "x" and deviceToken "yz" set, the size is (1 + 1 + 1) + (1 + 1 +
                // 2) = 7 bytes.
                size += ProtoOutput.computeStringSize(3, getDeviceToken());
            }
            memoizedSize = size;
            return size;
        }

        public String getAppToken() {
            return appToken;
        }

        public boolean hasAppToken() {
            return hasAppToken;
        }

        /**
         * Returns this instance after reading keys until a zero key or a skip that reports false.
         */
        public TokenMessage readFrom(ProtoInput input) {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    default: {
                        if (!skipField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        setAppToken(input.readString());
                        break;
                    }
                    case 18: {
                        setAuthCode(input.readString());
                        break;
                    }
                    case 26: {
                        // Key 26 is field 3 (3 * 8 + 2); repeated occurrences overwrite
                        // deviceToken, so the last one wins.
                        setDeviceToken(input.readString());
                        break;
                    }
                }
            }
        }

        public String getAuthCode() {
            return authCode;
        }

        public boolean hasAuthCode() {
            return hasAuthCode;
        }
        /**
         * Chaining setters fill the three token fields and raise their flags; none of them checks
         * its argument.
         */
        public TokenMessage setAppToken(String value) {
            hasAppToken = true;
            appToken = value;
            return this;
        }
        public TokenMessage setAuthCode(String value) {
            hasAuthCode = true;
            authCode = value;
            return this;
        }
        public TokenMessage setDeviceToken(String value) {
            hasDeviceToken = true;
            deviceToken = value;
            return this;
        }
        public String getDeviceToken() {
            return deviceToken;
        }
    }

    /**
     * Holds a bool at field 1 and three int32 values at fields 3, 4 and 5; there is no field 2.
     * This type is also embedded as a sub-message by three other types in this class.
     */
    public static final class StatusMessage extends ProtoMessage {

        private boolean hasEnabled;
        private boolean enabled = false;

        private boolean hasCount;
        /**
         * Like the other ints here, count defaults to 0 with its flag false, so getCount cannot
         * tell an unset count from a zero one; hasCount does.
         */
        private int count = 0;

        private boolean hasInterval;
        private int interval = 0;

        private boolean hasLevel;
        private int level = 0;

        private int memoizedSize = -1;

        /**
         * Creates an empty StatusMessage and fills it through the inherited byte-array mergeFrom,
         * casting the result back to this type.
         */
        public static StatusMessage parseFrom(byte[] data) {
            return (StatusMessage) new StatusMessage().mergeFrom(data);
        }

        @Override
        public ProtoMessage mergeFrom(ProtoInput input) {
            return readFrom(input);
        }

        @Override
        public int getCachedSize() {
            // Computes once while the stored size is negative and returns the stored total
            // thereafter.
            if (memoizedSize < 0) {// Make sure size is computed
                getSerializedSize();
            }
            return memoizedSize;
        }

        public boolean hasInterval() {
            return hasInterval;
        }

        public boolean getEnabled() {
            return enabled;
        }

        public boolean hasEnabled() {
            return hasEnabled;
        }

        public int getCount() {
            return count;
        }

        @Override
        public void writeTo(ProtoOutput output) throws IOException {
            if (hasEnabled()) {
                output.writeBool(1, getEnabled());
            }
            if (hasCount()) {
                // Int32 values are written as varints. Under the standard encoding a negative
                // value is sign-extended to 64 bits and therefore takes ten bytes.
                output.writeInt32(3, getCount());
            }
            if (hasInterval()) {
                output.writeInt32(4, getInterval());
            }
            if (hasLevel()) {
                output.writeInt32(5, getLevel());
            }
        }

        @Override
        public int getSerializedSize() {
            int size = 0;
            if (hasEnabled()) {
                size += ProtoOutput.computeBoolSize(1, getEnabled());
            }
            if (hasCount()) {
                // A count of 300 costs 1 key byte + 2 varint bytes = 3; a count of -1 costs 1 + 10
                // = 11.
                size += ProtoOutput.computeInt32Size(3, getCount());
            }
            if (hasInterval()) {
                size += ProtoOutput.computeInt32Size(4, getInterval());
            }
            if (hasLevel()) {
                size += ProtoOutput.computeInt32Size(5, getLevel());
            }
            // Stores the total that getCachedSize returns; enclosing messages rely on this size
            // when they embed the status.
            memoizedSize = size;
            return size;
        }

        public boolean hasCount() {
            return hasCount;
        }

        /**
         * Decodes into this instance until a zero key or a failed skip. When nested, it reads the
         * sub-message's fields through the readMessage call of the enclosing type.
         */
        public StatusMessage readFrom(ProtoInput input) {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    default: {
                        if (!skipField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 8: {
                        setEnabled(input.readBool());
                        break;
                    }
                    // Key 24 is field 3 with wire type 0. The jump from 8 to 24 comes from the
                    // absent field 2, whose key 16 would go to skipField.
                    case 24: {
                        setCount(input.readInt32());
                        break;
                    }
                    case 32: {
                        setInterval(input.readInt32());
                        break;
                    }
                    // Key 40 is field 5 (5 * 8 + 0), which holds level.
                    case 40: {
                        setLevel(input.readInt32());
                        break;
                    }
                }
            }
        }
        /**
         * Setters raise the matching flag and return this; any int, including a negative one, is
         * accepted.
         */
        public StatusMessage setCount(int value) {
            hasCount = true;
            count = value;
            return this;
        }
        public StatusMessage setEnabled(boolean value) {
            hasEnabled = true;
            enabled = value;
            return this;
        }
        public StatusMessage setInterval(int value) {
            hasInterval = true;
            interval = value;
            return this;
        }
        public StatusMessage setLevel(int value) {
            hasLevel = true;
            level = value;
            return this;
        }
        public int getLevel() {
            return level;
        }
        public boolean hasLevel() {
            return hasLevel;
        }
        public int getInterval() {
            return interval;
        }

    }

    /**
     * Carries ten fields, including a StatusMessage nested at field 9, so its size and bytes
     * depend on that sub-message's own getSerializedSize and writeTo.
     */
    public static final class BatchMessage extends ProtoMessage {

        private boolean hasBatchId;
        /**
         * batchId is held in a Java int but travels as an unsigned 32-bit value, at field 1.
         */
        private int batchId = 0;

        private boolean hasDeviceId;
        private String deviceId = "";

        private boolean hasSessionKey;
        private String sessionKey = "";

        private boolean hasRegion;
        private String region = "";

        private boolean hasPriority;
        private int priority = 0;

        private boolean hasPayload;
        private String payload = "";

        private boolean hasNonce;
        private String nonce = "";

        private boolean hasSignature;
        private String signature = "";

        private boolean hasStatus;
        /**
         * status starts null. hasStatus is raised only through setStatus, which rejects null, so a
         * flagged status is never null when writeTo or getSerializedSize reads it.
         */
        private StatusMessage status = null;

        private boolean hasRetryCount;
        private int retryCount = 0;

        /**
         * Total from the last getSerializedSize call, -1 before the first; it covers the nested
         * status as it stood at that time.
         */
        private int memoizedSize = -1;

        @Override
        public ProtoMessage mergeFrom(ProtoInput input) {
            return readFrom(input);
        }

        @Override
        public int getCachedSize() {
            // Runs the size computation only while the stored total is negative.
            if (memoizedSize < 0) {// Make sure size is computed
                getSerializedSize();
            }
            return memoizedSize;
        }

        public int getBatchId() {
            return batchId;
        }

        @Override
        public void writeTo(ProtoOutput output) throws IOException {
            if (hasBatchId()) {
                // A negative batchId such as -1 is written as the unsigned pattern 0xFFFFFFFF,
                // which takes five bytes rather than the ten an int32 would take.
                output.writeUInt32(1, getBatchId());
            }
            if (hasDeviceId()) {
                output.writeString(2, getDeviceId());
            }
            if (hasSessionKey()) {
                output.writeString(3, getSessionKey());
            }
            if (hasRegion()) {
                output.writeString(4, getRegion());
            }
            if (hasPriority()) {
                output.writeInt32(5, getPriority());
            }
            if (hasPayload()) {
                output.writeString(6, getPayload());
            }
            if (hasNonce()) {
                output.writeString(7, getNonce());
            }
            if (hasSignature()) {
                output.writeString(8, getSignature());
            }
            if (hasStatus()) {
                // The nested message goes out as a length-delimited field: key 74 (9 * 8 + 2),
                // then its byte length, then its own fields.
                output.writeMessage(9, getStatus());
            }
            if (hasRetryCount()) {
                output.writeInt32(10, getRetryCount());
            }
        }

        @Override
        public int getSerializedSize() {
            int size = 0;
            if (hasBatchId()) {
                // computeUInt32Size counts the unsigned value, so 1 costs 2 bytes with its key and
                // -1 costs 6.
                size += ProtoOutput.computeUInt32Size(1, getBatchId());
            }
            if (hasDeviceId()) {
                size += ProtoOutput.computeStringSize(2, getDeviceId());
            }
            if (hasSessionKey()) {
                size += ProtoOutput.computeStringSize(3, getSessionKey());
            }
            if (hasRegion()) {
                size += ProtoOutput.computeStringSize(4, getRegion());
            }
            if (hasPriority()) {
                size += ProtoOutput.computeInt32Size(5, getPriority());
            }
            if (hasPayload()) {
                size += ProtoOutput.computeStringSize(6, getPayload());
            }
            if (hasNonce()) {
                size += ProtoOutput.computeStringSize(7, getNonce());
            }
            if (hasSignature()) {
                size += ProtoOutput.computeStringSize(8, getSignature());
            }
            if (hasStatus()) {
                // The nested field costs 1 key byte + a length prefix + the sub-message size; a
                // StatusMessage with only enabled set (2 bytes) gives 1 + 1 + 2 = 4.
                size += ProtoOutput.computeMessageSize(9, getStatus());
            }
            if (hasRetryCount()) {
                size += ProtoOutput.computeInt32Size(10, getRetryCount());
            }
            memoizedSize = size;
            return size;
        }

        public String getNonce() {
            return nonce;
        }

        public boolean hasRegion() {
            return hasRegion;
        }

        public int getPriority() {
            return priority;
        }

        public boolean hasPriority() {
            return hasPriority;
        }

        public boolean hasBatchId() {
            return hasBatchId;
        }

        public String getSignature() {
            return signature;
        }

        /**
         * Decodes into this instance; only fields whose keys appear in the input are overwritten
         * and flagged.
         */
        public BatchMessage readFrom(ProtoInput input) {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    default: {
                        if (!skipField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 8: {
                        // readUInt32 returns its value in a Java int, so ids above 2147483647 come
                        // back negative, and writeUInt32 turns them back into the same bytes.
                        setBatchId(input.readUInt32());
                        break;
                    }
                    case 18: {
                        setDeviceId(input.readString());
                        break;
                    }
                    case 26: {
                        setSessionKey(input.readString());
                        break;
                    }
                    case 34: {
                        setRegion(input.readString());
                        break;
                    }
                    // Key 40 is field 5 with wire type 0, the int32 priority.
                    case 40: {
                        setPriority(input.readInt32());
                        break;
                    }
                    case 50: {
                        setPayload(input.readString());
                        break;
                    }
                    case 58: {
                        setNonce(input.readString());
                        break;
                    }
                    case 66: {
                        setSignature(input.readString());
                        break;
                    }
                    case 74: {
                        // Each occurrence of field 9 decodes into a fresh StatusMessage, which
                        // replaces any earlier status instead of being merged into it.
                        StatusMessage subBuilder = new StatusMessage();
                        input.readMessage(subBuilder);
                        setStatus(subBuilder);
                        break;
                    }
                    // Key 80 is field 10 (10 * 8 + 0), the int32 retry count and the highest field
                    // here.
                    case 80: {
                        setRetryCount(input.readInt32());
                        break;
                    }
                }
            }
        }

        public boolean hasStatus() {
            return hasStatus;
        }
        public BatchMessage setDeviceId(String value) {
            hasDeviceId = true;
            deviceId = value;
            return this;
        }
        public boolean hasSignature() {
            return hasSignature;
        }
        public boolean hasSessionKey() {
            return hasSessionKey;
        }
        public boolean hasNonce() {
            return hasNonce;
        }
        /**
         * Objects.requireNonNull throws NullPointerException before the flag is raised, so a null
         * argument leaves both status and hasStatus unchanged.
         */
        public BatchMessage setStatus(StatusMessage value) {
            Objects.requireNonNull(value);
            hasStatus = true;
            status = value;
            return this;
        }
        public boolean hasDeviceId() {
            return hasDeviceId;
        }
        public String getRegion() {
            return region;
        }
        /**
         * Any int is accepted; how it is encoded depends on writeTo treating it as unsigned.
         */
        public BatchMessage setBatchId(int value) {
            hasBatchId = true;
            batchId = value;
            return this;
        }
        public BatchMessage setSessionKey(String value) {
            hasSessionKey = true;
            sessionKey = value;
            return this;
        }
        public String getSessionKey() {
            return sessionKey;
        }
        public BatchMessage setPriority(int value) {
            hasPriority = true;
            priority = value;
            return this;
        }
        public int getRetryCount() {
            return retryCount;
        }

        public boolean hasPayload() {
            return hasPayload;
        }

        public String getDeviceId() {
            return deviceId;
        }
        public BatchMessage setRegion(String value) {
            hasRegion = true;
            region = value;
            return this;
        }

        public BatchMessage setRetryCount(int value) {
            hasRetryCount = true;
            retryCount = value;
            return this;
        }
        public BatchMessage setPayload(String value) {
            hasPayload = true;
            payload = value;
            return this;
        }
        public boolean hasRetryCount() {
            return hasRetryCount;
        }
        public BatchMessage setNonce(String value) {
            hasNonce = true;
            nonce = value;
            return this;
        }
        public BatchMessage setSignature(String value) {
            hasSignature = true;
            signature = value;
            return this;
        }
        public StatusMessage getStatus() {
            return status;
        }
        public String getPayload() {
            return payload;
        }
    }


    /**
     * Pairs two strings at fields 1 and 2 with an optional StatusMessage at field 3 (key 26).
     */
    public static final class WrapperMessage extends ProtoMessage {

        private boolean hasName;
        private String name = "";

        private boolean hasValue;
        private String value = "";

        private boolean hasDetail;
        /**
         * Stays null until setDetail stores a non-null value, and only that setter raises
         * hasDetail.
         */
        private StatusMessage detail = null;

        private int memoizedSize = -1;

        /**
         * Creates an empty WrapperMessage, fills it through the inherited byte-array mergeFrom,
         * and casts the result back to this type.
         */
        public static WrapperMessage parseFrom(byte[] data) {
            return (WrapperMessage) new WrapperMessage().mergeFrom(data);
        }

        @Override
        public ProtoMessage mergeFrom(ProtoInput input) {
            return readFrom(input);
        }

        @Override
        public int getCachedSize() {
            // Computes the size once while the stored total is negative, then returns the stored
            // value.
            if (memoizedSize < 0) {// Make sure size is computed
                getSerializedSize();
            }
            return memoizedSize;
        }

        public WrapperMessage setName(String value) {
            hasName = true;
            name = value;
            return this;
        }
        @Override
        public void writeTo(ProtoOutput output) throws IOException {
            if (hasName()) {
                output.writeString(1, getName());
            }
            if (hasValue()) {
                output.writeString(2, getValue());
            }
            if (hasDetail()) {
                // Writes detail as a nested length-delimited message under key 26.
                output.writeMessage(3, getDetail());
            }
        }

        public WrapperMessage setDetail(StatusMessage value) {
            // The null check comes before the flag is set, so a rejected call leaves the message
            // as it was.
            Objects.requireNonNull(value);
            hasDetail = true;
            detail = value;
            return this;
        }
        @Override
        public int getSerializedSize() {
            int size = 0;
            if (hasName()) {
                size += ProtoOutput.computeStringSize(1, getName());
            }
            if (hasValue()) {
                size += ProtoOutput.computeStringSize(2, getValue());
            }
            if (hasDetail()) {
                // A detail with only count 5 set has size 2 (key 24, value 5), so field 3 adds 1 +
                // 1 + 2 = 4 bytes.
                size += ProtoOutput.computeMessageSize(3, getDetail());
            }
            memoizedSize = size;
            return size;
        }
        public WrapperMessage setValue(String value) {
            hasValue = true;
            // The parameter shadows the field here, so this.value is needed to store into the
            // field.
            this.value = value;
            return this;
        }
        public boolean hasName() {
            return hasName;
        }

        /**
         * Reads keys into this instance until a zero key or a skip that reports false.
         */
        public WrapperMessage readFrom(ProtoInput input) {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    default: {
                        if (!skipField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        setName(input.readString());
                        break;
                    }
                    case 18: {
                        setValue(input.readString());
                        break;
                    }
                    case 26: {
                        // Each field-3 entry builds a new StatusMessage, fills it from the nested
                        // bytes and replaces any earlier detail.
                        StatusMessage subBuilder = new StatusMessage();
                        input.readMessage(subBuilder);
                        setDetail(subBuilder);
                        break;
                    }
                }
            }
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public boolean hasValue() {
            return hasValue;
        }

        public StatusMessage getDetail() {
            return detail;
        }

        public boolean hasDetail() {
            return hasDetail;
        }
    }

    /**
     * Reports an int32 code at field 1 and a string at field 2.
     */
    public static final class ResponseMessage extends ProtoMessage {

        private boolean hasErrorCode;
        private int errorCode = 0;

        private boolean hasErrorMessage;
        private String errorMessage = "";

        private int memoizedSize = -1;

        /**
         * Creates an empty ResponseMessage and fills it through the inherited byte-array
         * mergeFrom, casting the result back to this type.
         */
        public static ResponseMessage parseFrom(byte[] data) {
            return (ResponseMessage) new ResponseMessage().mergeFrom(data);
        }

        @Override
        public ProtoMessage mergeFrom(ProtoInput input) {
            return readFrom(input);
        }

        @Override
        public int getCachedSize() {
            // Computes once while nothing is stored and returns the stored size afterwards.
            if (memoizedSize < 0) {// Make sure size is computed
                getSerializedSize();
            }
            return memoizedSize;
        }

        @Override
        public int getSerializedSize() {
            int size = 0;
            if (hasErrorCode()) {
                // An errorCode that was set to 0 still costs 2 bytes (key 8 and a zero varint); an
                // unset code costs nothing.
                size += ProtoOutput.computeInt32Size(1, getErrorCode());
            }
            if (hasErrorMessage()) {
                size += ProtoOutput.computeStringSize(2, getErrorMessage());
            }
            memoizedSize = size;
            return size;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public ResponseMessage setErrorCode(int value) {
            hasErrorCode = true;
            errorCode = value;
            return this;
        }

        public boolean hasErrorCode() {
            return hasErrorCode;
        }

        public boolean hasErrorMessage() {
            return hasErrorMessage;
        }

        public String getErrorMessage() {
            return errorMessage;
        }
        public ResponseMessage setErrorMessage(String value) {
            hasErrorMessage = true;
            errorMessage = value;
            return this;
        }

        @Override
        public void writeTo(ProtoOutput output) throws IOException {
            // Field order matches getSerializedSize, so the written length equals the computed
            // size.
            if (hasErrorCode()) {
                output.writeInt32(1, getErrorCode());
            }
            if (hasErrorMessage()) {
                output.writeString(2, getErrorMessage());
            }
        }

        /**
         * Decodes into this instance; a repeated code or message overwrites the earlier one.
         */
        public ResponseMessage readFrom(ProtoInput input) {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    default: {
                        if (!skipField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Key 8 is field 1 as a varint, read as int32 into errorCode.
                    case 8: {
                        setErrorCode(input.readInt32());
                        break;
                    }
                    case 18: {
                        setErrorMessage(input.readString());
                        break;
                    }
                }
            }
        }
    }

    /**
     * Combines raw bytes at field 1 with a StatusMessage at field 2 (key 18).
     */
    public static final class ConnectionMessage extends ProtoMessage {

        private boolean hasState;
        /**
         * Defaults to ProtoBytes.EMPTY, so getState returns that constant until the state is set
         * or read.
         */
        private ProtoBytes state = ProtoBytes.EMPTY;

        private boolean hasStatusInfo;
        private StatusMessage statusInfo = null;

        private int memoizedSize = -1;

        /**
         * Creates an empty ConnectionMessage and fills it through the inherited byte-array
         * mergeFrom, casting the result back to this type.
         */
        public static ConnectionMessage parseFrom(byte[] data) {
            return (ConnectionMessage) new ConnectionMessage().mergeFrom(data);
        }

        @Override
        public ProtoMessage mergeFrom(ProtoInput input) {
            return readFrom(input);
        }

        @Override
        public int getCachedSize() {
            // The size is computed only while the stored total is negative.
            if (memoizedSize < 0) {// Make sure size is computed
                getSerializedSize();
            }
            return memoizedSize;
        }

        public boolean hasStatusInfo() {
            return hasStatusInfo;
        }

        @Override
        public void writeTo(ProtoOutput output) throws IOException {
            if (hasState()) {
                output.writeBytes(1, getState());
            }
            if (hasStatusInfo()) {
                // The nested status is written with its own length prefix under key 18.
                output.writeMessage(2, getStatusInfo());
            }
        }

        @Override
        public int getSerializedSize() {
            int size = 0;
            if (hasState()) {
                size += ProtoOutput.computeBytesSize(1, getState());
            }
            if (hasStatusInfo()) {
                // With 4 state bytes and a status of size 2, the total is (1 + 1 + 4) + (1 + 1 +
                // 2) = 10 bytes.
                size += ProtoOutput.computeMessageSize(2, getStatusInfo());
            }
            memoizedSize = size;
            return size;
        }

        public ProtoBytes getState() {
            return state;
        }

        public boolean hasState() {
            return hasState;
        }

        /**
         * Reads keys into this instance until a zero key or a failed skip.
         */
        public ConnectionMessage readFrom(ProtoInput input) {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    default: {
                        if (!skipField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        setState(input.readBytes());
                        break;
                    }
                    case 18: {
                        // Key 18 here is field 2 as a sub-message, not a string as in other types;
                        // a new StatusMessage is filled and replaces any earlier one.
                        StatusMessage subBuilder = new StatusMessage();
                        input.readMessage(subBuilder);
                        setStatusInfo(subBuilder);
                        break;
                    }
                }
            }
        }

        public StatusMessage getStatusInfo() {
            return statusInfo;
        }
        public ConnectionMessage setStatusInfo(StatusMessage value) {
            // Rejects null before touching the flag, so hasStatusInfo true always comes with a
            // non-null statusInfo.
            Objects.requireNonNull(value);
            hasStatusInfo = true;
            statusInfo = value;
            return this;
        }
        public ConnectionMessage setState(ProtoBytes value) {
            hasState = true;
            state = value;
            return this;
        }
    }

    /**
     * Holds id and name strings, two 64-bit times encoded as uint64, a bool and an int32 count at
     * fields 1 to 6.
     */
    public static final class RecordMessage extends ProtoMessage {

        private boolean hasId;
        private String id = "";

        private boolean hasName;
        private String name = "";

        private boolean hasStartTime;
        private long startTime = 0L;

        private boolean hasEndTime;
        private long endTime = 0L;

        private boolean hasEnabled;
        private boolean enabled = false;

        private boolean hasCount;
        private int count = 0;

        private int memoizedSize = -1;

        /**
         * Creates an empty RecordMessage, fills it through the inherited byte-array mergeFrom, and
         * casts the result back to this type.
         */
        public static RecordMessage parseFrom(byte[] data) {
            return (RecordMessage) new RecordMessage().mergeFrom(data);
        }

        @Override
        public int getCachedSize() {
            // Computes once when no size is stored, then returns the stored total.
            if (memoizedSize < 0) {// Make sure size is computed
                getSerializedSize();
            }
            return memoizedSize;
        }

        @Override
        public ProtoMessage mergeFrom(ProtoInput input) {
            return readFrom(input);
        }

        public RecordMessage setCount(int value) {
            hasCount = true;
            count = value;
            return this;
        }

        public RecordMessage setStartTime(long value) {
            hasStartTime = true;
            startTime = value;
            return this;
        }

        public RecordMessage setId(String value) {
            hasId = true;
            id = value;
            return this;
        }

        public RecordMessage setEnabled(boolean value) {
            hasEnabled = true;
            enabled = value;
            return this;
        }

        @Override
        public void writeTo(ProtoOutput output) throws IOException {
            if (hasId()) {
                output.writeString(1, getId());
            }
            if (hasName()) {
                output.writeString(2, getName());
            }
            if (hasStartTime()) {
                // startTime is a Java long written as uint64. For values of zero or more this
                // matches int64 byte for byte, while a negative long goes out as its
                // two's-complement pattern in ten bytes.
                output.writeUInt64(3, getStartTime());
            }
            if (hasEndTime()) {
                output.writeUInt64(4, getEndTime());
            }
            if (hasEnabled()) {
                output.writeBool(5, getEnabled());
            }
            if (hasCount()) {
                output.writeInt32(6, getCount());
            }
        }

        @Override
        public int getSerializedSize() {
            int size = 0;
            if (hasId()) {
                size += ProtoOutput.computeStringSize(1, getId());
            }
            if (hasName()) {
                size += ProtoOutput.computeStringSize(2, getName());
            }
            if (hasStartTime()) {
                // A time below 2^35 fits in five varint bytes, so such a value costs 6 bytes with
                // its key.
                size += ProtoOutput.computeUInt64Size(3, getStartTime());
            }
            if (hasEndTime()) {
                size += ProtoOutput.computeUInt64Size(4, getEndTime());
            }
            if (hasEnabled()) {
                size += ProtoOutput.computeBoolSize(5, getEnabled());
            }
            if (hasCount()) {
                size += ProtoOutput.computeInt32Size(6, getCount());
            }
            memoizedSize = size;
            return size;
        }

        public RecordMessage setEndTime(long value) {
            hasEndTime = true;
            endTime = value;
            return this;
        }

        /**
         * Decodes into this instance; a later duplicate of any field overwrites the earlier value.
         */
        public RecordMessage readFrom(ProtoInput input) {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    default: {
                        if (!skipField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        setId(input.readString());
                        break;
                    }
                    case 18: {
                        setName(input.readString());
                        break;
                    }
                    // Key 24 is field 3 with wire type 0; readUInt64 returns a long, so values
                    // above Long.MAX_VALUE come back negative.
                    case 24: {
                        setStartTime(input.readUInt64());
                        break;
                    }
                    case 32: {
                        setEndTime(input.readUInt64());
                        break;
                    }
                    case 40: {
                        setEnabled(input.readBool());
                        break;
                    }
                    // Key 48 is field 6 (6 * 8 + 0), the int32 count.
                    case 48: {
                        setCount(input.readInt32());
                        break;
                    }
                }
            }
        }

        public RecordMessage setName(String value) {
            hasName = true;
            name = value;
            return this;
        }

        public String getId() {
            return id;
        }

        public boolean hasId() {
            return hasId;
        }

        public String getName() {
            return name;
        }

        public boolean hasName() {
            return hasName;
        }

        public long getStartTime() {
            return startTime;
        }

        public boolean hasStartTime() {
            return hasStartTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public boolean hasEndTime() {
            return hasEndTime;
        }

        public boolean getEnabled() {
            return enabled;
        }

        public boolean hasEnabled() {
            return hasEnabled;
        }

        public int getCount() {
            return count;
        }

        public boolean hasCount() {
            return hasCount;
        }
    }

    /**
     * Carries eleven fields at numbers 1 to 11: type, mode, ttl and priority as int32, timestamp
     * as int64, and the rest as strings, with keys running from 8 up to 90.
     */
    public static final class PushRequest extends ProtoMessage {

        private boolean hasType;
        private int type = 0;

        private boolean hasTimestamp;
        private long timestamp = 0L;

        private boolean hasMessageId;
        private String messageId = "";

        private boolean hasTitle;
        private String title = "";

        private boolean hasContent;
        private String content = "";

        private boolean hasTopic;
        private String topic = "";

        private boolean hasAlias;
        private String alias = "";

        private boolean hasMode;
        /**
         * mode defaults to 1 rather than 0, so getMode returns 1 before any set; hasMode stays
         * false, though, and writeTo omits field 8 until setMode is called.
         */
        private int mode = 1;

        private boolean hasTtl;
        private int ttl = 0;

        private boolean hasPriority;
        private int priority = 0;

        private boolean hasExtra;
        private String extra = "";

        private int memoizedSize = -1;

        @Override
        public ProtoMessage mergeFrom(ProtoInput input) {
            return readFrom(input);
        }

        @Override
        public int getCachedSize() {
            // Computes the size only while the stored total is negative, then returns the stored
            // value.
            if (memoizedSize < 0) {// Make sure size is computed
                getSerializedSize();
            }
            return memoizedSize;
        }

        public PushRequest setType(int value) {
            hasType = true;
            type = value;
            return this;
        }
        public PushRequest setTimestamp(long value) {
            hasTimestamp = true;
            timestamp = value;
            return this;
        }

        public PushRequest setMessageId(String value) {
            hasMessageId = true;
            messageId = value;
            return this;
        }
        @Override
        public void writeTo(ProtoOutput output) throws IOException {
            if (hasType()) {
                output.writeInt32(1, getType());
            }
            if (hasTimestamp()) {
                // The timestamp is written as int64, so a negative value takes ten bytes, as it
                // would under uint64.
                output.writeInt64(2, getTimestamp());
            }
            if (hasMessageId()) {
                output.writeString(3, getMessageId());
            }
            if (hasTitle()) {
                output.writeString(4, getTitle());
            }
            if (hasContent()) {
                output.writeString(5, getContent());
            }
            if (hasTopic()) {
                output.writeString(6, getTopic());
            }
            if (hasAlias()) {
                output.writeString(7, getAlias());
            }
            if (hasMode()) {
                output.writeInt32(8, getMode());
            }
            if (hasTtl()) {
                output.writeInt32(9, getTtl());
            }
            if (hasPriority()) {
                output.writeInt32(10, getPriority());
            }
            if (hasExtra()) {
                output.writeString(11, getExtra());
            }
        }

        @Override
        public int getSerializedSize() {
            int size = 0;
            if (hasType()) {
                size += ProtoOutput.computeInt32Size(1, getType());
            }
            if (hasTimestamp()) {
                // A timestamp below 2^35 costs 1 key byte + 5 varint bytes = 6.
                size += ProtoOutput.computeInt64Size(2, getTimestamp());
            }
            if (hasMessageId()) {
                size += ProtoOutput.computeStringSize(3, getMessageId());
            }
            if (hasTitle()) {
                size += ProtoOutput.computeStringSize(4, getTitle());
            }
            if (hasContent()) {
                size += ProtoOutput.computeStringSize(5, getContent());
            }
            if (hasTopic()) {
                size += ProtoOutput.computeStringSize(6, getTopic());
            }
            if (hasAlias()) {
                size += ProtoOutput.computeStringSize(7, getAlias());
            }
            if (hasMode()) {
                // A mode set to 1 costs 2 bytes (key 64, value 1); the default 1 left unset costs
                // nothing.
                size += ProtoOutput.computeInt32Size(8, getMode());
            }
            if (hasTtl()) {
                size += ProtoOutput.computeInt32Size(9, getTtl());
            }
            if (hasPriority()) {
                size += ProtoOutput.computeInt32Size(10, getPriority());
            }
            if (hasExtra()) {
                size += ProtoOutput.computeStringSize(11, getExtra());
            }
            memoizedSize = size;
            return size;
        }

        public boolean hasTopic() {
            return hasTopic;
        }

        public String getTopic() {
            return topic;
        }

        public int getMode() {
            return mode;
        }

        public int getTtl() {
            return ttl;
        }

        public boolean hasTtl() {
            return hasTtl;
        }

        public int getPriority() {
            return priority;
        }

        public boolean hasPriority() {
            return hasPriority;
        }

        public String getExtra() {
            return extra;
        }

        public boolean hasExtra() {
            return hasExtra;
        }

        /**
         * Reads keys into this instance until a zero key or a failed skip, overwriting each field
         * as it appears.
         */
        public PushRequest readFrom(ProtoInput input) {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    default: {
                        if (!skipField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 8: {
                        setType(input.readInt32());
                        break;
                    }
                    // Key 16 is field 2 with wire type 0, the varint for the int64 timestamp.
                    case 16: {
                        setTimestamp(input.readInt64());
                        break;
                    }
                    case 26: {
                        setMessageId(input.readString());
                        break;
                    }
                    case 34: {
                        setTitle(input.readString());
                        break;
                    }
                    case 42: {
                        setContent(input.readString());
                        break;
                    }
                    case 50: {
                        setTopic(input.readString());
                        break;
                    }
                    case 58: {
                        setAlias(input.readString());
                        break;
                    }
                    // Key 64 is field 8 (8 * 8 + 0), which holds mode.
                    case 64: {
                        setMode(input.readInt32());
                        break;
                    }
                    case 72: {
                        setTtl(input.readInt32());
                        break;
                    }
                    case 80: {
                        setPriority(input.readInt32());
                        break;
                    }
                    // Key 90 is field 11 (11 * 8 + 2), the extra string and the highest field
                    // number among these types.
                    case 90: {
                        setExtra(input.readString());
                        break;
                    }
                }
            }
        }

        public String getAlias() {
            return alias;
        }

        public boolean hasAlias() {
            return hasAlias;
        }

        public boolean hasType() {
            return hasType;
        }
        public PushRequest setTitle(String value) {
            hasTitle = true;
            title = value;
            return this;
        }
        public PushRequest setContent(String value) {
            hasContent = true;
            content = value;
            return this;
        }

        public PushRequest setTtl(int value) {
            hasTtl = true;
            ttl = value;
            return this;
        }

        public PushRequest setTopic(String value) {
            hasTopic = true;
            topic = value;
            return this;
        }
        public PushRequest setAlias(String value) {
            hasAlias = true;
            alias = value;
            return this;
        }
        public int getType() {
            return type;
        }

        public boolean hasMode() {
            return hasMode;
        }

        public boolean hasTimestamp() {
            return hasTimestamp;
        }

        public String getTitle() {
            return title;
        }

        public boolean hasMessageId() {
            return hasMessageId;
        }

        /**
         * Lowers hasTopic and restores the empty default, so a later writeTo leaves out field 6
         * and getTopic returns the default again; the total held for getCachedSize changes only
         * when getSerializedSize runs again.
         */
        public PushRequest clearTopic() {
            hasTopic = false;
            topic = "";
            return this;
        }
        public String getMessageId() {
            return messageId;
        }

        public long getTimestamp() {
            return timestamp;
        }

        /**
         * Setting mode raises hasMode, so even the value 1 that matches the default is written
         * from then on.
         */
        public PushRequest setMode(int value) {
            hasMode = true;
            mode = value;
            return this;
        }
        public PushRequest setPriority(int value) {
            hasPriority = true;
            priority = value;
            return this;
        }
        public String getContent() {
            return content;
        }
        public boolean hasContent() {
            return hasContent;
        }
        public PushRequest setExtra(String value) {
            hasExtra = true;
            extra = value;
            return this;
        }
        public boolean hasTitle() {
            return hasTitle;
        }
    }
}
