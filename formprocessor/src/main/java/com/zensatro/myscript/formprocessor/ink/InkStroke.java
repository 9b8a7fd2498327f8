package com.zensatro.myscript.formprocessor.ink;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/***************************************
 * InkStroke
 * 
 * Class Stroke is controlled by an InkSession. It is designed to be used only through this intermediary in order to
 * ensure that it is added in a session.
 **************************************/
public class InkStroke implements IInkStroke {
	/**
	 * Each stroke keeps one ChannelData per channel of its format, all holding the same number of
	 * points.
	 */
	private final InkSession ownerSession;
	private final StrokeFormat format;
	private final ChannelData[] data;
	private InkPage page;
	private int index;

	/**
	 * Create an empty stroke with one data channel per channel of the given format.
	 * 
	 * @param ownerSession
	 * @param format
	 */
	private InkStroke(final InkSession ownerSession, final StrokeFormat format) {
		super();
		this.ownerSession = ownerSession;
		this.format = format;

		// Slot i of data matches channel i of the format; read, write and copy rely on this.
		data = new ChannelData[format.getChannelCount()];
		for (int i = 0; i < format.getChannelCount(); ++i) {
			data[i] = ChannelData.create(format.getChannel(i));
		}

		// -1 and null mean the stroke is on no page until setIndex and setPage are called.
		this.index = -1;
		this.page = null;
	}

	/**
	 * @param ownerSession
	 * @param format
	 * @return a new stroke
	 */
	static InkStroke create(final InkSession ownerSession, final StrokeFormat format) {
		// Meant to be called from InkSession, so every stroke has an owner session.
		return new InkStroke(ownerSession, format);
	}

	/**
	 * Retrieve the session to which this stroke belongs.
	 * 
	 * @return the session of the stroke.
	 */
	public final InkSession getOwnerSession() {
		return ownerSession;
	}

	/**
	 * Retrieve the format of the stroke.
	 * 
	 * @return the format of the stroke.
	 */
	public final StrokeFormat getFormat() {
		return format;
	}

	/**
	 * @return the number of points in the stroke.
	 */
	public final int getPointCount() {
		// Channel 0 stands for all channels because addPoint grows them together. A format with no
		// channels makes this throw ArrayIndexOutOfBoundsException.
		return data[0].getLength();
	}

	/**
	 * Adds a new Point to the current stroke.
	 * 
	 * @return the index of the added point.
	 */
	public final int addPoint() {
		// Every channel grows by one so lengths stay equal. A stroke with 3 points returns index 3
		// and then has 4.
		for (int i = 0; i < data.length; ++i) {
			data[i].resize(data[i].getLength() + 1);
		}
		return data[0].getLength() - 1;
	}

	/**
	 * Adds a new Point to the current stroke.
	 * 
	 * @param values
	 *            An array of the coordinates of each channel.
	 * @return the index of the added point.
	 */
	public final int addPoint(final float[] values) {
		// values needs one entry per channel, in channel order; entry i goes to channel i.
		for (int i = 0; i < data.length; ++i) {
			data[i].resize(data[i].getLength() + 1);
		}
		final int pointIndex = data[0].getLength() - 1;

		for (int i = 0; i < data.length; ++i) {
			set(i, pointIndex, values[i]);
		}

		return pointIndex;
	}

	/**
	 * Adds a new Point to the current stroke.
	 * 
	 * @param values
	 *            An array of the coordinates of each channel.
	 * @return the index of the added point.
	 */
	public final int addPoint(final long[] values) {
		for (int i = 0; i < data.length; ++i) {
			data[i].resize(data[i].getLength() + 1);
		}
		final int pointIndex = data[0].getLength() - 1;
		for (int i = 0; i < data.length; ++i) {
			set(i, pointIndex, values[i]);
		}

		return pointIndex;
	}

	/**
	 * Sets the X coordinate of a given point in the current stroke.
	 * 
	 * @param pointIndex
	 *            ranging from 0 to getPointCount()-1.
	 * @param decimalValue
	 *            A "Decimal" value, representing the X coordinate (in pixels for instance).
	 * @exception IndexOutOfBoundsException
	 *                if pointIndex is out of range.
	 */
	public final void setX(final int pointIndex, final float decimalValue) throws IndexOutOfBoundsException {
		set(DataType.X, pointIndex, decimalValue);
	}

	/**
	 * Sets the Y coordinate of a given point in the current stroke.
	 * 
	 * @param pointIndex
	 *            ranging from 0 to getPointCount()-1.
	 * @param decimalValue
	 *            A "Decimal" value, representing the Y coordinate (in pixels for instance).
	 * @exception IndexOutOfBoundsException
	 *                if pointIndex is out of range.
	 */
	public final void setY(final int pointIndex, final float decimalValue) throws IndexOutOfBoundsException {
		set(DataType.Y, pointIndex, decimalValue);
	}

