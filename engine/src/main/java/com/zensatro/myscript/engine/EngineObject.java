/*
 * Base class for objects that live inside an Engine. Each object holds its parent Engine and an
 * int native reference. Static methods manage each engine's user-object limit and count, and load
 * objects from a channel or a file; EngineObjectFactory picks the subclass from the loaded
 * object's native type. Instance methods call checkDisposed first, which fails if this object or
 * its engine has been disposed, and then pass both references to Library. dispose releases the
 * reference once. clone acquires a fresh reference, so each copy later releases its own. Equality
 * is identity, while isSame asks the native side whether two wrappers denote one object.
 */
package com.zensatro.myscript.engine;

import com.zensatro.myscript.internal.engine.EngineObjectFactory;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.Pointer;
import com.zensatro.myscript.internal.engine.UInt32;
import com.zensatro.myscript.internal.engine.VO_ENGINEOBJECT_PROP;
import com.zensatro.myscript.internal.engine.VO_ENGINEOBJECT_TPROP;
import com.zensatro.myscript.internal.engine.VO_ENGINE_T;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;

public abstract class EngineObject implements IEngineObject, Cloneable {

	public static final int DEFAULT_USER_LIMIT = 128;

	public static int getUserLimit(Engine engine) throws NullPointerException, IllegalStateException {
		if (engine == null) {
			throw new NullPointerException("invald engine: null is not allowed");
		}
		UInt32 u32 = new UInt32();
		// engine.getNativeReference throws IllegalStateException when the engine has been
		// disposed, so a disposed engine is reported before any native call.
		Library.getTypeProperty(engine.getNativeReference(), VO_ENGINE_T.VO_EngineObject.getValue(), VO_ENGINEOBJECT_TPROP.VO_USER_OBJ_LIMIT.getValue(), new Pointer(u32));
		return (int) u32.get();
	}

	public static void setUserLimit(Engine engine, int limit)
			throws NullPointerException, IllegalStateException,
			IllegalArgumentException {
		if (engine == null) {
			throw new NullPointerException("invald engine: null is not allowed");
		}
		// A negative limit is refused before the native property is touched.
		if (limit < 0) {
			throw new IllegalArgumentException("invalid limit: must be >= 0");
		}
		UInt32 u32 = new UInt32();
		u32.set(limit);
		Library.setTypeProperty(engine.getNativeReference(), VO_ENGINE_T.VO_EngineObject.getValue(), VO_ENGINEOBJECT_TPROP.VO_USER_OBJ_LIMIT.getValue(), new Pointer(u32));
	}

	public static void resetUserLimit(Engine engine)
			throws NullPointerException, IllegalStateException {
		if (engine == null) {
			throw new NullPointerException("invald engine: null is not allowed");
		}
		// As in Engine.resetLimit, an empty Pointer is passed instead of a value.
		Library.setTypeProperty(engine.getNativeReference(), VO_ENGINE_T.VO_EngineObject.getValue(), VO_ENGINEOBJECT_TPROP.VO_USER_OBJ_LIMIT.getValue(), new Pointer());
	}

	public static int getUserCount(Engine engine)
			throws NullPointerException, IllegalStateException {
		if (engine == null) {
			throw new NullPointerException("invald engine: null is not allowed");
		}
		UInt32 u32 = new UInt32();
		Library.getTypeProperty(engine.getNativeReference(), VO_ENGINE_T.VO_EngineObject.getValue(), VO_ENGINEOBJECT_TPROP.VO_USER_OBJ_COUNT.getValue(), new Pointer(u32));
		return (int) u32.get();
	}

	public static final EngineObject load(Engine e, ReadableByteChannel channel)
			throws NullPointerException, IllegalStateException,
			PrematureEndOfDataException, IOFailureException,
			LimitExceededException, OutOfMemoryException {
		if (e == null) {
			throw new NullPointerException("invalid parent engine: null is not allowed");
		}
		if (channel == null) {
			throw new NullPointerException("invalid channel: null is not allowed");
		}
		int eng = e.getNativeReference();
		// The new object's type is read back from its native reference, so the factory can build
		// the matching subclass.
		int obj = Library.loadObject(eng, channel);
		return EngineObjectFactory.create(e, Library.getType(eng, obj), obj);
	}

