/*
 * Lays out a C-style structure as a sequence of typed members over a shared byte buffer. Each
 * member object reserves its slot through declare() when it is constructed, so the order in which
 * a subclass creates its members is the layout order, and the structure's size grows with each
 * one. Accessors read and write the buffer at the structure's current offset plus the member's
 * stored offset. inner() embeds a whole structure at the next free offset, bind() moves a
 * structure and its embedded ones together, and newArray() places several instances back to back
 * in one buffer.
 */
package com.zensatro.myscript.internal.engine;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * C structure representation class.
 */
abstract public class Structure extends NativeType {

	/**
	 * Defaults for the no-argument constructor: member alignment is raised to at most 4 bytes, the
	 * size starts with 1-byte rounding, and alignment is applied.
	 */
	private static final int DEFAULT_MAX_MEMBER_ALIGNMENT = 4;
	private static final int DEFAULT_SIZE_ALIGNMENT = 1;
	private static final boolean DEFAULT_PACKED = false;

	private final int maxMemberAlignment;
	/**
	 * Not final: declare() raises it to the largest member size seen, and the total size is
	 * rounded up to a multiple of it.
	 */
	private int sizeAlignment;
	private final boolean packed;

	/**
	 * End of the last declared member or inner structure, relative to this structure, without the
	 * trailing padding that setSize() may add.
	 */
	private int nextOffset;

	/** The structures embedded with inner(), which follow this one when it moves. */
	private final List inners = new ArrayList();

	/**
	 * The embedded structure is bound at nextOffset as it stands, with no alignment, and it does
	 * not change sizeAlignment. Its own size is added, so the next member goes right after it. For
	 * example, nextOffset 6 and an inner size of 12 give the inner offset 6 and a new size of 18.
	 */
	public final Structure inner(final Structure structure) throws NullPointerException {
		if (structure == null) throw new NullPointerException("invalid inner structure: null is not allowed");
		structure.bind(bufferProvider, nextOffset);
		inners.add(structure);
		nextOffset += structure.getSize();
		setSize(nextOffset);
		return structure;
	}

	/**
	 * Moves this structure, and every structure embedded in it, to the given buffer and offset.
	 */
	private void bind(final BufferProvider provider, final int offset) {
		// The shift is taken before setOffset() so that embedded structures keep their relative
		// positions. For example, moving from 0 to 100 sends an inner structure at 8 to 108, and
		// its own inner structure at 12 to 112.
		final int shift = offset - getOffset();
		bufferProvider = provider;
		setOffset(offset);
		for (int i = 0; i < inners.size(); i++) {
			final Structure structure = (Structure) inners.get(i);
			structure.bind(provider, structure.getOffset() + shift);
		}
	}

	protected Structure() {
		this(DEFAULT_MAX_MEMBER_ALIGNMENT, DEFAULT_SIZE_ALIGNMENT, DEFAULT_PACKED);
	}

	protected Structure(int maxMemberAlignment, int sizeAlignment, boolean packed) {
		this.maxMemberAlignment = maxMemberAlignment;
		this.sizeAlignment = sizeAlignment;
		this.packed = packed;
	}

	/**
	 * Returns the member's offset relative to this structure. Example with the defaults:
	 * UInt8(1,1) lands at 0, giving size 1. Int32(4,4) is aligned from 1 to 4, giving size 8 and
	 * sizeAlignment 4. UInt16(2,2) lands at 8, giving nextOffset 10, and the size is padded to 12.
	 * A packed structure with alignment 0 makes the modulo throw ArithmeticException.
	 */
	int declare(int alignment, final int size) {
		// Unless packed, the alignment is raised to the member size capped by maxMemberAlignment
		int limit = size < maxMemberAlignment ? size : maxMemberAlignment;
		if (!packed) {
			alignment = alignment < limit ? limit : alignment;
		}
		int offset = nextOffset;
		// Rounds the offset up to the next multiple of alignment.
		int tmp = offset % alignment;
		if (tmp != 0) {
			offset += alignment - tmp;
		}
		nextOffset = offset + size;
		setSize(nextOffset);

		// The size alignment follows the raw member size, not the capped one, so a Float64 raises
		// it to 8 even though its member alignment cap is 4.
		if (size > sizeAlignment) {
			sizeAlignment = size;
		}
		tmp = getSize() % sizeAlignment;
		if (tmp != 0) {
			setSize(getSize() + (sizeAlignment - tmp));
		}
		return offset;
	}