	/**
	 * Sets a float value to a point of the current stroke.
	 * 
	 * @param channel
	 *            DataType of the channel where value is set.
	 * @param pointIndex
	 *            ranging from 0 to getPointCount()-1.
	 * @param decimalValue
	 *            The "Decimal" value to set.
	 * @exception IndexOutOfBoundsException
	 *                if pointIndex is out of range.
	 */
	public final void set(final DataType channel, final int pointIndex, final float decimalValue)
			throws IllegalArgumentException, IndexOutOfBoundsException {
		set(format.getChannelIndex(channel), pointIndex, decimalValue);
	}

	/**
	 * Sets a float value to a point of the current stroke.
	 * 
	 * @param channelIndex
	 *            Index of the channel where value is set.
	 * @param pointIndex
	 *            ranging from 0 to getPointCount()-1.
	 * @param decimalValue
	 *            The "Decimal" value to set.
	 * @exception IndexOutOfBoundsException
	 *                if pointIndex or channelIndex is out of range.
	 */
	public final void set(final int channelIndex, final int pointIndex, final float decimalValue)
			throws IndexOutOfBoundsException {
		// A channelIndex outside the data array throws ArrayIndexOutOfBoundsException; pointIndex
		// is handled by ChannelData.
		data[channelIndex].set(pointIndex, decimalValue);
	}

	/**
	 * Sets the X coordinate of a given point in the current stroke.
	 * 
	 * @param pointIndex
	 *            ranging from 0 to getPointCount()-1.
	 * @param integerValue
	 *            An "Integer" value, representing the X coordinate (in subpixels for instance).
	 * @exception IndexOutOfBoundsException
	 *                if pointIndex is out of range.
	 */
	public final void setX(final int pointIndex, final long integerValue) throws IndexOutOfBoundsException {
		set(DataType.X, pointIndex, integerValue);
	}

	/**
	 * Sets the Y coordinate of a given point in the current stroke.
	 * 
	 * @param pointIndex
	 *            ranging from 0 to getPointCount()-1.
	 * @param integerValue
	 *            An "Integer" value, representing the Y coordinate (in subpixels for instance).
	 * @exception IndexOutOfBoundsException
	 *                if pointIndex is out of range.
	 */
	public final void setY(final int pointIndex, final long integerValue) throws IndexOutOfBoundsException {
		set(DataType.Y, pointIndex, integerValue);
	}

	/**
	 * Sets an integer value to a point of the current stroke.
	 * 
	 * @param channel
	 *            DataType of the channel where value is set.
	 * @param pointIndex
	 *            Index of the point, ranging from 0 to getPointCount()-1.
	 * @param integerValue
	 *            The "Integer" value to set.
	 * @exception IndexOutOfBoundsException
	 *                if pointIndex is out of range.
	 */
	public final void set(final DataType channel, final int pointIndex, final long integerValue)
			throws IllegalArgumentException, IndexOutOfBoundsException {
		set(format.getChannelIndex(channel), pointIndex, integerValue);
	}

	/**
	 * Sets an integer value to a point of the current stroke.
	 * 
	 * @param channelIndex
	 *            Index of the channel where value is set.
	 * @param pointIndex
	 *            Index of the point, ranging from 0 to getPointCount()-1.
	 * @param integerValue
	 *            The "Integer" value to set.
	 * @exception IndexOutOfBoundsException
	 *                if pointIndex or channelIndex is out of range.
	 */
	public final void set(final int channelIndex, final int pointIndex, final long integerValue)
			throws IndexOutOfBoundsException {
		data[channelIndex].set(pointIndex, integerValue);
	}

	/**
	 * Sets the Boolean value to the cells of the point of the current stroke.
	 * 
	 * @param channel
	 *            DataType of the channel where value is set.
	 * @param pointIndex
	 *            Index of the point, ranging from 0 to getPointCount()-1.
	 * @param booleanValue
	 *            The "Boolean" value to set.
	 * @exception IndexOutOfBoundsException
	 *                if pointIndex or channelIndex is out of range.
	 */
	public final void set(final DataType channel, final int pointIndex, final boolean booleanValue)
			throws IllegalArgumentException, IndexOutOfBoundsException {
		set(format.getChannelIndex(channel), pointIndex, booleanValue);
	}

