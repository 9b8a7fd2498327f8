package com.zensatro.myscript.formprocessor.ink;

import java.util.ArrayList;
import java.util.List;

public class InkSession {
	/***************************************
	 * InkSession
	 * 
	 * Class to be used to create strokes in an ink.
	 * 
	 * A user session is defined as a continuous period of time during which a
	 * user is creating ink elements, either in the same page or different pages
	 * of the ink.
	 * 
	 * No stroke can be created in a session once closed.
	 **************************************/
	private final Ink ownerInk;
	/**
	 * Null when no source is known; it is still serialized, as an entry with a null flag.
	 */
	private InkSource inkSource;
	/**
	 * Once true it never turns back to false; close() is the only place that sets it.
	 */
	private boolean closed;

	/**
	 * Create an InkSession on an ink.
	 * 
	 * @param ownerInk
	 *            : the ink to which this session will be added.
	 */
	InkSession(final Ink ownerInk) {
		super();
		this.ownerInk = ownerInk;
		this.inkSource = null;
		this.closed = false;
	}

	/**
	 * Create an InkSession on an ink with an inkSource.
	 * 
	 * @param ownerInk
	 *            : the ink to which this session will be added.
	 * @param inkSource
	 *            : information about the device used to create ink in this
	 *            session.
	 */
	InkSession(final Ink ownerInk, final InkSource inkSource) {
		super();
		this.ownerInk = ownerInk;
		this.inkSource = inkSource;
		this.closed = false;
	}

	/**
	 * Return the ink to which this session belongs.
	 * 
	 * @return the ink of this session
	 */
	public final Ink getOwnerInk() {
		return ownerInk;
	}

	/**
	 * Return inkSource information of this session.
	 * 
	 * @return the inkSource.
	 * 
	 * null: if no inkSource definition.
	 */
	public final InkSource getInkSource() {
		return this.inkSource;
	}

	/**
	 * Set inkSource information to this session.
	 * 
	 * @param inkSource
	 *            : inkSource to associate to the session.
	 */
	public final void setInkSource(final InkSource inkSource) {
		this.inkSource = inkSource;
	}

	/**
	 * Check if the session is closed.
	 * 
	 * @return true if the session is closed, false otherwise.
	 */
	public final boolean isClosed() {
		return closed;
	}

	/**
	 * Close the session.
	 * 
	 * Closed sessions will not accept new stroke creation.
	 * 
	 */
	public final void close() {
		this.closed = true;
	}

	/**
	 * Create a stroke in the session using the ink's default stroke format.
	 * 
	 * @return the new stroke.
	 * 
	 * @exception IllegalStateException
	 *                if the session is closed.
	 */
	public final InkStroke createStroke() throws IllegalStateException {
		if (closed) {
			throw new IllegalStateException("this session is closed");
		}
		// The new stroke is not put on any page; callers add it to a page themselves.
		return InkStroke.create(this, ownerInk.getDefaultStrokeFormat());
	}

	/**
	 * Create a stroke in the session with a given stroke format.
	 * 
	 * @param strokeFormat
	 *            : the stroke format
	 * 
	 * @return the new stroke.
	 * 
	 * @exception IllegalStateException
	 *                if the session is closed.
	 * 
	 * @exception IllegalArgumentException
	 *                if the strokeFormat is not valid.
	 */
	public final InkStroke createStroke(final StrokeFormat strokeFormat) throws IllegalArgumentException,
			IllegalStateException {
		// The format is checked before the closed state, so an invalid format on a closed session
		// gives IllegalArgumentException. A null strokeFormat throws NullPointerException here.
		if (!strokeFormat.isValid()) {
			throw new IllegalArgumentException("invalid strokeFormat");
		}
		if (closed) {
			throw new IllegalStateException("this session is closed");
		}
		return InkStroke.create(this, strokeFormat);
	}

	/**
	 * Retrieve all the strokes belonging to a given page in a session.
	 * 
	 * @param page
	 *            : the page from which to retrieve the strokes.
	 * @return the list of the strokes, in page order.
	 */
	public final List<InkStroke> getStrokes(final InkPage page) {
		// Returns a new list each time. Strokes are matched by identity, so only strokes created
		// through this session count.
		List<InkStroke> strokes = new ArrayList<InkStroke>();
		for (int i = 0; i < page.getStrokeCount(); ++i) {
			final InkStroke stroke = page.getStroke(i);
			if (stroke.getOwnerSession() == this) {
				strokes.add(stroke);
			}
		}
		return strokes;
	}

}