	/**
	 * offset is the structure's offset at the time of declaration plus the relative slot from
	 * declare(). Accessors add the structure's current getOffset() on top of it.
	 */
	private class Member {
		protected final int offset;

		Member(int alignment, int size) throws IllegalArgumentException {
			offset = getOffset() + declare(alignment, size);
		}
	}

	/**
	 * Occupies a 4-byte slot holding the pointee's address as an int, with 0 for null.
	 */
	public final class Pointer extends Member {

		private NativeType pointee;

		public Pointer() {
			super(4, 4);
		}

		/**
		 * For callers that name the owning structure, which is the enclosing one; any other
		 * structure is taken as the pointee.
		 */
		public Pointer(Structure owner) {
			// When the argument is the enclosing structure, no pointee is set and the slot is not
			// written.
			this();
			if (owner != Structure.this) {
				this.set(owner);
			}
		}

		public Pointer(NativeType pointee) {
			super(4, 4);
			this.set(pointee);
		}

		public final NativeType get() {
			return pointee;
		}

		public final void set(NativeType pointee) {
			this.pointee = pointee;
			if (pointee != null) {
				getByteBuffer().putInt(getOffset() + offset, pointee.getAddress());
			} else {
				getByteBuffer().putInt(getOffset() + offset, 0);
			}
		}

		/**
		 * Reads the address from the pointee object rather than from the buffer.
		 */
		final int getValue() {
			if (pointee != null) {
				return pointee.getAddress();
			} else {
				return 0;
			}
		}

		/**
		 * Returns the pointee's size, not the 4-byte slot size, and returns 0 when there is no
		 * pointee.
		 */
		final int getSize() {
			if (pointee != null) {
				return pointee.getSize();
			} else {
				return 0;
			}
		}

	}

	public final class Float64 extends Member implements IFloat64 {

		public Float64() {
			super(8, 8);
		}

		public Float64(int alignment) throws IllegalArgumentException {
			super(alignment, 8);
		}

		public final double get() {
			return getByteBuffer().getDouble(getOffset() + offset);
		}

		/**
		 * NaN and both infinities are rejected. A finite float is widened to double and stored in
		 * 8 bytes.
		 */
		public final void set(float x) throws IllegalArgumentException {
			if (x < -Double.MAX_VALUE || x > Double.MAX_VALUE ||
			    Float.isNaN(x) || Float.isInfinite(x) ) {
				throw new IllegalArgumentException("invalid value: " + x + " does not lie in the " + -Double.MAX_VALUE + " ... " + Double.MAX_VALUE + " range");
			}
			getByteBuffer().putDouble(getOffset() + offset, x);
		}

		public final void set(double x) throws IllegalArgumentException {
			if (x < -Double.MAX_VALUE || x > Double.MAX_VALUE ||
			    Double.isNaN(x) || Double.isInfinite(x) ) {
				throw new IllegalArgumentException("invalid value: " + x + " does not lie in the " + -Double.MAX_VALUE + " ... " + Double.MAX_VALUE + " range");
			}
			getByteBuffer().putDouble(getOffset() + offset, x);
		}

		public final String toString() {
			return String.valueOf(get());
		}

	}

	public final class Float32 extends Member implements IFloat32 {

		public Float32() {
			super(4, 4);
		}

		public Float32(int alignment) throws IllegalArgumentException {
			super(alignment, 4);
		}