	/**
	 * Sets the Boolean value to the cells of the point of the current stroke.
	 * 
	 * @param channelIndex
	 *            Index of the channel where value is set.
	 * @param pointIndex
	 *            Index of the point, ranging from 0 to getPointCount()-1.
	 * @param booleanValue
	 *            The "Boolean" value to set.
	 * @exception IndexOutOfBoundsException
	 *                if pointIndex or channelIndex is out of range.
	 */
	public final void set(final int channelIndex, final int pointIndex, final boolean booleanValue)
			throws IndexOutOfBoundsException {
		data[channelIndex].set(pointIndex, booleanValue);
	}

	/**
	 * Gets the "Decimal" value of X coordinate of a given point in the current signal.
	 * 
	 * @param pointIndex
	 *            Index of the point, ranging from 0 to getPointCount()-1.
	 * @return the "Decimal" value of the X coordinate of the point at index pointIndex, as a float.
	 * @exception IndexOutOfBoundsException
	 *                if pointIndex or channelIndex is out of range.
	 */
	public final float getXAsDecimal(final int pointIndex) throws IndexOutOfBoundsException {
		return getAsDecimal(DataType.X, pointIndex);
	}

	/**
	 * Gets the "Decimal" value of Y coordinate of a given point in the current signal.
	 * 
	 * @param pointIndex
	 *            Index of the point, ranging from 0 to getPointCount()-1.
	 * @return the "Decimal" value of the Y coordinate of the point at index pointIndex, as a float.
	 * @exception IndexOutOfBoundsException
	 *                if pointIndex or channelIndex is out of range.
	 */
	public final float getYAsDecimal(final int pointIndex) throws IndexOutOfBoundsException {
		return getAsDecimal(DataType.Y, pointIndex);
	}

	/**
	 * Gets the "Decimal" value associated with the given channel at the corresponding point.
	 * 
	 * @param channel
	 *            DataType of the channel where value is retrieved.
	 * @param pointIndex
	 *            Index of the point, ranging from 0 to getPointCount()-1.
	 * @return the "Decimal" value associated with the given channel at the given pointIndex, interpreted as a float.
	 * @exception IndexOutOfBoundsException
	 *                if pointIndex or channelIndex is out of range.
	 */
	public final float getAsDecimal(final DataType channel, final int pointIndex) throws IllegalArgumentException,
			IndexOutOfBoundsException {
		// The lookup goes through this stroke's own format, so the same DataType can map to
		// different indexes in strokes of other formats.
		return getAsDecimal(format.getChannelIndex(channel), pointIndex);
	}

	/**
	 * Gets the "Decimal" value associated with the given channelIndex at the corresponding point.
	 * 
	 * @param channelIndex
	 *            Index of the channel where value is retrieved.
	 * @param pointIndex
	 *            Index of the point, ranging from 0 to getPointCount()-1.
	 * @return the "Decimal" value associated with the given channel at the given pointIndex, interpreted as a float.
	 * @exception IndexOutOfBoundsException
	 *                if pointIndex or channelIndex is out of range.
	 */
	public final float getAsDecimal(final int channelIndex, final int pointIndex) throws IndexOutOfBoundsException {
		return data[channelIndex].getAsDecimal(pointIndex);
	}

	/**
	 * Gets the "Integer" value of the X coordinate at the corresponding point.
	 * 
	 * @param pointIndex
	 *            Index of the point, ranging from 0 to getPointCount()-1.
	 * @return the "Integer" value associated with the X coordinate at the given pointIndex.
	 * @exception IndexOutOfBoundsException
	 *                if pointIndex is out of range.
	 */
	public final long getXAsInteger(final int pointIndex) throws IndexOutOfBoundsException {
		return getAsInteger(DataType.X, pointIndex);
	}

	/**
	 * Gets the "Integer" value of the Y coordinate at the corresponding point.
	 * 
	 * @param pointIndex
	 *            Index of the point, ranging from 0 to getPointCount()-1.
	 * @return the "Integer" value associated with the Y coordinate at the given pointIndex.
	 * @exception IndexOutOfBoundsException
	 *                if pointIndex is out of range.
	 */
	public final long getYAsInteger(final int pointIndex) throws IndexOutOfBoundsException {
		return getAsInteger(DataType.Y, pointIndex);
	}

	/**
	 * Gets the "Integer" value of the given channel at the corresponding point.
	 * 
	 * @param channel
	 *            DataType of the channel where value is retrieved.
	 * @param pointIndex
	 *            Index of the point, ranging from 0 to getPointCount()-1.
	 * @return the "Integer" value associated with the given channel at the given pointIndex.
	 * @exception IndexOutOfBoundsException
	 *                if pointIndex or channelIndex is out of range.
	 */
	public final long getAsInteger(final DataType channel, final int pointIndex) throws IllegalArgumentException,
			IndexOutOfBoundsException {
		return getAsInteger(format.getChannelIndex(channel), pointIndex);
	}

