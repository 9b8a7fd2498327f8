package com.zensatro.myscript.formprocessor.ink;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The class {@code InkRef} defines an ink reference wrapped into an {@link IInkRefTarget}.<br>
 * This class is used to access part of a reference target without making data copy.<br>
 * A way to apprehend this class is simply to think of it as a small ink without real points.<br>
 * <p>
 * To prevent synchronization problems, this class shall behave according to the following rules:<br>
 * <ul>
 * <li>an ink ref can only be built using data of the same target (strokes created using getStroke() or given directly
 * through addStroke()) until target is replaced (setTarget()).</li>
 * </ul>
 * As a mandatory prerequisite, the targets shall not be recycled as long as they are referred (e.g. an ink session
 * shall not be recycled to create new strokes as long as an ink ref refers to these strokes).
 * <p>
 * <i>WARNING: as a precaution, do not make an ink ref from an ink/session and modify the ink/session at the same time
 * until you call {@link InkRef#setTarget(IInkRefTarget)}.</i>
 * 
 * @see IInkRefTarget
 * @see Ink
 * @see InkPage
 * @see InkSession
 * @see InkStroke
 * @see StrokeRef
 */
public class InkRef implements IInkRefTarget
{
	public InkRef( IInkRefTarget target )
	{
		this.target = target;
	}

	public InkRef( IInkRefTarget target, String inkRefString )
	{
		this.target = target;
		parse( inkRefString );
	}

	private InkRef( String inkRefString )
	{
		this.target = null;
		parse( inkRefString );
	}

	public final IInkRefTarget getTarget()
	{
		return target;
	}

	/*
	 * Replaces the target by another one, for this reference and all its stroke references.
	 */
	public final void setTarget( IInkRefTarget target )
	{
		this.target = target;
		Iterator<StrokeRef> itr = strokeRefs.iterator();
		while ( itr.hasNext() )
		{
			StrokeRef strokeRef = itr.next();
			strokeRef.setTarget( target );
		}
	}

	/**
	 * Adds a new stroke reference to the current InkRef.<br>
	 * This stroke shall be a stroke of the current target (e.g. obtained through the
	 * {@link #getStroke(int) getStroke( i )} method of the target) or a StrokeRef having the current target (e.g.
	 * obtained from another InkRef with the {@link #getStrokeRef(int) getStrokeRef( i )} method). A new StrokeRef
	 * instance is internally built from this stroke before being added to the current InkRef.
	 * 
	 * @see #addStroke(IInkStroke, int, int)
	 */
	public void addStroke( IInkStroke stroke )
	{
		// The current InkRef must have a non null IInkRefTarget
		if ( target == null )
		{
			throw new IllegalStateException( "can't add a stroke when the InkRef has no IInkRefTarget" );
		}

		StrokeRef strokeRef;
		// A stroke reference must share the current target, any other stroke must belong to it
		if ( stroke instanceof StrokeRef )
		{
			StrokeRef strokeRef_ = (StrokeRef) stroke;
			if ( strokeRef_.getTarget() != target )
			{
				throw new IllegalArgumentException( "invalid stroke: incompatible with the IInkRefTarget" );
			}
			strokeRef = new StrokeRef( target, strokeRef_.getStrokeIndex(), strokeRef_.getFirstPointIndex(),
					strokeRef_.getLastPointIndex() );
		}
		else
		{
			int strokeIndex = target.indexOfStroke( stroke );
			if ( strokeIndex == -1 )
			{
				throw new IllegalArgumentException( "invalid stroke: incompatible with the IInkRefTarget" );
			}
			// Build a strokeRef from the stroke and add it to this
			strokeRef = new StrokeRef( target, strokeIndex );
		}
		strokeRefs.add( strokeRef );
	}

	/**
	 * Adds a new reference to a part of a stroke to the current InkRef.<br>
	 * The stroke must belong to the current target.
	 * 
	 * @param stroke The IInkStroke instance to add to the current InkRef.
	 * @param firstPointIndex The index of the first point to add.
	 * @param lastPointIndex The index of the last point to add.
	 * @throws IndexOutOfBoundsException One of the point indexes is out of range of the related stroke.
	 * @throws IllegalArgumentException The method call is invalid because {@code stroke} comes from a different
	 *         IInkRefTarget.
	 * @throws IllegalStateException The method call is invalid because the current InkRef has no IInkRefTarget set.
	 */
	public void addStroke( IInkStroke stroke, int firstPointIndex, int lastPointIndex )
	throws IllegalArgumentException, IndexOutOfBoundsException
	{
		if ( target == null )
		{
			throw new IllegalStateException();
		}

		// Build a strokeRef from the stroke and add it to the list
		int strokeIndex = target.indexOfStroke( stroke );
		if ( strokeIndex == -1 )
		{
			throw new IllegalArgumentException();
		}
		StrokeRef strokeRef = new StrokeRef( target, strokeIndex, firstPointIndex, lastPointIndex );
		strokeRefs.add( strokeRef );
	}

	public final int getStrokeCount()
	{
		return strokeRefs.size();
	}

	public final IInkStroke getStroke( int index )
	throws IndexOutOfBoundsException
	{
		return getStrokeRef( index );
	}

	public final int indexOfStroke( IInkStroke stroke )
	{
		int i = 0;
		Iterator<StrokeRef> itr = strokeRefs.iterator();
		while ( itr.hasNext() )
		{
			StrokeRef strokeRef = itr.next();
			if ( strokeRef == stroke )
			{
				return i;
			}
			i++;
		}
		return -1;
	}

	public final StrokeRef getStrokeRef( int index )
	throws IndexOutOfBoundsException
	{
		int i = 0;
		Iterator<StrokeRef> itr = strokeRefs.iterator();
		while ( itr.hasNext() )
		{
			StrokeRef strokeRef = itr.next();
			if ( i == index )
			{
				return strokeRef;
			}
			i++;
		}
		throw new IndexOutOfBoundsException( "invalid index: out of range" );
	}

	@Override
	public final String toString()
	{
		StringBuilder stringBuilder = new StringBuilder();

		final int undefined = -1;

		int firstStrokeIndex = undefined;
		int firstPointIndex = 0;
		int lastStrokeIndex = undefined;
		int lastPointIndex = undefined;
		boolean lastStrokeEndsAtEnd = false;

		Iterator<StrokeRef> itr = strokeRefs.iterator();
		while ( itr.hasNext() )
		{
			StrokeRef strokeRef = itr.next();

			if ( ! strokeRef.startsAtBeginning()
					|| ! lastStrokeEndsAtEnd
					|| strokeRef.getStrokeIndex() != lastStrokeIndex + 1 )
			{
				if ( firstStrokeIndex != undefined )
				{
					if ( stringBuilder.length() > 0 )
					{
						stringBuilder.append( ',' );
					}
					if ( firstPointIndex == 0 && lastStrokeEndsAtEnd )
					{
						stringBuilder.append( firstStrokeIndex );
						if ( lastStrokeIndex > firstStrokeIndex )
						{
							stringBuilder.append( '-' );
							stringBuilder.append( lastStrokeIndex );
						}
					}
					else
					{
						if ( firstStrokeIndex == lastStrokeIndex )
						{
							stringBuilder.append( firstStrokeIndex );
							stringBuilder.append( ':' );
							stringBuilder.append( firstPointIndex );
							stringBuilder.append( '-' );
							stringBuilder.append( lastStrokeIndex );
							stringBuilder.append( ':' );
							stringBuilder.append( lastPointIndex );
						}
						else
						{
							stringBuilder.append( firstStrokeIndex );
							if ( firstPointIndex > 0 )
							{
								stringBuilder.append( ':' );
								stringBuilder.append( firstPointIndex );
							}
							stringBuilder.append( '-' );
							stringBuilder.append( lastStrokeIndex );
							if ( ! lastStrokeEndsAtEnd )
							{
								stringBuilder.append( ':' );
								stringBuilder.append( lastPointIndex );
							}
						}
					}
				}
				firstStrokeIndex = strokeRef.getStrokeIndex();
				firstPointIndex = strokeRef.getFirstPointIndex();
			}
			lastStrokeIndex = strokeRef.getStrokeIndex();
			lastPointIndex = strokeRef.getLastPointIndex();
			lastStrokeEndsAtEnd = strokeRef.endsAtEnd();
		}

		if ( firstStrokeIndex != undefined )
		{
			if ( stringBuilder.length() > 0 )
			{
				stringBuilder.append( ',' );
			}
			if ( firstPointIndex == 0 && lastStrokeEndsAtEnd )
			{
				stringBuilder.append( firstStrokeIndex );
				if ( lastStrokeIndex > firstStrokeIndex )
				{
					stringBuilder.append( '-' );
					stringBuilder.append( lastStrokeIndex );
				}
			}
			else
			{
				if ( firstStrokeIndex == lastStrokeIndex )
				{
					stringBuilder.append( firstStrokeIndex );
					stringBuilder.append( ':' );
					stringBuilder.append( firstPointIndex );
					stringBuilder.append( '-' );
					stringBuilder.append( lastStrokeIndex );
					stringBuilder.append( ':' );
					stringBuilder.append( lastPointIndex );
				}
				else
				{
					stringBuilder.append( firstStrokeIndex );
					if ( firstPointIndex > 0 )
					{
						stringBuilder.append( ':' );
						stringBuilder.append( firstPointIndex );
					}
					stringBuilder.append( '-' );
					stringBuilder.append( lastStrokeIndex );
					if ( ! lastStrokeEndsAtEnd )
					{
						stringBuilder.append( ':' );
						stringBuilder.append( lastPointIndex );
					}
				}
			}
		}

		return stringBuilder.toString();
	}

	public static final InkRef valueOf( String inkRefString )
	{
		return new InkRef( inkRefString );
	}

	private final void parse( String inkRefString )
	{
		final String inkRefPattern =
				"([0-9]+)(?::([0-9]+))?(?:-([0-9]+)(?::([0-9]+))?)?";
		// Group usage: 0:all 1:stroke1 2:point1 3:stroke2 4:point2

		// Create an InkRef by parsing the input string
		Pattern pattern = Pattern.compile( inkRefPattern );
		Matcher matcher = pattern.matcher( inkRefString );
		while ( true )
		{
			if ( ! matcher.lookingAt() )
			{
				throw new IllegalArgumentException( "invalid inkRefString: parse error in "
						+ inkRefString + " near " + matcher.regionStart() );
			}

			// Loading of the data
			int firstStrokeIndex = Integer.valueOf( matcher.group( 1 ) ).intValue();
			int firstPointIndex = ( matcher.group( 2 ) == null ? 0 : Integer.valueOf( matcher.group( 2 ) ).intValue() );

			int lastStrokeIndex = ( matcher.group( 3 ) == null ? firstStrokeIndex : Integer.valueOf( matcher.group( 3 ) ).intValue() );
			int lastPointIndex = ( matcher.group( 4 ) == null ? -1 : Integer.valueOf( matcher.group( 4 ) ).intValue() );

			// If the pattern was a range
			StrokeRef strokeRef;
			if ( lastStrokeIndex != firstStrokeIndex )
			{
				// Create an object for the 1st stroke (first point to end)
				strokeRef = new StrokeRef( target, firstStrokeIndex, firstPointIndex );
				strokeRefs.add( strokeRef );

				// Handle the intermediate strokes
				for ( int strokeIndex = firstStrokeIndex + 1; strokeIndex < lastStrokeIndex; strokeIndex++ )
				{
					// Create an object for the whole stroke
					strokeRef = new StrokeRef( target, strokeIndex );
					strokeRefs.add( strokeRef );
				}

				// Create an object for the last stroke (from the beginning to the given point or to the end)
				if ( lastPointIndex != -1 )
				{
					strokeRef = new StrokeRef( target, lastStrokeIndex, 0, lastPointIndex );
				}
				else
				{
					strokeRef = new StrokeRef( target, lastStrokeIndex );
				}
				strokeRefs.add( strokeRef );
			}
			// If the pattern was a single stroke
			else
			{
				// Create an object for the single stroke
				if ( lastPointIndex != -1 )
				{
					strokeRef = new StrokeRef( target, firstStrokeIndex, firstPointIndex, lastPointIndex );
				}
				else
				{
					strokeRef = new StrokeRef( target, firstStrokeIndex, firstPointIndex );
				}

				strokeRefs.add( strokeRef );
			}

			// Check whether the whole input string have been handled
			int nextChar = matcher.end();
			if ( nextChar == inkRefString.length() )
			{
				break;
			}
			if ( inkRefString.charAt( nextChar ) != ',' )
			{
				throw new IllegalArgumentException( "invalid inkRefString: parse error in " + inkRefString
						+ ": missing ',' at " + nextChar );
			}
			nextChar++;
			if ( nextChar == inkRefString.length() )
			{
				throw new IllegalArgumentException( "invalid inkRefString: parse error in " + inkRefString
						+ ": trailing ','" );
			}

			// Limit the region of input handled by the matcher
			matcher.region( nextChar, matcher.regionEnd() );
		}

		return;
	}

	final Set<StrokeRef> strokeRefs = new TreeSet<StrokeRef>();

	IInkRefTarget target;

}
