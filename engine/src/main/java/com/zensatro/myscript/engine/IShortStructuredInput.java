package com.zensatro.myscript.engine;

/**
 * Short-coordinate variant. Coordinates and gaps must fit in -32768..32767, and larger values need
 * the int or float variant. Java does not narrow int arguments implicitly, so literals need a
 * cast, as in setGuideLines((short) 10). count stays an int. IllegalStateException is unchecked
 * and may still be thrown after dispose although it is not listed here. The one-argument
 * setGuideLines declares nothing. Resolution is in units per inch: at 100, 250 units is 2.5
 * inches. With count 3 and gapY 20, the first and last lines are (3-1)*20 = 40 apart. x[i] pairs
 * with y[i] in the array forms. The strided form reads point i at start + i*interleaved: with
 * {x0,y0,x1,y1}, xStart 0, yStart 1, both steps 2 and count 2, x is read from 0 and 2 and y from 1
 * and 3.
 */
public interface IShortStructuredInput extends IStructuredInput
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
