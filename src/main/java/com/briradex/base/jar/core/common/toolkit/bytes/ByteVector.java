package com.briradex.base.jar.core.common.toolkit.bytes;

import com.briradex.base.jar.core.common.log.AppLog;
import com.briradex.base.jar.core.common.log.AppLogFactory;

import java.util.Vector;

/**
 * Growable sequence of bytes backed by a Vector of Byte objects. Every range method takes
 * inclusive start and end indexes, so a range covers end - start + 1 bytes. An end below the start
 * throws IllegalArgumentException, so an empty array or vector passed to append, setContents,
 * appendVector or the copy constructors throws rather than adding nothing.
 */
public class ByteVector
{
	protected static AppLog log = AppLogFactory.getLog( ByteVector.class );
	
	private Vector bytes = null;

	public ByteVector()
	{
		bytes = new Vector();
	}//***END ByteVector()***//
	
	public ByteVector( ByteVector newVect)
	{
		bytes = new Vector();
		appendVector( newVect );
	}//***END ByteVector()***//

	public ByteVector( byte[] bytes )
	{
		this.bytes = new Vector();
		setContents( bytes );
	}//***END ByteVector()***//
	
	/**
	 * Returns the byte at the specified position.
	 * 
	 * @param int i
	 * @returns byte
	 * @throws ArrayIndexOutOfBoundsException (i < 0 || i > size())
	 */
	public byte get( int i )
		throws ArrayIndexOutOfBoundsException
	{
		// Vector.get throws ArrayIndexOutOfBoundsException for an index outside 0..size()-1.
		Byte value = (Byte) bytes.get( i );
		return value.byteValue();
	}//***END get()***//

	/**
	 * Returns size of byte array.
	 * 
	 * @returns int
	 */
	public int size()
	{		
		return bytes.size();
	}//***END size()***//
	
	/**
	 * Append the byte b to this byte array. 
	 * 
	 * @param byte b
	 */
	public final void add( byte b )
	{
		bytes.add( Byte.valueOf(b) );
	}//***END add()***//
	
	/**
	 * Set the byte within this vector at a particular index positon. If  
	 * the element currently has any value at the specified position this 
	 * element will be replaced.
	 * 
	 * @param int index
	 * @param byte value
	 * @throws ArrayIndexOutOfBoundsException (index < 0 || index > size())
	 */
	public void set( int index, byte value )
		throws ArrayIndexOutOfBoundsException
	{
			bytes.set( index , value );
	}//***END set()***//
	
	/**
	 * Remove the bytes within the range between lowerOffset and
	 * upperOffset
	 * 
	 * @param lowerOffset
	 * @param upperOffset
	 * @throws IllegalArgumentException (lowerOffset > upperOffset || lowerOffset < 0)
	 * @throws ArrayIndexOutOfBoundsException (lowerOffset > size() || 
	 *  upperOffset < 0 || upperOffset > size())
	 */
	public void insertZeros( int lowerOffset, int upperOffset) 
		throws IllegalArgumentException, ArrayIndexOutOfBoundsException
	{
		if( lowerOffset > upperOffset || lowerOffset < 0 )
			throw new IllegalArgumentException();
		
		// Removal is always at lowerOffset because each remove shifts the later bytes down. For
		// example, (1, 3) removes three bytes, the old indexes 1, 2 and 3.
		for( int i=0; i<= upperOffset - lowerOffset; i ++)
		{
			removeAt(lowerOffset);
		}//***END FOR***//
	}//***END insertZeros()***//

	/**
	 * Insert all bytes of sliceToInsert into this vector starting at startIndex.
	 * 
	 * @param startIndex
	 * @param sliceToInsert
	 * @throws NullPointerException (sliceToInsert is null)
	 * @throws ArrayIndexOutOfBoundsException (startIndex > size())
	 */
	public final void insertBytes
		(int startIndex, byte[] sliceToInsert)
		throws NullPointerException, ArrayIndexOutOfBoundsException
	{
		insertBytesRange (startIndex, sliceToInsert, 0, sliceToInsert.length - 1); 
	}//***END insertBytes()***//
	
