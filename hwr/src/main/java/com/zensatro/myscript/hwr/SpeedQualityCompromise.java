package com.zensatro.myscript.hwr;

/**
 * A compromise between recognition speed and quality, as the engine holds it: one unsigned byte,
 * 0 to 255. A handwriting context reads and writes it through its speed/quality property.
 */
public final class SpeedQualityCompromise
{
	private final short value;

	/**
	 * @throws IllegalArgumentException if <code>value</code> is not in the 0 ... 255 range.
	 */
	public static SpeedQualityCompromise make(short value) throws IllegalArgumentException
	{
		if (value < 0 || value > 255)
			throw new IllegalArgumentException("invalid compromise: must be between 0 and 255");
		return new SpeedQualityCompromise(value);
	}

	public short getValue()
	{
		return value;
	}

	private SpeedQualityCompromise(short value)
	{
		this.value = value;
	}
}
