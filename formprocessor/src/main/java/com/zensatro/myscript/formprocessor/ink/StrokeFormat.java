package com.zensatro.myscript.formprocessor.ink;

import com.zensatro.myscript.formprocessor.common.Measurement;
import com.zensatro.myscript.formprocessor.common.Unit;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Definition of a stroke format.
 * <p>
 * A stroke format is a list of channels definitions.
 * </p>
 * @see Channel
 * @see Stroke
 */
public class StrokeFormat
{    
	
	/**
	 * The default predefined stroke format comprised of X and Y channels.
	 * @see StrokeFormat
	 */
	public static final StrokeFormat DEFAULT;
	/**
	 * DEFAULT is one shared public instance, so an addChannel call on it changes it for every
	 * user.
	 */
	static
	{
		DEFAULT = new StrokeFormat("default");
		DEFAULT.addChannel(new Channel(DataType.X));
		DEFAULT.addChannel(new Channel(DataType.Y));
	}	
	 
	/**
	 * The Anoto stroke format comprised of X, Y, T and F channels having the following attributes:
	 * <table><tr><td> Stroke format</td><td> <b>ANOTO</b></td></tr>
	 *           <tr><td>    X channel</td><td>UNIT = 0.3mm<br>RESOLUTION = 0.125 x 0.3mm</td></tr>
     * <tr><td>    Y channel</td><td>UNIT = 0.3mm<br>RESOLUTION = 0.125 x 0.3mm</td></tr>
     * <tr><td>    T channel</td><td>default attributes</td></tr>
     * <tr><td>    F channel</td><td>TYPE = INTEGER<br>UNIT = none<br>MIN = 0<br>MAX = 127</td></tr></table>
	 * 
	 * @see StrokeFormat
	 * @see Unit
	 * @see DataType
	 */
	public static final StrokeFormat ANOTO;
    static
    {
        ANOTO = new StrokeFormat("Anoto");
        
        // X and Y share this unit.
        Unit anotoUnit = Unit.parse("0.3*mm");
        
        Channel ANOTO_X = new Channel(DataType.X);
        ANOTO_X.setUnit(anotoUnit);
        // 8/64 = 0.125 units of 0.3mm, i.e. 0.0375mm per step.
        ANOTO_X.setResolution(new Measurement(8d / 64, anotoUnit));
        ANOTO.addChannel(ANOTO_X);
        
        Channel ANOTO_Y = new Channel(DataType.Y);
        ANOTO_Y.setUnit(anotoUnit);
        ANOTO_Y.setResolution(new Measurement(8d / 64, anotoUnit));
        ANOTO.addChannel(ANOTO_Y);

        Channel ANOTO_T = new Channel(DataType.T);
        ANOTO.addChannel(ANOTO_T);        

        Channel ANOTO_F = new Channel(DataType.F);
        // F is a unitless integer limited to 0..127.
        ANOTO_F.setUnit(null);
        ANOTO_F.setType(ValueType.INTEGER);
        ANOTO_F.setMin(0L);
        ANOTO_F.setMax(127L);
        ANOTO.addChannel(ANOTO_F);
    }    

    /* --------------------
     * StrokeFormat
     * -------------------- */
    
    /**
     * Class constructor: creates a new <code>StrokeFormat</code> with the specified id.
     * @param id The id of the new <code>StrokeFormat</code>.
     * @throws NullPointerException If the specified id is <code>null</code>.
     */
    public StrokeFormat(String id) throws NullPointerException
    {
        if (id == null) throw new NullPointerException("invalid id, null is not allowed");
        this.id = id;
    }

    /**
     * Gets the id of this <code>StrokeFormat</code>.
     * @return The id of this <code>StrokeFormat</code>.
     */
    public String getId()
    {
        return id;
    }
    
    /**
     * Gets the number of <code>Channel</code>s in this <code>StrokeFormat</code>.
     * @return The number of <code>Channel</code>s in this <code>StrokeFormat</code>.
     */
    public final int getChannelCount() 
    {
        return channels.size();
    }

    /**
     * Gets the <code>Channel</code> at the specified index.
     * @param index Index of the <code>Channel</code>.
     * @return The <code>Channel</code> at the specified index.
     * @throws IndexOutOfBoundsException If the supplied index is negative or greater or equal to 
     * this <code>StrokeFormat</code> number of <code>Channel</code>s.
     */
    public final Channel getChannel(int index) throws IndexOutOfBoundsException
    {
        // ArrayList.get supplies the IndexOutOfBoundsException.
        return channels.get(index);
    }

