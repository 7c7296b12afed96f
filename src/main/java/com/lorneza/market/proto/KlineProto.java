/*
 * Defines one message type, Kline, with nine numeric fields, and the descriptor plumbing that
 * makes it usable through protobuf reflection. A static initializer builds the file descriptor
 * from embedded descriptor data, picks its first message type, and pairs it with a field accessor
 * table that Kline and its Builder share. Callers fill a Builder, whose buildPartial copies values
 * and presence bits into an immutable Kline. The Kline writes only present fields to the wire, and
 * PARSER reads them back through the stream constructor, keeping unrecognised tags as unknown
 * fields. Equality, hashing and serialized size all depend on presence bits as well as values.
 */
package com.lorneza.market.proto;

import com.google.protobuf.Internal;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;

public final class KlineProto {

    /**
     * Not final because it is assigned inside the assigner callback rather than directly in the
     * static block; getDescriptor returns null until that callback has run.
     */
    private static com.google.protobuf.Descriptors.FileDescriptor
            fileDescriptor;
    private static final com.google.protobuf.Descriptors.Descriptor
            descriptor;
    /**
     * Reflection names are matched by position against the descriptor's fields, so the array order
     * must follow the field order of the message type.
     */
    private static final
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable fieldAccessorTable;
    static {
        java.lang.String[] descriptorData = {
            ""
        };
        // The library calls back with the built root descriptor, which is stored for
        // getDescriptor; returning null means no extension registry has to be filled for this
        // file.
        com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
                    @java.lang.Override
                    public com.google.protobuf.ExtensionRegistry assignDescriptors(com.google.protobuf.Descriptors.FileDescriptor root) {
                        fileDescriptor = root;
                        return null;
                    }
                };
        // Must run before the descriptor lookup below, which reads the file descriptor through
        // getDescriptor().
        com.google.protobuf.Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new com.google.protobuf.Descriptors.FileDescriptor[] {
                        }, assigner);
        // Takes the first message type of the file; if the file declared none, get(0) would throw
        // and class initialization would fail.
        descriptor = getDescriptor().getMessageTypes().get(0);
        fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                descriptor,
                new java.lang.String[] { "TradingDay", "Time", "High", "Open", "", "Close", "Volume", "Amount", "TickCount", });
    }
    /**
     * Declares nothing beyond MessageOrBuilder, so code typed against it can read a Kline or a
     * Builder only through the generic reflection accessors.
     */
    public interface KlineOrBuilder extends
            MessageOrBuilder {

    }
    public static com.google.protobuf.Descriptors.FileDescriptor
    getDescriptor() {
        return fileDescriptor;
    }
    /**
     * Each of the nine fields has a has/get pair; has reads one bit of bitField0_, and get returns
     * the stored value, which is 0 when the field is unset.
     */
    public  static final class Kline extends
            com.google.protobuf.GeneratedMessageV3 implements
            KlineOrBuilder {
        /**
         * Presence bits: bit 0x1 << (n - 1) marks field number n as set, from 0x1 for TradingDay
         * up to 0x100 for TickCount. For example, a message with only Time and Close set holds 0x2
         * | 0x20 = 0x22.
         */
        private int bitField0_;
        /**
         * Used by Builder.buildPartial, which assigns every field and the presence bits after this
         * call.
         */
        private Kline(com.google.protobuf.GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }
        /**
         * Zeroes every field with no presence bits; used for DEFAULT_INSTANCE and as the starting
         * state of the stream constructor.
         */
        private Kline() {
            tradingDay_ = 0L;
            time_ = 0L;
            high_ = 0D;
            open_ = 0D;
            low_ = 0D;
            close_ = 0D;
            volume_ = 0L;
            amount_ = 0D;
            tickCount_ = 0L;
        }

        @java.lang.Override
        public final com.google.protobuf.UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * Reads tags until end of input or until parseUnknownField reports that a group ended. A
         * tag is (field number << 3) | wire type: 8 is field 1 as a varint, 25 is field 3 as a
         * 64-bit value. A field sent with another wire type, such as field 3 as a varint (tag 24),
         * does not match any case and is kept as an unknown field instead of being stored in
         * high_.
         */
        private Kline(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            // Starting from zeroed fields means anything missing from the input reads as 0 with
            // its presence bit clear.
            this();
            com.google.protobuf.UnknownFieldSet.Builder unknownFields =
                    com.google.protobuf.UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        // readTag returns 0 at end of input, which ends the loop normally.
                        case 0:
                            done = true;
                            break;
                        // The position of default among the cases does not affect matching; Java
                        // switches by value. A false return from parseUnknownField signals an
                        // end-group tag, which also ends this message.
                        default: {
                            if (!parseUnknownField(
                                    input, unknownFields,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // If a field appears more than once in the input, the last value wins and
                        // its bit simply stays set.
                        case 8: {
                            bitField0_ |= 0x00000001;
                            tradingDay_ = input.readInt64();
                            break;
                        }
                        case 16: {
                            bitField0_ |= 0x00000002;
                            time_ = input.readInt64();
                            break;
                        }
                        case 25: {
                            bitField0_ |= 0x00000004;
                            high_ = input.readDouble();
                            break;
                        }
                        case 33: {
                            bitField0_ |= 0x00000008;
                            open_ = input.readDouble();
                            break;
                        }
                        case 41: {
                            bitField0_ |= 0x00000010;
                            low_ = input.readDouble();
                            break;
                        }
                        case 49: {
                            bitField0_ |= 0x00000020;
                            close_ = input.readDouble();
                            break;
                        }
                        case 56: {
                            bitField0_ |= 0x00000040;
                            volume_ = input.readInt64();
                            break;
                        }
                        case 65: {
                            bitField0_ |= 0x00000080;
                            amount_ = input.readDouble();
                            break;
                        }
                        case 72: {
                            bitField0_ |= 0x00000100;
                            tickCount_ = input.readInt64();
                            break;
                        }
                    }
                }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                // Attaches the partly filled message to the exception so a caller, such as
                // Builder.mergeFrom, can still merge the fields read before the failure.
                throw e.setUnfinishedMessage(this);
            } catch (java.io.IOException e) {
                // Wrapping plain I/O errors means this constructor only ever throws
                // InvalidProtocolBufferException.
                throw new com.google.protobuf.InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                // The finally block runs on success and on failure, so the partial message
                // attached to an exception also has its unknown fields set.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        @java.lang.Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            // Binds the reflection names to the accessor methods of Kline and Builder on first
            // use; later calls return the already initialized table.
            return fieldAccessorTable.ensureFieldAccessorsInitialized(
                    Kline.class, Builder.class);
        }

        /**
         * A stored 0 can mean either unset or explicitly zero; hasTradingDay tells the two apart,
         * and the same holds for every field below.
         */
        private long tradingDay_;
        public boolean hasTradingDay() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        public long getTradingDay() {
            return tradingDay_;
        }

        private long time_;
        public boolean hasTime() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        public long getTime() {
            return time_;
        }

        private double high_;
        /**
         * <code>double High = 3;</code>
         */
        public boolean hasHigh() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }
        /**
         * <code>double High = 3;</code>
         */
        public double getHigh() {
            return high_;
        }

        private double open_;
        /**
         * <code>double Open = 4;</code>
         */
        public boolean hasOpen() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }
        /**
         * <code>double Open = 4;</code>
         */
        public double getOpen() {
            return open_;
        }

        private double low_;
        public boolean hasLow() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }
        public double getLow() {
            return low_;
        }

        private double close_;
        /**
         * <code>double Close = 6;</code>
         */
        public boolean hasClose() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }
        /**
         * <code>double Close = 6;</code>
         */
        public double getClose() {
            return close_;
        }

        private long volume_;
        public boolean hasVolume() {
            return ((bitField0_ & 0x00000040) == 0x00000040);
        }
        public long getVolume() {
            return volume_;
        }

        private double amount_;
        /**
         * <code>double Amount = 8;</code>
         */
        public boolean hasAmount() {
            return ((bitField0_ & 0x00000080) == 0x00000080);
        }
        /**
         * <code>double Amount = 8;</code>
         */
        public double getAmount() {
            return amount_;
        }

        private long tickCount_;
        public boolean hasTickCount() {
            return ((bitField0_ & 0x00000100) == 0x00000100);
        }
        public long getTickCount() {
            return tickCount_;
        }

        /**
         * Cache with three states: -1 not yet computed, 0 false, 1 true. Kline has no required
         * fields, so the first call stores 1 and every call returns true.
         */
        private byte memoizedIsInitialized = -1;
        @java.lang.Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes fields in ascending field number, each only if its presence bit is set. A field
         * explicitly set to 0 is still written, while an unset one is omitted. Unknown fields are
         * appended last, so unrecognised input survives a parse and reserialize round trip.
         */
        @java.lang.Override
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt64(1, tradingDay_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeInt64(2, time_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeDouble(3, high_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeDouble(4, open_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeDouble(5, low_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeDouble(6, close_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                output.writeInt64(7, volume_);
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                output.writeDouble(8, amount_);
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                output.writeInt64(9, tickCount_);
            }
            unknownFields.writeTo(output);
        }

        /**
         * memoizedSize is -1 until first computed. Caching is sound because fields are not
         * reassigned after the message is built or parsed. Each present double with a field number
         * of 15 or less costs 1 tag byte plus 8 bytes, so 9 bytes. An int64 costs 1 tag byte plus
         * a 1 to 10 byte varint. For example, tradingDay_ = 20200101 lies between 2^21 and 2^28,
         * so it takes 4 bytes, 5 with its tag; any negative value takes 10 bytes.
         */
        @java.lang.Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt64Size(1, tradingDay_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt64Size(2, time_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeDoubleSize(3, high_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeDoubleSize(4, open_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeDoubleSize(5, low_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeDoubleSize(6, close_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt64Size(7, volume_);
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeDoubleSize(8, amount_);
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt64Size(9, tickCount_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }
        /**
         * A non-Kline argument falls back to the superclass comparison. Presence is compared
         * before values, so an unset field and a field set to 0 make the messages unequal. Doubles
         * are compared by their bit patterns, so NaN equals a NaN with the same bits, while 0.0
         * and -0.0 differ.
         */
        @java.lang.Override
        public boolean equals(final java.lang.Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Kline)) {
                return super.equals(obj);
            }
            Kline other = (Kline) obj;
            boolean result = true;
            result = result && (hasTradingDay() == other.hasTradingDay());
            if (hasTradingDay()) {
                result = result && (getTradingDay()
                        == other.getTradingDay());
            }
            result = result && (hasTime() == other.hasTime());
            if (hasTime()) {
                result = result && (getTime()
                        == other.getTime());
            }
            result = result && (hasHigh() == other.hasHigh());
            if (hasHigh()) {
                result = result && (
                        Double.doubleToLongBits(getHigh())
                                == Double.doubleToLongBits(
                                other.getHigh()));
            }
            result = result && (hasOpen() == other.hasOpen());
            if (hasOpen()) {
                result = result && (
                        Double.doubleToLongBits(getOpen())
                                == Double.doubleToLongBits(
                                other.getOpen()));
            }
            result = result && (hasLow() == other.hasLow());
            if (hasLow()) {
                result = result && (
                        Double.doubleToLongBits(getLow())
                                == Double.doubleToLongBits(
                                other.getLow()));
            }
            result = result && (hasClose() == other.hasClose());
            if (hasClose()) {
                result = result && (
                        Double.doubleToLongBits(getClose())
                                == Double.doubleToLongBits(
                                other.getClose()));
            }
            result = result && (hasVolume() == other.hasVolume());
            if (hasVolume()) {
                result = result && (getVolume()
                        == other.getVolume());
            }
            result = result && (hasAmount() == other.hasAmount());
            if (hasAmount()) {
                result = result && (
                        Double.doubleToLongBits(getAmount())
                                == Double.doubleToLongBits(
                                other.getAmount()));
            }
            result = result && (hasTickCount() == other.hasTickCount());
            if (hasTickCount()) {
                result = result && (getTickCount()
                        == other.getTickCount());
            }
            result = result && unknownFields.equals(other.unknownFields);
            return result;
        }

        /**
         * A cached 0 counts as not yet computed, so a hash that happens to be 0 is recomputed on
         * every call. The descriptor is mixed in first. Each present field then adds its number
         * with factor 37 and its value with factor 53. Unknown fields come last with factor 29.
         * Only presence and value bits are used, the same inputs as equals, so equal messages give
         * equal hashes.
         */
        @java.lang.Override
        public int hashCode() {
            if (memoizedHashCode != 0) return memoizedHashCode;

            int hash = 41;
            hash = (19 * hash) + getDescriptorForType().hashCode();
            if (hasTradingDay()) {
                hash = (37 * hash) + 1;
                hash = (53 * hash) + Internal.hashLong(
                        getTradingDay());
            }
            if (hasTime()) {
                hash = (37 * hash) + 2;
                hash = (53 * hash) + Internal.hashLong(
                        getTime());
            }
            if (hasHigh()) {
                hash = (37 * hash) + 3;
                hash = (53 * hash) + Internal.hashLong(
                        Double.doubleToLongBits(getHigh()));
            }
            if (hasOpen()) {
                hash = (37 * hash) + 4;
                hash = (53 * hash) + Internal.hashLong(
                        Double.doubleToLongBits(getOpen()));
            }
            if (hasLow()) {
                hash = (37 * hash) + 5;
                hash = (53 * hash) + Internal.hashLong(
                        Double.doubleToLongBits(getLow()));
            }
            if (hasClose()) {
                hash = (37 * hash) + 6;
                hash = (53 * hash) + Internal.hashLong(
                        Double.doubleToLongBits(getClose()));
            }
            if (hasVolume()) {
                hash = (37 * hash) + 7;
                hash = (53 * hash) + Internal.hashLong(
                        getVolume());
            }
            if (hasAmount()) {
                hash = (37 * hash) + 8;
                hash = (53 * hash) + Internal.hashLong(
                        Double.doubleToLongBits(getAmount()));
            }
            if (hasTickCount()) {
                hash = (37 * hash) + 9;
                hash = (53 * hash) + Internal.hashLong(
                        getTickCount());
            }
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        @java.lang.Override
        public Parser<Kline> getParserForType() {
            return PARSER;
        }

        /**
         * The default instance has nothing to copy, so this yields a fresh empty Builder.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        @java.lang.Override
        public Builder toBuilder() {
            // Skips the merge for the default instance because it has no set fields; any other
            // message has its present fields and unknown fields copied in.
            return this == DEFAULT_INSTANCE
                    ? new Builder() : new Builder().mergeFrom(this);
        }

        @java.lang.Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Used when this message sits inside a parent builder; the parent is then notified through
         * onChanged when this builder changes.
         */
        @java.lang.Override
        protected Builder newBuilderForType(
                com.google.protobuf.GeneratedMessageV3.BuilderParent parent) {
            return new Builder(parent);
        }

        @java.lang.Override
        public Kline getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Mutable counterpart of Kline with its own copy of every field and a bitField0_ that uses
         * the same bit layout. Setters set the value and the bit; buildPartial transfers both into
         * a new Kline.
         */
        public  static final class Builder extends
                com.google.protobuf.GeneratedMessageV3.Builder<Builder> implements
                KlineOrBuilder {
            private int bitField0_;
            private long tradingDay_;
            private long time_;
            private double high_;
            private double open_;
            private double low_;
            private double close_;
            private long volume_;
            private double amount_;
            private long tickCount_;

            @java.lang.Override
            public com.google.protobuf.Descriptors.Descriptor
            getDescriptorForType() {
                return KlineProto.descriptor;
            }

            @java.lang.Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return KlineProto.fieldAccessorTable
                        .ensureFieldAccessorsInitialized(Kline.class, Builder.class);
            }

            // Construct using Kline.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    com.google.protobuf.GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }
            private void maybeForceBuilderInitialization() {
                if (com.google.protobuf.GeneratedMessageV3
                        .alwaysUseFieldBuilders) {
                }
            }
            /**
             * Every setter marks its field present even for a value of 0, so after
             * setTradingDay(0) hasTradingDay() is true and the field is serialized. onChanged
             * notifies any parent builder, and returning this allows chained calls.
             */
            public Builder setTradingDay(long value) {
                bitField0_ |= 0x00000001;
                tradingDay_ = value;
                onChanged();
                return this;
            }
            public Builder setTime(long value) {
                bitField0_ |= 0x00000002;
                time_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>double High = 3;</code>
             */
            public Builder setHigh(double value) {
                bitField0_ |= 0x00000004;
                high_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>double Open = 4;</code>
             */
            public Builder setOpen(double value) {
                bitField0_ |= 0x00000008;
                open_ = value;
                onChanged();
                return this;
            }

            public Builder setLow(double value) {
                bitField0_ |= 0x00000010;
                low_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>double Close = 6;</code>
             */
            public Builder setClose(double value) {
                bitField0_ |= 0x00000020;
                close_ = value;
                onChanged();
                return this;
            }

            public Builder setVolume(long value) {
                bitField0_ |= 0x00000040;
                volume_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>double Amount = 8;</code>
             */
            public Builder setAmount(double value) {
                bitField0_ |= 0x00000080;
                amount_ = value;
                onChanged();
                return this;
            }

            public Builder setTickCount(long value) {
                bitField0_ |= 0x00000100;
                tickCount_ = value;
                onChanged();
                return this;
            }

            /**
             * No field is required, so a Builder can always be built.
             */
            @java.lang.Override
            public final boolean isInitialized() {
                return true;
            }
            /**
             * A Kline takes the typed merge below; any other message goes through the superclass's
             * descriptor-based merge.
             */
            public Builder mergeFrom(com.google.protobuf.Message other) {
                if (other instanceof Kline) {
                    return mergeFrom((Kline)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFrom(Kline other) {
                // The default instance has no set fields and no unknown fields, so returning early
                // loses nothing.
                if (other == Kline.getDefaultInstance()) return this;
                // Only fields present in other overwrite this builder; the rest keep their current
                // values. For example, a builder holding Open=10 and Close=11, merged with a
                // message holding only Close=12, ends with Open=10 and Close=12.
                if (other.hasTradingDay()) {
                    setTradingDay(other.getTradingDay());
                }
                if (other.hasTime()) {
                    setTime(other.getTime());
                }
                if (other.hasHigh()) {
                    setHigh(other.getHigh());
                }
                if (other.hasOpen()) {
                    setOpen(other.getOpen());
                }
                if (other.hasLow()) {
                    setLow(other.getLow());
                }
                if (other.hasClose()) {
                    setClose(other.getClose());
                }
                if (other.hasVolume()) {
                    setVolume(other.getVolume());
                }
                if (other.hasAmount()) {
                    setAmount(other.getAmount());
                }
                if (other.hasTickCount()) {
                    setTickCount(other.getTickCount());
                }
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            /**
             * Parses a complete message first and then merges it. If parsing fails, the partial
             * message taken from the exception is still merged in the finally block before the
             * error is rethrown, so the builder keeps the fields read before the failure.
             */
            public Builder mergeFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                Kline parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    parsedMessage = (Kline) e.getUnfinishedMessage();
                    // Rethrows the underlying IOException if the parse error wraps one; otherwise
                    // rethrows the parse exception itself.
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * These overrides only narrow the return type to Builder, so chained calls stay typed
             * to this class.
             */
            @java.lang.Override
            public Builder setField(
                    com.google.protobuf.Descriptors.FieldDescriptor field,
                    java.lang.Object value) {
                return (Builder) super.setField(field, value);
            }

            @java.lang.Override
            public Builder addRepeatedField(
                    com.google.protobuf.Descriptors.FieldDescriptor field,
                    java.lang.Object value) {
                return (Builder) super.addRepeatedField(field, value);
            }

            @java.lang.Override
            public final Builder setUnknownFields(
                    final com.google.protobuf.UnknownFieldSet unknownFields) {
                return (Builder) super.setUnknownFields(unknownFields);
            }

            @java.lang.Override
            public final Builder mergeUnknownFields(
                    final com.google.protobuf.UnknownFieldSet unknownFields) {
                return (Builder) super.mergeUnknownFields(unknownFields);
            }

            @java.lang.Override
            public Builder clone() {
                return (Builder) super.clone();
            }

            @java.lang.Override
            public Kline getDefaultInstanceForType() {
                return Kline.getDefaultInstance();
            }

            @java.lang.Override
            public Kline build() {
                // Builds first and then checks initialization; an uninitialized result would raise
                // the library's uninitialized-message exception.
                Kline result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @java.lang.Override
            public Kline buildPartial() {
                // Every value is copied whether set or not, but only the presence bits set in the
                // builder are carried over, so an unset field reads as 0 and stays hidden behind
                // its clear bit. All fields are primitives, so later setter calls on the builder
                // do not affect the returned message.
                Kline result = new Kline(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.tradingDay_ = tradingDay_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.time_ = time_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.high_ = high_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.open_ = open_;
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000010;
                }
                result.low_ = low_;
                if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
                    to_bitField0_ |= 0x00000020;
                }
                result.close_ = close_;
                if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
                    to_bitField0_ |= 0x00000040;
                }
                result.volume_ = volume_;
                if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
                    to_bitField0_ |= 0x00000080;
                }
                result.amount_ = amount_;
                if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
                    to_bitField0_ |= 0x00000100;
                }
                result.tickCount_ = tickCount_;
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }
        }
        /**
         * Holds all zero values with no presence bits; it is shared, and mergeFrom and toBuilder
         * test for it by identity.
         */
        private static final Kline DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new Kline();
        }

        public static Kline getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }
        /**
         * Each parse creates a new Kline through the stream constructor. parsePartialFrom does not
         * check required fields; AbstractParser's other parse methods add that check.
         * getParserForType returns this same instance.
         */
        @java.lang.Deprecated public static final Parser<Kline>
                PARSER = new com.google.protobuf.AbstractParser<Kline>() {
            public Kline parsePartialFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws com.google.protobuf.InvalidProtocolBufferException {
                return new Kline(input, extensionRegistry);
            }
        };
    }
}
