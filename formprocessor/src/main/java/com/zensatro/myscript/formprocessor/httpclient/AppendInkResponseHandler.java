package com.zensatro.myscript.formprocessor.httpclient;

import com.zensatro.myscript.formprocessor.common.IListenerInvoker;
import com.zensatro.myscript.formprocessor.common.IProgressListener;
import com.zensatro.myscript.formprocessor.common.ListenerManager;
import com.zensatro.myscript.formprocessor.result.FieldData;
import com.zensatro.myscript.formprocessor.result.FieldResult;
import com.zensatro.myscript.formprocessor.result.FillStatus;
import com.zensatro.myscript.util.text.ParsedThrowable;
import com.zensatro.myscript.util.text.TextReader;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Parses the sectioned text/plain response to an append-ink request. Subclasses override the on*
 * hooks, which run in this order as sections are parsed: start, session range, fill status, field
 * results, end. An instance can be reused, since each successful response calls reset() first.
 */
public class AppendInkResponseHandler {
	
	private StringBuilder responseContent;
	
	private int[] tabstops;
	
	private int version;
	
	private int progressBarWidth;
	
	private int firstSession;
	
	private int lastSession;
	
	private FillStatus fillStatus = null;
	
	private List<FieldListItem> oldNonEmptyFields = new ArrayList<FieldListItem>();
	
	private final List<FieldListItem> newNonEmptyFields = new ArrayList<FieldListItem>();
	
	private final List<FieldListItem> updatedFields = new ArrayList<FieldListItem>();
	
	private final List<FieldListItem> emptyFields = new ArrayList<FieldListItem>();
	
	private List<FieldData> fieldDataList = null;
	
	private List<FieldResult> fieldResults = null;
	
	private final ListenerManager<IProgressListener> strokeAssignementProgressListeners = new ListenerManager<IProgressListener>();
	
	private final ListenerManager<IProgressListener> recognitionProgressListeners = new ListenerManager<IProgressListener>();
	
	public AppendInkResponseHandler() {
		reset();
	}
	
	/**
	 * Clears the parsed state only. Listeners, version, progressBarWidth and responseContent are
	 * kept. A session value of -1 means no session range has been received.
	 */
	public final void reset() {
		tabstops = null;
		firstSession = -1;
		lastSession = -1;
		fillStatus = null;
		oldNonEmptyFields.clear();
		newNonEmptyFields.clear();
		updatedFields.clear();
		emptyFields.clear();
		fieldDataList = null;
		fieldResults = null;
	}
	
	public final void addStrokeAssignementProgressListener(IProgressListener progressListener) {
		strokeAssignementProgressListeners.add(progressListener);
	}
	
	public final void removeStrokeAssignementProgressListener(IProgressListener progressListener) {
		strokeAssignementProgressListeners.remove(progressListener);
	}
	
	public final void addRecognitionProgressListener(IProgressListener progressListener) {
		recognitionProgressListeners.add(progressListener);
	}
	
	public final void removeRecognitionProgressListener(IProgressListener progressListener) {
		recognitionProgressListeners.remove(progressListener);
	}
	
	/**
	 * Returns the text content of this response (include all progress bar updates).
	 * 
	 * @return a string representing the text content of this response.
	 */
	public final String getResponseContent() {
		// Null until parseResponse has run.
		return responseContent.toString();
	}
	
	public void onStartOfResponse() {
	}
	
	/**
	 * Notify that the session range is available for getter by {@link #getFirstSession()} and {@link #getLastSession()}.
	 */
	public void onSessionRangeReady() {
	}
	
	public void onFillStatusReady() {
	}
	
	public void onFieldResultReady() {
	}
	
	public void onEndOfResponse() {
	}
	
	public final int getFirstSession() {
		return firstSession;
	}
	
	public final int getLastSession() {
		return lastSession;
	}
	
	/**
	 * Returns the fill status of the form.
	 */
	public FillStatus getFillStatus() {
		return fillStatus;
	}
	
	public List<FieldListItem> getOldNonEmptyFields() {
		return oldNonEmptyFields;
	}
	
	public List<FieldListItem> getNewNonEmptyFields() {
		return newNonEmptyFields;
	}
	
	public List<FieldListItem> getUpdatedFields() {
		return updatedFields;
	}
	
	public List<FieldListItem> getEmptyFields() {
		return emptyFields;
	}
	
	public List<FieldResult> getFieldResults() {
		return fieldResults;
	}
	
	public List<FieldData> getFieldDataList() {
		return fieldDataList;
	}
	
