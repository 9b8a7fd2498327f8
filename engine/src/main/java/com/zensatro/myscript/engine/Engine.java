/*
 * Holds one native engine as an int reference that becomes zero once the engine is disposed.
 * Static methods read or set type-wide properties through Library, passing reference 0: the engine
 * limit, the engine count and the global memory statistics. Instance methods call checkDisposed
 * first and then pass this engine's own reference. The constructor checks the requested version
 * against a sorted table and creates the native engine at a fixed native version. It then loads
 * the bundled UTF-8 charset resource, installs it as the default charset and releases its
 * temporary reference. Engines compare by identity.
 */
package com.zensatro.myscript.engine;

import com.zensatro.myscript.internal.engine.Int32;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.Pointer;
import com.zensatro.myscript.internal.engine.UInt32;
import com.zensatro.myscript.internal.engine.VO_ENGINE_T;
import com.zensatro.myscript.internal.engine.VO_ENGINE_TPROP;
import com.zensatro.myscript.internal.engine.voMemoryStatistics;

import java.io.InputStream;
import java.nio.channels.Channels;
import java.util.Arrays;

public final class Engine implements IDisposable {

	public static final Version SPECIFICATION_VERSION = new Version(4, 2, 1);
	public static final Version IMPLEMENTATION_VERSION = new Version(1, 0, 7);
	public static final int DEFAULT_LIMIT = 128;

	public static final int getLimit() {
		UInt32 u32 = new UInt32();
		Library.getTypeProperty(0, VO_ENGINE_T.VO_Engine.getValue(), VO_ENGINE_TPROP.VO_ENGINE_LIMIT.getValue(), new Pointer(u32));
		return (int) u32.get();
	}

	public static final void setLimit(int limit)
			throws IllegalArgumentException {
		// A negative limit is refused before the native property is touched.
		if (limit < 0) {
			throw new IllegalArgumentException("invalid limit: must be >= 0");
		}
		UInt32 u32 = new UInt32();
		u32.set(limit);
		Library.setTypeProperty(0, VO_ENGINE_T.VO_Engine.getValue(), VO_ENGINE_TPROP.VO_ENGINE_LIMIT.getValue(), new Pointer(u32));
	}

	public static final void resetLimit() {
		// An empty Pointer is passed instead of a value; use setLimit to give an explicit number.
		Library.setTypeProperty(0, VO_ENGINE_T.VO_Engine.getValue(), VO_ENGINE_TPROP.VO_ENGINE_LIMIT.getValue(), new Pointer());
	}

	public static final int getCount() {
		UInt32 u32 = new UInt32();
		Library.getTypeProperty(0, VO_ENGINE_T.VO_Engine.getValue(), VO_ENGINE_TPROP.VO_ENGINE_COUNT.getValue(), new Pointer(u32));
		return (int) u32.get();
	}

	public static final Engine create(Version version, byte[] certificate) throws NullPointerException, InvalidVersionException, InvalidCertificateException {
		// These checks make the private constructor's assertions hold for every path that goes
		// through a public create.
		if (version == null) {
			throw new NullPointerException("invalid version: null is not allowed");
		}
		if (certificate == null) {
			throw new NullPointerException("invalid certificate: null it not allowed");
		}
		return new Engine(version, certificate);
	}

	public static final Engine create(int version_major, int version_minor,
			byte[] certificate) throws IllegalArgumentException, NullPointerException,
			InvalidVersionException, InvalidCertificateException {
		return create(new Version(version_major, version_minor), certificate);
	}

	public static final Engine create(int version_major, int version_minor,
			int version_subminor, byte[] certificate)
			throws IllegalArgumentException, NullPointerException,
			InvalidVersionException, InvalidCertificateException {
		return create(new Version(version_major, version_minor, version_subminor),
				certificate);
	}

	/**
	 * Reference 0 targets the type rather than an instance, so this method needs no live engine;
	 * getMemoryStatistics below asks the same property of this engine.
	 */
	public static final MemoryStatistics getGlobalMemoryStatistics() {
		voMemoryStatistics statistics = new voMemoryStatistics();
		Library.getTypeProperty(0, VO_ENGINE_T.VO_Engine.getValue(), VO_ENGINE_TPROP.VO_MEM_STATS.getValue(), new Pointer(statistics));
		return new MemoryStatistics(statistics.currentMemoryUsage.get(), statistics.maximumMemoryUsage.get(), statistics.currentAllocationCount.get(), statistics.totalAllocationCount.get());
	}