	/**
	 * Accept a slice from the startPos to the endPos from sliceToInsert 
	 * then insert each byte into this vector at startIndex plus its position in the slice
	 * 
	 * @param startIndex
	 * @param sliceToInsert
	 * @param startPos
	 * @param endPos
	 * @throws IllegalArgumentException (startPos > endPos || startPos < 0)
	 * @throws NullPointerException (sliceToInsert is null)
	 * @throws ArrayIndexOutOfBoundsException (startIndex > size() || startPos >
	 * size sliceToInsert || startPos < 0 || endPos < 0 || endPos > size of 
	 * sliceToInsert)
	 */
	public final void insertBytesRange
		(int startIndex, byte[] sliceToInsert, int startPos, int endPos) 
		throws IllegalArgumentException, NullPointerException, 
			ArrayIndexOutOfBoundsException
	{
		if( startPos > endPos || startPos < 0)
			throw new IllegalArgumentException();
		
		for(int i=startPos; i <= endPos; i ++)
		{
			insert( startIndex + i - startPos, sliceToInsert[i]);
		}//***END FOR***//
	}//***END insertBytesRange()***//
	
	
	/**
	 * Append all of newVect at the end of this vect.
	 * 
	 * @param newVect
	 * @throws NullPointerException (newVect is null)
	 */
	public final void appendVector( ByteVector newVect)
		throws NullPointerException
	{
		appendVectorRange( newVect, 0, newVect.size() -1 );
	}//***END appendVector()***//

	/**
	 * Append a range from start to finish of newVect at the end of this vect.
	 * 
	 * @param newVect
	 * @param startPos
	 * @param endPos
	 * @throws IllegalArgumentException (startPos > endPos || startPos < 0)
	 * @throws NullPointerException (newVect is null)
	 * @throws ArrayIndexOutOfBoundsException (startPos > newVect.size() || 
	 * endPos < 0 || endPos > newVect.size())
	 */
	public final void appendVectorRange( ByteVector newVect, int startPos, int endPos )
		throws IllegalArgumentException, NullPointerException, 
			ArrayIndexOutOfBoundsException
	{
		if(startPos > endPos || startPos < 0 )
			throw new IllegalArgumentException();
		
		for( int i = startPos; i <= endPos; i++ )
		{
			add(newVect.get(i));
		}//***END FOR***//
	}//***END appendVectorRange()***//
	

   /**
    * Append new bytes at the end of the vector
    * 
    * @param newBytes
    * @throws NullPointerException
    */
    public final void append( byte[] newBytes) 
		throws NullPointerException
    {
        appendRange( newBytes, 0, newBytes.length - 1 );
    }//***END append()***//

    /**
     * Copy this vect to given byte array starting at writeOffset
     * 
     * @param destination
     * @param writeOffset
     * @throws NullPointerException
     * @throws ArrayStoreException
     */
    public void copyTo(byte[] destination, int writeOffset) 
		throws NullPointerException, ArrayStoreException
    {
    	// destination needs writeOffset + size() slots. Otherwise ArrayIndexOutOfBoundsException
    	// is thrown after the bytes before that point have already been written.
    	for( int i = 0; i < size(); i++)
    	{
    		destination[ writeOffset + i] = get(i);
    	}//***END FOR***//
    }//***END copyTo()***//

