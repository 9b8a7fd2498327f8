/*
 * Keeps one boolean per sample in an array that can be larger than the number of samples in use,
 * with length marking how many count. Numeric setters store false for zero and true for anything
 * else, and numeric getters return 1 or 0. writeContent emits the format ordinal, the count and
 * then one boolean per sample; readContent accepts only that RAW layout and rebuilds the array.
 * Cloning copies the live samples into a new array of exactly that length.
 */
package com.zensatro.myscript.formprocessor.ink;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Booleans channel data. The boolean channel data stores boolean values in an array whose capacity is aligned on a
 * multiple of 8.
 */
class BooleanChannelData extends ChannelData {

    private static final int CAPACITY_ALIGNMENT = 8;

    private static final boolean PADDING_VALUE = false;

    /**
     * Constructs a booleans channel data.
     */
    public BooleanChannelData() {
        length = 0;
        values = null;
    }

    @Override
    public int getLength() {
        return length;
    }

    @Override
    public void resize(final int length) {

        // resize array when needed
        if (values == null || length > values.length) {
            // Capacity is rounded up to the next multiple of 8, e.g. length 13 gives 13 % 8 = 5,
            // so 3 is added for a capacity of 16; a length of 16 stays 16.
            int capacity = length;
            if ((capacity % CAPACITY_ALIGNMENT) != 0) {
                capacity += CAPACITY_ALIGNMENT - (capacity % CAPACITY_ALIGNMENT);
            }
            final boolean[] resizedValues = new boolean[capacity];
            // Only the first this.length entries are live, so only those are copied into the
            // larger array.
            for (int index = 0; index < this.length; index++) {
                resizedValues[index] = values[index];
            }
            values = resizedValues;
        }

        // clear previous named value capacity in order to avoid pollution with padding
        for (int index = this.length; index < length; index++) {
            // Shrinking keeps old entries past the new length in the array; growing again within
            // capacity must reset them, e.g. shrink 10 to 4 then resize to 10 clears indices 4 to
            // 9 to false.
            values[index] = PADDING_VALUE;
        }

        // set new length
        this.length = length;
    }

    @Override
    public void set(final int index, final float decimalValue) throws IndexOutOfBoundsException {

        // check index
        if (index < 0 || index >= length) {
            throw new IndexOutOfBoundsException();
        }

        // zero is false, another value is true
        values[index] = decimalValue != 0;
    }

    @Override
    public void set(final int index, final long integerValue) throws IndexOutOfBoundsException {

        // check index
        if (index < 0 || index >= length) {
            throw new IndexOutOfBoundsException();
        }

        // zero is false, another value is true
        values[index] = integerValue != 0;
    }

    @Override
    public void set(final int index, final boolean booleanValue) throws IndexOutOfBoundsException {

        // check index
        if (index < 0 || index >= length) {
            throw new IndexOutOfBoundsException();
        }

        values[index] = booleanValue;
    }

    @Override
    public float getAsDecimal(final int index) throws IndexOutOfBoundsException {

        // check index
        if (index < 0 || index >= length) {
            throw new IndexOutOfBoundsException();
        }

        // false is zero, true is 1
        return values[index] ? 1 : 0;
    }

    @Override
    public long getAsInteger(final int index) throws IndexOutOfBoundsException {

        // check index
        if (index < 0 || index >= length) {
            throw new IndexOutOfBoundsException();
        }

        // false is zero, true is 1
        return values[index] ? 1 : 0;
    }

    @Override
    public boolean getAsBoolean(final int index) throws IndexOutOfBoundsException {

        // check index
        if (index < 0 || index >= length) {
            throw new IndexOutOfBoundsException();
        }

        return values[index];
    }

    /**
     * Number of samples in use; it starts at 0 while values is still null, so every indexed call
     * throws until resize is called.
     */
    private int length;

    private boolean[] values;

    /*-
     * --------------------------
     * Persistence & serialization
     * --------------------------
     */

    private static final class Format {

        public static final Format RAW = new Format(0);

        public final int ordinal() {
            return ordinal;
        }

        private final int ordinal;

        private Format(final int ordinal) {
            this.ordinal = ordinal;
        }

    }

    @Override
    protected final void writeContent(final DataOutputStream outputStream) throws IOException {

        // The format ordinal goes first so that readContent can reject a layout it does not know
        // before reading any samples.
        outputStream.writeInt(Format.RAW.ordinal());

        outputStream.writeInt(length);
        for (int index = 0; index < length; index++) {
            final boolean value = values[index];
            outputStream.writeBoolean(value);
        }

    }

    @Override
    protected final void readContent(final DataInputStream inputStream) throws IOException, InkFormatException {

        final int format = inputStream.readInt();
        if (format == Format.RAW.ordinal()) {
            final int count = inputStream.readInt();
            // A negative count cannot come from writeContent and is refused before any array is
            // allocated.
            if (count < 0) {
                throw new InkFormatException("unrecognized format");
            }
            // grow the array while reading so that its size follows the data actually present in the stream
            boolean[] buffer = new boolean[Math.min(count, CAPACITY_ALIGNMENT)];
            for (int index = 0; index < count; index++) {
                // Growth doubles but is capped at count, e.g. count 20 goes 8, then 16 at index 8,
                // then min(20, 32) = 20 at index 16; the 2L keeps the doubling from overflowing
                // int.
                if (index == buffer.length) {
                    buffer = Arrays.copyOf(buffer, (int) Math.min(count, 2L * buffer.length));
                }
                final boolean value = inputStream.readBoolean();
                buffer[index] = value;
            }
            // Fields change only after every sample is read, so an exception during the loop
            // leaves the previous content in place.
            values = buffer;
            length = count;
        } else {
            throw new InkFormatException("unrecognized format");
        }

    }

    /*-
     * -------
     * Cloning
     * -------
     */

    private BooleanChannelData(final int length, final boolean[] values) {
        this.length = length;
        // The copy's capacity equals length and need not be a multiple of 8; a later resize grows
        // it when needed.
        this.values = new boolean[length];
        for (int index = 0; index < length; index++) {
            this.values[index] = values[index];
        }
    }

    @Override
    ChannelData cloneChannelData() {
        // The clone gets its own array, so changes to either instance do not reach the other.
        return new BooleanChannelData(length, values);
    }

}