		public final float get() {
			return getByteBuffer().getFloat(getOffset() + offset);
		}

		public final void set(float x) throws IllegalArgumentException {
			// NaN passes this test because every comparison with NaN is false, while either
			// infinity is rejected.
			if (x < -Float.MAX_VALUE || x > Float.MAX_VALUE) {
				throw new IllegalArgumentException("invalid value: " + x + " does not lie in the " + -Float.MAX_VALUE + " ... " + Float.MAX_VALUE + " range");
			}
			getByteBuffer().putFloat(getOffset() + offset, x);
		}

		public final String toString() {
			return String.valueOf(get());
		}

	}

	public final class UInt32 extends Member implements IUInt32 {

		public UInt32() {
			super(4, 4);
		}

		/**
		 * For callers that name the owning structure, which is the enclosing one.
		 */
		public UInt32(Structure owner) {
			this();
		}

		public UInt32(int alignment) throws IllegalArgumentException {
			super(alignment, 4);
		}

		public final long get() {
			// Masks the signed int into a long, so the stored bits of -1 read back as 4294967295.
			return getByteBuffer().getInt(getOffset() + offset) & 0xFFFFFFFFL;
		}

		public final void set(byte x) throws IllegalStateException {
			// The byte is masked to 0..255 first, so (byte)-1 is stored as 255.
			getByteBuffer().putInt(getOffset() + offset, x & 0xFF);
		}

		public final void set(short x) throws IllegalStateException {
			// The short is masked to 0..65535 first, so (short)-1 is stored as 65535.
			getByteBuffer().putInt(getOffset() + offset, x & 0xFFFF);
		}

		public final void set(int x) throws IllegalStateException {
			getByteBuffer().putInt(getOffset() + offset, x);
		}

		public final void set(long x) throws IllegalArgumentException {
			// Accepts Integer.MIN_VALUE up to 0xFFFFFFFF, and the cast keeps the low 32 bits. For
			// example, 4294967295 is stored as the int -1 and read back by get() as 4294967295.
			if (x < Integer.MIN_VALUE || x > 0xFFFFFFFFL) {
				throw new IllegalArgumentException("invalid value: " + x + " does not lie in the " + 0x00000000L + " ... " + 0xFFFFFFFFL + " range");
			}
			getByteBuffer().putInt(getOffset() + offset, (int) x);
		}

		public final String toString() {
			return String.valueOf(get());
		}

	}

	public final class UInt16 extends Member implements IUInt16 {

		public UInt16() {
			super(2, 2);
		}

		public UInt16(int alignment) throws IllegalArgumentException {
			super(alignment, 2);
		}

		public final int get() {
			// Masking makes the value unsigned, 0..65535.
			return getByteBuffer().getShort(getOffset() + offset) & 0xFFFF;
		}

		public final void set(byte x) throws IllegalStateException {
			getByteBuffer().putShort(getOffset() + offset, (short)(x & 0xFF));
		}

		public final void set(short x) throws IllegalStateException {
			getByteBuffer().putShort(getOffset() + offset, x);
		}

		public final void set(int x) throws IllegalStateException {
			// Accepts -32768..65535, and the cast keeps the low 16 bits, so 65535 is stored as
			// (short)-1 and get() returns 65535.
			if (x < Short.MIN_VALUE || x > 0xFFFF) {
				throw new IllegalArgumentException("invalid value: " + x + " does not lie in the " + 0x0000 + " ... " + 0xFFFF + " range");
			}
			getByteBuffer().putShort(getOffset() + offset, (short) x);
		}

		public final void set(long x) throws IllegalArgumentException {
			if (x < Short.MIN_VALUE || x > 0xFFFF) {
				throw new IllegalArgumentException("invalid value: " + x + " does not lie in the " + 0x0000 + " ... " + 0xFFFF + " range");
			}
			getByteBuffer().putShort(getOffset() + offset, (short) x);
		}

