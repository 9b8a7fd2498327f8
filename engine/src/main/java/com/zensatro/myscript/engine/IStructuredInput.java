package com.zensatro.myscript.engine;

/**
 * Input organised in input units: strokes and strings written between startInputUnit and
 * endInputUnit belong to that unit. Every member throws IllegalStateException once disposed.
 */
public interface IStructuredInput extends IInput
{
    /**
     * Give the engine recommendations on the handwriting that follows.
     *
     * @param handwritingRecommendations  the recommendations to set
     *
     * @throws NullPointerException  {@code handwritingRecommendations} is {@code null}
     */
    void setHandwritingRecommendations(HandwritingRecommendations handwritingRecommendations) throws NullPointerException;

    /**
     * Start an input unit: the strokes and strings added until {@link #endInputUnit} belong to it.
     *
     * @param type  the type of the input unit
     *
     * @throws NullPointerException  {@code type} is {@code null}
     */
    void startInputUnit(InputUnit type) throws NullPointerException;

    /**
     * End the input unit started with the same type.
     *
     * @param type  the type of the input unit
     *
     * @throws NullPointerException          {@code type} is {@code null}
     * @throws UnmatchedInputUnitException   no input unit of this type is started
     */
    void endInputUnit(InputUnit type) throws NullPointerException, UnmatchedInputUnitException;

    /**
     * Add a string to the current input unit.
     *
     * @param text  the text to add
     *
     * @throws NullPointerException      {@code text} is {@code null}
     * @throws IllegalArgumentException  {@code text} is empty
     */
    void addString(String text) throws NullPointerException, IllegalArgumentException;

    /**
     * Add a string, encoded in the given charset, to the current input unit.
     *
     * @param charset  the charset of {@code text}
     * @param text     the encoded text to add
     *
     * @throws NullPointerException      {@code charset} or {@code text} is {@code null}
     * @throws InvalidObjectException    {@code charset} belongs to another engine
     * @throws IllegalArgumentException  {@code text} is empty
     */
    void addString(Charset charset, byte[] text) throws NullPointerException, InvalidObjectException, IllegalArgumentException;
}
