/*
 * Declares the float-coordinate calls of an unstructured input: its coordinate resolution, a guide
 * box or guide lines, and the strokes added to it, which IInput.clear then empties again. Strokes
 * come either as an IFloatStroke or as coordinate arrays.
 */
package com.zensatro.myscript.engine;

/**
 * Float-coordinate unstructured variant with the same members, arguments and exceptions as
 * {@link IFloatStructuredInput}, whose documentation applies to each of them.
 */
public interface IFloatUnstructuredInput extends IUnstructuredInput
{
    void setCoordinateResolution(float resolution) throws IllegalStateException, IllegalArgumentException;

    void setGuideBox(float xMin, float yMin, float xMax, float yMax) throws IllegalStateException, IllegalArgumentException;

    void setGuideLines(float y) throws IllegalStateException, IllegalArgumentException;

    void setGuideLines(float xStart, float xEnd) throws IllegalStateException, IllegalArgumentException;

    void setGuideLines(float topXStart, float topXEnd, float baseXStart, float baseXEnd) throws IllegalStateException, IllegalArgumentException;

    void setMultipleGuideLines(int count, float gapX, float gapY) throws IllegalStateException, IllegalArgumentException;

    void setMultipleGuideLines(int count, float gapX, float gapY, float offsetX) throws IllegalStateException, IllegalArgumentException;

    void setMultipleGuideLines(int count, float gapX, float gapY, float offsetX, float offsetY, float rotation) throws IllegalStateException, IllegalArgumentException;

    /**
     * The stroke is read through getPointCount, getX and getY, with indexes from 0 to
     * getPointCount() - 1.
     */
    void addStroke(IFloatStroke stroke) throws IllegalStateException, NullPointerException;

    void addStroke(float[] x, float[] y) throws NullPointerException, IllegalArgumentException, IllegalStateException;

    /**
     * Takes count points, starting at xStart in x and at yStart in y, so the two arrays need not
     * start at the same index.
     */
    void addStroke(float[] x, int xStart, float[] y,
            int yStart, int count) throws NullPointerException, IllegalArgumentException, IllegalStateException;

    /**
     * Same as the form above, with one more argument per array, xInterleaved and yInterleaved.
     */
    void addStroke(
            float[] x, int xStart, int xInterleaved,
            float[] y, int yStart, int yInterleaved,
            int count) throws NullPointerException, IllegalArgumentException, IllegalStateException;
}
