package com.zensatro.myscript.formprocessor.result;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * Represents one possible interpretation for a {@link MKRInterpretation}.
 * <p>
 * An interpretation candidate is logically composed of several interpretation items that forms the resulting value of
 * the candidate. An interpretation value is stored as a sequence. That means that order does matter.
 * </p>
 * <p>
 * For instance, if the result of the mark recognizer is
 * 
 * <pre>
 * main_result(0,1)=
 * this(0,1)=
 * file(0,1)=
 * recognizer_version(0,24)=3.2
 * =val(1.0)=11234|Bob|false
 * = "Blah basdf;6-5D"
 * </pre>
 * 
 * The command recognizer result is composed of 5 values: 11234, Bob, false, blah basdf; 6-5D
 * </p>
 * <p>
 * If the form designer used ',' as separator then the value is: 11234, Bob, false, blah basdf; 6-5D
 * </p>
 */
public class MKRInterpretationCandidate
{
    /** The default separator value, ", " */
    public static final String DEFAULT_SEPARATOR = ", ";

    /**
     * Creates A mkr interpretation candidate.
     * 
     * @param separator_ The separator is used to compute the text value of the candidate. It is composed of all the
     *            interpretation items, separated by the separator
     * @param itemList_ The list of item composing the candidate.
     * @param scores_ The confidence scores of the candidate, or null if there is no score.
     */
    public MKRInterpretationCandidate(String separator_, List<MKRInterpretationItem> itemList_, float[] scores_)
    {
        this.separator = separator_;
        // The items are copied into a new list, so later changes to itemList_ do not reach this
        // candidate. They are taken as given, without addItem's markIndex duplicate check. A null
        // list yields a candidate with no items.
        if (itemList_ != null)
        {
            this.items = new ArrayList<>(itemList_.size());
            for (int i = 0; i < itemList_.size(); i++)
                items.add(itemList_.get(i));
        }
        else
        {
            this.items = new ArrayList<>();
        }
        this.scores = scores_;
    }

    /**
     * Creates A mkr interpretation candidate.
     * 
     * @param separator_ The separator is used to compute the text value of the candidate. It is composed of all the
     *            interpretation items, separated by the separator
     * @param itemList_ The list of item composing the candidate.
     * @param scores_ The confidence scores of the candidate, or null if there is no score.
     */
    public MKRInterpretationCandidate(String separator_, MKRInterpretationItem[] itemList_, float[] scores_)
    {
        this.separator = separator_;
        if (itemList_ != null)
        {
            this.items = new ArrayList<>(itemList_.length);
            for (int i = 0; i < itemList_.length; i++)
                items.add(itemList_[i]);
        }
        else
        {
            this.items = new ArrayList<>();
        }
        this.scores = scores_;
    }

    /**
     * Creates A mkr interpretation candidate. using a single item.
     * 
     * @param separator_ The separator is used to compute the text value of the candidate. It is composed of all the
     *            interpretation items, separated by the separator
     * @param item_ A single item reprensatative of the candidate.
     * @param scores_ The confidence scores of the candidate, or null if there is no score.
     */
    public MKRInterpretationCandidate(String separator_, MKRInterpretationItem item_, float[] scores_)
    {
        this(separator_, new MKRInterpretationItem[] { item_ }, scores_);
    }

    /**
     * Creates A mkr interpretation candidate, using no item. This candidate is usually an invalid interpretation that
     * contains only the set of confidence scores.
     * 
     * @param separator_ The separator is used to compute the text value of the candidate. It is composed of all the
     *            interpretation items, separated by the separator
     * @param scores_ The confidence scores of the candidate.
     */

    public MKRInterpretationCandidate(String separator_, float[] scores_)
    {
        this(separator_, (MKRInterpretationItem[]) null, scores_);
    }

    /**
     * Creates A mkr interpretation candidate, using no item and no scores.
     * 
     * @param separator_ The separator is used to compute the text value of the candidate. It is composed of all the
     *            interpretation items, separated by the separator
     */
    public MKRInterpretationCandidate(String separator_)
    {
        this(separator_, (MKRInterpretationItem[]) null, (float[]) null);
    }

