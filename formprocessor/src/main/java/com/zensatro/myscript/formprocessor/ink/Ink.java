package com.zensatro.myscript.formprocessor.ink;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * {@link Ink Ink} is analogous to a form from a user perspective.<br>
 * An {@code Ink} instance is composed of strokes grouped in the following structures:
 * <ul>
 * <li>{@link InkPage} - One or several strokes grouped in a page describing a document page.</li>
 * <li>{@link InkSession} - One or several strokes grouped in a session.</li>
 * </ul>
 * 
 * @see IInkRefTarget
 * @see InkPage
 * @see InkRef
 * @see InkSession
 * @see InkStroke
 */
public class Ink implements IInkRefTarget
{
	/**
	 * Returns a default stroke format for new strokes.
	 * 
	 * @return A default stroke format for new strokes.
	 * @see #setDefaultStrokeFormat(StrokeFormat)
	 */
	public final StrokeFormat getDefaultStrokeFormat()
	{
		return defaultStrokeFormat;
	}

	/**
	 * Sets a default stroke format for new strokes.
	 * 
	 * @param defaultStrokeFormat The new stroke format to use by default when creating new strokes.
	 * @throws NullPointerException The method call is invalid because {@code defaultStrokeFormat} is null.
	 * @throws IllegalArgumentException The method call is invalid because {@code defaultStrokeFormat} is not valid (see
	 *         {@link StrokeFormat#isValid()}).
	 * @see #getDefaultStrokeFormat()
	 */
	public final void setDefaultStrokeFormat( StrokeFormat defaultStrokeFormat )
	throws NullPointerException, IllegalArgumentException
	{
		if ( defaultStrokeFormat == null )
		{
			throw new NullPointerException( "invalid defaultStrokeFormat: null is not allowed" );
		}
		if ( ! defaultStrokeFormat.isValid() )
		{
			throw new IllegalArgumentException( "invalid defaultStrokeFormat" );
		}
		this.defaultStrokeFormat = defaultStrokeFormat;
	}

	/**
	 * Returns the number of ink sessions data belong to.
	 * 
	 * @return The number of ink sessions data belong to.
	 */
	public final int getSessionCount()
	{
		return sessions.size();
	}

	/**
	 * Returns a specific ink session.
	 * 
	 * @param index The index of the ink session, in the range {@code 0..getSessionCount()-1}.
	 * @return The ink session at the specified index.
	 */
	public final InkSession getSession( int index )
	{
		return sessions.get( index );
	}

	/**
	 * Appends a new ink session and returns the added ink session.<br>
	 * If there is a previous session, {@link InkSession#close()} is called on it.
	 * 
	 * @return The new ink session.
	 * @see #getSession( int )
	 * @see #getSessionCount()
	 */
	public final InkSession newSession()
	{
		// Close the previous session
		if ( sessions.size() > 0 )
		{
			sessions.get( sessions.size() - 1 ).close();
		}
		// Make a new opened session
		InkSession session = new InkSession( this );
		sessions.add( session );
		return session;
	}

	/**
	 * Appends a new ink session and returns the added ink session.<br>
	 * If there is a previous session, {@link InkSession#close()} is called on it.
	 * 
	 * @param inkSource The ink source to make the new ink session from.
	 * @return The new ink session.
	 * @see #getSession( int )
	 * @see #getSessionCount()
	 */
	public final InkSession newSession( InkSource inkSource )
	{
		// Close the previous session
		if ( sessions.size() > 0 )
		{
			sessions.get( sessions.size() - 1 ).close();
		}
		// Make a new opened session
		InkSession session = new InkSession( this, inkSource );
		sessions.add( session );
		return session;
	}

	/**
	 * Returns the number of pages defined for the ink.
	 * 
	 * @return The number of pages defined for the ink.
	 */
	public final int getPageCount()
	{
		return pages.size();
	}

