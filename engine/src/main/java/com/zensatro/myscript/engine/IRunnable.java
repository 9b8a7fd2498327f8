package com.zensatro.myscript.engine;

/**
 * An engine object that runs a job, with optional progress. Both methods throw
 * IllegalStateException once disposed.
 */
public interface IRunnable extends IEngineObject
{
    /**
     * Run the job.
     */
    void run();

    /**
     * Run the job, reporting to {@code progress}.
     *
     * @param progress  the progress to report to, or {@code null}
     *
     * @throws CanceledException  {@code progress} canceled the job
     */
    void run(IProgress progress) throws CanceledException;
}
