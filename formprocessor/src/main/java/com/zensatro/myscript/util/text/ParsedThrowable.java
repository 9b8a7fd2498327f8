/*
 * Rebuilds a chain of throwables from printed stack-trace text. parse reads a header line,
 * collects the "at" frames after it and moves on to each "Caused by: " section. Every new
 * ParsedThrowable is linked as the cause of the previous one, and the outermost is returned. Each
 * object keeps the printed class name itself and uses it in toString.
 */
package com.zensatro.myscript.util.text;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 	This class can parse a printed Java stack trace from text.
 * To parse an input text, the static parse() method should be utilized which
 * creates a ParsedThrowable item from the content of the stream to be parsed */
public final class ParsedThrowable extends Throwable {
	
	private final String className;
	public static final ParsedThrowable parse(InputStream _lin, String encoding) throws IOException {
		return parse(new TextReader(_lin, encoding));
	}
	
	public static final ParsedThrowable parse(Reader _lin) throws IOException {
		return parse(new TextReader(_lin));
	}
	
	public static final ParsedThrowable parse(TextReader _lin) throws IOException{
		ParsedThrowable _pt = null;
		ParsedThrowable head=null;
		String _str;
		// A dotted identifier, optionally followed by ": " and a message.
		// "java.lang.IllegalStateException: bad" gives the class name and the message "bad"; a
		// header without a colon leaves the message null, so toString prints the class name alone.
		Pattern throwablePattern = Pattern.compile("([a-zA-Z_][a-zA-Z0-9_$]*(?:\\.[a-zA-Z_][a-zA-Z0-9_$]*)*)(?::\\s+(.+))?");
		Pattern stackTraceElemenPattern0 = Pattern.compile("at ([a-zA-Z_][a-zA-Z0-9_$]*(?:\\.[a-zA-Z_][a-zA-Z0-9_$]*)*)\\((.+):([0-9]+)\\)");
		// Fallback for frames without a line number, such as "(Native Method)". The whole
		// parenthesised text becomes the file name and the line is set to -1.
		Pattern stackTraceElemenPattern1 = Pattern.compile("at ([a-zA-Z_][a-zA-Z0-9_$]*(?:\\.[a-zA-Z_][a-zA-Z0-9_$]*)*)\\((.+)\\)");
		Matcher m;
		
		_str = _lin.readLine();
		while((m=throwablePattern.matcher(_str)).matches()){
			String className = m.group(1);
			String message = m.group(2);
			List stackTrace = new ArrayList();
			while((_str=_lin.readLine())!=null){
				_str = _str.trim();
				// Elided-frame lines such as "... 3 more" carry no frames and are skipped.
				if(_str.startsWith("... ")) continue;
				if(!_str.startsWith("at ")){
					// "Caused by: " is 11 characters long; stripping it leaves the next header for
					// the outer loop to match. Any other non-frame line ends the chain.
					if(_str.startsWith("Caused by: ")) _str = _str.substring(11);
					else _str = null;
					break;
				}
				
				m = stackTraceElemenPattern0.matcher(_str);
				if(m.matches()){
					String _mname = m.group(1);
					String _fname = m.group(2);
					int _line = Integer.valueOf(m.group(3));
					int lastDot = _mname.lastIndexOf('.');
					String _classname = _mname.substring(0, lastDot);
					String _methodname = _mname.substring(lastDot+1);

					stackTrace.add(new StackTraceElement(_classname,_methodname,_fname,_line));
				}else{
					m = stackTraceElemenPattern1.matcher(_str);
					if(!m.matches()){
						_str = null;
						break;
					}
					String _mname = m.group(1);
					String _fname = m.group(2);
					int lastDot = _mname.lastIndexOf('.');
					String _classname = _mname.substring(0, lastDot);
					String _methodname = _mname.substring(lastDot+1);
					stackTrace.add(new StackTraceElement(_classname,_methodname,_fname,-1));
				}
			}
			StackTraceElement[] _stack = new StackTraceElement[stackTrace.size()];
			_stack = (StackTraceElement[])stackTrace.toArray(_stack);
			ParsedThrowable _pt_child;
			_pt_child= new ParsedThrowable(className,message,_stack);
			if(head==null)
				head = _pt_child;
			else
				_pt.initCause(_pt_child);
			_pt = _pt_child;
			// A null line means end of input or a line that is neither a frame nor a cause, so
			// parsing stops after this throwable.
			if(_str == null) break;
		}
		return head;
	}
	

	
	private ParsedThrowable(String className, String message, StackTraceElement[] stackTrace){
		super(message);
		this.className = className;
		this.setStackTrace(stackTrace);
	}
	
	public final String getClassName(){
		return className;
	}
	
	public final String toString(){
		if(this.getMessage()==null)
			return className;
		else
			return className+": "+this.getMessage();
	}
	
	static final long serialVersionUID = 1;

}