    /**
     * Returns the immutable list of mkr interpretation items. The returned list can be iterated over.
     * 
     * @return The immutable list of mkr interpretation items
     */
    public final List<MKRInterpretationItem> getValue()
    {
        // This is a live read-only view: items added later with addItem appear in it. Its add and
        // set throw UnsupportedOperationException, as AbstractList does by default. Its toString
        // returns the joined text value, not a list rendering.
        return new AbstractList<MKRInterpretationItem>()
        {
            @Override
            public final int size()
            {
                return items.size();
            }

            @Override
            public final MKRInterpretationItem get(int index_) throws IndexOutOfBoundsException
            {
                return items.get(index_);
            }

            @Override
            public final String toString()
            {
                return MKRInterpretationCandidate.this.toString();
            }
        };
    }

    /**
     * Returns the candidate confidence scores.
     * 
     * @return the array of confidence scores, or null if there is no score. This method returns directly the internal
     *         float[] array of the candidate. Do no attempt to modify that array in any way.
     */
    public final float[] getScores()
    {
        return this.scores;
    }

    /*
     * Advanced API
     */

    /**
     * Gets the number of interpretation items that this candidate holds.
     * 
     * @return The count of interpretation items. Returns 0 for invalid interpretations
     */
    public final int getItemCount()
    {
        return items.size();
    }

    /**
     * Retrieves the item at the given index. The input index_ must be comprised between 0 and getItemCount() - 1.
     * 
     * @param index_ The item index to be considered
     * @return The item at reading order
     * 
     * @throws IndexOutOfBoundsException if (index_< 0) || (index_ >= getItemCount())
     */
    public final MKRInterpretationItem getItem(int index_) throws IndexOutOfBoundsException
    {
        return items.get(index_);
    }

    /**
     * Appends a new item to this candidate.
     * <p>
     * If an item with the same mark index is already in the candidate, insertion has no effect.
     * </p>
     * 
     * @param item_ The item to be added
     * @return true if the item has correctly get inserted, false otherwise.
     * @throws NullPointerException if the input item is null
     */
    public final boolean addItem(MKRInterpretationItem item_)
    {
        if (item_ == null) throw new NullPointerException("invalid item, null is not allowed");

        // Look for an item that has the same mark index than the current.
        // The input item is inserted only if no item has the same index that item_.
        for (int pos = items.size() - 1; (pos >= 0); pos--)
        {
            MKRInterpretationItem pastItem = items.get(pos);
            if (pastItem.getMarkIndex() == item_.getMarkIndex()) return false;
        }

        // We can append the input item at the end of the current items
        return items.add(item_);
    }

    /**
     * Sets the scores of the candidate.
     * 
     * @param scores_ The scores of the candidate, the values inside the array will not be copied and should not be
     *            modified.
     */
    public final void setScores(float[] scores_)
    {
        this.scores = scores_;
    }

    /**
     * Returns the separator used to compute the candidate text value.
     * 
     * @return The separator used to compute the candidate text value.
     */
    public final String getSeparator()
    {
        return this.separator;
    }

    /**
     * Sets the separator of the candidate.
     * 
     * @param separator_ The separator of the candidate.
     */
    public final void setSeparator(String separator_)
    {
        this.separator = separator_;
    }

    /**
     * Returns the text value of the candidate: the items separated by the separator.
     */
    @Override
    public final String toString()
    {
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.size(); i++)
        {
            // A separator is added before every item but the first. Items "11234" and "Bob"
            // with ", " give "11234, Bob", and a single item gives no separator. If the first
            // item's text is empty, the separator before the second item is still written.
            if (i > 0) sb.append(separator);

            sb.append(items.get(i).toString());
        }

        return sb.toString();
    }

    // Attributes
    private final List<MKRInterpretationItem> items;
    /**
     * Null when the candidate was built without scores or setScores was given null.
     */
    private float[] scores;
    private String separator;
}