	/**
	 * Gets the "Integer" value of the given channel at the corresponding point.
	 * 
	 * @param channelIndex
	 *            Index of the channel where value is retrieved.
	 * @param pointIndex
	 *            Index of the point, ranging from 0 to getPointCount()-1.
	 * @return the "Integer" value associated with the given channel at the given pointIndex.
	 * @exception IndexOutOfBoundsException
	 *                if pointIndex or channelIndex is out of range.
	 */
	public final long getAsInteger(final int channelIndex, final int pointIndex) throws IndexOutOfBoundsException {
		return data[channelIndex].getAsInteger(pointIndex);
	}

	/**
	 * Gets the "Boolean" value of the cells of the given channel at the corresponding point.
	 * 
	 * @param channel
	 *            DataType of the channel where value is retrieved.
	 * @param pointIndex
	 *            Index of the point, ranging from 0 to getPointCount()-1.
	 * @return the "Boolean" value associated with the given channel at the given pointIndex.
	 * @exception IndexOutOfBoundsException
	 *                if pointIndex or channelIndex is out of range.
	 */
	public final boolean getAsBoolean(final DataType channel, final int pointIndex) throws IllegalArgumentException,
			IndexOutOfBoundsException {
		return getAsBoolean(format.getChannelIndex(channel), pointIndex);
	}

	/**
	 * Gets the "Boolean" value of the cells of the given channel at the corresponding point.
	 * 
	 * @param channelIndex
	 *            Index of the channel where value is retrieved.
	 * @param pointIndex
	 *            Index of the point, ranging from 0 to getPointCount()-1.
	 * @return the "Boolean" value associated with the given channel at the given pointIndex.
	 * @exception IndexOutOfBoundsException
	 *                if pointIndex or channelIndex is out of range.
	 */
	public final boolean getAsBoolean(final int channelIndex, final int pointIndex) throws IndexOutOfBoundsException {
		return data[channelIndex].getAsBoolean(pointIndex);
	}

	/**
	 * Copy a given stroke into the current one.
	 * 
	 * Note that stroke must be non-null and of same format as the current one.
	 * 
	 * @param stroke
	 *            A reference to a stroke. Will be copied as <code>this</code>.
	 * @exception NullPointerException
	 *                if stroke is null or if stroke has a different format than <code>this</code>.
	 */
	final void copy(final InkStroke stroke) {
		// Both checks run before any channel is replaced, so a rejected copy leaves this stroke
		// unchanged.
		if (stroke == null) {
			throw new NullPointerException("invalid stroke, null is not allowed");
		}
		// The format check is what lets the loop below index stroke.data with this stroke's
		// channel count.
		if (!stroke.getFormat().equals(format)) {
			throw new NullPointerException("invalid stroke, mismatching format");
		}
		for (int i = 0; i < data.length; ++i) {
			// Only point data is taken; owner session, page and index stay those of this stroke.
			data[i] = stroke.data[i].cloneChannelData();
		}
	}

	static InkStroke read(final DataInputStream in, final InkSession session, final List<StrokeFormat> strokeFormats)
			throws IOException, InkFormatException {
		// The index points into the stroke format table read before pages and sessions.
		final int strokeFormatIndex = in.readInt();
		if (strokeFormatIndex < 0 || strokeFormatIndex >= strokeFormats.size()) {
			throw new InkFormatException("invalid stroke format index");
		}
		final StrokeFormat strokeFormat = strokeFormats.get(strokeFormatIndex);
		// Going through the session rejects an invalid format or a closed session and ties the
		// stroke to that session.
		final InkStroke stroke = session.createStroke(strokeFormat);
		for (int i = 0; i < strokeFormat.getChannelCount(); ++i) {
			// Channel data from the stream replaces the empty channels the constructor made. The
			// channel count comes from the format, not from the stream.
			stroke.data[i] = ChannelData.read(in);
		}
		return stroke;
	}

	void write(final DataOutputStream out, final Map<StrokeFormat, Integer> strokeFormatMap) throws IOException {
		// Unboxing throws NullPointerException if the format has no entry, so every stroke's
		// format must be registered first.
		final int strokeFormatIndex = strokeFormatMap.get(format);
		out.writeInt(strokeFormatIndex);
		// Channels are written in format order, the order read expects.
		for (int i = 0; i < format.getChannelCount(); ++i) {
			data[i].write(out);
		}
	}

	/**
	 * Package-private, so a stroke's page and index are set only from within this package.
	 */
	final void setPage(final InkPage page) {
		this.page = page;
	}

	/**
	 * @return The input page of the stroke.
	 */
	public final InkPage getPage() {
		return this.page;
	}

	final void setIndex(final int index) {
		this.index = index;
	}

	final int getIndex() {
		return this.index;
	}
}
