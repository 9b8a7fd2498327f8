package com.zensatro.myscript.formprocessor.ink;

import com.zensatro.myscript.formprocessor.common.Dimension;
import com.zensatro.myscript.formprocessor.common.Unit;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The ink data type. A data type defines a kind of ink data by its name, dimension, default unit and default value
 * type.
 */
public class DataType {

    /**
     * Static initialisers run in textual order, so the map and nextOrdinal must stay above the
     * constants. Otherwise define would see a null map or the counter would be reset after use.
     */
    private static final Map<String, DataType> map;
    static {
        map = new HashMap<String, DataType>();
    }

    private static int nextOrdinal = 0;

    /**
     * Ordinals follow declaration order: X=0, Y=1, F=2, T=3, OTx=4, OTy=5, OA=6, OE=7, OR=8. They
     * are serialized, so reordering or inserting definitions changes the meaning of stored data.
     */
    public static final DataType X = DataType.define("X",
            Dimension.LENGTH,
            Unit.parse("mm"),
            ValueType.DECIMAL);
    public static final DataType Y = DataType.define("Y",
            Dimension.LENGTH,
            Unit.parse("mm"),
            ValueType.DECIMAL);
    public static final DataType F = DataType.define("F",
            Dimension.FORCE,
            Unit.parse("N"),
            ValueType.DECIMAL);
    public static final DataType T = DataType.define("T",
            Dimension.TIME,
            Unit.parse("ms"),
            ValueType.INTEGER);
    public static final DataType OTx = DataType.define("OTx",
            Dimension.ANGLE,
            Unit.parse("rad"),
            ValueType.DECIMAL);
    public static final DataType OTy = DataType.define("OTy",
            Dimension.ANGLE,
            Unit.parse("rad"),
            ValueType.DECIMAL);
    public static final DataType OA = DataType.define("OA",
            Dimension.ANGLE,
            Unit.parse("rad"),
            ValueType.DECIMAL);
    public static final DataType OE = DataType.define("OE",
            Dimension.ANGLE,
            Unit.parse("rad"),
            ValueType.DECIMAL);
    public static final DataType OR = DataType.define("OR",
            Dimension.ANGLE,
            Unit.parse("rad"),
            ValueType.DECIMAL);

    /**
     * Returns null for an unknown name.
     */
    public static final DataType forName(final String name) {
        synchronized (map) {
            return map.get(name);
        }
    }

    /**
     * Linear scan over all definitions. Returns null when no data type has this ordinal.
     */
    static final DataType forOrdinal(final int ordinal) {
        synchronized (map) {
            for (final Iterator<Map.Entry<String, DataType>> itr = map.entrySet().iterator(); itr.hasNext();) {
                final Map.Entry<String, DataType> entry = itr.next();
                final DataType value = entry.getValue();
                if (value.getOrdinal() == ordinal)
                    return value;
            }
        }
        return null;
    }

    /**
     * Defines an ink data type.
     *
     * @param name the name of the ink data type.
     * @param dimension the dimension of the ink data type.
     * @param defaultUnits the default unit of the ink data type.
     * @param defaultType the default value type of the ink data type.
     * @return the ink data type.
     * @throws IllegalStateException if the name is already used for another ink data type definition.
     */
    private static final DataType define(final String name,
            final Dimension dimension,
            final Unit defaultUnits,
            final ValueType defaultType) throws IllegalStateException {
        synchronized (map) {
            // A duplicate name is rejected, so each name maps to exactly one instance.
            if (map.get(name) != null)
                throw new IllegalStateException("already defined data type " + name);
            final DataType dataType = new DataType(name, dimension, defaultUnits, defaultType);
            map.put(name, dataType);
            return dataType;
        }
    }

    /**
     * Gets the name of the ink data type.
     *
     * @return the name of the ink data type.
     */
    public final String getName() {
        return name;
    }

    final int getOrdinal() {
        return ordinal;
    }

    /**
     * Gets the dimension of the ink data type.
     *
     * @return the dimension of the ink data type.
     */
    public final Dimension getDimension() {
        return dimension;
    }

    /**
     * Gets the default unit of the ink data type.
     *
     * @return the default unit of the ink data type.
     */
    public final Unit getDefaultUnit() {
        return defaultUnit;
    }

    /**
     * Gets the default type of the ink data type.
     *
     * @return the default type of the ink data type.
     */
    public final ValueType getDefaultType() {
        return defaultType;
    }

    private final String name;
    private final int ordinal;
    private final Dimension dimension;
    private final Unit defaultUnit;
    private final ValueType defaultType;

    private DataType(final String name, final Dimension dimension, final Unit defaultUnit,
            final ValueType defaultType) {
        this.name = name;
        // The counter is incremented only under the map lock, because the constructor is called
        // only from define.
        this.ordinal = nextOrdinal++;
        this.dimension = dimension;
        this.defaultUnit = defaultUnit;
        this.defaultType = defaultType;
    }

}