	public static final EngineObject load(Engine e, String path)
			throws NullPointerException, IllegalArgumentException,
			IllegalStateException, PrematureEndOfDataException, IOFailureException,
			LimitExceededException, OutOfMemoryException {
		if (e == null) {
			throw new NullPointerException("invalid parent engine: null is not allowed");
		}
		if (path == null) {
			throw new NullPointerException("invalid path: null is not allowed");
		}
		if (path.length() == 0) {
			throw new IllegalArgumentException("invalid path: empty string is not allowed");
		}
		try {
			// The stream is closed in finally whether loading succeeds or throws. IOExceptions
			// from opening or closing become IOFailureException; exceptions raised by Library pass
			// through unchanged.
			FileInputStream in = new FileInputStream(path);
			try {
				int eng = e.getNativeReference();
				int obj = Library.loadObject(eng, in.getChannel());
				return EngineObjectFactory.create(e, Library.getType(eng, obj), obj);
			} finally {
				in.close();
			}
		} catch (IOException ioe) {
			throw new IOFailureException(ioe.getMessage(), ioe);
		}
	}

	public final void store(WritableByteChannel channel)
			throws IllegalStateException, NullPointerException,
			IOFailureException {
		store(channel, StoringOptions.DEFAULT);
	}

	public final void store(WritableByteChannel channel, StoringOptions options)
			throws IllegalStateException, NullPointerException,
			IOFailureException {
		if (channel == null) {
			throw new NullPointerException("invalid channel: null is not allowed");
		}
		if (options == null) {
			throw new NullPointerException("invalid storing options: null is not allowed");
		}
		// getEngine and getNativeReference both run checkDisposed, so a disposed object throws
		// IllegalStateException, but only after the argument checks above.
		Library.storeObject(getEngine().getNativeReference(), getNativeReference(), channel, options.getValue());
	}

	public final void store(String path)
			throws IllegalStateException, NullPointerException,
			IllegalArgumentException, IOFailureException {
		store(path, StoringOptions.DEFAULT);
	}

	public final void store(String path, StoringOptions options)
			throws IllegalStateException, NullPointerException,
			IllegalArgumentException, IOFailureException {
		if (path == null) {
			throw new NullPointerException("invalid path: null is not allowed");
		}
		if (path.length() == 0) {
			throw new IllegalArgumentException("invalid path: empty string is not allowed");
		}
		if (options == null) {
			throw new NullPointerException("invalid storing options: null is not allowed");
		}
		try {
			// FileOutputStream creates the file or truncates an existing one before storing
			// begins, and the stream is closed in finally even if storing fails.
			FileOutputStream out = new FileOutputStream(path);
			try {
				Library.storeObject(getEngine().getNativeReference(), getNativeReference(), out.getChannel(), options.getValue());
			} finally {
				out.close();
			}
		} catch (IOException ioe) {
			throw new IOFailureException(ioe.getMessage(), ioe);
		}
	}

	public final int getMemoryUsage() throws IllegalStateException, InvalidOperationException {
		checkDisposed();
		UInt32 u32 = new UInt32();
		// Each property getter follows the same steps: the native value is written into a UInt32
		// and then cast to int for the caller.
		Library.getProperty(engine.getNativeReference(), reference, VO_ENGINEOBJECT_PROP.VO_MEMORY_USAGE.getValue(), new Pointer(u32));
		return (int) u32.get();
	}

	public final int getUserReferenceCount() throws IllegalStateException {
		checkDisposed();
		UInt32 u32 = new UInt32();
		Library.getProperty(engine.getNativeReference(), reference, VO_ENGINEOBJECT_PROP.VO_USER_REFERENCE_COUNT.getValue(), new Pointer(u32));
		return (int) u32.get();
	}

	public final int getAttachReferenceCount() throws IllegalStateException {
		checkDisposed();
		UInt32 u32 = new UInt32();
		Library.getProperty(engine.getNativeReference(), reference, VO_ENGINEOBJECT_PROP.VO_ATTACH_REFERENCE_COUNT.getValue(), new Pointer(u32));
		return (int) u32.get();
	}

