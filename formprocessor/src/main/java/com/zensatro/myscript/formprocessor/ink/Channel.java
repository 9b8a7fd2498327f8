package com.zensatro.myscript.formprocessor.ink;

import com.zensatro.myscript.formprocessor.common.Measurement;
import com.zensatro.myscript.formprocessor.common.Unit;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Stroke channel. A stroke channel defines the type of information to associate to each points of a stroke, and the
 * units used to represent the data.
 * <p>
 * Every data associated as channel corresponds to a {@link DataType}, i.e. an unique identifier for a particular data
 * type, e.g. the position along x axis, and its {@link Dimension}, e.g. {@code length}.
 * <p>
 * Each channel defines:
 * <p>
 * - the {@link Unit} used to represent the data, if any (value can be {@code null}), e.g. the x-position in {@code mm},
 * <p>
 * - the {@link ValueType} used to represent the data, e.g. {@code float}, {@code boolean}, etc.
 * <p>
 * - the acquisition resolution, if acquired by a device, e.g. {@code 0.02 mm},
 * <p>
 * - the minimal and maximal values of the data, if known, e.g. {@code 0} and {@code 4096}.
 * <p>
 * An ink stroke channel is typically initialized from its {@link DataType}:
 *
 * <pre>
 * final Channel xStrokeChannel = new Channel(DataType.X);
 * final Channel yStrokeChannel = new Channel(DataType.Y);
 * </pre>
 * 
 * @see DataType
 * @see Unit
 * @see ValueType
 */
public final class Channel {

    /**
     * Constructs a new stroke channel of the given data type.
     * <p>
     * The channel {@link Unit} is initialized with the {@code dataType} default units defined by {@link DataType}.
     * <p>
     * The channel {@link ValueType} is initialized with the {@code dataType} default value type defined by
     * {@link DataType}.
     *
     * @param dataType the {@link DataType} the channel.
     */
    public Channel(final DataType dataType) {
        this.dataType = dataType;

        // Unit and value type start from the data type defaults. Resolution and bounds start
        // unset.
        this.unit = dataType.getDefaultUnit();
        this.resolution = null;

        this.type = dataType.getDefaultType();
        this.min = null;
        this.max = null;
    }

    /**
     * Gets the channel data type.
     *
     * @return the channel data type.
     */
    public final DataType getDataType() {
        return dataType;
    }

    /**
     * Gets the channel unit, if any (value can be {@code null}).
     *
     * @return the channel unit.
     */
    public final Unit getUnit() {
        return unit;
    }

    /**
     * Sets the channel unit.
     *
     * @param unit the channel unit.
     * @throws IllegalArgumentException if the unit has a dimension which differs from the data type dimension.
     */
    public final void setUnit(final Unit unit) throws IllegalArgumentException {
        // A null unit, or a unit with no dimension, is accepted. Only a non-null dimension that
        // differs from the data type's dimension is rejected. Dimensions are compared by identity.
        if (unit != null && unit.getDimension() != null && unit.getDimension() != dataType.getDimension())
            throw new IllegalArgumentException("invalid unit's dimension");
        this.unit = unit;
    }

    /**
     * Gets the channel acquisition resolution, if any (value can be {@code null}).
     *
     * @return the channel acquisition resolution.
     */
    public final Measurement getResolution() {
        return resolution;
    }

    /**
     * Sets the channel acquisition resolution.
     *
     * @param resolution the channel acquisition resolution.
     */
    public final void setResolution(final Measurement resolution) {
        this.resolution = resolution;
    }

    /**
     * Gets the channel value type.
     *
     * @return the channel value type.
     */
    public final ValueType getType() {
        return type;
    }

    /**
     * Sets the channel value type.
     *
     * @param type the channel value type.
     */
    public final void setType(final ValueType type) {
        // Existing bounds are re-created in the new type, converted through Value.set(Value), so
        // bounds set before a type change follow the new type.
        if (this.type != type) {
            this.type = type;
            if (min != null)
                min = Value.create(type).set(min);
            if (max != null) {
                max = Value.create(type).set(max);
            }
        }
    }

    /**
     * Gets the minimal channel data value, if any (value can be {@code null}).
     *
     * @return the minimal channel data value.
     */
    public final Value getMin() {
        return min;
    }

    /**
     * Sets the minimal channel data value.
     *
     * @param decimalValue the minimal channel data value.
     */
    public final void setMin(final float decimalValue) {
        // The bound is created in the current type. Call setType first if the bound should use
        // another type.
        this.min = Value.create(type).set(decimalValue);
    }

    /**
     * Sets the minimal channel data value.
     *
     * @param integerValue the minimal channel data value.
     */
    public final void setMin(final long integerValue) {
        this.min = Value.create(type).set(integerValue);
    }

    /**
     * Gets the maximal channel data value, if any (value can be {@code null}).
     *
     * @return the maximal channel data value.
     */
    public final Value getMax() {
        return max;
    }

    /**
     * Sets the maximal channel data value.
     *
     * @param decimalValue the maximal channel data value.
     */
    public final void setMax(final float decimalValue) {
        this.max = Value.create(type).set(decimalValue);
    }

    /**
     * Sets the maximal channel data value.
     *
     * @param integerValue the maximal channel data value.
     */
    public final void setMax(final long integerValue) {
        this.max = Value.create(type).set(integerValue);
    }

