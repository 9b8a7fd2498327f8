package com.zensatro.myscript.formprocessor.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Allow to define named dimensions.<br/>
 * The {@link #LENGTH} dimension is the most common one, corresponding to a uniform displacement between two points, with no regard to a curve.<br/>
 * 
 * Other dimensions may be :<br/>
 * 
 * <ul>
 * <li>{@link #TIME}</li>
 * <li>{@link #MASS}</li>
 * <li>{@link #FORCE}</li>
 * <li>{@link #ANGLE}</li>
 * </ul>
 */
public class Dimension {

    // *********** Static Methods

    /**
     * Retrieve a previously defined dimension by its name
     * 
     * @param name
     *            Name of the dimension to get
     * @return The Dimension instance or null if dimension was not already defined for this name
     */
    public final static Dimension forName(String name) {
        // Names are lowercased here and in define(), so lookups ignore case: "Length" finds
        // LENGTH. A null name throws NullPointerException.
        name = name.toLowerCase();

        // Uses the same lock as define(), so a lookup never sees the map while another thread is
        // inserting into it.
        synchronized (map) {
            return map.get(name);
        }
    }

    /**
     * Defines a new dimension
     * 
     * @param name
     *            Name of the new dimension
     * @return the Dimension instance
     * @throws IllegalStateException
     *             if this dimension was already defined for this name
     */
    public final static Dimension define(String name) throws IllegalStateException {
        name = name.toLowerCase();

        // The duplicate check and the insertion run under one lock, so two threads defining the
        // same name cannot both succeed.
        synchronized (map) {
            if (map.get(name) != null) {
                throw new IllegalStateException("already defined dimension " + name);
            }

            Dimension newDimension = new Dimension(name);
            map.put(name, newDimension);
            return newDimension;
        }
    }

    /**
     * This map must be declared before the predefined constants below. Static initializers run in
     * source order, and define() would otherwise see a null map while the class loads.
     */
    private final static Map<String, Dimension> map = new HashMap<>();

    // *********** Some predefined dimensions

    /**
     * The dimension of any uniform displacement between two points, with no regard to a curve.<br/>
     */
    public final static Dimension LENGTH = define("length");

    /**
     * Dimension of time, the ongoing and continuous sequence of events that occur in succession.
     */
    public final static Dimension TIME = define("time");

    /**
     * Mass is both a property of a physical object and a measure of its resistance to acceleration (a change in its state of motion) when a force is applied.
     * It also determines the strength of its gravitational attraction to other bodies.
     */
    public final static Dimension MASS = define("mass");

    /**
     * Force is an influence that can cause an object to accelerate. It is a vector quantity, possessing both magnitude and direction.
     * <p>
     * Note that force is different to Weight.
     */
    public final static Dimension FORCE = define("force");

    /**
     * Angle is the amount of rotation needed to bring one line or plane into coincidence with another.<br/>
     */
    public final static Dimension ANGLE = define("angle");

    // *********** Members of class Dimension
    /**
     * Gets the name of this Dimension instance
     * 
     * @return The name
     */
    public final String getName() {
        return name;
    }

    private final String name;

    /**
     * Creates a new Dimension instance with the given name.
     * 
     * @param name
     *            name of the dimension to add
     */
    private Dimension(String name) {
        this.name = name;
    }

}
