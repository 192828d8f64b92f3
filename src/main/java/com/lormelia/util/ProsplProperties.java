package com.lormelia.util;

import com.lormelia.pie.util.ApiParseException;
import com.lormelia.pie.util.ApiParser;

import java.io.Serializable;
import java.io.StringWriter;
import java.text.StringCharacterIterator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Properties definition
 */
public class ProsplProperties extends HashMap implements Cloneable, Serializable
{
/**
 * Constructs a new ProsplProperties object without specifying the size
 */
public ProsplProperties()
{
	super();
}

/**
 * Constructs a new ProsplProperties object specifying the size
 */
public ProsplProperties(int initialCapacity)
{
	super(initialCapacity);
}

/**
 * Constructs a new ProsplProperties object specifying the size; the increment is ignored
 */
public ProsplProperties(int initialCapacity, int capacityIncrement)
{
	super(initialCapacity);
}

/**
 * Return a copy of this ProsplProperties object
 * @return copy of this ProsplProperties object
 */
public Object clone()
{
	// Entries are copied into a fresh map; key and value strings are shared, since String is
	// immutable.
	ProsplProperties properties = new ProsplProperties();
	properties.addElements(this);
	return properties;
}

/**
 * Compare two ProsplProperties objects
 * @param obj ProsplProperties object which will be compared
 */
public boolean equals(Object obj)
{
	boolean same = obj instanceof ProsplProperties;

	if (obj != null && obj instanceof ProsplProperties)
	{
		ProsplProperties proProps = (ProsplProperties) obj;
		synchronized (this)
		{
			synchronized (obj)
			{
				// Sizes are compared first, so checking only this map's keys against obj is enough
				// to cover both directions.
				int sizeThis = size();
				int sizeProps = proProps.size();

				if (sizeThis == sizeProps)
				{
					String[] sa = keys();
					int sizeKeys = sa.length;
					for (int i = 0 ; i < sizeKeys ; i++)
					{
						String keyProps = sa[i];
						// A key absent from obj gives null here, and equalsIgnoreCase(null) is
						// false, so the maps compare unequal. Values are otherwise compared
						// ignoring case.
						String valueProps = proProps.getPropertyValue(keyProps);

						ProsplProperty prop = containsKey(keyProps);
						if (prop == null)
						{
							same = false;
							break;
						}

						String value = getPropertyValue(keyProps);
						if(!value.equalsIgnoreCase(valueProps))
						{
							same = false;
							break;
						}
					}
				}
				else
				{
					same = false;
				}
			}
		}
	}
	return same;
}

/**
 * Returns a hash code that agrees with equals, which needs the same keys exactly
 * @return hash code of the keys
 */
public int hashCode()
{
	return keySet().hashCode();
}

/**
 * Adds an element to the ProsplProperties object
 * @param property The element which will be added
 * @exception NullPointerException if key or value is 'null'
 * @exception IllegalArgumentException if key or value is not valid
 */
public void addElement(ProsplProperty property)
{
	addElement(property.getKey(), property.getValue());
}

/**
 * Adds an element to the ProsplProperties object
 * @param key key of the element which will be added
 * @param value value of the element which will be added
 * @exception NullPointerException if key or value is 'null'
 * @exception IllegalArgumentException if key or value is not valid
 */
public void addElement(String key, String value)
{
	// Only this path checks its input; the put and putAll inherited from HashMap store entries
	// without these checks.
	if (key == null || value == null)
	{
		throw new NullPointerException();
	}

	if (key.equals("") || value.equals(""))
	{
		throw new IllegalArgumentException();
	}

	super.put(key, value);
}

/**
 * Replaces the content with the content of another ProsplProperties object
 * @param properties ProsplProperties object
 */
public void addElements(ProsplProperties properties)
{
	// Despite the name, existing content is discarded: the map is cleared and then gets every
	// entry of properties.
	super.clear();
	super.putAll(properties);
}

/**
 * Replaces the content with the parameters of a string in the format name=value
 * @param properties string object which will be added
 * @exception IllegalArgumentException if properties is not valid
 */
public void addElements(String properties)
{
	// The text is wrapped in parentheses before parsing, e.g. a=1 is parsed as (a=1).
	StringCharacterIterator charIter = new StringCharacterIterator(new StringBuffer().append("(").append(properties).append(")").toString());

	try
	{
		// The map is cleared before parsing, so on a parse error it is left empty and the
		// IllegalArgumentException carries the parser's message.
		super.clear();
		super.putAll(ApiParser.QUOTE.getParameters(charIter));
	}
	catch (ApiParseException e1)
	{
		throw new IllegalArgumentException(e1.getMessage());
	}
}

/**
 * Looks for a given element in the ProsplProperties object
 * @param proProp ProsplProperty element which will be checked
 * @return true the ProsplProperty is contained, otherwise false
 */
public boolean contains(ProsplProperty proProp)
{
	// Matches by key only; the property's value is not compared.
	return containsKey(proProp.getKey()) != null;
}

/**
 * Looks for a ProsplProperty with a given key in the ProsplProperties object
 * @param key key of the ProsplProperty which will be checked
 * @return the ProsplProperty if it is contained, otherwise null
 * @exception IllegalArgumentException
 */
public ProsplProperty containsKey(String key)
{
	// The lookup is exact-case, while the returned ProsplProperty has a lowercased, trimmed key
	// and collapsed quotes. A key mapped to null counts as absent.
	String value = (String)super.get(key);
	if (value == null)
	{
		return null;
	}

	return new ProsplProperty(key, value);
}

/**
 * Looks for a given index (1-based) from a ProsplProperty with the key in the ProsplProperties object
 * @param key key of the ProsplProperty which will be checked
 * @param index element index in array
 * @return the ProsplProperty if it is contained, otherwise null
 * @exception IllegalArgumentException
 */
public ProsplProperty containsKey(String key, int index)
{
	// Looks up the indexed form, e.g. ("item", 2) becomes "item[2]"; the index must be at least 1.
	String indexKey = ProsplProperty.setIndexOfKey(key, index);
	return containsKey(indexKey);
}

/**
 * Returns an enumeration of the ProsplProperty objects in this ProsplProperties object
 * @return enumeration of the ProsplProperty objects in this ProsplProperties object
 */
public Enumeration elements()
{
	// Enumerates the live entry set, so changing the map meanwhile can make HashMap's iterator
	// throw ConcurrentModificationException. Each element is a new ProsplProperty, normalised as
	// in containsKey.
	final Iterator entryIterator = super.entrySet().iterator();
	return new Enumeration()
	{
		public boolean hasMoreElements()
		{
			return entryIterator.hasNext();
		}

		public Object nextElement()
		{
			Map.Entry entry = (Map.Entry)entryIterator.next();
			return new ProsplProperty((String)entry.getKey(), (String)entry.getValue());
		}
	};
}

/**
 * Returns the value from a ProsplProperty with the specified key in the ProsplProperties object
 * @param key key which will be searched
 * @return value of the ProsplProperty with the specified key in the ProsplProperties object
 */
public String getPropertyValue(String key)
{
	return (String)(super.get(key));
}

/**
 * Returns the value from a ProsplProperty with the specified key (1-based) in the ProsplProperties object
 * @param key key which will be searched
 * @param index whose value will be returned
 * @exception NullPointerException
 * @exception IllegalArgumentException
 */
public String getPropertyValue(String key, int index)
{
	String indexKey = ProsplProperty.setIndexOfKey(key, index);
	return getPropertyValue(indexKey);
}

/**
 * Removes all ProsplProperty objects from the ProsplProperties object
 */
public void removeAllElements()
{
	clear();
}

/**
 * Removes a ProsplProperty object with a specified key in the ProsplProperties object
 * @param key whose ProsplProperty will be removed
 * @return true the ProsplProperty was removed, otherwise false
 */
public boolean removeElement(String key)
{
	// Returns true only when a non-null value was mapped to key.
	return super.remove(key) != null;
}

/**
 * Removes a ProsplProperty Object from the ProsplProperties object
 * @param proProp ProsplProperty which will be removed
 * @return true the ProsplProperty was removed, otherwise false
 * @exception NullPointerException
 */
public boolean removeElement(ProsplProperty proProp)
{
	return removeElement(proProp.getKey());
}

/**
 * Return a string representation of this ProsplProperties object
 * @return string representation of this ProsplProperties object
 */
public String toString()
{
	boolean					commaRequired	= false;
	StringWriter			sw				= new StringWriter();

	synchronized (this)
	{
		// Enumerates a clone rather than the live map, and joins entries with ", ".
		ProsplProperties proPropClone = (ProsplProperties)clone();

		for (Enumeration propEnum = proPropClone.elements() ; propEnum.hasMoreElements() ;)
		{
			ProsplProperty proProp = (ProsplProperty) propEnum.nextElement();
			if (commaRequired) sw.write(", ");
			sw.write(proProp.toString());
			commaRequired = true;
		}
	}

	return sw.toString();
}

/**
 * Returns an array of string objects with the keys of all parameters stored in the ProsplProperties object
 * @return array of string objects with the keys
 */
public synchronized String[] keys()
{
	// The order follows HashMap iteration and is undefined.
	return (String[])keySet().toArray(new String[size()]);
}

}