    /**
     * Gets the <code>Channel</code> having the specified data type.
     * @param name The data type of the requested <code>Channel</code>.
     * @return The <code>Channel</code> having the specified data type, or <code>null</code> if no such
     * <code>Channel</code> could be found.
     * @throws NullPointerException If the supplied <code>DataType</code> is <code>null</code>.
     */
    public final Channel getChannel(DataType name) throws NullPointerException
    {
    	if (name == null) throw new NullPointerException("invalid name, null is not allowed");
    	return channelMap.get(name);
    }

    /**
     * Gets the index of the <code>Channel</code> having the specified data type.
     * @param name The data type of the <code>Channel</code> whose index is to be returned.
     * @return The index of the <code>Channel</code> having the specified data type.
     * @throws NullPointerException If the supplied <code>DataType</code> is <code>null</code>.
     * @throws IllegalArgumentException If there is no <code>Channel</code> with data type the
     * specified <code>DataType</code> in this <code>StrokeFormat</code>.
     */
    public final int getChannelIndex(DataType name) throws NullPointerException, IllegalArgumentException 
    {
    	if (name == null) throw new NullPointerException("invalid name, null is not allowed");
        Channel channel = channelMap.get(name);
        if (channel == null) throw new IllegalArgumentException("no such channel");
    	// The index follows insertion order. indexOf is a linear scan using Channel.equals.
    	return channels.indexOf(channel);
    }
    
    /**
     * Adds a new <code>Channel</code> to this <code>StrokeFormat</code>.
     * @param channel The <code>Channel</code> to add.
     * @throws IllegalArgumentException If there is already a <code>Channel</code> having the same
     * data type as the specified channel.
     */
    public final void addChannel(Channel channel) throws IllegalArgumentException
    {
    	// A null channel fails with NullPointerException here. The duplicate check runs before
    	// either insert, so the list and the map always hold the same channels.
    	if (channelMap.get(channel.getDataType()) != null) throw new IllegalArgumentException("already defined channel");
    	// List order defines channel indexes, write order and equality.
    	channels.add(channel);
    	channelMap.put(channel.getDataType(), channel);    	
    }
    
    /**
     * Tests whether this <code>StrokeFormat</code> is valid or not.
     * <p>
     * A <code>StrokeFormat</code> is valid if it comprises at least the X and Y <code>Channel</code>s.
     * </p>
     * @return <code>true</code> if this <code>StrokeFormat</code> is valid, <code>false</code> otherwise.
     */
    public final boolean isValid()
    {
    	return getChannel(DataType.X) != null && getChannel(DataType.Y) != null; 
    }

    /** @see Object#equals(Object) */
    @Override
    public final boolean equals(Object obj) 
    {
        if (obj == this) return true;
        if (obj instanceof StrokeFormat)
        {
            StrokeFormat other = (StrokeFormat)obj;
            if (!id.equals(other.id)) return false;
            // channelMap is derived from channels, so comparing the list in order is enough. The
            // same channels in another order are unequal.
            if (!channels.equals(other.channels)) return false;
            return true;
        }
        return false;
    }

    /** @see Object#hashCode() */
    @Override
    public final int hashCode() 
    {
        // Uses the same fields as equals, so equal formats hash alike.
        int code = 1;
        code = 31 * code + id.hashCode();
        code = 31 * code + channels.hashCode();
        return code;
    }

    
    private final String id;
    private final List<Channel> channels = new ArrayList<Channel>();
    private final Map<DataType,Channel> channelMap = new HashMap<DataType,Channel>();

    
    static StrokeFormat read(DataInputStream inputStream) throws IOException, InkFormatException 
    {
        String id = inputStream.readUTF();
        StrokeFormat strokeFormat = new StrokeFormat(id);
        // A negative count reads no channels. A repeated data type throws IllegalArgumentException
        // from addChannel rather than InkFormatException.
        int channelCount = inputStream.readInt();
        for (int i = 0; i < channelCount; ++i)
        {
            Channel channel = Channel.read(inputStream);
            strokeFormat.addChannel(channel);
        }
        return strokeFormat;
    }

    
    void write(DataOutputStream outputStream) throws IOException 
    {
        // The field order id, count, then each channel must match read.
        outputStream.writeUTF(id);
        outputStream.writeInt(channels.size());
        for (int i = 0; i < channels.size(); ++i)
        {
            Channel channel = channels.get(i);
            channel.write(outputStream);
        }
    }

}
