package com.zensatro.myscript.engine;

/**
 * An engine object that is compiled before use, with optional progress. Every member throws
 * IllegalStateException once disposed.
 */
public interface ICompilable extends IEngineObject
{
    /**
     * @return {@code true} if this object is compiled
     */
    boolean isCompiled();

    /**
     * Compile this object.
     */
    void compile();

    /**
     * Compile this object, reporting to {@code progress}.
     *
     * @param progress  the progress to report to, or {@code null}
     *
     * @throws CanceledException  {@code progress} canceled the job
     */
    void compile(IProgress progress) throws CanceledException;

    /**
     * Decompile this object.
     *
     * @throws NotCompiledException  this object is not compiled
     */
    void decompile() throws NotCompiledException;

    /**
     * Decompile this object, reporting to {@code progress}.
     *
     * @param progress  the progress to report to, or {@code null}
     *
     * @throws NotCompiledException  this object is not compiled
     * @throws CanceledException     {@code progress} canceled the job
     */
    void decompile(IProgress progress) throws NotCompiledException, CanceledException;
}
