/*
 * Reads and writes a whole ink as one binary stream. The stream holds a header, a table of
 * distinct stroke formats, a table of distinct ink sources, the pages, and then each session with
 * its source index and, for every page in order, that session's strokes. Strokes and sessions
 * refer to table entries by position. The four collection fields are shared by both directions and
 * cleared at the start of each call, so one call's tables never carry into the next.
 */
package com.zensatro.myscript.formprocessor.ink;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class InkSerializationManager implements IInkReader, IInkWriter {
	/**
	 * Written first and checked first on read; a stream that starts with any other int is rejected
	 * before anything else is consumed.
	 */
	private static int MAGIC_NUMBER = 0x000264DD;
	/**
	 * Reading accepts any version up to this one: 0x00010002 is rejected, while 0x00010000 is read
	 * without the ink source table or the per-session source index.
	 */
	private static int FORMAT_VERSION = 0x00010001;

	@Override
	public Ink read(InputStream inputStream) throws IOException {
		return read(new DataInputStream(inputStream));
	}

	@Override
	public void write(Ink ink, OutputStream outputStream) throws IOException {
		write(ink, new DataOutputStream(outputStream));
	}

	private Ink read(DataInputStream inputStream) throws IOException {
		// Table positions must start at 0 for this stream, so anything left by an earlier read or
		// write is dropped first.
		reset();
		int magicNumber = inputStream.readInt();
		if (magicNumber != MAGIC_NUMBER) {
			throw new InkFormatException("unrecognized format");
		}
		int formatVersion = inputStream.readInt();
		if (formatVersion > FORMAT_VERSION) {
			throw new InkFormatException("unsupported format version");
		}

		// Stroke formats
		int strokeFormatCount = inputStream.readInt();
		for (int i = 0; i < strokeFormatCount; ++i) {
			StrokeFormat strokeFormat = StrokeFormat.read(inputStream);
			strokeFormats.add(strokeFormat);
			strokeFormatMap.put(strokeFormat, i);
		}

		// InkSource
		if (formatVersion >= FORMAT_VERSION) {
			int inkSourceCount = inputStream.readInt();
			for (int i = 0; i < inkSourceCount; ++i) {
				boolean isNull = inputStream.readBoolean();
				// A true flag means the entry was written for a session with no source; null is
				// stored as an ordinary entry and can be referenced by index.
				InkSource inkSource = isNull ? null : InkSource.read(inputStream);
				inkSources.add(inkSource);
				inkSourceMap.put(inkSource, i);
			}
		}

		// Prepare ink
		Ink ink = new Ink();

		// Pages
		int pageCount = inputStream.readInt();
		for (int i = 0; i < pageCount; ++i) {
			InkPage.read(inputStream, ink);
		}

		// Sessions containing strokes
		int sessionCount = inputStream.readInt();
		for (int i = 0; i < sessionCount; ++i) {
			// Create a new session
			InkSession session = ink.newSession();
			// Session's inkSource
			if (formatVersion >= FORMAT_VERSION) {
				int inkSourceIndex = inputStream.readInt();
				// Any index outside the table just read, including a negative one, fails the whole
				// read.
				if (inkSourceIndex < 0 || inkSourceIndex >= inkSources.size()) {
					throw new InkFormatException("invalid ink source index");
				}
				InkSource inkSource = inkSources.get(inkSourceIndex);
				session.setInkSource(inkSource);
			}

			// Strokes of this session per input page
			for (int j = 0; j < ink.getPageCount(); ++j) {
				InkPage page = ink.getPage(j);
				int strokeCount = inputStream.readInt();
				for (int k = 0; k < strokeCount; ++k) {
					InkStroke stroke = InkStroke.read(inputStream, session, strokeFormats);
					page.addStroke(stroke);
				}
			}

			// This session is completed
			session.close();
		}
		// Return read ink
		return ink;
	}

	private void write(Ink ink, DataOutputStream outputStream) throws IOException {
		reset();

		// Stroke formats
		for (int i = 0; i < ink.getPageCount(); ++i) {
			InkPage page = ink.getPage(i);
			for (int j = 0; j < page.getStrokeCount(); ++j) {
				InkStroke stroke = page.getStroke(j);
				StrokeFormat strokeFormat = stroke.getFormat();
				// Formats are deduplicated through equals and hashCode and numbered by first
				// appearance: formats A, B, A give the table [A, B] with A→0 and B→1.
				if (strokeFormatMap.get(strokeFormat) == null) {
					strokeFormats.add(strokeFormat);
					strokeFormatMap.put(strokeFormat, strokeFormats.size() - 1);
				}
			}
		}

		// InkSource
		for (int i = 0; i < ink.getSessionCount(); ++i) {
			InkSession session = ink.getSession(i);
			InkSource inkSource = session.getInkSource();
			// A null source is added once like any other value; sessions with equal sources share
			// one index.
			if (inkSourceMap.get(inkSource) == null) {
				inkSources.add(inkSource);
				inkSourceMap.put(inkSource, inkSources.size() - 1);
			}
		}

		// Both tables are built before the header is written, so every index used below already
		// exists.
		outputStream.writeInt(MAGIC_NUMBER);
		outputStream.writeInt(FORMAT_VERSION);

		// Stroke formats
		outputStream.writeInt(strokeFormats.size());
		for (int i = 0; i < strokeFormats.size(); ++i) {
			StrokeFormat strokeFormat = strokeFormats.get(i);
			strokeFormat.write(outputStream);
		}

		// InkSource
		outputStream.writeInt(inkSources.size());
		for (int i = 0; i < inkSources.size(); ++i) {
			InkSource inkSource = inkSources.get(i);
			// The flag is written for each entry so the reader knows whether a body follows.
			boolean isNull = (inkSource == null);
			outputStream.writeBoolean(isNull);
			if (!isNull) {
				inkSource.write(outputStream);
			}
		}

		// Pages
		outputStream.writeInt(ink.getPageCount());
		for (int i = 0; i < ink.getPageCount(); ++i) {
			InkPage page = ink.getPage(i);
			page.write(outputStream);
		}

		// Sessions containing strokes
		outputStream.writeInt(ink.getSessionCount());
		for (int i = 0; i < ink.getSessionCount(); ++i) {
			InkSession session = ink.getSession(i);
			// Session's inkSource
			outputStream.writeInt(inkSourceMap.get(session.getInkSource()));

			// Strokes of this session per input page
			for (int j = 0; j < ink.getPageCount(); ++j) {
				InkPage page = ink.getPage(j);
				// Strokes are gathered per page for this session, so the counts and order match
				// the nested loops on the read side.
				List<InkStroke> strokes = session.getStrokes(page);
				outputStream.writeInt(strokes.size());
				for (int k = 0; k < strokes.size(); ++k) {
					InkStroke stroke = strokes.get(k);
					// The stroke writes its own format index, looked up in the map filled above.
					stroke.write(outputStream, strokeFormatMap);
				}
			}
		}
	}

	private void reset() {
		strokeFormats.clear();
		strokeFormatMap.clear();
		inkSources.clear();
		inkSourceMap.clear();
	}

	private List<StrokeFormat> strokeFormats = new ArrayList<StrokeFormat>();
	private Map<StrokeFormat, Integer> strokeFormatMap = new HashMap<StrokeFormat, Integer>();
	private List<InkSource> inkSources = new ArrayList<InkSource>();
	private Map<InkSource, Integer> inkSourceMap = new HashMap<InkSource, Integer>();
}
