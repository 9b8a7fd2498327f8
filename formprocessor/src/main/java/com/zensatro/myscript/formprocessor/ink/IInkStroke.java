package com.zensatro.myscript.formprocessor.ink;

/**
 * Interface for strokes carrying data in any format.<br>
 * The data of a stroke are stored in channels (e.g. a channel for the x coordinates, another for the y coordinates, yet
 * another one for a press value, etc.) and each point of the stroke is composed of values stored in the channels.
 * <p>
 * The decimal values of a point are the n-th element of each channel.<br>
 * Example: for channel X: {5.0, 7.0}, for channel pressure: {1.0, 4.0}<br>
 * <ul>
 * <li>the decimal value of point #1 on channel x is: 5.0</li>
 * <li>the decimal value of point #1 on channel pressure is: 1.0</li>
 * <li>the decimal value of point #2 on channel x is: 7.0</li>
 * <li>the decimal value of point #2 on channel pressure is: 4.0</li>
 * </ul>
 * 
 * @see Ink
 * @see IInkRefTarget
 * @see InkRef
 * @see InkStroke
 */
public interface IInkStroke
{
	/**
	 * Returns the format of the stroke.
	 * 
	 * @return The format of the stroke.
	 */
	public StrokeFormat getFormat();

	/**
	 * Returns the number of points in the stroke.
	 * 
	 * @return The number of points in the stroke.
	 */
	public int getPointCount();

	/**
	 * Reads the decimal value of the X channel for the specified point of the stroke.
	 * 
	 * @param pointIndex The index of the point, in the range {@code 0..getPointCount()-1}.
	 * @return The decimal value of the X channel for the specified point of the stroke.
	 * @throws IndexOutOfBoundsException The {@code pointIndex} argument is out of range.
	 */
	public float getXAsDecimal( int pointIndex )
	throws IndexOutOfBoundsException;

	/**
	 * Reads the decimal value of the Y channel for the specified point of the stroke.
	 * 
	 * @param pointIndex The index of the point, in the range {@code 0..getPointCount()-1}.
	 * @return The decimal value of the Y channel for the specified point of the stroke.
	 * @throws IndexOutOfBoundsException The {@code pointIndex} argument is out of range.
	 */
	public float getYAsDecimal( int pointIndex )
	throws IndexOutOfBoundsException;

	/**
	 * Reads the decimal value of a specific data type for the specified point of the stroke.
	 * 
	 * @param dataType The type of data to retrieve.
	 * @param pointIndex The index of the point, in the range {@code 0..getPointCount()-1}.
	 * @return The decimal value corresponding to the specified data type.
	 * @throws IllegalArgumentException There is no channel of compatible type for the specified data type.
	 * @throws IndexOutOfBoundsException The {@code pointIndex} argument is out of range.
	 */
	public float getAsDecimal( DataType dataType, int pointIndex )
	throws IllegalArgumentException, IndexOutOfBoundsException;

	/**
	 * Reads the decimal value of a specific channel for the specified point of the stroke.
	 * 
	 * @param channelIndex The index of the channel to read, in the range {@code 0..getFormat().getChannelCount()-1}.
	 * @param pointIndex The index of the point, in the range {@code 0..getPointCount()-1}.
	 * @return The decimal value for the specified channel.
	 * @throws IndexOutOfBoundsException The {@code channelIndex} or {@code pointIndex} argument is out of range.
	 */
	public float getAsDecimal( int channelIndex, int pointIndex )
	throws IndexOutOfBoundsException;

	/**
	 * Reads the integer value of the X channel for the specified point of the stroke.
	 * 
	 * @param pointIndex The index of the point, in the range {@code 0..getPointCount()-1}.
	 * @return The integer value of the X channel for the specified point of the stroke.
	 * @throws IndexOutOfBoundsException The {@code pointIndex} argument is out of range.
	 */
	public long getXAsInteger( int pointIndex )
	throws IndexOutOfBoundsException;

	/**
	 * Reads the integer value of the Y channel for the specified point of the stroke.
	 * 
	 * @param pointIndex The index of the point, in the range {@code 0..getPointCount()-1}.
	 * @return The integer value of the Y channel for the specified point of the stroke.
	 * @throws IndexOutOfBoundsException The {@code pointIndex} argument is out of range.
	 */
	public long getYAsInteger( int pointIndex )
	throws IndexOutOfBoundsException;

	/**
	 * Reads the integer value of a specific data type for the specified point of the stroke.
	 * 
	 * @param dataType The type of data to retrieve.
	 * @param pointIndex The index of the point, in the range {@code 0..getPointCount()-1}.
	 * @return The integer value corresponding to the specified data type.
	 * @throws IllegalArgumentException The {@code dataType} argument does not fit with any channel of the stroke.
	 * @throws IndexOutOfBoundsException The {@code pointIndex} argument is out of range.
	 */
	public long getAsInteger( DataType dataType, int pointIndex )
	throws IllegalArgumentException, IndexOutOfBoundsException;

	/**
	 * Reads the integer value of a specific channel for the specified point of the stroke.
	 * 
	 * @param channelIndex The index of the channel to read, in the range {@code 0..getFormat().getChannelCount()-1}.
	 * @param pointIndex The index of the point, in the range {@code 0..getPointCount()-1}.
	 * @return The integer value for the specified channel.
	 * @throws IndexOutOfBoundsException The {@code channelIndex} or {@code pointIndex} argument is out of range.
	 */
	public long getAsInteger( int channelIndex, int pointIndex )
	throws IndexOutOfBoundsException;

	/**
	 * Reads the boolean value of a specific data type for the specified point of the stroke.
	 * 
	 * @param dataType The type of data to retrieve.
	 * @param pointIndex The index of the point, in the range {@code 0..getPointCount()-1}.
	 * @return The boolean value corresponding to the specified data type.
	 * @throws IllegalArgumentException The {@code dataType} argument does not fit with any channel of the stroke.
	 * @throws IndexOutOfBoundsException The {@code pointIndex} argument is out of range.
	 */
	public boolean getAsBoolean( DataType dataType, int pointIndex )
	throws IllegalArgumentException, IndexOutOfBoundsException;

	/**
	 * Reads the boolean value of a specific channel for the specified point of the stroke.
	 * 
	 * @param channelIndex The index of the channel to read, in the range {@code 0..getFormat().getChannelCount()-1}.
	 * @param pointIndex The index of the point, in the range {@code 0..getPointCount()-1}.
	 * @return The boolean value for the specified channel.
	 * @throws IndexOutOfBoundsException The {@code channelIndex} or {@code pointIndex} argument is out of range.
	 */
	public boolean getAsBoolean( int channelIndex, int pointIndex )
	throws IndexOutOfBoundsException;
}
