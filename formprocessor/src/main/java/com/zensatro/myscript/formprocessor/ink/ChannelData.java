package com.zensatro.myscript.formprocessor.ink;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * Channel data. A channel represents one type of data associated to a set of ink points, e.g. x and y coordinates of
 * each ink points along an ink stroke.
 * <p>
 * Channel data stores the data samples for a channel. Based on the channel type and/or range, the channel data is
 * stored in a structure which is as much compact as possible.
 * <p>
 *
 * The companion classes define channel data depending on the value type and are not represented here:
 * <p>
 * {@link DecimalChannelDataAsFloats}
 * <p>
 * {@link IntegerChannelDataAsLongs}
 * <p>
 * {@link IntegerChannelDataAsInts}
 * <p>
 * {@link IntegerChannelDataAsShorts}
 * <p>
 * {@link IntegerChannelDataAsBytes}
 * <p>
 * {@link AnotoXYChannelData}
 * <p>
 * {@link BooleanChannelData}
 */
abstract class ChannelData {

    /**
     * Gets the channel data length, denoting the number of data samples.
     *
     * @return the number of data samples.
     */
    public abstract int getLength();

    /**
     * Resizes the channel data length, denoting the number of data samples. All new samples are initialized to zero
     * value.
     *
     * @param length the number of data samples.
     */
    public abstract void resize(final int length);

    /**
     * Sets the channel data {@code float} value at {@code index} position.
     *
     * @param index the index position of the channel data value to set.
     * @param decimalValue the channel data value to set.
     * @throws IndexOutOfBoundsException if the {@code index} is outside the range.
     */
    public abstract void set(final int index, final float decimalValue) throws IndexOutOfBoundsException;

    /**
     * Sets the channel data {@code long} integer value at {@code index} position.
     *
     * @param index the index position of the channel data value to set.
     * @param integerValue the channel data value to set.
     * @throws IndexOutOfBoundsException if the {@code index} is outside the range.
     */
    public abstract void set(final int index, final long integerValue) throws IndexOutOfBoundsException;

    /**
     * Sets the channel data {@code boolean} value at {@code index} position.
     *
     * @param index the index position of the channel data value to set.
     * @param booleanValue the channel data value to set.
     * @throws IndexOutOfBoundsException if the {@code index} is outside the range.
     */
    public abstract void set(final int index, final boolean booleanValue) throws IndexOutOfBoundsException;

    /**
     * Gets the channel data value at {@code index} position as a {@code float}.
     *
     * @param index the index position of the channel data value to get.
     * @throws IndexOutOfBoundsException if the {@code index} is outside the range.
     */
    public abstract float getAsDecimal(final int index) throws IndexOutOfBoundsException;

    /**
     * Gets the channel data value at {@code index} position as a {@code long} integer with a rounding operation (see
     * {@link Value}).
     *
     * @param index the index position of the channel data value to get.
     * @throws IndexOutOfBoundsException if the {@code index} is outside the range.
     */
    public abstract long getAsInteger(final int index) throws IndexOutOfBoundsException;

    /**
     * Gets the channel data value at {@code index} position as a {@code boolean}.
     *
     * @param index the index position of the channel data value to get.
     * @throws IndexOutOfBoundsException if the {@code index} is outside the range.
     */
    public abstract boolean getAsBoolean(final int index) throws IndexOutOfBoundsException;