		public final String toString() {
			return String.valueOf(get());
		}

	}

	public final class UInt8 extends Member implements IUInt8 {

		public UInt8() {
			super(1, 1);
		}

		/**
		 * For callers that name the owning structure, which is the enclosing one.
		 */
		public UInt8(Structure owner) {
			this();
		}

		public UInt8(int alignment) throws IllegalArgumentException {
			super(alignment, 1);
		}

		public final short get() {
			// Masking gives 0..255, widened to short so that values above 127 fit.
			return (short)(getByteBuffer().get(getOffset() + offset) & 0xFF);
		}

		public final void set(byte x) throws IllegalStateException {
			getByteBuffer().put(getOffset() + offset, x);
		}

		public final void set(short x) throws IllegalStateException {
			// Accepts -128..255. For example, 200 is stored as (byte)-56 and get() returns 200.
			if (x < Byte.MIN_VALUE || x > 0xFF) {
				throw new IllegalArgumentException("invalid value: " + x + " does not lie in the " + 0x00 + " ... " + 0xFF + " range");
			}
			getByteBuffer().put(getOffset() + offset, (byte) x);
		}

		public final void set(int x) throws IllegalStateException {
			if (x < Byte.MIN_VALUE || x > 0xFF) {
				throw new IllegalArgumentException("invalid value: " + x + " does not lie in the " + 0x00 + " ... " + 0xFF + " range");
			}
			getByteBuffer().put(getOffset() + offset, (byte) x);
		}

		public final void set(long x) throws IllegalArgumentException {
			if (x < Byte.MIN_VALUE || x > 0xFF) {
				throw new IllegalArgumentException("invalid value: " + x + " does not lie in the " + 0x00 + " ... " + 0xFF + " range");
			}
			getByteBuffer().put(getOffset() + offset, (byte) x);
		}

		public final String toString() {
			return String.valueOf(get());
		}

	}

	public final class Int32 extends Member implements IInt32 {

		public Int32() {
			super(4, 4);
		}

		public Int32(int alignment) throws IllegalArgumentException {
			super(alignment, 4);
		}

		public final int get() {
			return getByteBuffer().getInt(getOffset() + offset);
		}

		public final void set(byte x) {
			// byte and short arguments are sign-extended to int, so -1 is stored as the int -1.
			getByteBuffer().putInt(getOffset() + offset, x);
		}

		public final void set(short x) {
			getByteBuffer().putInt(getOffset() + offset, x);
		}

		public final void set(int x) {
			getByteBuffer().putInt(getOffset() + offset, x);
		}

		public final void set(long x) throws IllegalArgumentException {
			if (x < Integer.MIN_VALUE || x > Integer.MAX_VALUE) {
				throw new IllegalArgumentException("invalid value: " + x + " does not lie in the " + Integer.MIN_VALUE + " ... " + Integer.MAX_VALUE + " range");
			}
			getByteBuffer().putInt(getOffset() + offset, (int)x);
		}

		public final String toString() {
			return String.valueOf(get());
		}

	}

	public final class Int16 extends Member implements IInt16 {

		public Int16() {
			super(2, 2);
		}

		/**
		 * For callers that name the owning structure, which is the enclosing one.
		 */
		public Int16(Structure owner) {
			this();
		}

		public Int16(int alignment) throws IllegalArgumentException {
			super(alignment, 2);
		}

		public final short get() {
			return getByteBuffer().getShort(getOffset() + offset);
		}

		public final void set(byte x) {
			// A byte argument is sign-extended to 16 bits.
			getByteBuffer().putShort(getOffset() + offset, x);
		}

		public final void set(short x) {
			getByteBuffer().putShort(getOffset() + offset, x);
		}

