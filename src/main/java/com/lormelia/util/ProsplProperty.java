package com.lormelia.util;

import com.lormelia.pie.util.ApiParseException;
import com.lormelia.pie.util.ApiParser;

import java.io.Serializable;
import java.io.StringWriter;
import java.util.Locale;

/**
 * Property definition
 */
public class ProsplProperty implements Cloneable, Serializable
{

/**
 * Constructs a new ProsplProperty object
 */
public ProsplProperty()
{
	m_key			= null;
	m_value			= null;
}

/**
 * Constructs a new ProsplProperty object
 * @param key property key
 * @param index property index
 * @param value property value
 * @exception NullPointerException
 * @exception IllegalArgumentException
 */
public ProsplProperty(String key, int index, String value)
{
	setProperty(key, index, value);
}

/**
 * Constructs a new ProsplProperty object
 * @param key property key
 * @param value property value
 * @exception NullPointerException
 * @exception IllegalArgumentException
 */
public ProsplProperty(String key, String value)
{
	setProperty(key, value);
}

/**
 * Copy constructor
 * @param proProp ProsplProperty object which is used to initialize the copy
 * @exception NullPointerException
 */
public ProsplProperty(ProsplProperty proProp)
{
	setProperty(proProp);
}

/**
 * Creates and returns a copy of this ProsplProperty object
 * @return copy of this ProsplProperty object
 */
protected Object clone()
{
	ProsplProperty proPropClone = null;

	synchronized (this)
	{
		String key = null;
		if (getKey() != null)
		{
			key = new String(getKey());
		}

		String value = null;
		if (getValue() != null)
		{
			value = new String(getValue());
		}

		// The copy is built through the constructor, so its key is checked and normalised again; a
		// property without a key gives an empty one.
		proPropClone = key == null ? new ProsplProperty() : new ProsplProperty(key, value);
	}
	return proPropClone;
}

/**
 * Compare two ProsplProperty objects
 * @param obj ProsplProperty object which will be compared
 */
public boolean equals(Object obj)
{
	boolean same = false;

	if (obj != null && obj instanceof ProsplProperty)
	{
		ProsplProperty proProp = (ProsplProperty) obj;

		synchronized (this)
		{
			String key = proProp.getKey();
			String value = proProp.getValue();

			// Key and value are both compared ignoring case; null matches only null.
			if ((m_key == null ? key == null : m_key.equalsIgnoreCase(key))
			&&  (m_value == null ? value == null : m_value.equalsIgnoreCase(value)))
			{
				same = true;
			}
		}
	}

	return same;
}

/**
 * Returns a hash code that agrees with equals: only the key counts, in upper case
 * @return hash code of the key
 */
public int hashCode()
{
	return m_key == null ? 0 : m_key.toUpperCase(Locale.ROOT).hashCode();
}

/**
 * Finalizer
 */
protected void finalize()
{
	m_value = null;
	m_key = null;
}

/**
 * Returns the key of the current ProsplProperty object
 * @return key of the current ProsplProperty object
 */
public String getKey()
{
	return m_key;
}

/**
 * Returns the value of the current ProsplProperty object
 * @return value of the current ProsplProperty object
 */
public String getValue()
{
	return m_value;
}

/**
 * Checks if the parameter key is equals to the key of the current ProsplProperty object
 * @param key key that will be compared
 * @return true if the parameter key is equals to the key of the current ProsplProperty object, otherwise false
 * @exception NullPointerException
 * @exception IllegalArgumentException
 */
public boolean hasKey(String key)
{
	boolean same = false;

	if (key == null)
	{
		throw new NullPointerException();
	}

	if (key.equals(""))
	{
		throw new IllegalArgumentException();
	}

	// The comparison ignores case; the stored key is already lowercase, and a property without a
	// key has none.
	if (key.equalsIgnoreCase(m_key))
	{
		same = true;
	}

	return same;
}

/**
 * Checks if the parameter key is equals to the key (1-based) of the current ProsplProperty object
 * @param key key that will be compared
 * @param index index that will be compared
 * @return true if the parameter key is equals to the key of the current ProsplProperty object, otherwise false
 * @exception NullPointerException
 * @exception IllegalArgumentException
 */
public boolean hasKey(String key, int index)
{
	String indexKey = setIndexOfKey(key, index);
	return hasKey(indexKey);
}

/**
 * Sets the key and value of the current ProsplProperty object
 * @param proProp ProsplProperty from which the key and value will be set
 * @exception NullPointerException
 * @exception IllegalArgumentException
 */
public void setProperty(ProsplProperty proProp)
{
	// Locks the source so its key and value are read as a pair.
	synchronized (proProp)
	{
		String key = proProp.getKey();
		String value = proProp.getValue();

		setProperty(key, value);
	}
}

/**
 * Sets the key (array index notation as suffix: key[i]) and value of the current ProsplProperty object
 * @param key key which will be placed
 * @param index index which will be placed
 * @param value value which will be placed
 * @exception NullPointerException
 * @exception IllegalArgumentException
 */
public void setProperty(String key, int index, String value)
{
	String indexKey = setIndexOfKey(key, index);
	setProperty(indexKey, value);
}

/**
 * Sets the key and value of the current ProsplProperty object
 * @param key key which will be placed
 * @param value value which will be placed
 * @exception NullPointerException
 * @exception IllegalArgumentException
 */
public synchronized void setProperty(String key, String value)
{
	// A null or empty key is rejected; a null value is allowed and stored as null.
	if (key == null)
	{
		throw new NullPointerException();
	}

	if (key.equals(""))
	{
		throw new IllegalArgumentException();
	}

	// Keys are stored lowercased and trimmed, e.g. " Name " becomes "name".
	m_key = key.toLowerCase().trim();
	m_value = null;

	if (value != null)
	{
		// Collapse doubled quote characters into a single one
		StringWriter			sw				= new StringWriter();
		char					c				= 0;
		boolean					inSingleQuote	= false;
		boolean					inDoubleQuote	= false;

		final int	length	= value.length();
		for (int i=0 ; i < length ; i++)
		{
			c = value.charAt(i);

			// Within a run of one quote kind, every second quote is dropped: a""b gives a"b, and
			// """ gives "". Any non-quote character resets both runs, but a quote of the other
			// kind does not.
			switch (c)
			{
				case '\"':
					if (!inDoubleQuote)
					{
						sw.write(c);
					}
					inDoubleQuote = !inDoubleQuote;
					break;

				case '\'':
					if (!inSingleQuote)
					{
						sw.write(c);
					}
					inSingleQuote = !inSingleQuote;
					break;

				default:
					inSingleQuote = false;
					inDoubleQuote = false;
					sw.write(c);
					break;
			}
		}

		// The value is trimmed after the quotes are collapsed, so surrounding blanks are not
		// stored.
		m_value = new String(sw.toString().trim());
	}
}

/**
 * Return a string representation of this ProsplProperty object in the format key=value
 */
public synchronized String toString()
{
	if (m_key == null || m_key.equals(""))
	{
		// A property without a key renders as null, not as a string.
		return null;
	}

	StringBuffer buffer = new StringBuffer();
	buffer.append(new StringBuffer().append(getKey()).append("=").toString());

	// A non-empty value is escaped and put in double quotes; an empty or null value gives just
	// "key=".
	if (m_value != null && !m_value.equals(""))
	{
		buffer.append('"');
		try
		{
			buffer.append(ApiParser.QUOTE.escapeString(m_value));
		}
		catch (ApiParseException ae)
		{
			ae.printStackTrace();
		}
		buffer.append('"');
	}

	return buffer.toString();
}

/**
 * Returns the index of a key
 * @param key key
 * @return index of the key
 */
public static int getIndexOfKey(String key)
{
	// Reads the number between the first '[' and the first ']', e.g. "item[3]" gives 3. A key with
	// no '[' gives -1, and non-numeric text throws NumberFormatException.
	int start = key.indexOf('[');
	if (start < 0)
	{
		return -1;
	}

	int end = key.indexOf(']');
	return Integer.parseInt(key.substring(start + 1, end));
}

/**
 * Returns the key and its index (1-based)
 * @param key key of the property
 * @param index index of the property
 * @return key appended with index (1-based)
 * @exception NullPointerException
 * @exception IllegalArgumentException
 */
public static String setIndexOfKey(String key, int index)
{
	if (key == null)
	{
		throw new NullPointerException();
	}

	// Indexes are 1-based, so zero or a negative index is rejected.
	if (key.equals("") || index <= 0)
	{
		throw new IllegalArgumentException();
	}

	// The key is trimmed but not lowercased, e.g. (" item ", 2) gives "item[2]".
	return new StringBuffer().append(key.trim()).append("[").append(index).append("]").toString();
}

/** Key of the PAIS property */
private String m_key;
/** Value of the PAIS property */
private String m_value;

}
