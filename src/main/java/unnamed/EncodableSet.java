/*
 * Holds an ordered set of Encodable elements in a raw Vector and can sort them by their DER
 * encodings, compared as unsigned bytes, so that equal content ends up in the same order. The
 * constructor copies the elements from an EncodableVector and sorts them only when asked to.
 * duplicate returns a SetImpl that is sorted, or that shares this set's Vector when this set is
 * already sorted. toImmutable shares the same Vector with a SequenceImpl. Equality and hashing
 * walk the elements in stored order and use NullEncodable.INSTANCE in place of null entries, so an
 * unsorted set and its sorted copy can compare unequal.
 */
package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

public abstract class EncodableSet extends EncodableObject implements Iterable
{
    public Vector elements = new Vector();

    /**
     * sort sets this flag before it runs, and adding to elements afterwards does not clear it, so
     * a later sort call then does nothing.
     */
    public boolean isSorted = false;

    public EncodableSet()
    {
    }

    public EncodableSet(
        EncodableVector v,
        boolean         sort)
    {
        for (int i = 0; i != v.size(); i++)
        {
            elements.addElement(v.get(i));
        }

        if (sort)
        {
            this.sort();
        }
    }

    /**
     * return true if a &lt;= b (arrays are assumed padded with zeros).
     */
    public final boolean isLessThanUnsigned(byte[] a, byte[] b)
    {
        // Bytes are masked to 0..255, so 0x80 ranks above 0x7F. When one array is a prefix of the
        // other, the shorter one counts as smaller, and equal arrays return true: {1,2} against
        // {1,2,0} gives true, while {1,2,0} against {1,2} gives false.
        int        minLen = Math.min(a.length, b.length);
        for (int i = 0; i != minLen; i++)
        {
            int        aVal = a[i] & 0xff;
            int        bVal = b[i] & 0xff;
            if (aVal < bVal)
            {
                return true;
            }
            else if (aVal > bVal)
            {
                return false;
            }
        }
        return (minLen == a.length);
    }

    public void sort()
    {
        if (!isSorted)
        {
            // The flag is set first, and isSorted stays true even when there are too few elements
            // to sort.
            isSorted = true;

            // With zero or one element there is nothing to order, and this check also keeps
            // elementAt(0) from running on an empty vector.
            if (elements.size() > 1)
            {
                boolean swapped = true;
                int     lastSwap = elements.size() - 1;

                while (swapped)
                {
                    int    index = 0;
                    int    swapIndex = 0;
                    // a always holds the encoding of the larger element seen so far in this pass,
                    // so each step encodes only the next element.
                    byte[] a = encodeElement((Encodable)elements.elementAt(0));

                    swapped = false;

                    while (index != lastSwap)
                    {
                        byte[] b = encodeElement((Encodable)elements.elementAt(index + 1));

                        // Equal encodings count as in order, so duplicates are never swapped and
                        // the sort is stable.
                        if (isLessThanUnsigned(a, b))
                        {
                            a = b;
                        }
                        else
                        {
                            // On a swap the larger element moves to index + 1, and a already holds
                            // its encoding, so a is left unchanged.
                            Object o = elements.elementAt(index);

                            elements.setElementAt(elements.elementAt(index + 1), index);
                            elements.setElementAt(o, index + 1);

                            swapped = true;
                            swapIndex = index;
                        }

                        index++;
                    }

                    // Elements after the last swap are already in final order, so the next pass
                    // stops there. A pass with no swaps ends the loop.
                    lastSwap = swapIndex;
                }
            }
        }
    }
    
    public Encodable[] toElementArray()
    {
    	Encodable[] encodables = new Encodable[size()];
    	
    	for (int i = 0; i != size(); i++)
    	{
    		encodables[i] = elementAt(i);
    	}
    	
    	return encodables;
    }

    @Override
    public int hashCode()
    {
        Enumeration         e = this.elements();
        // The hash starts from the size; each element multiplies it by 17 and XORs in its own
        // hash. For one element with hash 5: 1 * 17 = 17, and 17 ^ 5 = 20. The result depends on
        // element order.
        int                 hc = size();

        while (e.hasMoreElements())
        {
            hc *= 17;
            hc ^= nextNonNull(e).hashCode();
        }

        return hc;
    }

    @Override
    public Iterator<Encodable> iterator()
    {
        // The iterator runs over an array built at call time, so elements added afterwards are not
        // visited.
        return new ArrayUtils.ArrayIterator<>(toElementArray());
    }

    @Override
    public boolean asn1Equals(EncodableObject o)
    {
        if (!(o instanceof EncodableSet))
        {
            return false;
        }

        EncodableSet other = (EncodableSet)o;

        // The sizes are checked first so that s2 cannot run out while s1 still has elements.
        if (this.size() != other.size())
        {
            return false;
        }

        Enumeration s1 = this.elements();
        Enumeration s2 = other.elements();

        while (s1.hasMoreElements())
        {
            Encodable atl1 = nextNonNull(s1);
            Encodable atl2 = nextNonNull(s2);

            EncodableObject o1 = atl1.toEncodableObject();
            EncodableObject o2 = atl2.toEncodableObject();

            // Each element is compared after conversion with toEncodableObject, and the identity
            // check skips equals for the same instance.
            if (o1 == o2 || o1.equals(o2))
            {
                continue;
            }

            return false;
        }

        return true;
    }

    @Override
    public boolean isConstructed()
    {
        return true;
    }

    @Override
    public EncodableObject duplicate()
    {
        if (isSorted)
        {
            EncodableSet        o = new SetImpl();

            // The new set shares this set's Vector rather than copying it, so changes made through
            // either object show up in both.
            o.elements = this.elements;

            return o;
        }
        else
        {
            // The elements are copied into a new Vector before sorting, so this set's own order
            // stays untouched.
            Vector v = new Vector();

            for (int i = 0; i != elements.size(); i++)
            {
                v.addElement(elements.elementAt(i));
            }

            EncodableSet    o = new SetImpl();

            o.elements = v;

            o.sort();

            return o;
        }
    }

    @Override
    public EncodableObject toImmutable()
    {
        EncodableSet    o = new SequenceImpl();

        // As with duplicate, the Vector is shared, not copied.
        o.elements = this.elements;

        return o;
    }

    /**
     * return the number of objects in this set.
     *
     * @return the number of objects in this set.
     */
    public int size()
    {
        return elements.size();
    }

    @Override
    public String toString()
    {
        return elements.toString();
    }

    public final byte[] encodeElement(
        Encodable    obj)
    {
        try
        {
            // The DER encoding serves as the sort key. An IOException is rethrown as
            // IllegalArgumentException.
            return obj.toEncodableObject().getEncoded("DER");
        }
        catch (IOException e)
        {
            throw new IllegalArgumentException("cannot encode object added to SET");
        }
    }

    public final Encodable nextNonNull(
        Enumeration e)
    {
        Encodable result = (Encodable)e.nextElement();

        // A null entry is replaced by NullEncodable.INSTANCE, so hashCode and asn1Equals never
        // dereference null.
        return null == result ? NullEncodable.INSTANCE : result;
    }

    /**
     * return the object at the set position indicated by index.
     *
     * @param index  the set number (starting at zero) of the object
     * @return the object at the set position indicated by index.
     */
    public Encodable elementAt(
        int index)
    {
        return (Encodable)elements.elementAt(index);
    }

    /**
     * Return an enumeration of the objects in the set.
     *
     * @return an enumeration of the elements
     */
    public Enumeration elements()
    {
        return elements.elements();
    }
}