	private final void updateStrokeAssignementProgress(final float percentDone) {
		strokeAssignementProgressListeners.invoke(new IListenerInvoker<IProgressListener>() {
			@Override
			public void invoke(IProgressListener listener) {
				listener.reportProgress(percentDone);
			}
		});
	}
	
	private final void updateRecognitionProgress(final float percentDone) {
		recognitionProgressListeners.invoke(new IListenerInvoker<IProgressListener>() {
			@Override
			public void invoke(IProgressListener listener) {
				listener.reportProgress(percentDone);
			}
		});
	}
	
	/**
	 * Reads fixed-column rows until an empty line. The columns, cut at tabstops[0..6], are: field
	 * name, form ID, form name, page number, required, permitted error rate and output field. A
	 * malformed page number or rate propagates as NumberFormatException.
	 */
	private final void readFields(TextReader textReader, List<FieldListItem> fields) throws IOException {
		String line;
		while (true) {
			line = textReader.readLine();
			line = line.trim();
			if (line.length() == 0) {
				break;
			}
			String fieldName = line.substring(tabstops[0], tabstops[1]).trim();
			String formID = line.substring(tabstops[1], tabstops[2]).trim();
			String formName = line.substring(tabstops[2], tabstops[3]).trim();
			int pageNumber = Integer.valueOf(line.substring(tabstops[3], tabstops[4]).trim());
			boolean isRequired = Boolean.valueOf(line.substring(tabstops[4], tabstops[5]).trim());
			float permittedErrorRate = Float.valueOf(line.substring(tabstops[5], tabstops[6]).trim());
			boolean isOutputField = Boolean.valueOf(line.substring(tabstops[6]).trim());
			fields.add(new FieldListItem(fieldName, formID, formName, pageNumber, isRequired, permittedErrorRate,
			        isOutputField));
		}
	}
	
