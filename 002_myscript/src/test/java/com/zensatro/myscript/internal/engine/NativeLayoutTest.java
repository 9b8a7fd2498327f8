package com.zensatro.myscript.internal.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.ByteBuffer;

import org.junit.jupiter.api.Test;

/** What the engine reads at the addresses the Java side hands it. */
class NativeLayoutTest {

	public static final class Point extends Structure {
		public final Int16 x = new Int16();
		public final Int16 y = new Int16();
	}

	public static final class Segment extends Structure {
		public final Int32 id = new Int32();
		public final Point first = (Point) inner(new Point());
		public final Point last = (Point) inner(new Point());
	}

	/** Every element of a structure array, nested members included, lies in the one shared buffer. */
	@Test
	void nestedMembersOfArrayElementsShareTheArrayBuffer() {
		Segment[] segments = (Segment[]) Structure.newArray(Segment.class, 3);
		assertEquals(12, segments[0].getSize());
		for (int i = 0; i < 3; i++) {
			segments[i].id.set(i);
			segments[i].first.x.set((short) (10 * i + 1));
			segments[i].last.y.set((short) (10 * i + 4));
		}
		ByteBuffer shared = segments[0].getByteBuffer();
		for (int i = 0; i < 3; i++) {
			assertEquals(i, shared.getInt(12 * i));
			assertEquals(10 * i + 1, shared.getShort(12 * i + 4));
			assertEquals(10 * i + 4, shared.getShort(12 * i + 10));
			assertEquals(segments[0].getAddress() + 12 * i + 8, segments[i].last.getAddress());
		}
	}

	static final class Parameters extends ParameterList {
		final Int32 engine = new Int32();
		final UInt8 flag = new UInt8();
		final Float64 value = new Float64();
		final Int16 small = new Int16();
		final Pointer pointer = new Pointer();
	}

	/** Parameters take 4-byte slots (8 for a Float64), small values at the start of theirs. */
	@Test
	void parametersTakeFourByteSlots() {
		Parameters parameters = new Parameters();
		parameters.engine.set(-7);
		parameters.flag.set(200);
		parameters.value.set(2.5);
		parameters.small.set((short) -3);
		Float32 pointee = new Float32();
		parameters.pointer.set(pointee);
		assertEquals(24, parameters.getSize());
		ByteBuffer buffer = parameters.getByteBuffer();
		assertEquals(-7, buffer.getInt(0));
		assertEquals(200, buffer.getInt(4));
		assertEquals(2.5, buffer.getDouble(8));
		assertEquals(-3, buffer.getShort(16));
		assertEquals(0, buffer.getShort(18));
		assertEquals(pointee.getAddress(), buffer.getInt(20));
	}
}