    @Override
    public final boolean equals(final Object obj) {
        if (obj == this)
            return true;
        if (obj instanceof Channel) {
            final Channel other = (Channel) obj;

            // All six fields take part. ChannelData.create relies on this to recognise the Anoto X
            // and Y channels, so any difference in unit, resolution or bounds selects a different
            // storage class.
            if (!this.dataType.equals(other.dataType))
                return false;

            if (this.unit == null) {
                if (other.unit != null)
                    return false;
            } else {
                if (other.unit == null)
                    return false;
                if (!this.unit.equals(other.unit))
                    return false;
            }

            if (this.resolution == null) {
                if (other.resolution != null)
                    return false;
            } else {
                if (other.resolution == null)
                    return false;
                if (!this.resolution.equals(other.resolution))
                    return false;
            }

            if (!this.type.equals(other.type))
                return false;

            if (this.min == null) {
                if (other.min != null)
                    return false;
            } else {
                if (other.min == null)
                    return false;
                if (!this.min.equals(other.min))
                    return false;
            }

            if (this.max == null) {
                if (other.max != null)
                    return false;
            } else {
                if (other.max == null)
                    return false;
                if (!this.max.equals(other.max))
                    return false;
            }

            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Uses the same fields as equals, with 0 for unset optional fields.
        int result = 1;
        result = 31 * result + dataType.hashCode();
        result = 31 * result + (this.unit == null ? 0 : this.unit.hashCode());
        result = 31 * result + (this.resolution == null ? 0 : this.resolution.hashCode());
        result = 31 * result + type.hashCode();
        result = 31 * result + (this.min == null ? 0 : this.min.hashCode());
        result = 31 * result + (this.max == null ? 0 : this.max.hashCode());
        return result;
    }

    private final DataType dataType;
    private Unit unit;
    private Measurement resolution;
    private ValueType type;
    private Value min;
    private Value max;

    /*-
     * --------------------------
     * Persistence & serialization
     * --------------------------
     */

    static Channel read(final DataInputStream inputStream) throws IOException, InkFormatException {

        // The read order must mirror write exactly. It is data type ordinal, unit flag and
        // expression, resolution flag with value and unit expression, value type ordinal, then min
        // and max, each as a flag and a value.
        final int dataTypeOrdinal = inputStream.readInt();
        // An unknown ordinal yields null here, and the constructor then throws
        // NullPointerException rather than InkFormatException.
        final DataType dataType = DataType.forOrdinal(dataTypeOrdinal);
        final Channel channel = new Channel(dataType);

        final boolean hasUnit = inputStream.readBoolean();
        if (hasUnit) {
            final String unitExpression = inputStream.readUTF();
            final Unit unit = Unit.parse(unitExpression);
            // setUnit checks the dimension, so a stored unit of the wrong dimension throws
            // IllegalArgumentException.
            channel.setUnit(unit);
        } else {
            channel.setUnit(null);
        }

        final boolean hasResolution = inputStream.readBoolean();
        if (hasResolution) {
            final double value = inputStream.readDouble();
            final String unitExpression = inputStream.readUTF();
            final Measurement resolution = new Measurement(value, unitExpression);
            channel.setResolution(resolution);
        } else {
            channel.setResolution(null);
        }

        final int typeOrdinal = inputStream.readInt();
        final ValueType type = ValueType.forOrdinal(typeOrdinal);
        // The type must be set before the bounds so that the bounds are created in the stored
        // type.
        channel.setType(type);

        final boolean hasMin = inputStream.readBoolean();
        if (hasMin) {
            // Only decimal and integer bounds have a stream form. A boolean bound is rejected
            // here, and write throws for it too.
            if (type == ValueType.DECIMAL) {
                channel.setMin(inputStream.readFloat());
            } else if (type == ValueType.INTEGER) {
                channel.setMin(inputStream.readLong());
            } else {
                throw new InkFormatException("unrecognized format");
            }
        }

        final boolean hasMax = inputStream.readBoolean();
        if (hasMax) {
            if (type == ValueType.DECIMAL) {
                channel.setMax(inputStream.readFloat());
            } else if (type == ValueType.INTEGER) {
                channel.setMax(inputStream.readLong());
            } else {
                throw new InkFormatException("unrecognized format");
            }
        }

        return channel;

    }

    void write(final DataOutputStream outputStream) throws IOException {

        // Ordinals follow DataType definition order, so stored data depends on that order staying
        // fixed.
        final int dataTypeOrdinal = dataType.getOrdinal();
        outputStream.writeInt(dataTypeOrdinal);

        outputStream.writeBoolean(unit != null);
        if (unit != null) {
            outputStream.writeUTF(unit.getExpression());
        }

        outputStream.writeBoolean(resolution != null);
        if (resolution != null) {
            outputStream.writeDouble(resolution.getValue());
            // The resolution is stored as a number plus its unit expression, and read rebuilds it
            // with the Measurement(double, String) constructor.
            outputStream.writeUTF(resolution.getUnit().getExpression());
        }

        final int typeOrdinal = type.getOrdinal();
        outputStream.writeInt(typeOrdinal);

        outputStream.writeBoolean(min != null);
        if (min != null) {
            if (type == ValueType.DECIMAL) {
                outputStream.writeFloat(min.getAsDecimal());
            } else if (type == ValueType.INTEGER) {
                outputStream.writeLong(min.getAsInteger());
            } else {
                throw new IOException("unrecognized format");
            }
        }

        outputStream.writeBoolean(max != null);
        if (max != null) {
            if (type == ValueType.DECIMAL) {
                outputStream.writeFloat(max.getAsDecimal());
            } else if (type == ValueType.INTEGER) {
                outputStream.writeLong(max.getAsInteger());
            } else {
                throw new IOException("unrecognized format");
            }
        }

    }

}
