package com.zensatro.myscript.engine;

/**
 * Follows a job (run, compile, decompile) while the engine works on it, and can cancel it. The
 * engine calls {@link #update} from the thread that started the job.
 */
public interface IProgress
{
    /**
     * Receives the progress of the job.
     *
     * @param amountDone  the fraction of the job done, from 0 to 1
     * @return {@code true} to go on, {@code false} to cancel the job, which then ends with a
     *         {@link CanceledException}
     */
    boolean update(float amountDone);
}
