package com.zensatro.myscript.formprocessor.common;

/**
 * Implementation of physical measurement with unit.
 *
 * <p>Note that this class does not check that unit is compatible with value, i.e. a value of '345 kg' may be defined
 * whereas this is a value of a mass and the unit is a unit of length.</p>
 */
public class Measurement
{
    /**
     * Constructs an physical measurement with given value and unit.
     * @param value value of measure as a floating point number
     * @param unit unit of measure
     * @throws NullPointerException if unit is null
     */
    public Measurement(double value, Unit unit)
        throws NullPointerException
    {
        // The String constructor passes through this check too, so a null result from Unit.parse
        // is rejected here as well.
        if (unit == null)
        {
            throw new NullPointerException("invalid unit, null is not allowed");
        }
        this.value = value;
        this.unit = unit;
    }

    /**
     * Constructs an physical measurement with given value and unit.
     * @param value value of measure as a floating point number
     * @param unitExpression unit of measure expression
     * @throws NullPointerException if unit is null
     */
    public Measurement(double value, String unitExpression)
        throws NullPointerException
    {
        this(value, Unit.parse(unitExpression));
    }

    /**
     * Returns the value of measurement.
     * @return the value
     */
    public final double getValue()
    {
        return value;
    }

    /**
     * Returns the unit of measurement.
     * @return the unit of measurement
     */
    public final Unit getUnit()
    {
        return unit;
    }

    /**
     * Returns the value converted to a given unit.
     * @param unit unit to convert the value to
     * @return the converted value; note the converted value is a new measurement object, it does not refer to this
     * object, so it will not be modified by further modifications of this measurement.
     */
    public final Measurement convertTo(Unit unit)
    {
        // The value is scaled by the unit's multiplier toward the target unit, e.g. 2.0 with a
        // multiplier of 1000 gives 2000.0. This object is not changed.
        return new Measurement(this.value * this.unit.getConvertToMultiplier(unit), unit);
    }

    /**
     * Returns the value converted to a given unit.
     * @param unitExpression unit to convert the value to
     * @return the converted value; note the converted value is a new measurement object, it does not refer to this
     * object, so it will not be modified by further modifications of this measurement.
     */
    public final Measurement convertTo(String unitExpression)
    {
        return convertTo(Unit.parse(unitExpression));
    }

    /**
     * Returns the measurement expression.
     * @return the measurement expression
     */
    @Override
    public String toString()
    {
        // Double.toString always prints a fraction, so a value of 345 appears as "345.0".
        return Double.toString(this.value) + " " + this.unit.toString();
    }

    /**
     * Tests equality between two Measurement instances.
     *
     * Equality between two Measurement objects is based on value and unit comparison.
     *
     * @return true if the other object is equal to this Measurement instance, false otherwise
     */
    @Override
    public final boolean equals(Object obj)
    {
        if (obj == this)
        {
            return true;
        }

        if (obj instanceof Measurement)
        {
            Measurement other = (Measurement)obj;
            // Exact double comparison with no tolerance, so values that differ only by rounding
            // are unequal.
            return (this.value == other.value) && this.unit.equals(other.unit);
        }
        return false;
    }

    /**
     * Returns the hash code of such a Measurement instance.
     * @return the hash code value of the Measurement instance.
     */
    @Override
    public final int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Gives 31 * (31 + value hash) + unit hash, built from the same two fields that equals
        // compares.
        result = prime * result + new Double(this.value == 0.0 ? 0.0 : this.value).hashCode();
        result = prime * result + this.unit.hashCode();
        return result;
    }

    private final double value;

    private final Unit unit;
}
