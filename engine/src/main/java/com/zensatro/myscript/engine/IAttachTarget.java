package com.zensatro.myscript.engine;

/**
 * Holds engine objects attached to it. attach needs this target compiled, otherwise
 * NotCompiledException; detach needs the object already attached here, otherwise
 * InvalidObjectException. getAttachedAt accepts 0 to getAttachedCount()-1. The count is current,
 * so read it again after any attach or detach. Every member throws IllegalStateException once the
 * target is disposed.
 */
public interface IAttachTarget extends IEngineObject
{
    /**
     * Attach the provided {@link EngineObject} to this {@link IAttachTarget}.
     * 
     * @param object the {@link EngineObject} to attach
     * 
     * @throws NullPointerException     The provided {@link EngineObject} is {@code null}
     * @throws InvalidObjectException   The provided {@link EngineObject} is invalid
     * @throws IllegalStateException    This {@link IAttachTarget} has been disposed
     * @throws NotCompiledException     This {@link IAttachTarget} has not been compiled
     */
    void attach(EngineObject object) throws NullPointerException, InvalidObjectException, IllegalStateException, NotCompiledException;

    /**
     * Detach the provided {@link EngineObject} from this {@link IAttachTarget}.
     * 
     * @param object the {@link EngineObject} to detach
     * 
     * @throws NullPointerException     The provided {@link EngineObject} is {@code null}
     * @throws IllegalStateException    This {@link IAttachTarget} has been disposed
     * @throws InvalidObjectException   The provided {@link EngineObject} is not attached to this attach target
     */
    void detach(EngineObject object) throws NullPointerException, IllegalStateException, InvalidObjectException;
    
    /**
     * @return the current number of objects attached to this target
     * 
     * @throws IllegalStateException    This {@link IAttachTarget} has been disposed
     */
    int getAttachedCount() throws IllegalStateException;
    
    /**
     * Get the {@link EngineObject} attached at index {@code index} for this {@link IAttachTarget}
     * 
     * @param index the index of the {@link EngineObject} to get
     * 
     * @throws IllegalStateException     This {@link IAttachTarget} has been disposed
     * @throws IndexOutOfBoundsException {@code index} is out of the range {@code [0, getAttachedCount()-1]}.
     */
    EngineObject getAttachedAt(int index) throws IllegalStateException, IndexOutOfBoundsException;
}