    /**
     * Creates the appropriate implementation of {@link ChannelData} according to the given channel definition.
     *
     * @param channel the channel definition of the channel data.
     * @return an implementation of {@code channel} channel data.
     */
    public static final ChannelData create(final Channel channel) {
        // create according to the type
        if (channel.getType() == ValueType.DECIMAL) {
            // Use native channel of StrokeFormat.Anoto, representing xy 8th of mm wise
            if (channel.equals(StrokeFormat.ANOTO.getChannel(DataType.X)) ||
                channel.equals(StrokeFormat.ANOTO.getChannel(DataType.Y))) {
                // Only channels equal in every field to the Anoto X or Y definition get the 16-bit
                // eighth-of-millimetre storage. Any other decimal channel uses floats.
                return new AnotoXYChannelData();
            }
            // Default implementation is using float wise
            return new DecimalChannelDataAsFloats();
        } else if (channel.getType() == ValueType.INTEGER) {
            // create according to bounds in order to optimize the capacity
            // WARNING! test in values from small to large number range!
            final Value min = channel.getMin();
            // Both bounds are required to pick a narrower storage. If either is missing, the data
            // is stored as longs.
            final Value max = channel.getMax();
            if (min != null && max != null) {
                // The smallest range is tested first so the narrowest fitting type wins. For
                // example, min 0 and max 200 fails the byte test because 200 > 127, so shorts are
                // used.
                if (min.getAsInteger() >= Byte.MIN_VALUE &&
                    max.getAsInteger() <= Byte.MAX_VALUE) {
                    return new IntegerChannelDataAsBytes();
                } else if (min.getAsInteger() >= Short.MIN_VALUE &&
                           max.getAsInteger() <= Short.MAX_VALUE) {
                    return new IntegerChannelDataAsShorts();
                } else if (min.getAsInteger() >= Integer.MIN_VALUE &&
                           max.getAsInteger() <= Integer.MAX_VALUE) {
                    // This branch is reached only when the bounds fit in int but not in short.
                    return new IntegerChannelDataAsInts();
                }
            }
            // Used when there are no bounds or the bounds exceed the int range.
            return new IntegerChannelDataAsLongs();
        } else {
            // Every type other than decimal and integer falls through to boolean storage.
            return new BooleanChannelData();
        }
    }

    /*-
     * --------------------------
     * Persistence & serialization
     * --------------------------
     */

    private static final HashMap<Class<? extends ChannelData>, Integer> class2idMap = new HashMap<Class<? extends ChannelData>, Integer>();
    private static final HashMap<Integer, Class<? extends ChannelData>> id2classMap = new HashMap<Integer, Class<? extends ChannelData>>();
    static {
        // These identifiers are written to streams. The two maps must stay exact mirrors and the
        // numbers must not change, or existing data cannot be read. An unregistered subclass makes
        // write fail when the missing id is unboxed.
        class2idMap.put(DecimalChannelDataAsFloats.class,
                14032);
        id2classMap.put(14032,
                DecimalChannelDataAsFloats.class);
        class2idMap.put(AnotoXYChannelData.class,
                14716);
        id2classMap.put(14716,
                AnotoXYChannelData.class);
        class2idMap.put(IntegerChannelDataAsLongs.class,
                5046);
        id2classMap.put(5046,
                IntegerChannelDataAsLongs.class);
        class2idMap.put(IntegerChannelDataAsInts.class,
                5136);
        id2classMap.put(5136,
                IntegerChannelDataAsInts.class);
        class2idMap.put(IntegerChannelDataAsShorts.class,
                5347);
        id2classMap.put(5347,
                IntegerChannelDataAsShorts.class);
        class2idMap.put(IntegerChannelDataAsBytes.class,
                5074);
        id2classMap.put(5074,
                IntegerChannelDataAsBytes.class);
        class2idMap.put(BooleanChannelData.class,
                1376);
        id2classMap.put(1376,
                BooleanChannelData.class);
    }

    protected abstract void writeContent(final DataOutputStream outputStream) throws IOException;

    protected abstract void readContent(final DataInputStream inputStream) throws IOException, InkFormatException;

    /**
     * Writes the class identifier first, then the subclass content. read depends on this order.
     */
    final void write(final DataOutputStream outputStream) throws IOException {

        // write identifier
        final int id = class2idMap.get(getClass());
        outputStream.writeInt(id);

        // write the rest
        writeContent(outputStream);

    }

    /**
     * Constructs a channel data instance by reading its serialized data from a {@code DataInputStream}.
     *
     * @param inputStream the {@code DataInputStream} to read from.
     * @throws IOException if reading from the stream fails.
     * @throws InkFormatException if the serialized data format is not recognized.
     */
    final static ChannelData read(final DataInputStream inputStream) throws IOException, InkFormatException {

        ChannelData channelData;

        // read identifier
        final int channelDataId = inputStream.readInt();
        // An unknown identifier is reported as a format error rather than a reflection failure.
        final Class<? extends ChannelData> cls = id2classMap.get(channelDataId);
        if (cls == null)
            throw new InkFormatException("unrecognized format");

        // create instance accordingly
        channelData = null;
        try {
            // Requires an accessible no-argument constructor in each registered class. Reflection
            // failures are wrapped as unchecked exceptions.
            channelData = cls.newInstance();
        } catch (final Exception e1) {
            throw new RuntimeException(e1);
        }

        // read the rest
        channelData.readContent(inputStream);

        return channelData;

    }

    /*-
     * -------
     * Cloning
     * -------
     */

    abstract ChannelData cloneChannelData();

}