	public final MemoryStatistics getMemoryStatistics()
			throws IllegalStateException {
		checkDisposed();
		voMemoryStatistics statistics = new voMemoryStatistics();
		Library.getTypeProperty(reference, VO_ENGINE_T.VO_Engine.getValue(), VO_ENGINE_TPROP.VO_MEM_STATS.getValue(), new Pointer(statistics));
		return new MemoryStatistics(statistics.currentMemoryUsage.get(), statistics.maximumMemoryUsage.get(), statistics.currentAllocationCount.get(), statistics.totalAllocationCount.get());
	}

	public final Version getSpecificationVersion() throws IllegalStateException {
		checkDisposed();
		return version;
	}

	/**
	 * Calling dispose twice does nothing the second time. Once the reference is zero, instance
	 * methods throw IllegalStateException, and every EngineObject whose engine this is reports
	 * itself disposed.
	 */
	public final void dispose() {
		if (!isDisposed()) {
			Library.destroyEngine(reference);
			reference = 0;
		}
	}

	public final boolean isDisposed() {
		return reference == 0;
	}

	public final int getNativeReference() throws IllegalStateException {
		checkDisposed();
		return reference;
	}

	/**
	 * Identity equality fits a wrapper that owns exactly one native reference.
	 */
	public final boolean equals(Object other) { return this == other; }
	public final int hashCode() { return System.identityHashCode(this); }
	public String toString() {
		if (isDisposed()) return "Engine(DISPOSED)";
		return new StringBuffer().append("Engine(").append(Integer.toHexString(reference)).append(')').toString();
	}
	/**
	 * An engine that was never disposed is destroyed when it is collected; the guard in dispose
	 * makes this harmless after an explicit dispose.
	 */
	protected void finalize() throws Throwable { dispose(); }

	private Engine(Version version, byte[] certificate)
			throws InvalidVersionException, InvalidCertificateException {
		assert(version != null): "invalid version: null is not allowed";
		assert(certificate != null): "invalid certificate: null is not allowed";
		// binarySearch needs VALID_VERSIONS sorted by getValue. For example, 4.1.0 is found, while
		// 4.3.0 gives a negative result and so this exception.
		if (Arrays.binarySearch(VALID_VERSIONS, version.getValue()) < 0) {
			throw new InvalidVersionException("invalid version: this version is not supported by the deployed com.zensatro.myscript.engine package");
		}
		try {
			// The native engine is always created at NATIVE_VERSION, whatever the caller asked
			// for; the requested version is only stored and returned by getSpecificationVersion. A
			// native version failure is rethrown with a message that names the native side.
			this.reference = Library.createEngine(NATIVE_VERSION.getValue(), certificate);
		} catch (InvalidVersionException e) {
			throw new InvalidVersionException("invalid version: this version is not supported by the native side of the MyScript Engine", e.getCause());
		}
		this.version = version;
		// The Engine class is looked up once and cached in engineClass. The relative resource name
		// resolves within that class's package.
		InputStream charset = (engineClass == null ? (engineClass = classForName("com.zensatro.myscript.engine.Engine")) : engineClass).getResourceAsStream("UTF-8.charset");
		int defaultCharsetReference = Library.loadObject(reference, Channels.newChannel(charset));
		if (defaultCharsetReference == 0) {
			Library.getError(reference);
		}
		try {
			Int32 i32 = new Int32();
			i32.set(defaultCharsetReference);
			Library.setTypeProperty(this.reference, VO_ENGINE_T.VO_Engine.getValue(), VO_ENGINE_TPROP.VO_DEFAULT_CHARSET.getValue(), new Pointer(i32));
		} finally {
			try { charset.close(); } catch (Exception e) {}
			Library.releaseObject(this.reference, defaultCharsetReference);
		}
	}

	private final void checkDisposed() throws IllegalStateException {
		if (reference == 0) {
			throw new IllegalStateException("invalid method invocation : this Engine object has been disposed of");
		}
	}

	static Class engineClass;

	/**
	 * The checked ClassNotFoundException becomes a NoClassDefFoundError that keeps it as its
	 * cause.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
		}
	}

	private final Version version;
	/**
	 * A value of zero marks the engine as disposed; checkDisposed and isDisposed test only this
	 * field.
	 */
	private int reference; // pointer to native instance

	private static final Version NATIVE_VERSION = new Version(4, 2, 1);
	private static int[] VALID_VERSIONS = new int[] { // kept sorted, searched with binarySearch
			new Version(4, 0, 0).getValue(),
			new Version(4, 1, 0).getValue(),
			new Version(4, 2, 0).getValue(),
			new Version(4, 2, 1).getValue(),
	};
}