    /**
    * Append a slice of bytes at the end of the vector
    * 
    * @param newBytes
    * @param startPos
    * @param endPos
    * @throws NullPointerException (newBytes is null)
    * @throws IllegalArgumentException (startPos > endPos || startPos < 0)
    * @throws ArrayIndexOutOfBoundsException (startPos > newBytes size || 
    * endPos < 0 || endPos > newBytes size)
    */
    public final void appendRange
    	(byte[] newBytes, int startPos, int endPos) 
    	throws IllegalArgumentException, NullPointerException, 
    		ArrayIndexOutOfBoundsException
    {
        if( startPos > endPos || startPos < 0)
        	throw new IllegalArgumentException();
        
        for( int i = startPos; i <= endPos; i++ )
        {
        	add( newBytes[i] );
        }//***END FOR***//
    }//***END appendRange()***//

    
   /**
    * Remove the byte at the given index and return its value.
    * @param index
    * @return value of the byte at that location
    * @throws ArrayIndexOutOfBoundsException (index out of range)    
    */
   public byte removeAt(int index)
   		throws ArrayIndexOutOfBoundsException
   {
   		Byte removedByte = (Byte) bytes.remove(index);
   		return removedByte.byteValue();
   }//***END removeAt()***//
   
    /**
    * Remove  all bytes from this Vector, so that size() == 0
    * 
    */
    public final void clear()
    {
    		bytes.clear();
    }//***END clear()***//

    /**
    * Insert the byte at index, shifting the following bytes up by one.
    * 
    * @param index
    * @param value
    * @throws ArrayIndexOutOfBoundsException ( index  > size of bytes )
    */
    public void insert(int index, byte value)
    	throws ArrayIndexOutOfBoundsException
    {
    		// Vector.insertElementAt accepts index == size(), which appends.
    		bytes.insertElementAt( Byte.valueOf(value), index );
    }//***END insert()***//

    /**
    * Removes a range of bytes from the vector, as if by
    * an array copy with: System.arraycopy(bytes, startPos+removeCount, bytes, startPos, 
    * size() - (startPos+removeCount) ),
    * The size of the vector is then reduced by removeCount.
    * 
    * @param startPos
    * @param removeCount
    * @throws IllegalArgumentException (startPos < 0 || removeCount < 0) 
    * @throws ArrayIndexOutOfBoundsException (startPos > size() || startPos + removeCount > size()) 
    */
    public void removeCount(int startPos, int removeCount)
    	throws IllegalArgumentException,ArrayIndexOutOfBoundsException
    {
		if(startPos < 0 || removeCount < 0)
			throw new IllegalArgumentException();

		// A count of 0 does nothing; otherwise (2, 3) removes indexes 2 to 4.
		if(removeCount > 0 )
			insertZeros (startPos, startPos + removeCount -1 ); 
    }//***END removeCount()***//

    /**
    * Insert count bytes of sliceSrc, starting at sliceStartPos, into this vector at startPos.
    * 
    * @param startPos
    * @param sliceSrc
    * @param sliceStartPos
    * @param count
    * @throws IllegalArgumentException (sliceStartPos < 0 || count < 0)
    * @throws NullPointerException (array (sliceSrc) is null)
    * @throws ArrayIndexOutOfBoundsException (sliceStartPos > sliceSrc.length || sliceStartPos + count > sliceSrc.length || 
    * startPos > size || startPos + count > size)
    */
    public void insertSliceAt(int startPos, byte[] sliceSrc, int sliceStartPos, int count)
    		throws IllegalArgumentException, NullPointerException, ArrayIndexOutOfBoundsException
    {
		if(sliceStartPos < 0 || count < 0)
			throw new IllegalArgumentException();

		// A count of 0 inserts nothing; otherwise count bytes starting at
		// sliceSrc[sliceStartPos] are inserted.
		if(count > 0 )
			insertBytesRange(startPos, sliceSrc, sliceStartPos, sliceStartPos + count -1 ); 
    }//***END insertSliceAt()***//