	public final Engine getEngine() throws IllegalStateException {
		checkDisposed();
		return engine;
	}

	public final void dispose() {
		if (!isDisposed()) {
			Library.releaseObject(engine.getNativeReference(), reference);
			// Clearing engine as well as reference makes isDisposed true, and this object no
			// longer keeps its parent Engine reachable.
			engine = null;
			reference = 0;
		}
	}

	public final boolean isDisposed() {
		// This also returns true when only the parent engine has been disposed. In that case
		// dispose skips releaseObject, because the reference is still non-zero but isDisposed
		// already reports true.
		return engine == null || reference == 0 || engine.isDisposed();
	}

	public final int getNativeReference() throws IllegalStateException {
		checkDisposed();
		return reference;
	}

	public final boolean isSame(EngineObject other) throws IllegalStateException {
		checkDisposed();
		// The identity test answers without any native call. Otherwise, other.getEngine and
		// other.getNativeReference throw IllegalStateException if other is disposed, and the
		// engines must be the same instance before Library.isSame is asked.
		return
			(this == other) ||
			(other != null && engine == other.getEngine() && Library.isSame(engine.getNativeReference(), reference, other.getNativeReference()));
	}

	public String toString() {
		Class cls = getClass();
		// Strips the package and dot, so "com.zensatro.myscript.engine.Charset" gives
		// "Charset".
		String cn = cls.getName().substring(cls.getPackage().getName().length()+1);
		StringBuffer buffer = new StringBuffer(cn.length()+17);
		buffer.append(cn);
		if (isDisposed()) {
			buffer.append("(DISPOSED)");
		} else {
			buffer.append('(');
			// isDisposed being false means engine is non-null and live here, so getNativeReference
			// cannot throw.
			buffer.append(Integer.toHexString(engine.getNativeReference()));
			buffer.append(',');
			buffer.append(Integer.toHexString(reference));
			buffer.append(')');
		}
		return buffer.toString();
	}

	public final boolean equals(Object other) { return this == other; }
	public final int hashCode() { return System.identityHashCode(this); }

	/**
	 * super.clone copies both fields. The reference is then replaced by the one acquireObject
	 * returns, so the copy and the original each release their own reference on dispose.
	 */
	public final Object clone() throws IllegalStateException, CloneNotSupportedException {
		checkDisposed();
		EngineObject copy = (EngineObject)super.clone();
		copy.reference = Library.acquireObject(engine.getNativeReference(), reference);
		return copy;
	}

	protected EngineObject(Engine engine, int reference)
			throws NullPointerException, IllegalArgumentException {
		if (engine == null) {
			throw new NullPointerException("invalid parent engine: null is not allowed");
		}
		// Zero is the disposed marker, so an object can never start out with it.
		if (reference == 0) {
			throw new IllegalArgumentException("invalid reference: null is not allowed");
		}
		this.engine = engine;
		this.reference = reference;
	}

	/**
	 * An object that was never disposed is released when it is collected, provided its engine is
	 * still live.
	 */
	protected void finalize() throws Throwable {
		dispose();
	}

	protected final void checkDisposed() throws IllegalStateException {
		// The object's own disposal is reported with friendlyName. A disposed parent engine is
		// reported with toString, which for a Charset gives "the parent Engine object of this
		// Charset(DISPOSED) object has been disposed of".
		if (engine == null || reference == 0) {
			throw new IllegalStateException(new StringBuffer().append("invalid method invocation : this ").append(friendlyName()).append(" object has been disposed of").toString());
		}
		if (engine.isDisposed()) {
			throw new IllegalStateException(new StringBuffer().append("invalid method invocation : the parent Engine object of this ").append(toString()).append(" object has been disposed of").toString());
		}
	}

	/**
	 * The same package stripping as toString, without any disposal suffix.
	 */
	private final String friendlyName() {
		Class cls = getClass();
		return cls.getName().substring(cls.getPackage().getName().length()+1);
	}

	/**
	 * The engine field is null after dispose; while it is set, it keeps the parent Engine
	 * reachable for as long as this object is.
	 */
	private Engine engine;
	private int reference; // pointer to native instance
}