	/**
	 * The content type must be text/plain. The first line must be "Successful.", "Failure." or
	 * "Error."; the last two become a FormProcessorException carrying the server's parsed
	 * throwable. The stream is drained in every case.
	 */
	final void parseResponse(InstanceID instanceID, InputStream inputStream, MediaType contentType) throws IOException {
		
		if (contentType == null) {
			throw new ResponseFormatException("Content-Type not specified");
		}
		if (!contentType.getName().equals("text/plain")) {
			throw new ResponseFormatException("Invalid media type " + contentType.getName() + ", expected text/plain");
		}
		
		responseContent = new StringBuilder();
		
		TextReader textReader = new TextReader(inputStream, contentType.getCharset(), responseContent);
		try {
			
			String line;
			String name;
			String value;
			
			// retrieve the first line to see if response is a success or a failure
			
			String statusLine = textReader.readLine();
			
			if (statusLine.equals("Successful.")) {
				
				// on success, proceed with parsing the response
				
				reset();
				
				onStartOfResponse();
				
				// empty line:
				
				textReader.readLine();
				
				// parse hints:
				
				line = textReader.readLine();
				if (!line.equals("---------------- PARSE HINTS")) {
					throw new ResponseFormatException("unrecognized response format");
				}
				line = textReader.readLine();
				// The hints line may contain only '^' and spaces. Each '^' position becomes a
				// tabstop, so "^      ^   ^" gives {0, 7, 11}.
				if (line.replaceAll("\\^ *", "").length() != 0) {
					throw new ResponseFormatException("unrecognized response format");
				}
				List<Integer> l = new ArrayList<Integer>();
				for (int i = 0; (i = line.indexOf('^', i)) != -1; i++) {
					l.add(i);
				}
				tabstops = new int[l.size()];
				for (int i = 0; i < l.size(); i++) {
					tabstops[i] = l.get(i);
				}
				
				// version:
				
				line = textReader.readLine();
				// Name/value lines keep the name in the columns before tabstops[1] and the value
				// from there to the end of the line. Versions above 1 are rejected.
				name = line.substring(0, tabstops[1]).replaceAll("\\s+$", "");
				value = line.substring(tabstops[1]);
				if (!name.equals("version")) {
					throw new ResponseFormatException("unrecognized response format");
				}
				try {
					version = Integer.valueOf(value);
				} catch (NumberFormatException e) {
					throw new ResponseFormatException("invalid version number: " + value, e);
				}
				if (version > 1) {
					throw new ResponseFormatException("unsupported response format version: " + version);
				}
				
				// progress bar width:
				
				line = textReader.readLine();
				name = line.substring(0, tabstops[1]).replaceAll("\\s+$", "");
				value = line.substring(tabstops[1]);
				if (!name.equals("progress bar width")) {
					throw new ResponseFormatException("unrecognized response format");
				}
				try {
					progressBarWidth = Integer.valueOf(value);
				} catch (NumberFormatException e) {
					throw new ResponseFormatException("invalid progress bar width: " + value, e);
				}
				
				// empty line:
				
				textReader.readLine();
				
				// index of received sessions:
				
				line = textReader.readLine();
				// The session index section is required; without it the response is rejected as
				// unrecognized.
				if (line != null && line.equals("---------------- INDEX OF RECEIVED SESSION(S)")) {
					
					// first session
					
					line = textReader.readLine();
					name = line.substring(0, tabstops[1]).trim();
					value = line.substring(tabstops[1]);
					if (!name.equals("first")) {
						throw new ResponseFormatException("unrecognized response format");
					}
					try {
						firstSession = Integer.valueOf(value);
					} catch (NumberFormatException e) {
						throw new ResponseFormatException("invalid first session: " + value, e);
					}
					
					// last session
					
					line = textReader.readLine();
					name = line.substring(0, tabstops[1]).trim();
					value = line.substring(tabstops[1]);
					if (!name.equals("last")) {
						throw new ResponseFormatException("unrecognized response format");
					}
					try {
						lastSession = Integer.valueOf(value);
					} catch (NumberFormatException e) {
						throw new ResponseFormatException("invalid last session: " + value, e);
					}
					
					// empty line:
					
					try {
						// The response may legitimately end right after the session range, so end
						// of stream is tolerated here.
						textReader.readLine(); // detect eof
					} catch (EOFException e) {
					}
					
					// user notification:
					
					onSessionRangeReady();
					
					// detect presence of field information:
					
					boolean haveFieldInf = false;
					// What follows is either the stroke assignment section, "NO DEFINED FIELDS" (a
					// FormProcessorException), or an empty line, null or end of stream, meaning
					// the response stops after the session range.
					try {
						line = textReader.readLine();
						if (line != null && line.length() > 0) {
							if (line.equals("---------------- ASSIGNING STROKES...")) {
								haveFieldInf = true;
							} else if (line.equals("---------------- NO DEFINED FIELDS")) {
								throw new FormProcessorException("no defined fields");
							} else {
								throw new ResponseFormatException("unrecognized response format");
							}
						} else {
							// reached end of growing ink response
						}
					} catch (EOFException e) {
						// reached end of response
					}
					
					// if field information available, read and parse
					
					if (haveFieldInf) {
						
						// update progress
						updateStrokeAssignementProgress(0);
						
						// update progress bar
						for (int col = 0; col < progressBarWidth; col++) {
							// Reads up to progressBarWidth characters, one '.' per step. Each dot
							// reports 100*(col+1)/width percent, so with width 20 the third dot
							// reports 15. Any other character begins a "Failure." or "Error."
							// line, followed by an empty line and the server's throwable.
							int ch = textReader.readChar();
							if (ch == -1) { // end-of-stream (should not happen HERE, as long as haveFieldInf is correct)
								break;
							} else if (ch == '.') {
								updateStrokeAssignementProgress(100.0f * (col + 1) / progressBarWidth);
							} else { // catch a failure in the response
								line = ((char) ch) + textReader.readLine();
								if (line.equals("Failure.") || line.equals("Error.")) {
									textReader.readLine();
									throw new FormProcessorException(line, ParsedThrowable.parse(textReader));
								} else {
									throw new ResponseFormatException("unrecognized response format");
								}
							}
						}
						
						// empty line:
						textReader.readLine();
						
						// empty line:
						textReader.readLine();
						
						// old non-empty fields (line: header):
						line = textReader.readLine();
						if (!line.equals("---------------- OLD NON-EMPTY FIELDS")) {
							throw new ResponseFormatException("unrecognized response format");
						}
						
						// old non-empty fields (lines: fields, last line is empty):
						readFields(textReader, oldNonEmptyFields);
						
						// new non-empty fields (line: header):
						line = textReader.readLine();
						if (!line.equals("---------------- NEW NON-EMPTY FIELDS")) {
							throw new ResponseFormatException("unrecognized response format");
						}
						
						// new non-empty fields (lines: fields, last line is empty):
						readFields(textReader, newNonEmptyFields);
						
						// updated fields (line: header):
						line = textReader.readLine();
						if (!line.equals("---------------- UPDATED FIELDS")) {
							throw new ResponseFormatException("unrecognized response format");
						}
						
						// updated fields (lines: fields, last line is empty):
						readFields(textReader, updatedFields);
						
						// empty fields (line: header):
						line = textReader.readLine();
						if (!line.equals("---------------- EMPTY FIELDS")) {
							throw new ResponseFormatException("unrecognized response format");
						}
						
						// empty fields (lines: fields, last line is empty):
						readFields(textReader, emptyFields);
						
						// compute fill status
						
						int nonEmptyFieldCount = 0;
						// Required empty fields do not count here. The status is EMPTY when the
						// old, new and updated lists are all empty; otherwise it is PARTIAL if any
						// empty field is required, else COMPLETE.
						nonEmptyFieldCount += oldNonEmptyFields.size();
						nonEmptyFieldCount += newNonEmptyFields.size();
						nonEmptyFieldCount += updatedFields.size();
						
						if (nonEmptyFieldCount != 0) {
							
							fillStatus = FillStatus.COMPLETE;
							
							for (int j = 0; j < emptyFields.size(); j++) {
								if (emptyFields.get(j).isRequired()) {
									fillStatus = FillStatus.PARTIAL;
									break;
								}
							}
							
						} else {
							
							fillStatus = FillStatus.EMPTY;
							
						}
						
						// notification of information availability
						
						onFillStatusReady();
						
					}
					
					// detect presence of result information (only possible if field information available):
					
					boolean haveResult = false;
					// A recognition section is looked for only after field information has been
					// read.
					if (haveFieldInf) {
						try {
							line = textReader.readLine();
							if (line.equals("---------------- RECOGNIZING...")) {
								haveResult = true;
							} else {
								// reached end of non empty fill status response
							}
						} catch (EOFException e) {
							// reached end of response
						}
					} else {
						// reached end of non empty fill status response
					}
					
					// if result information available, read and parse
					
					if (haveResult) {
						
						// update progress
						updateRecognitionProgress(0);
						
						// update progress bar
						for (int col = 0; col < progressBarWidth; col++) {
							int ch = textReader.readChar();
							if (ch == -1) { // end-of-stream (should not happen HERE, as long as haveResult is correct)
								break;
							} else if (ch == '.') {
								updateRecognitionProgress(100.0f * (col + 1) / progressBarWidth);
							} else { // catch a failure in the response
								line = ((char) ch) + textReader.readLine();
								if (line.equals("Failure.") || line.equals("Error.")) {
									textReader.readLine();
									throw new FormProcessorException(line, ParsedThrowable.parse(textReader));
								} else {
									throw new ResponseFormatException("unrecognized response format");
								}
							}
						}
						
						// empty line:
						textReader.readLine();
						
						// field results header:
						line = textReader.readLine();
						// empty line:
						if (line.length() == 0) {
							// A single extra empty line before the field results header is
							// accepted.
							line = textReader.readLine();
						}
						if (!line.equals("---------------- FIELD RESULTS")) {
							throw new ResponseFormatException("unrecognized response format");
						}
						
						// Field data is the rest of the text, which textReader's decoder has already read ahead.
						StringBuilder fieldDataText = new StringBuilder();
						for (int ch; (ch = textReader.readChar()) != -1;) {
							fieldDataText.append((char) ch);
						}
						fieldDataList = ResultManager.parseFieldDataList(new ByteArrayInputStream(fieldDataText.toString().getBytes(contentType.getCharset())));
						
						// Only entries with a non-null result are kept, so this list can be
						// shorter than fieldDataList.
						fieldResults = new ArrayList<FieldResult>();
						
						Iterator<FieldData> itr = fieldDataList.iterator();
						while (itr.hasNext()) {
							FieldData fieldData = itr.next();
							FieldResult fieldResult = fieldData.getResult();
							if (fieldResult != null) {
								fieldResults.add(fieldResult);
							}
						}
						
						onFieldResultReady();
						
					}
					
					// Reached only when parsing succeeds; any exception skips this hook.
					onEndOfResponse();
					
				} else {
					throw new ResponseFormatException("unrecognized response format");
				}
				
			} else if (statusLine.equals("Failure.") || statusLine.equals("Error.")) {
				
				// on failure, don't parse the response more, but capture the information.
				
				// empty line:
				textReader.readLine();
				
				throw new FormProcessorException(statusLine, ParsedThrowable.parse(textReader));
				
			} else {
				throw new ResponseFormatException("unrecognizer response format");
			}
			
		} finally {
			// Exhaust the rest of the stream, also when an exception was thrown.
			try {
				// IOException is swallowed here so that an exception already thrown by the parsing
				// above is not replaced.
				while (textReader.readLine(true) != null)
					;
			} catch (IOException e) {
			}
		}
		
	}
	
}
