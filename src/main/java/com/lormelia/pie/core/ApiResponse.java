package com.lormelia.pie.core;

import com.lormelia.pie.util.ApiParseException;
import com.lormelia.pie.util.ApiParser;

import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.Map;

/**
 * Reply of the PIE server: status=code, a blank and the quoted error text where there is one,
 * then the parameter string
 */
public class ApiResponse
{

/**
 * Constructs a new ApiResponse object from a reply line
 * @param reply reply line
 * @exception PieException if the reply does not have this form
 */
public ApiResponse(String reply) throws PieException
{
	StringCharacterIterator it = new StringCharacterIterator(reply);
	StringBuffer code = new StringBuffer();

	if (reply.startsWith("status="))
	{
		for (char c = it.setIndex(7) ; c == '-' || Character.isDigit(c) ; c = it.next())
		{
			code.append(c);
		}
	}

	try
	{
		m_errorCode = Integer.parseInt(code.toString());
	}
	catch (NumberFormatException e)
	{
		throw new PieException(new StringBuffer().append("expected status=<code> in reply: ").append(reply).toString());
	}

	try
	{
		if (it.current() == ' ')
		{
			m_errorMessage = ApiParser.QUOTE.getString(it);
		}
		m_responseParams = ApiParser.QUOTE.getParameters(it);
		if (it.current() != CharacterIterator.DONE)
		{
			throw new ApiParseException(new StringBuffer().append("expected the end of the reply at index ").append(it.getIndex()).toString());
		}
	}
	catch (ApiParseException e)
	{
		throw new PieException(e.getMessage());
	}
}

/**
 * Returns the error code
 * @return error code, 0 for success
 */
public int getErrorCode()
{
	return m_errorCode;
}

/**
 * Returns the error text
 * @return error text, null if there is none
 */
public String getErrorMessage()
{
	return m_errorMessage;
}

/**
 * Returns the response parameters
 * @return names and values
 */
public Map getResponseParams()
{
	return m_responseParams;
}

/** Error code */
private int			m_errorCode			= 0;
/** Error text */
private String		m_errorMessage		= null;
/** Response parameters */
private Map			m_responseParams	= null;

}
