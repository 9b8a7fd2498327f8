package com.zensatro.myscript.formprocessor.common;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Utility class that manages listeners.
 *
 * <p>This class provides registration and un-registration of listeners taking care of possible strong reference
 * memory leaks.</p>
 *
 */
public class ListenerManager<T>
{
    /**
     * Constructs an empty listener manager.
     *
     * Implementation note: current implementation is based on a doubly linked list of weak references to listeners.
     * Synchronization scheme is simple: when there is add/remove on a listener, all the list is locked (i.e. no call
     * to invoke is allowed), otherwise only the listener invocation list, is locked.
     *
     */
    public ListenerManager()
    {
        // Both null marks an empty list. addItem and removeItem keep first and last consistent
        // with the links.
        this.first = null;
        this.last = null;
    }

    /**
     * Adds a listener.
     *
     * <p>If the listener was registered, then this method does nothing.</p>
     *
     * @param listener new listener to register
     * @return whether or not this listener was added, i.e. false if the listener was already registered; true
     * otherwise
     * @throws NullPointerException if listener is null
     */
    public final boolean add(T listener)
        throws NullPointerException
    {
        // Reject null value
        if (listener == null)
        {
            throw new NullPointerException("invalid listener: null is not allowed");
        }

        // Expunging, searching and linking share the lock that guards invoke's snapshot, so the
        // list never changes while it is walked.
        synchronized (this)
        {
            // Remove registered items for garbage collected listeners
            expungeStaleItems();
            // Look for already registered listener.
            Item<T> item = findItem(listener);
            // If listener was not found, then add it
            if (item == null)
            {
                // Only a weak reference is held. A listener with no other strong reference may be
                // collected and silently dropped. Its item is then queued and unlinked by the next
                // expungeStaleItems.
                item = new Item<T>(listener, this.referenceQueue);
                addItem(item);
                return true;
            }
            // Else, return false
            return false;
        }
    }

    /**
     * Removes a listener.
     *
     * <p>If the listener was not registered, then this method does nothing.</p>
     *
     * @param listener the listener to remove
     * @return whether or not this listener was registered, i.e. false if the listener was not registered; true
     * otherwise
     * @throws NullPointerException if listener is null
     */
    public final boolean remove(T listener)
        throws NullPointerException
    {
        // Reject null value
        if (listener == null)
        {
            throw new NullPointerException("invalid listener: null is not allowed");
        }

        synchronized (this)
        {
            // Remove registered items for garbage collected listeners
            expungeStaleItems();
            // Look for given listener.
            Item<T> item = findItem(listener);
            // If item was found, then remove it...
            if (item != null)
            {
                removeItem(item);
                // and return true
                return true;
            }
            // ... else return false.
            return false;
        }
    }

    /**
     * Notifies all listeners.
     *
     * <p>Exceptions on listener rise during invocation are propagated to {@link #handleBrokenListener(Object,
     * Throwable)}</p>
     *
     * @param invoker delegate responsible of listener invocation. The invoker passed shall implement {@link
     * IListenerInvoker#invoke(Object)} method
     */
    public final void invoke(IListenerInvoker<T> invoker)
    {
        // Construct the invocation list...
        ArrayList<T> invocationList = new ArrayList<T>();
        // Only the snapshot is taken under the lock. Listeners run outside it, so they may add or
        // remove listeners without blocking. A listener removed during the loop is still called in
        // this round.
        synchronized (this)
        {
            // ... first remove registered items for garbage collected listeners
            expungeStaleItems();
            // and create the snapshot of list of reachable/valid listeners
            Item<T> item = this.first;
            while (item != null)
            {
                T listener = item.get();
                if (listener != null)
                {
                    invocationList.add(listener);
                }
                item = item.getNext();
            }
        }
        // Then invoke listeners
        for (T listener : invocationList)
        {
            try
            {
                invoker.invoke(listener);
            }
            catch (Throwable throwable)
            {
                // Any Throwable, including Errors, is caught, so one failing listener does not
                // stop the others.
                handleBrokenListener(listener, throwable);
            }
        }
    }

    /**
     * Handles broken listeners while triggering executions.
     * <p>Removes listener from this listener manager by default.</p>
     * <p>May be overridden to change this behavior.</p>
     *
     * @param listener listener that throws raises exception during execution
     * @param throwable exception raised by the listener
     */
    protected void handleBrokenListener(T listener, Throwable throwable)
    {
        // By default the listener is dropped so it is not called again. remove takes the lock,
        // which invoke does not hold at this point.
        remove(listener);
    }

    /**
     * Doubly linked list item made of a weak reference to a listener and references to previous and next items.
     */
    private static final class Item<T> extends WeakReference<T>
    {
        /**
         * Constructs a new reference with the given listener and registers it with a queue.
         * @param listener Listener to be registered.
         * @param referenceQueue Reference queue to register item with.
         */
        public Item(T listener, ReferenceQueue<T> referenceQueue)
        {
            // The node is itself the weak reference, so what the queue returns is the node to
            // unlink.
            super(listener, referenceQueue);
        }

        /**
         * Gets the previous item.
         * @return previous item
         */
        public final Item<T> getPrevious()
        {
            return this.previous;
        }

        /**
         * Sets the previous item.
         */
        public void setPrevious(Item<T> previous)
        {
            this.previous = previous;
        }

        /**
         * Gets the next item.
         * @return next item
         */
        public final Item<T> getNext()
        {
            return this.next;
        }

        /**
         * Sets the next item.
         */
        public void setNext(Item<T> next)
        {
            this.next = next;
        }

        private Item<T> previous;

        private Item<T> next;
    }

    /**
     * Adds an item to the registered list items.
     */
    private void addItem(Item<T> item)
    {
        if (this.first == null)
        {
            // First added element: previous and next are null
            this.last = this.first = item;
        }
        else
        {
            // Set previous of new item to the last previously added item
            this.last.setNext(item);
            // Set new item as last item
            item.setPrevious(this.last);
            // Update item references
            this.last = item;
        }
    }

    /**
     * Removes an item from the registered list items.
     */
    private void removeItem(Item<T> item)
    {
        // Get previous and next item (may be null)
        Item<T> previous = item.getPrevious();
        // Unlinks the item without clearing its own links. Callers hold the lock.
        Item<T> next = item.getNext();
        // Update previous item if applicable
        if (previous != null)
        {
            previous.setNext(next);
        }
        // Update next item if applicable
        if (next != null)
        {
            next.setPrevious(previous);
        }
        // Update first item if applicable
        if (item == this.first)
        {
            this.first = next;
        }
        // Update last item if applicable
        if (item == this.last)
        {
            this.last = previous;
        }
    }

    /**
     * Searches registered items for given listener.
     * @return the item or null if not found
     */
    private final Item<T> findItem(T listener)
    {
        Item<T> item = this.first;
        while (item != null)
        {
            // Identity, not equals: two equal but distinct listeners are registered separately. A
            // cleared item returns null and never matches, since listener is non-null.
            if (item.get() == listener)
            {
                return item;
            }
            item = item.getNext();
        }
        return null;
    }

    /**
     * Removes from the registered list the items whose listeners were garbage collected.
     */
    @SuppressWarnings("unchecked")
    private void expungeStaleItems()
    {
        Item<T> staleItem;
        // The unchecked cast holds because only Item instances are registered with this queue.
        while ((staleItem = (Item<T>)this.referenceQueue.poll()) != null)
        {
            removeItem(staleItem);
        }
    }

    private Item<T> first;
    private Item<T> last;
    private final ReferenceQueue<T> referenceQueue = new ReferenceQueue<T>();
}
