package com.lormelia.pie.util;

import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads and writes parameter strings of the PIE protocol: (name="value", ...)
 */
public class ApiParser
{

/** Parser whose values are written in double quotes */
public static final ApiParser QUOTE = new ApiParser();

/**
 * Creates the parameter string of a map
 * @param params names and values
 * @return "(" then name="value" entries joined by ", " then ")"
 * @exception ApiParseException if a value cannot be escaped
 */
public String createParameterString(Map params) throws ApiParseException
{
	StringBuffer buffer = new StringBuffer().append("(");

	for (Iterator entries = params.entrySet().iterator() ; entries.hasNext() ;)
	{
		Map.Entry entry = (Map.Entry) entries.next();
		buffer.append(entry.getKey()).append("=\"").append(escapeString((String) entry.getValue())).append("\"");
		if (entries.hasNext())
		{
			buffer.append(", ");
		}
	}

	return buffer.append(")").toString();
}

/**
 * Escapes a text for a double-quoted value by doubling each double quote
 * @param text text
 * @return escaped text
 * @exception ApiParseException if the text holds a line break
 */
public String escapeString(String text) throws ApiParseException
{
	if (text.indexOf('\r') >= 0 || text.indexOf('\n') >= 0)
	{
		throw new ApiParseException("a value cannot hold a line break");
	}

	return text.replace("\"", "\"\"");
}

/**
 * Reads a parameter string (name=value, ...) from the current character; the iterator is left
 * just past ")"
 * @param it iterator over the text
 * @return names and unescaped values
 * @exception ApiParseException if the text does not have this form
 */
public Map getParameters(StringCharacterIterator it) throws ApiParseException
{
	Map params = new HashMap();

	expect(it, '(');
	if (skipBlanks(it) != ')')
	{
		do
		{
			String name = getWord(it);
			if (name.length() == 0)
			{
				throw new ApiParseException(new StringBuffer().append("expected a name at index ").append(it.getIndex()).toString());
			}
			expect(it, '=');
			params.put(name, skipBlanks(it) == '"' ? getString(it) : getWord(it));
		}
		while (skipBlanks(it) == ',' && it.next() != CharacterIterator.DONE);
	}
	expect(it, ')');

	return params;
}

/**
 * Reads a double-quoted text from the current character, in which a doubled quote stands for
 * one; the iterator is left just past the closing quote
 * @param it iterator over the text
 * @return unescaped text
 * @exception ApiParseException if there is no quoted text
 */
public String getString(StringCharacterIterator it) throws ApiParseException
{
	StringBuffer text = new StringBuffer();

	expect(it, '"');
	for (char c = it.current() ; ; c = it.next())
	{
		if (c == CharacterIterator.DONE)
		{
			throw new ApiParseException(new StringBuffer().append("expected '\"' at index ").append(it.getIndex()).toString());
		}
		if (c == '"' && it.next() != '"')
		{
			return text.toString();
		}
		text.append(c);
	}
}

/**
 * Skips blanks
 * @param it iterator over the text
 * @return first character that is not blank
 */
private char skipBlanks(StringCharacterIterator it)
{
	char c = it.current();
	while (Character.isWhitespace(c))
	{
		c = it.next();
	}
	return c;
}

/**
 * Skips blanks and then an expected character
 * @param it iterator over the text
 * @param expected expected character
 * @exception ApiParseException if another character stands there
 */
private void expect(StringCharacterIterator it, char expected) throws ApiParseException
{
	if (skipBlanks(it) != expected)
	{
		throw new ApiParseException(new StringBuffer().append("expected '").append(expected).append("' at index ").append(it.getIndex()).toString());
	}
	it.next();
}

/**
 * Skips blanks and reads a name or a bare value
 * @param it iterator over the text
 * @return the word, empty if there is none
 */
private String getWord(StringCharacterIterator it)
{
	StringBuffer word = new StringBuffer();
	for (char c = skipBlanks(it) ; c != CharacterIterator.DONE && !Character.isWhitespace(c) && "=,()\"".indexOf(c) < 0 ; c = it.next())
	{
		word.append(c);
	}
	return word.toString();
}

}
