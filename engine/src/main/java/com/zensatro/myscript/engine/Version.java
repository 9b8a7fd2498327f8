package com.zensatro.myscript.engine;

/**
 * A version number major.minor.subminor, each part from 0 to 255. Its value packs the parts as
 * (major << 16) | (minor << 8) | subminor, so values order as versions do, 4.2 and 4.2.0 have one
 * value, and {@code new Version(v.getValue())} gives back {@code v}.
 */
public final class Version
{
	public Version(int major, int minor) throws IllegalArgumentException {
		this(major, minor, 0);
	}

	public Version(int major, int minor, int subminor) throws IllegalArgumentException {
		this((check(major, "major") << 16) | (check(minor, "minor") << 8) | check(subminor, "subminor"));
	}

	/**
	 * @param value  a packed value, as {@link #getValue} returns it
	 * @throws IllegalArgumentException  {@code value} is negative or above 0xFFFFFF
	 */
	public Version(int value) throws IllegalArgumentException {
		if (value < 0 || value > 0xFFFFFF) {
			throw new IllegalArgumentException("invalid version value: " + value + " does not lie in the 0 ... " + 0xFFFFFF + " range");
		}
		this.value = value;
	}

	public final int getValue() {
		return value;
	}

	private static int check(int part, String name) throws IllegalArgumentException {
		if (part < 0 || part > 0xFF) {
			throw new IllegalArgumentException("invalid " + name + " version number: " + part + " does not lie in the 0 ... 255 range");
		}
		return part;
	}

	private final int value;
}