    /**
     * Replace the contents of this vect with the first startPos + count bytes of byteVect
     * 
     * @param byteVect
     * @param startPos
     * @param count
     * @throws IllegalArgumentException (startPos > 0 || count < 0)
     * @throws NullPointerException (byteVect is null)
     * @throws ArrayIndexOutOfBoundsException (count > byteVect.size() || 
     * startPos + count > byteVect.size())
     */
    public final void prependVectorRange(ByteVector byteVect, int startPos, int count)
    	throws IllegalArgumentException, NullPointerException, 
    		ArrayIndexOutOfBoundsException
    {
		// startPos may only be 0 or negative, and the copied count is startPos + count. So
		// (0, 3) keeps the first three bytes of byteVect, and (-1, 3) keeps only the first two.
		if(startPos > 0 || count < 0)
			throw new IllegalArgumentException();

		if(count > 0 )
			replaceRange(byteVect.toArray(), 0, startPos + count -1 ); 
    }//***END prependVectorRange()***//


    /**
    * Sets the contents of this Vector to the contents of the array_in.
    * 
    * @param array_in
    * @throws NullPointerException (array is null)
    */
    public final void setContents (byte [] array_in)
    	throws NullPointerException
    {
		replaceRange (array_in, 0, array_in.length-1); 
    }//***END setContents()***//

    /**
    * Append count bytes of array_byte, starting at startPos, to the end of this vector. 
    * 
    * @param array_byte
    * @param startPos
    * @param count
    * @throws IllegalArgumentException (startPos < 0 || count < 0)
    * @throws NullPointerException (array (array_byte) is null)
    * @throws ArrayIndexOutOfBoundsException (startPos > array_byte.length || startPos + count > array_byte.length)
    */
    public final void prependBytesRange(byte[] array_byte, int startPos, int count)
    	throws IllegalArgumentException, NullPointerException,
    		ArrayIndexOutOfBoundsException
    {
		if(startPos < 0 || count < 0)
			throw new IllegalArgumentException();

		// Appends array_byte[startPos] through array_byte[startPos + count - 1]; e.g. (2, 3)
		// appends indexes 2, 3 and 4.
		if(count > 0 )
			appendRange(array_byte, startPos, startPos + count -1 ); 
    }//***END prependBytesRange()***//


   /**
    * Truncate the vector after inds, starting with 0. I.e., when done, size() is startPos+1.<br>
    * <br>
    * @param startPos
    * @throws IllegalArgumentException ( startPos < 0 )
    */
    public void truncateAfter(int startPos)
    	throws IllegalArgumentException
    {
		if(startPos < 0 )
			throw new IllegalArgumentException();
			
		// Nothing is removed when startPos is already at or past the last index. On 5 bytes,
		// truncateAfter(2) removes indexes 3 and 4 and leaves 3 bytes.
		if( startPos < size() -1)
			insertZeros(startPos+1, size() -1);
    }//***END truncateAfter()***//

    /**
    * Copy the contents of the vector to the given byte array starting at index 0.
    * 
    * @param destination
    * @throws NullPointerException (array is null)
    * @throws ArrayStoreException
    */
    public void copyToArray(byte[] destination)
    	throws NullPointerException, ArrayStoreException
    {
		copyTo( destination, 0 ); 
    }//***END copyToArray()***//
   
   
   /**
    * Sets the contents of this Vector to the contents of the array_in.
    * 
    * @param array_in
    * @param startPos
    * @param finishPos
    * @throws IllegalArgumentException ( (finishPos pointer) < (startPos pointer))
    * @throws ArrayIndexOutOfBoundsException ( (startPos) > array_in.length || (finishPos) > array_in.length )
    * @throws NullPointerException ( array (array_in) is null)
    */
    public final void replaceRange
    	(byte [] array_in, int startPos, int finishPos) 
		throws IllegalArgumentException, NullPointerException, 
				ArrayIndexOutOfBoundsException
    {
		if ( (startPos > finishPos) || (startPos < 0) )
		{
			throw new IllegalArgumentException ();
		}
		clear ();
		for (int i = startPos; i <= finishPos; i++)
		{
			add (array_in [i]);
		}
    }//***END replaceRange()***//

