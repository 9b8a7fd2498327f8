package com.zensatro.myscript.formprocessor.result;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Interpretation containing several candidates produced by the HWR engine on a series of strokes.
 */
public class HWRInterpretation extends Interpretation {

    public HWRInterpretation(String inkRef, String configurationID) {
        super();
        this.inkRef          = inkRef;
        this.configurationID = configurationID;

        this.candidates        = new ArrayList<HWRInterpretationCandidate>();
        // -1 means no candidate is selected. It stays -1 only while the list is empty, because the
        // first addCandidate selects its candidate.
        this.selectedCandidate = -1;
    }

    /**
     * Gets the ink reference, that is the ID of the InkCapture which captured the strokes this interpretation is
     * referring to.
     *
     * @return The ink reference
     */
    public String getInkRef() {
        return inkRef;
    }

    /**
     * Gets the identifier of the parse configuration used to perform either recognition only or interpretation.
     *
     * @inheritDoc
     */
    @Override
    public String getConfigurationID() {
        return configurationID;
    }

    /**
     * Gets the value of the current selected interpretation candidate, or {@code null} if no interpretation candidates
     * were found or selected.
     *
     * @inheritDoc
     */
    @Override
    public Object getValue() {
        // Only true while no candidate has been added.
        if (selectedCandidate == -1) {
            return null;
        }
        // Candidates are never removed, so a stored index stays valid.
        return candidates.get(selectedCandidate).getValue();
    }

    @Override
    public float[] getScores() {
        if (selectedCandidate == -1) {
            return null;
        }
        return candidates.get(selectedCandidate).getScores();
    }

    /**
     * Adds a candidate to this interpretation. If the candidate has already been added, it is not added again.
     * <p>
     * The first added candidate become automatically the default (selected) candidate if no other candidate is yet
     * defined.
     * </p>
     *
     * @param candidate The candidate to add (not {@code null}).
     * @throws NullPointerException the candidate is equal to {@code null}.
     */
    public final void addCandidate(HWRInterpretationCandidate candidate) throws NullPointerException {
        // check the candidate (not null)
        if (candidate == null) {
            throw new NullPointerException("invalid candidate, null is not allowed");
        }

        // add the candidate
        int index = candidates.indexOf(candidate);
        // indexOf uses equals, which HWRInterpretationCandidate does not override. Only the same
        // object counts as already added, so a new candidate with the same value and scores is
        // added again.
        if (index == -1) {
            candidates.add(candidate);
            index = candidates.size() - 1;
        }

        // if no candidate was selected previously, select this one
        if (selectedCandidate == -1) {
            selectedCandidate = index;
        }
    }

    /**
     * Gets the number of candidates for this interpretation (candidates are numbered using integers from 0 to n-1 where
     * n=the number of candidates).
     *
     * @return The number of candidates for this interpretation.
     */
    public final int getCandidateCount() {
        return candidates.size();
    }

    /**
     * Gets a candidate by its index. Candidates are numbered using integers from 0 to n-1 where n=the number of
     * candidates.
     *
     * @param index The index of the candidate to return.
     * @return The candidate.
     * @throws IndexOutOfBoundsException the index is less than 0 or more than the number of candidates minus one,
     */
    public final HWRInterpretationCandidate getCandidate(int index) throws IndexOutOfBoundsException {
        // Throws for -1 as well, so the "none selected" marker cannot be used as an index.
        return candidates.get(index);
    }

    /**
     * Gets the current selected candidate. The selected candidate provides the value and the scores of this
     * interpretation.
     *
     * @return The current selected candidate or {@code null} if no candidate was defined.
     */
    public final HWRInterpretationCandidate getSelectedCandidate() {
        if (selectedCandidate == -1) {
            return null;
        }
        return candidates.get(selectedCandidate);
    }

    /**
     * Selects a candidate as the selected candidate.
     *
     * @param candidate The candidate to select (not {@code null}).
     *
     * @throws NullPointerException     The candidate is equal to {@code null}.
     * @throws IllegalArgumentException The candidate is not part of this interpretation.
     */
    public final void selectCandidate(HWRInterpretationCandidate candidate)
                                  throws NullPointerException, IllegalArgumentException {
        // check the candidate (not null)
        if (candidate == null) {
            throw new NullPointerException("invalid candidate, null is not allowed");
        }

        // check the candidate (must be part of this object)
        int index = candidates.indexOf(candidate);
        // The same identity rule as in addCandidate applies: a candidate with the same value but a
        // different object is rejected.
        if (index == -1) {
            throw new IllegalArgumentException("invalid candidate, not part of this HWRInterpretation");
        }

        // select this candidate
        this.selectedCandidate = index;
    }

    /**
     * Gets an unmodifiable list of the {@link FieldResultRef} of this interpretation.
     *
     * @see FieldResultRef
     *
     * @return an unmodifiable list of the {@link FieldResultRef} of this interpretation.
     */
    @Override
    public final List<FieldResultRef> getFieldResultReferences() {
        // This is a read-only view of the live list. Callers see later changes but cannot add,
        // remove or replace references.
        return Collections.unmodifiableList(fieldResultRefs);
    }

    // Internal Data

    private final String inkRef;
    private final String configurationID;

    /**
     * Insertion order gives the candidate numbers 0 to n-1 used by getCandidate.
     */
    private final List<HWRInterpretationCandidate> candidates;
    private int selectedCandidate;

    // list of FieldResultRef objects
    private final List<FieldResultRef> fieldResultRefs = new ArrayList<FieldResultRef>();
}
