package com.zensatro.myscript.engine;

/**
 * A stroke with int coordinates, read point by point when it is added to an input.
 */
public interface IIntStroke
{
    /**
     * @return the number of points of this stroke
     */
    int getPointCount();

    /**
     * @param index  the index of the point, from 0 to {@code getPointCount() - 1}
     * @return the x coordinate of the point
     */
    int getX(int index);

    /**
     * @param index  the index of the point, from 0 to {@code getPointCount() - 1}
     * @return the y coordinate of the point
     */
    int getY(int index);
}