    /**
     * Get this byteArray as an array of bytes, or null if it is empty.
     */
    public byte[] toArray ()
    {
    	int n = size (); byte [] array_out = null;
		
    	// An empty vector yields null rather than a zero-length array, so callers must check for
    	// null.
    	if ( n == 0 )
		{
		    array_out = null;
		}
		else
		{
    		array_out = new byte [n];
    		for (int i = 0; i < n; i++)
    	    	array_out[i] = get(i);
		}
    	
		return array_out;
    }//***END toArray()***//

    /**
     * Get a byte array that starts at specified offset.
     * Fill the array with length or remaining elements.
     * 
     * @param offset
     * @param length
     */
    public byte[] subArray (int offset, int length)
    {
    	int size = size();
    	byte[] array = null;
    	
    	// An offset equal to size() yields a zero-length array; only an offset past the end yields
    	// null. On 10 bytes, subArray(4, 10) returns 6 bytes.
    	if ( offset > size )
	    {
	    	array = null;
	    }
    	else
		{
	    	int subLength = size - offset;
	    	if ( subLength > length )
			subLength = length;
	    	array = new byte[subLength];
	    	for( int i=0; i < subLength; i++ )
			{
		    	array[i] = this.get( offset + i ); 
			}
		}
    	
		return array;
    }//***END subArray()***//

    /**
     * Removes the first count bytes, or all bytes if count is size() or more.
     * 
     * @param count
     * @throws IllegalArgumentException  ( count < 0 )
     */
    public void keepFirst(int count)
    	throws IllegalArgumentException 
    {
		if(count < 0)
			throw new IllegalArgumentException();
	
		// A count of size() or more clears everything, and 0 removes nothing. On 5 bytes, keepFirst(2)
		// removes indexes 0 and 1 and leaves 3.
		if ( count > size() - 1 )
		{
		    clear();
		}
		else if (count > 0)
		{
		    insertZeros( 0, count - 1 );
		}
    }//***END keepFirst()***//

    /**
     * Replace the contents of this vector with the first startPos + count bytes of array_in.
     * 
     * @param array_in
     * @param startPos
     * @param count
     * @throws IllegalArgumentException ( startPos > 0 || count < 0 )
     * @throws NullPointerException ( array (array_in) is null)
     * @throws ArrayIndexOutOfBoundsException ( (startPos + count) > array_in.length )
     */
    public final void prependSlice(byte[] array_in, int startPos, int count)
		throws IllegalArgumentException, NullPointerException, 
				ArrayIndexOutOfBoundsException
    {
		// startPos must be 0 or negative, as in prependVectorRange. replaceRange clears before
		// copying startPos + count bytes from index 0. A count of 0 leaves the contents
		// unchanged.
		if(startPos > 0 || count < 0)
			throw new IllegalArgumentException();

		if(count > 0 )
			replaceRange(array_in, 0, startPos + count -1 ); 
    }//***END prependSlice()***//
   
    //************************************************
    // Object Overrides
    //************************************************
    
    @Override
    public boolean equals(Object otherObject)
    {
		boolean result = false;
		
		try
		{
		    // A non-ByteVector argument fails this cast and a null one fails at other.size(); both
		    // end in the catch and return false.
		    ByteVector other = (ByteVector)otherObject;
		    // needs to be same object type
		
		    if (this.size() == other.size())
		    {
				result = true;
				for (int i = 0; i < size() && result; i++ )
				{
				    // Bytes are compared as primitives, so equal contents match regardless of
				    // which Byte objects hold them.
				    if ( this.get(i) != other.get(i) )
				    	return false;
				}
		    }
		}
		catch(Exception e)
		{
			log.error("equals error: " + e.getMessage(), e );
		}
		
		return result;
    }

    @Override
    public int hashCode()
    {
		// Equal contents give equal hashes, as equals compares the bytes.
		return bytes.hashCode();
    }
    
    
    
}
