/*
 * Tests the engine's lifecycle and limits: certificate and version checks in create, the
 * process-wide engine count and limit, memory statistics as objects grow and go, and the
 * per-engine limit on user objects. Engines beyond each test's own are opened with
 * TestEngines.open, which skips the certificate check. Each of these is disposed of before the
 * test ends, so the global counts return to where they started.
 */
package com.zensatro.myscript.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class EngineTest extends TestEngines {

	/** The stand-in refuses every certificate; tests begin behind the check. */
	@Test
	void createRefusesEveryCertificateAndAnEngineOpenedBehindTheCheckDisposes() throws Exception {
		int count = Engine.getCount();
		// A refused certificate creates no engine, so the count must not change.
		assertThrows(InvalidCertificateException.class, () -> Engine.create(Engine.SPECIFICATION_VERSION, "any certificate".getBytes("UTF-8")));
		assertThrows(InvalidCertificateException.class, () -> Engine.create(4, 0, new byte[0]));
		// Version 3.9 fails with InvalidVersionException while 4.0 reaches the certificate error,
		// so the version is checked before the certificate.
		assertThrows(InvalidVersionException.class, () -> Engine.create(3, 9, new byte[0]));
		assertEquals(count, Engine.getCount());

		long global = Engine.getGlobalMemoryStatistics().getCurrentMemoryUsage();
		Engine opened = TestEngines.open();
		assertEquals(count + 1, Engine.getCount());
		assertEquals(Engine.SPECIFICATION_VERSION, opened.getSpecificationVersion());
		long held = opened.getMemoryStatistics().getCurrentMemoryUsage(); // its default charset
		assertTrue(held > 0);
		// Global usage sums all engines, so the new engine adds exactly the bytes it holds.
		assertEquals(global + held, Engine.getGlobalMemoryStatistics().getCurrentMemoryUsage());

		opened.dispose();
		assertTrue(opened.isDisposed());
		assertEquals(count, Engine.getCount());
		assertEquals(global, Engine.getGlobalMemoryStatistics().getCurrentMemoryUsage());
		// A disposed engine rejects calls with IllegalStateException, yet a second dispose is
		// accepted.
		assertThrows(IllegalStateException.class, opened::getSpecificationVersion);
		opened.dispose();
	}

	/** The process-wide limit on engines. */
	@Test
	void engineLimitIsReachedAndReset() throws Exception {
		// The limit is one above the engines already open. The first open succeeds, the second
		// fails, and disposing frees the slot again.
		Engine.setLimit(Engine.getCount() + 1);
		try {
			Engine opened = TestEngines.open();
			assertThrows(LimitExceededException.class, TestEngines::open);
			opened.dispose();
			TestEngines.open().dispose();
		} finally {
			// Reset in finally so a failed assertion cannot leave the limit low for later tests.
			Engine.resetLimit();
		}
		assertEquals(Engine.DEFAULT_LIMIT, Engine.getLimit());
	}

	/** Bytes held and allocations made by an engine's objects. */
	@Test
	void memoryStatisticsFollowTheObjectsHeld() throws Exception {
		MemoryStatistics before = engine.getMemoryStatistics();
		FloatUnstructuredInput input = FloatUnstructuredInput.create(engine);
		int empty = input.getMemoryUsage();
		input.addStroke(new float[] { 1, 2, 3 }, new float[] { 4, 5, 6 });
		assertTrue(input.getMemoryUsage() > empty);
		MemoryStatistics held = engine.getMemoryStatistics();
		// Engine usage rises by exactly the input's own usage, so the engine counts each object's
		// bytes.
		assertEquals(before.getCurrentMemoryUsage() + input.getMemoryUsage(), held.getCurrentMemoryUsage());
		assertTrue(held.getCurrentAllocationCount() > before.getCurrentAllocationCount());

		input.dispose();
		MemoryStatistics after = engine.getMemoryStatistics();
		assertEquals(before.getCurrentMemoryUsage(), after.getCurrentMemoryUsage());
		assertEquals(before.getCurrentAllocationCount(), after.getCurrentAllocationCount());
		// Disposal lowers the current counts but not the total, and the peak stays at the usage
		// measured while the input held its stroke.
		assertEquals(held.getTotalAllocationCount(), after.getTotalAllocationCount());
		assertEquals(held.getCurrentMemoryUsage(), after.getMaximumMemoryUsage());
	}

	/** The per-engine limit on user objects; a clone is the same object and counts once. */
	@Test
	void userObjectLimitIsReachedAndReset() throws Exception {
		assertEquals(EngineObject.DEFAULT_USER_LIMIT, EngineObject.getUserLimit(engine));
		assertEquals(0, EngineObject.getUserCount(engine)); // the default charset is the engine's own
		EngineObject.setUserLimit(engine, 2);
		Charset charset = Charset.create(engine);
		IntStructuredInput input = IntStructuredInput.create(engine);
		// The clone is another reference to input, so the count stays at 2, the limit just set.
		input.clone();
		assertEquals(2, EngineObject.getUserCount(engine));
		assertThrows(LimitExceededException.class, () -> Charset.create(engine));
		// Loading creates a user object too, so it is refused at the limit.
		assertThrows(LimitExceededException.class, () -> EngineObject.load(engine, java.nio.channels.Channels.newChannel(
				Engine.class.getResourceAsStream("UTF-8.charset"))));
		charset.dispose();
		// Disposing charset frees one slot, so this create succeeds and the count is back at 2.
		Charset.create(engine);
		EngineObject.resetUserLimit(engine);
		assertEquals(EngineObject.DEFAULT_USER_LIMIT, EngineObject.getUserLimit(engine));
		Charset.create(engine);
		// The count of 3 is input plus the two charsets created after charset was disposed.
		assertEquals(3, EngineObject.getUserCount(engine));
	}
}
