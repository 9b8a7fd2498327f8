package com.zensatro.myscript.util.text;

import java.util.ArrayList;
import java.util.List;

/**
 * Stack of symbols used by the Parser. The top of the stack can be compared
 * against a sequence of type strings (see Symbol.matches).
 * 
 * Once a rule has been recognized, the matching stack items can be popped from
 * the stack and processed, after which the resulting symbols are pushed instead.
 */
public class ParserStack
{
	private final List<Symbol> _content;
	
	public ParserStack ()
	{
		_content = new ArrayList<Symbol> ();
	}

	public final void push (Symbol symbol)
	{
		_content.add (symbol);
	}
	
	public final void push (Symbol[] symbols)
	{
		for (int index = 0; index < symbols.length; ++index)
			_content.add (symbols [index]);
	}

	/**
	 * Throws IndexOutOfBoundsException on an empty stack.
	 */
	public final Symbol pop ()
	{
		return _content.remove (_content.size () - 1);
	}

	/**
	 * Fills the array from the back, so it keeps bottom-to-top order.
	 */
	public final Symbol [] pop (int count)
	{
		Symbol [] symbols = new Symbol [count];
		for (int i = count - 1; i >= 0; --i)
			symbols [i] = pop ();
		return symbols;
	}
	
	public final boolean isEmpty ()
	{
		return _content.isEmpty ();
	}

	public final int length ()
	{
		return _content.size ();
	}

	/**
	 * Returns the index where the top symbols matching the sequence begin, or -1. For example, 5
	 * symbols and 2 types give offset 3. An empty sequence matches at the stack size.
	 */
	private final int match (String [] typeStringSequence)
	{
		int offset = _content.size () - typeStringSequence.length;
		if (offset < 0)
			return -1;
		for (int i = 0; i < typeStringSequence.length; ++i)
		{
			final Symbol symbol = _content.get (offset + i);
			// Symbol.matches throws IllegalArgumentException for a malformed type string.
			if (!symbol.matches (typeStringSequence [i]))
				return -1;
		}
		return offset;
	}

	/**
	 * True only when the whole stack is exactly the sequence.
	 */
	public final boolean matches (String [] typeStringSequence)
	{
		return match (typeStringSequence) == 0;
	}

	/**
	 * True when the top of the stack ends with the sequence.
	 */
	public final boolean backMatches (String [] typeStringSequence)
	{
		return match (typeStringSequence) != -1;
	}

	public final boolean matches (String typeString)
	{
		return match (new String [] {typeString}) == 0;
	}

	public final boolean backMatches (String typeString)
	{
		return match (new String [] {typeString}) != -1;
	}
	
	public final String toString ()
	{
		final StringBuilder concatenation = new StringBuilder ();
		if (_content.size () > 0)
		{
			concatenation.append (_content.get (0));
			for (int sindex = 1; sindex < _content.size (); ++sindex)
				concatenation.append (" " + _content.get (sindex));
		}
		return concatenation.toString ();
	}
}
