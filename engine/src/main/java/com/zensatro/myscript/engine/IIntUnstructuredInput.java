package com.zensatro.myscript.engine;

/**
 * Int-coordinate unstructured variant with the same members as IIntStructuredInput.
 * IllegalStateException is unchecked, so implementations may throw it after dispose although it is
 * not listed here. Only the one-argument setGuideLines declares no exception. At a resolution of
 * 300 units per inch, 150 units is half an inch. setMultipleGuideLines with count 2 and gapX 25
 * shifts the second line 25 horizontally from the first. In addStroke, x[i] goes with y[i]. The
 * strided form reads point i at start + i*interleaved: with yStart 1, yInterleaved 2 and count 3,
 * y comes from indices 1, 3 and 5.
 */
public interface IIntUnstructuredInput extends IUnstructuredInput
{
    /**
     * Specify the coordinate resolution, i.e. the number of units per inch.
     *
     * @param resolution    the resolution to set
     *
     * @throws IllegalArgumentException The given resolution is invalid
     */
    void setCoordinateResolution(int resolution) throws IllegalArgumentException;
    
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
    void setGuideBox(int xMin, int yMin, int xMax, int yMax) throws IllegalArgumentException;

    /**
     * Add a horizontal guide line for the engine input normalization.
     *
     * @param y    vertical line position
     */
    void setGuideLines(int y);
    
    /**
     * Add a writing line for the engine input normalization.
     *
     * @param xStart    position of the left border of the line
     * @param xEnd      position of the right border of the line
     *
     * @throws IllegalArgumentException The parameters are invalid
     */
    void setGuideLines(int xStart, int xEnd) throws IllegalArgumentException;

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
    void setGuideLines(int topXStart, int topXEnd, int baseXStart, int baseXEnd) throws IllegalArgumentException;
    
    /**
     * Set multiple writing lines for multi-line text normalization.
     *
     * @param count   the number of lines
     * @param gapX    the line to line horizontal gap
     * @param gapY    the line to line vertical gap
     *
     * @throws IllegalArgumentException The parameters are invalid
     */
    void setMultipleGuideLines(int count, int gapX, int gapY) throws IllegalArgumentException;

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
    void setMultipleGuideLines(int count, int gapX, int gapY, int offsetX) throws IllegalArgumentException;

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
    void setMultipleGuideLines(int count, int gapX, int gapY, int offsetX, int offsetY, int rotation) throws IllegalArgumentException;

    /**
     * Add a new stroke of points in the input
     * 
     * @param stroke    the stroke to add
     * 
     * @throws java.lang.NullPointerException     The provided {@link IIntStroke} is {@code null}
     */
    void addStroke(IIntStroke stroke) throws NullPointerException;
    
    /**
     * Add a new stroke of points in the input.
     * 
     * @param x    the x-coordinates of the stroke's points
     * @param y    the y-coordinates of the stroke's points
     * 
     * @throws java.lang.NullPointerException     An input array is {@code null}
     */
    void addStroke(int[] x, int[] y) throws NullPointerException, IllegalArgumentException;
    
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
            int[] x, int xStart,
            int[] y, int yStart,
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
            int[] x, int xStart, int xInterleaved,
            int[] y, int yStart, int yInterleaved,
            int count) throws NullPointerException, IllegalArgumentException;
}
