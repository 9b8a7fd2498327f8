/*
 * Groups strokes of one Ink under a string id. addStroke validates a stroke, registers it in the
 * owner Ink's global stroke list, links the stroke back to this page and appends it here. Pages
 * are serialized by id alone, and read goes through Ink.newPage, so a repeated id resolves to the
 * existing page.
 */
package com.zensatro.myscript.formprocessor.ink;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * One or several strokes grouped in a page describing a page of a document.
 * 
 * @see Ink
 */
public class InkPage
{
	public final Ink getOwnerInk()
	{
		return ownerInk;
	}

	public final String getId()
	{
		return id;
	}

	public final int getIndex()
	{
		// The index is found by a linear search of the owner's page list on every call.
		return ownerInk.indexOfPage( this );
	}

	public final int getStrokeCount()
	{
		return strokes.size();
	}

	public final InkStroke getStroke( int index )
	throws IndexOutOfBoundsException
	{
		return strokes.get( index );
	}

	public final void addStroke( InkStroke stroke )
	throws NullPointerException, IllegalArgumentException, IllegalStateException
	{
		if ( stroke == null )
		{
			throw new NullPointerException( "invalid stroke, null is not allowed" );
		}
		if ( stroke.getOwnerSession().getOwnerInk() != ownerInk )
		{
			throw new IllegalArgumentException( "invalid stroke, foreign owners" );
		}
		if ( stroke.getPointCount() == 0 )
		{
			throw new IllegalArgumentException( "invalid stroke, empty is not allowed" );
		}
		if ( stroke.getPage() != null )
		{
			throw new IllegalStateException( "already added stroke" );
		}
		if ( stroke.getOwnerSession().isClosed() )
		{
			throw new IllegalStateException( "the owner session of the stroke has been closed" );
		}

		// The owner Ink assigns the stroke's global index first; once setPage runs, a second
		// addStroke of the same stroke fails the getPage check.
		ownerInk.addStroke( stroke );
		stroke.setPage( this );
		strokes.add( stroke );
	}

	static InkPage read( DataInputStream inputStream, Ink ink )
	throws IOException, InkFormatException
	{
		// An empty id makes newPage throw NullPointerException rather than InkFormatException.
		final String id = inputStream.readUTF();
		return ink.newPage( id );
	}

	void write( DataOutputStream outputStream )
	throws IOException
	{
		outputStream.writeUTF( id );
	}

	final int indexOfStroke( InkStroke stroke )
	{
		return strokes.indexOf( stroke );
	}

	InkPage( Ink ownerInk, String id )
	{
		this.ownerInk = ownerInk;
		this.id = id;
	}

	private final Ink ownerInk;

	private final String id;

	private final List<InkStroke> strokes = new ArrayList<InkStroke>();
}
