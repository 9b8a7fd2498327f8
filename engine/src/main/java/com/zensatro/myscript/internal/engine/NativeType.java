package com.zensatro.myscript.internal.engine;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;

/**
 * This is an internal class. Do not use.
 *
 */
public abstract class NativeType
{
	/** Private native buffer provider. Do not use directly. */
    static final class BufferProvider
    {
    	/** Shared byte buffer. */
    	MappedByteBuffer buffer;

    	/** Shared buffer address. */
    	int address;

    	/** Shared buffer capacity. */
    	int capacity;
    	
    	/** Initializes an empty native buffer provider. */
    	BufferProvider()
    	{    		
    	}

    	/** 
    	 * Initializes a native buffer provider with the given capacity.
    	 * @param capacity the initial capacity. 
    	 */
    	BufferProvider(int capacity)
    	{
    		// Only records the capacity; allocation waits until the buffer or address is first
    		// requested.
    		this.capacity = capacity;
    	}
    	
    	/**
    	 * Raises the capacity if the new capacity is greater than the current
    	 * one. Note that this method does not allocate memory; the buffer is
    	 * allocated on the first call to {@link #getByteBuffer()} or
    	 * {@link #getAddress()}.
    	 * @param newCapacity the new capacity. 
    	 */
    	final void ensureCapacity(int newCapacity)
    	{
    		// Capacity only grows, never shrinks.
    		if (newCapacity > capacity)
    		{
    			capacity = newCapacity;
    		}
    	}
    	
    	/**
    	 * Returns the shared byte buffer. 
    	 * This will allocate the memory if it has not been done already.
    	 * @return the shared byte buffer.
    	 */
    	final MappedByteBuffer getByteBuffer()
    	{
    		if (buffer == null)
    		{
    			allocateBuffer();
    		}
    		return buffer;
    	}

    	/**
    	 * Returns the shared buffer address.
    	 * This will allocate the memory if it has not been done already. 
    	 */
    	final int getAddress()
    	{
    		// An address of 0 means not yet allocated. While capacity is 0 it stays 0, and every
    		// call retries.
    		if (address == 0)
    		{
    			allocateBuffer();
    		}
    		return address;
    	}
    	
    	private final void allocateBuffer()
    	{
    		// With capacity 0 nothing is allocated: buffer stays null and address stays 0.
    		if (capacity > 0)
    		{
    			buffer = (MappedByteBuffer) ByteBuffer.allocateDirect(capacity);
    			// Native order makes multi-byte values written from Java match what native code
    			// reads at the same address.
    			buffer.order(ByteOrder.nativeOrder());
    			address = Library.voGetDirectBufferAddress(buffer);
    		}
    	}
    }

    //
    // implementation
    //
    
    private int offset;
    private int size;
    BufferProvider bufferProvider;

    //
    // non-pod support
    //

    NativeType()
    {
    	// Non-pod values start with an empty provider. Capacity comes later through setSize.
    	bufferProvider = new BufferProvider();
    }

    //
    // common
    //
    
    NativeType(int initialCapacity)
    {
        // Checked only with -ea. Without it, a capacity of 0 leaves the buffer unallocated.
        assert(initialCapacity > 0) : "invalid size: must be > 0";
        offset = 0;
        size = initialCapacity;
        bufferProvider = new BufferProvider(initialCapacity);
    }

    final MappedByteBuffer getByteBuffer()
    {
        return bufferProvider.getByteBuffer();
    }

    final int getAddress()
    {
        // Returns the provider's base address plus this value's offset. For example, base B with
        // offset 8 gives B + 8.
        return bufferProvider.getAddress() + offset;
    }

    final int getSize()
    {
        return size;
    }

    void setOffset(int newOffset)
    {
        offset = newOffset;
    }
    
    int getOffset()
    {
    	return offset;
    }

    void setSize(int newLength)
    {
		size = newLength;
		// Raises the provider's capacity to at least the new size, so size can be smaller than
		// capacity but never larger.
		bufferProvider.ensureCapacity(newLength);
    }
}