	/**
	 * Returns a specific page defined for the ink.
	 * 
	 * @param index The index of the page, in the range {@code 0..getPageCount()-1}.
	 * @return The page at the specified index.
	 * @throws IndexOutOfBoundsException The {@code index} argument is out of range.
	 */
	public final InkPage getPage( int index )
	throws IndexOutOfBoundsException
	{
		return pages.get( index );
	}

	/**
	 * Returns the page with the specified page ID.
	 * 
	 * @param id The page ID.
	 * @return The page with the specified page ID, or null if the page ID is unknown.
	 */
	public final InkPage getPage( String id )
	{
		return pageMap.get( id );
	}

	/**
	 * Returns the page with the specified ID, creating it if there is none yet.
	 * 
	 * @param id The ID of the page.
	 * @return The existing or new page.
	 * @throws NullPointerException The {@code id} argument is null or an empty string.
	 */
	public final InkPage newPage( String id )
	throws NullPointerException, IllegalArgumentException
	{
		if ( id == null )
		{
			throw new NullPointerException( "invalid id, null is not allowed" );
		}
		if ( id.length() == 0 )
		{
			throw new NullPointerException( "invalid id, \"\" is not allowed" );
		}

		// check for an existing page with this id, if none then create it
		InkPage page = pageMap.get( id );
		if ( page == null )
		{
			page = new InkPage( this, id );
			pageMap.put( id, page );
			pages.add( page );
		}

		return page;
	}

	/**
	 * Returns the number of strokes.
	 * 
	 * @return The number of strokes.
	 */
	public final int getStrokeCount()
	{
		return strokes.size();
	}

	/**
	 * Returns a specific stroke.
	 * 
	 * @param index The index of the stroke, in the range {@code 0..getStrokeCount()-1}.
	 * @return The stroke at the specified index.
	 */
	public final InkStroke getStroke( int index )
	{
		return strokes.get( index );
	}

	/**
	 * Append a new Ink to the current ink.
	 *
	 * @param newInk The new ink to append.
	 *
	 */
	public final void append(Ink newInk)
	{
		//Iterate sessions
		for (int i = 0; i < newInk.getSessionCount(); i++) {
			//Create new session based on ink source.
			InkSession newInkSession = newInk.getSession(i);
			InkSession oldInkSession = newSession();
			oldInkSession.setInkSource(newInkSession.getInkSource());

			//Iterate pages.
			for (int j = 0; j < newInk.getPageCount(); j++) {
				//Create a new page with same id.
				InkPage newInkPage = newInk.getPage(j);
				InkPage oldInkPage = newPage(newInkPage.getId());

				//Iterate new Strokes
				List<InkStroke> newInkStrokes = newInkSession.getStrokes(newInkPage);
				for (int k = 0; k < newInkStrokes.size(); k++)
				{
					InkStroke newInkStroke = newInkStrokes.get(k);

					//Create an empty stroke
					StrokeFormat strokeFormat = newInkStroke.getFormat();
					InkStroke oldInkStroke = oldInkSession.createStroke(strokeFormat);

					//Copy the strokes.
					oldInkStroke.copy(newInkStroke);
					oldInkPage.addStroke(oldInkStroke);
				}
			}
		}
	}

	/**
	 * Adds the specified stroke to the strokes list and sets its index to its position in that list.<br>
	 * Called from {@link InkPage#addStroke(InkStroke)}.
	 */
	final void addStroke( InkStroke stroke )
	{
		stroke.setIndex( strokes.size() );
		strokes.add( stroke );
		return;
	}

	public final int indexOfStroke( IInkStroke stroke )
	{
		return strokes.indexOf( stroke );
	}

	public final int indexOfPage( InkPage page )
	{
		return pages.indexOf( page );
	}

	private StrokeFormat defaultStrokeFormat = StrokeFormat.DEFAULT;

	private List<InkPage> pages = new ArrayList<InkPage>();

	private Map<String, InkPage> pageMap = new HashMap<String, InkPage>();

	private List<InkSession> sessions = new ArrayList<InkSession>();

	private List<InkStroke> strokes = new ArrayList<InkStroke>();

}