		public final void set(int x) throws IllegalArgumentException {
			if (x < Short.MIN_VALUE || x > Short.MAX_VALUE) {
				throw new IllegalArgumentException("invalid value: " + x + " does not lie in the " + Short.MIN_VALUE + " ... " + Short.MAX_VALUE + " range");
			}
			getByteBuffer().putShort(getOffset() + offset, (short) x);
		}

		public final void set(long x) throws IllegalArgumentException {
			if (x < Short.MIN_VALUE || x > Short.MAX_VALUE) {
				throw new IllegalArgumentException("invalid value: " + x + " does not lie in the " + Short.MIN_VALUE + " ... " + Short.MAX_VALUE + " range");
			}
			getByteBuffer().putShort(getOffset() + offset, (short) x);
		}

		public final String toString() {
			return String.valueOf(get());
		}

	}

	public final class Int8 extends Member implements IInt8 {

		public Int8() {
			super(1, 1);
		}

		public Int8(int alignment) throws IllegalArgumentException {
			super(alignment, 1);
		}

		public final byte get() {
			return getByteBuffer().get(getOffset() + offset);
		}

		public final void set(byte x) {
			getByteBuffer().put(getOffset() + offset, x);
		}

		public final void set(short x) throws IllegalArgumentException {
			// The wider overloads accept only -128..127, unlike UInt8, which also takes 128..255.
			if (x < Byte.MIN_VALUE || x > Byte.MAX_VALUE) {
				throw new IllegalArgumentException("invalid value: " + x + " does not lie in the " + Byte.MIN_VALUE + " ... " + Byte.MAX_VALUE + " range");
			}
			getByteBuffer().put(getOffset() + offset, (byte) x);
		}

		public final void set(int x) throws IllegalArgumentException {
			if (x < Byte.MIN_VALUE || x > Byte.MAX_VALUE) {
				throw new IllegalArgumentException("invalid value: " + x + " does not lie in the " + Byte.MIN_VALUE + " ... " + Byte.MAX_VALUE + " range");
			}
			getByteBuffer().put(getOffset() + offset, (byte) x);
		}

		public final void set(long x) throws IllegalArgumentException {
			if (x < Byte.MIN_VALUE || x > Byte.MAX_VALUE) {
				throw new IllegalArgumentException("invalid value: " + x + " does not lie in the " + Byte.MIN_VALUE + " ... " + Byte.MAX_VALUE + " range");
			}
			getByteBuffer().put(getOffset() + offset, (byte) x);
		}

		public final String toString() {
			return String.valueOf(get());
		}

	}

	/**
	 * Creates an array of structures sharing one buffer.
	 * @param type The structure class type.
	 * @param count The number of items in the array.
	 */
	protected static final Structure[] newArray(final Class type, final int count) {
		// type must have a no-argument constructor reachable through Class.newInstance(). Access
		// or instantiation failures become an AssertionError. A count of 0 produces an empty
		// array, and the store into array[0] then throws ArrayIndexOutOfBoundsException.
		Structure[] array = null;
		try {
			Structure object = (Structure) type.newInstance();
			// The first instance's size is taken as the stride, so every instance is assumed to
			// have the same layout.
			int itemSize = object.getSize();
			array = (Structure[]) Array.newInstance(type, count);
			// Grows the first instance's buffer so that all items fit before the later ones are
			// bound to it.
			object.bufferProvider.ensureCapacity(itemSize * count);
			array[0] = object;
			// The pre-increment runs item from 1 to count-1 while offset steps by itemSize. With
			// itemSize 12 and count 3, items 1 and 2 are bound at 12 and 24 in the first item's
			// buffer, and the first item keeps its own position.
			for (int item=0, offset=itemSize; ++item<count; offset+=itemSize) {
				object = (Structure) type.newInstance();
				object.bind(array[0].bufferProvider, offset);
				array[item] = object;
			}
		} catch (IllegalAccessException unreachable) {
			throw new AssertionError("unreachable code");
		} catch (InstantiationException unreachable) {
			throw new AssertionError("unreachable code");
		}
		return array;
	}

}
