package com.zensatro.myscript.engine;

/**
 * Short-coordinate unstructured variant. Every coordinate and gap must lie in -32768..32767. An
 * int literal such as 5 does not narrow to short in a method call, so pass (short) 5; count is an
 * int and needs no cast. IllegalStateException is unchecked, so its absence from these signatures
 * does not rule it out after dispose. Only the one-argument setGuideLines declares no exception.
 * Resolution is in units per inch: 50 units at 200 is a quarter inch. setMultipleGuideLines with
 * count 4 and gapY 10 leaves the first and last lines 30 apart. In the array forms, x[i] goes with
 * y[i]. The strided form reads point i at start + i*interleaved: with xStart 1, xInterleaved 3 and
 * count 2, x comes from indices 1 and 4.
 */
public interface IShortUnstructuredInput extends IUnstructuredInput
{
    /**
     * Specify the coordinate resolution, i.e. the number of units per inch.
     *
     * @param resolution    the resolution to set
     *
     * @throws IllegalArgumentException The given resolution is invalid
     */
    void setCoordinateResolution(short resolution) throws IllegalArgumentException;
    
    /**
     * Specify a bounding box in the input system.
     *
     * @param xMin    left of the box
     * @param yMin    top of the box
     * @param xMax    right of the box
     * @param yMax    bottom of the box
     * 
     * @throws IllegalArgumentException The bounding box is invalid
     */
    void setGuideBox(short xMin, short yMin, short xMax, short yMax) throws IllegalArgumentException;

    /**
     * Add a horizontal guide line for the engine input normalization.
     *
     * @param y    vertical line position
     */
    void setGuideLines(short y);
    
    /**
     * Add a writing line for the engine input normalization.
     *
     * @param xStart    position of the left border of the line
     * @param xEnd      position of the right border of the line
     *
     * @throws IllegalArgumentException The parameters are invalid
     */
    void setGuideLines(short xStart, short xEnd) throws IllegalArgumentException;

    /**
     * Add a slanted writing line for the engine input normalization.
     *
     * @param topXStart    position of the left of the top line
     * @param topXEnd      position of the right of the top line
     * @param baseXStart   position of the left of the base line
     * @param baseXEnd     position of the right of the base line
     *
     * @throws IllegalArgumentException The parameters are invalid
     */
    void setGuideLines(short topXStart, short topXEnd, short baseXStart, short baseXEnd) throws IllegalArgumentException;
    
    /**
     * Set multiple writing lines for multi-line text normalization.
     *
     * @param count   the number of lines
     * @param gapX    the line to line horizontal gap
     * @param gapY    the line to line vertical gap
     *
     * @throws IllegalArgumentException The parameters are invalid
     */
    void setMultipleGuideLines(int count, short gapX, short gapY) throws IllegalArgumentException;

    /**
     * Set multiple writing lines for multi-line text normalization.
     *
     * @param count   the number of lines
     * @param gapX    the line to line horizontal gap
     * @param gapY    the line to line vertical gap
     * @param offsetX the horizontal offset of the lines
     *
     * @throws IllegalArgumentException The parameters are invalid
     */
    void setMultipleGuideLines(int count, short gapX, short gapY, short offsetX) throws IllegalArgumentException;

    /**
     * Set multiple writing lines for multi-line text normalization.
     *
     * @param count    the number of lines
     * @param gapX     the line to line horizontal gap
     * @param gapY     the line to line vertical gap
     * @param offsetX  the horizontal offset of the lines
     * @param offsetY  the vertical offset of the lines
     * @param rotation the rotation of the lines
     *
     * @throws IllegalArgumentException The parameters are invalid
     */
    void setMultipleGuideLines(int count, short gapX, short gapY, short offsetX, short offsetY, short rotation) throws IllegalArgumentException;

    /**
     * Add a new stroke of points in the input
     * 
     * @param stroke    the stroke to add
     * 
     * @throws java.lang.NullPointerException     The provided {@link IShortStroke} is {@code null}
     */
    void addStroke(IShortStroke stroke) throws NullPointerException;
    
    /**
     * Add a new stroke of points in the input.
     * 
     * @param x    the x-coordinates of the stroke's points
     * @param y    the y-coordinates of the stroke's points
     * 
     * @throws java.lang.NullPointerException     An input array is {@code null}
     */
    void addStroke(short[] x, short[] y) throws NullPointerException, IllegalArgumentException;
    
    /**
     * Add a new stroke of points in the input.
     * 
     * @param x          the array storing the data for the x coordinate
     * @param xStart     The x stroke's starting point for {@code x}
     * @param y          the array storing the data for the y coordinate
     * @param yStart     The y stroke's starting point for {@code y}
     * @param count      The number of point to process
     */
    void addStroke(
            short[] x, int xStart,
            short[] y, int yStart,
            int count) throws NullPointerException, IllegalArgumentException;
    
    /**
     * Add a new stroke of points in the input.
     * 
     * @param x               the array storing the data for the x coordinate
     * @param xStart          The x stroke's starting point for {@code x}
     * @param xInterleaved    the spacing between 2 points of {@code x}
     * @param y               the array storing the data for the y coordinate
     * @param yStart          The y stroke's starting point for {@code y}
     * @param yInterleaved    the spacing between 2 points of {@code y}
     * @param count           The number of point to process
     */
    void addStroke(
            short[] x, int xStart, int xInterleaved,
            short[] y, int yStart, int yInterleaved,
            int count) throws NullPointerException, IllegalArgumentException;
}
