package com.zensatro.myscript.formprocessor.result;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Represents the interpretation of a mark.
 * <p>
 * The interpretation of a mark is a language-dependent representation of its meaning for the application. MKR
 * Interpretation is ambiguous: it can contain several candidates. Using the MKRInterpretation's getSelectedCandidate()
 * method, the candidate can be inquired and selected.
 * </p>
 * <p>
 * A MKR interpretation is logically composed of n interpretation candidates. This interpretation is stored as a
 * sequence. That means that the order does matter.
 * </p>
 * <p>
 * Concerning selected candidate: The selectedCandidate candidate is the first candidate added to the interpretation by
 * default. However it is possible to select another candidate of the interpretation as selected one thanks to the
 * {@link #selectCandidate(MKRInterpretationCandidate)} method.
 * </p>
 * 
 */

public class MKRInterpretation extends Interpretation
{
    /**
     * Creates a new MKR interpretation.
     * 
     * @param recoConfigurationID_ The recognition configuration ID
     */
    public MKRInterpretation(String recoConfigurationID_)
    {
        this.configurationID = recoConfigurationID_;
        this.candidates = new ArrayList<>();
        // -1 means no candidate is selected; getValue, getScores and getSelectedCandidate then
        // return null.
        this.selectedCandidate = -1;
    }

    @Override
    public String getConfigurationID()
    {
        return configurationID;
    }

    @Override
    public Object getValue()
    {
        if (selectedCandidate == -1) return null;
        else
            return candidates.get(selectedCandidate).getValue();
    }

    @Override
    public float[] getScores()
    {
        if (selectedCandidate == -1) return null;
        else
            return candidates.get(selectedCandidate).getScores();
    }

    public final void addCandidate(MKRInterpretationCandidate candidate_) throws NullPointerException
    {
        if (candidate_ == null) throw new NullPointerException("invalid candidate, null is not allowed");

        // indexOf uses equals, which MKRInterpretationCandidate does not override, so only the
        // same object counts as already present. Such an object is not added a second time.
        int newSlot = candidates.indexOf(candidate_);
        boolean alreadyPresent = newSlot != -1;

        if (newSlot == -1)
        {
            candidates.add(candidate_);

            // Use the last slot to fill the array
            newSlot = candidates.size() - 1;
        }

        // Only the first candidate added is selected automatically; later ones need
        // selectCandidate.
        if (selectedCandidate == -1)
        {
            selectedCandidate = newSlot;
        }

        if (alreadyPresent) return;

        // Side effect: collect the field result references of the candidate items
        for (int i = 0; i < candidate_.getItemCount(); i++)
        {
            FieldResultRef ref = candidate_.getItem(i).getFieldResultRef();
            if (ref != null) fieldResultRefs.add(ref);
        }
    }

    public final int getCandidateCount()
    {
        return candidates.size();
    }

    public final MKRInterpretationCandidate getCandidate(int index_) throws IndexOutOfBoundsException
    {
        return candidates.get(index_);
    }

    public final MKRInterpretationCandidate getSelectedCandidate()
    {
        if (selectedCandidate == -1) return null;

        return candidates.get(selectedCandidate);
    }

    public final void selectCandidate(MKRInterpretationCandidate candidate_) throws NullPointerException,
            IllegalArgumentException
    {
        if (candidate_ == null) throw new NullPointerException("invalid candidate, null is not allowed");

        int candidateSlot = candidates.indexOf(candidate_);
        if (candidateSlot == -1)
            throw new IllegalArgumentException("invalid candidate, not part of this HWRInterpretation");

        selectedCandidate = candidateSlot;
    }

    @Override
    public final List<FieldResultRef> getFieldResultReferences()
    {
        // This is a read-only view, so references collected by later addCandidate calls show
        // through it.
        return Collections.unmodifiableList(fieldResultRefs);
    }

    // Implementation
    private final String configurationID;
    private final List<MKRInterpretationCandidate> candidates;
    private int selectedCandidate;

    // Caches
    private final List<FieldResultRef> fieldResultRefs = new ArrayList<>();
}
