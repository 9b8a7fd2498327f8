package com.zensatro.myscript.engine;

/**
 * Resolution is in units per inch: at 100, a 250-unit stroke spans 2.5 inches. Guide box, lines
 * and strokes all take float arguments, and an int literal widens to float without a cast. The
 * setGuideLines overloads differ only by argument count: one value gives a horizontal line, two a
 * line's left and right ends, and four a slanted line's top and base ends. setMultipleGuideLines
 * spaces count lines by the gaps. With count 4 and gapY 30, the first and last lines lie 90 apart,
 * since (4-1)*30 = 90. In the two-array addStroke, x[i] pairs with y[i]. In the strided form,
 * point i is read at start + i*interleaved. For example, with {x0,y0,x1,y1}, xStart 0, yStart 1,
 * both steps 2 and count 2, x is read from 0 and 2 and y from 1 and 3. Every member throws
 * IllegalStateException once disposed, and array forms throw NullPointerException for a null
 * array.
 */
public interface IFloatStructuredInput extends IStructuredInput
{
    /**
     * Specify the coordinate resolution, i.e. the number of units per inch.
     *
     * @param resolution the resolution to set
     *
     * @throws IllegalStateException    This {@link IFloatStructuredInput} has been disposed
     * @throws IllegalArgumentException The given resolution is invalid
     */
    void setCoordinateResolution(float resolution) throws IllegalStateException, IllegalArgumentException;

    /**
     * Specify a bounding box in the input system.
     *
     * @param xMin left of the box
     * @param yMin top of the box
     * @param xMax right of the box
     * @param yMax bottom of the box
     * 
     * @throws IllegalStateException    This {@link IFloatStructuredInput} has been disposed
     * @throws IllegalArgumentException The bounding box is invalid
     */
    void setGuideBox(float xMin, float yMin, float xMax, float yMax) throws IllegalStateException, IllegalArgumentException;

    /**
     * Add a horizontal guide line for the engine input normalization.
     *
     * @param y Vertical line position
     * 
     * @throws IllegalStateException    This {@link IFloatStructuredInput} has been disposed
     * @throws IllegalArgumentException The parameter is invalid
     */
    void setGuideLines(float y) throws IllegalStateException, IllegalArgumentException;

    /**
     * Add a writing line for the engine input normalization.
     *
     * @param xStart position of the left border of the line
     * @param xEnd   position of the right border of the line
     *
     * @throws IllegalStateException    This {@link IFloatStructuredInput} has been disposed
     * @throws IllegalArgumentException The parameters are invalid
     */
    void setGuideLines(float xStart, float xEnd) throws IllegalStateException, IllegalArgumentException;

    /**
     * Add a slanted writing line for the engine input normalization.
     *
     * @param topXStart    position of the left of the top line
     * @param topXEnd      position of the right of the top line
     * @param baseXStart   position of the left of the base line
     * @param baseXEnd     position of the right of the base line
     *
     * @throws IllegalStateException    This {@link IFloatStructuredInput} has been disposed
     * @throws IllegalArgumentException The parameters are invalid
     */
    void setGuideLines(float topXStart, float topXEnd, float baseXStart, float baseXEnd) throws IllegalStateException, IllegalArgumentException;

    /**
     * Set multiple writing lines for multi-line text normalization.
     *
     * @param count the number of lines
     * @param gapX  the line to line horizontal gap
     * @param gapY  the line to line vertical gap
     *
     * @throws IllegalStateException    This {@link IFloatStructuredInput} has been disposed
     * @throws IllegalArgumentException The parameters are invalid
     */
    void setMultipleGuideLines(int count, float gapX, float gapY) throws IllegalStateException, IllegalArgumentException;

    /**
     * Set multiple writing lines for multi-line text normalization.
     *
     * @param count   the number of lines
     * @param gapX    the line to line horizontal gap
     * @param gapY    the line to line vertical gap
     * @param offsetX the horizontal offset of the lines
     *
     * @throws IllegalStateException    This {@link IFloatStructuredInput} has been disposed
     * @throws IllegalArgumentException The parameters are invalid
     */
    void setMultipleGuideLines(int count, float gapX, float gapY, float offsetX) throws IllegalStateException, IllegalArgumentException;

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
     * @throws IllegalStateException    This {@link IFloatStructuredInput} has been disposed
     * @throws IllegalArgumentException The parameters are invalid
     */
    void setMultipleGuideLines(int count, float gapX, float gapY, float offsetX, float offsetY, float rotation) throws IllegalStateException, IllegalArgumentException;

    /**
     * Add a new stroke of points in the input
     * 
     * @param stroke the stroke to add
     * 
     * @throws IllegalStateException    This {@link IFloatStructuredInput} has been disposed
     * @throws NullPointerException     The provided {@link IFloatStroke} is {@code null}
     */
    void addStroke(IFloatStroke stroke) throws IllegalStateException, NullPointerException;
    
    /**
     * Add a new stroke of points in the input.
     *
     * @param x the x-coordinates of the stroke's points
     * @param y the y-coordinates of the stroke's points
     * 
     * @throws NullPointerException     An input array is {@code null}
     * @throws IllegalArgumentException The input arrays are invalid
     * @throws IllegalStateException    This {@link IFloatStructuredInput} has been disposed
     */
    void addStroke(float[] x, float[] y) throws NullPointerException, IllegalArgumentException, IllegalStateException;

    /**
     * Add a new stroke of points in the input.
     * 
     * @param x      the array storing the data for the x coordinate
     * @param xStart the x stroke's starting point for {@code x}
     * @param y      the array storing the data for the y coordinate
     * @param yStart the y stroke's starting point for {@code y}
     * @param count  the number of point to process
     * 
     * @see #addStroke(float[], int, int, float[], int, int, int)
     */
     void addStroke(float[] x, int xStart, float[] y,
            int yStart, int count) throws NullPointerException, IllegalArgumentException, IllegalStateException;
     
    /**
     * Add a new stroke of points in the input.
     * 
     * @param x            the array storing the data for the x coordinate
     * @param xStart       the x stroke's starting point for {@code x}
     * @param xInterleaved the spacing between 2 points of {@code x}
     * @param y            the array storing the data for the y coordinate
     * @param yStart       the y stroke's starting point for {@code y}
     * @param yInterleaved the spacing between 2 points of {@code y}
     * @param count        the number of point to process
     */
    void addStroke(
            float[] x, int xStart, int xInterleaved,
            float[] y, int yStart, int yInterleaved,
            int count) throws NullPointerException, IllegalArgumentException, IllegalStateException;
}
