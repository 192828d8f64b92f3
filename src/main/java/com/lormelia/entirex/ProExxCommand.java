package com.lormelia.entirex;

import com.lormelia.pie.util.ApiParseException;
import com.lormelia.pie.util.ApiParser;
import com.lormelia.util.ProsplProperties;

import java.io.StringWriter;

/**
 * Message definition
 */
public class ProExxCommand implements Cloneable
{

/** Result code: I/O error */
public static final int PROSPLCOMMAND_IO_ERROR			= -3;
/** Result code: API error */
public static final int PROSPLCOMMAND_API_ERROR			= -2;
/** Result code: error */
public static final int PROSPLCOMMAND_ERROR				= -1;
/** Result code: success */
public static final int PROSPLCOMMAND_SUCCESS			= 0;

/**
 * Constructs a new ProExxCommand object
 */
public ProExxCommand()
{
}

/**
 * Constructs a new ProExxCommand object
 * @param className class name
 * @param serverName server name
 * @param serviceName service name
 * @exception NullPointerException
 * @exception IllegalArgumentException
 */
public ProExxCommand(String className, String serverName, String serviceName)
{
	// Null names throw NullPointerException and empty names IllegalArgumentException, both from
	// setCommandName.
	setCommandName(className, serverName, serviceName);
}

/**
 * Copy constructor
 * @param spc ProExxCommand object used to make a copy
 */
public ProExxCommand(ProExxCommand spc)
{
	// Every field is cleared first. The two maps are then copied into this object's own maps, so
	// later changes to spc's maps do not show here.
	empty();

	m_className			= spc.m_className;
	m_serverName		= spc.m_serverName;
	m_serviceName		= spc.m_serviceName;
	m_errorCode			= spc.m_errorCode;
	m_errorText			= spc.m_errorText;
	m_inProps.addElements(spc.m_inProps);
	m_outProps.addElements(spc.m_outProps);
	m_sysStartTime		= spc.m_sysStartTime;
	m_sysEndTime	 	= spc.m_sysEndTime;
}

/**
 * Compare two ProExxCommand objects
 * @param obj ProExxCommand object which will be compared
 */
public boolean equals(Object obj)
{
	boolean same = obj instanceof ProExxCommand;

	if (obj != null && obj instanceof ProExxCommand)
	{
		ProExxCommand exxCommand = (ProExxCommand) obj;

		synchronized (this)
		{
			synchronized (obj)
			{
				String className	= exxCommand.getClassName();
				String serverName	= exxCommand.getServerName();
				String serviceName	= exxCommand.getServiceName();

				// Only the three names count, and they are compared ignoring case; a missing name
				// matches only a missing name. Error code, properties and timestamps play no part.
				if (!(m_className == null ? className == null : m_className.equalsIgnoreCase(className))
				||  !(m_serverName == null ? serverName == null : m_serverName.equalsIgnoreCase(serverName))
				||  !(m_serviceName == null ? serviceName == null : m_serviceName.equalsIgnoreCase(serviceName)))
				{
					same = false;
				}
			}
		}
	}

	return same;
}

/**
 * Returns a hash code that agrees with equals: only the three names count, ignoring case
 * @return hash code of the names
 */
public int hashCode()
{
	int hash = 0;
	String names = new StringBuffer().append(m_className).append(' ').append(m_serverName).append(' ').append(m_serviceName).toString();
	for (int i = 0 ; i < names.length() ; i = names.offsetByCodePoints(i, 1))
	{
		hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(names.codePointAt(i)));
	}
	return hash;
}

/**
 * Finalizer
 */
protected void finalize()
{
	empty();
}

/**
 * Sets the PAIS command
 * @param className class name
 * @param serverName server name
 * @param serviceName service name
 * @exception NullPointerException if any entry is 'null'
 * @exception IllegalArgumentException if any entry is 'empty'
 */
public void setCommandName(String className, String serverName, String serviceName)
{
	if (className == null || serverName == null || serviceName == null)
	{
		throw new NullPointerException();
	}

	if (className.equals("") || serverName.equals("") || serviceName.equals(""))
	{
		throw new IllegalArgumentException();
	}

	// Validation runs before empty(), so a rejected name leaves the command unchanged. An accepted
	// name also resets the properties, the error and the timestamps.
	empty();

	m_className			= className;
	m_serverName		= serverName;
	m_serviceName		= serviceName;
}

/**
 * Empties all attributes
 */
public void empty()
{
	m_className			= null;
	m_serverName		= null;
	m_serviceName		= null;
	// The maps are cleared in place, so references obtained from getRequestProperties or
	// getResponseProperties stay valid and see the clearing.
	m_inProps.removeAllElements();
	m_errorCode			= 0;
	m_errorText			= null;
	m_outProps.removeAllElements();

	m_sysStartTime		= 0;
	m_sysEndTime		= 0;
}

/**
 * Returns the class name
 * @return class name
 */
public String getClassName()
{
	return(m_className);
}

/**
 * Returns the server name
 * @return server name
 */
public String getServerName()
{
	return(m_serverName);
}

/**
 * Returns the service name
 * @return service name
 */
public String getServiceName()
{
	return(m_serviceName);
}

/**
 * Returns the error code
 * @return error code
 */
public int getErrorCode()
{
	return m_errorCode;
}

/**
 * Returns the error text
 * @return error text
 */
public String getErrorText()
{
	return m_errorText;
}

/**
 * Returns the request command line
 * @return request command line
 */
public String getRequestLine()
{
	String cmd = null;

	try
	{
		// The result is "call " followed by the service name and the parameter string. On a parse
		// failure the stack trace is printed and null is returned.
		cmd = new StringBuffer().append("call ").append(getServiceName()).append(ApiParser.QUOTE.createParameterString(getRequestProperties())).toString();
	}
	catch (ApiParseException ape)
	{
		ape.printStackTrace();
	}

	return cmd;
}

/**
 * Returns the ProsplProperties object
 * @return ProsplProperties object
 */
public ProsplProperties getRequestProperties()
{
	// Returns the live map, not a copy, so changes made by the caller alter the request.
	return m_inProps;
}

/**
 * Returns the response command line
 * @return response command line
 */
public String getResponseLine()
{
	StringWriter swOut = new StringWriter();

	// The line starts with the numeric code, e.g. "status=-3" for an I/O error; error text is
	// added only when it is non-empty.
	swOut.write("status=");
	swOut.write(String.valueOf(m_errorCode));

	if (m_errorText != null && m_errorText.length() > 0)
	{
		try
		{
			// If escaping fails, the text is left out and the rest of the line is still written.
			swOut.write(ApiParser.QUOTE.escapeString(m_errorText));
		}
		catch (ApiParseException ape)
		{
			ape.printStackTrace();
		}
	}

	ProsplProperties outProps = getResponseProperties();
	if (outProps != null)
	{
		try
		{
			swOut.write(ApiParser.QUOTE.createParameterString(outProps));
		}
		catch (ApiParseException ape)
		{
			ape.printStackTrace();
		}
	}

	return swOut.toString();
}

/**
 * Returns the ProsplProperties object
 * @return ProsplProperties object
 */
public ProsplProperties getResponseProperties()
{
	return m_outProps;
}

/**
 * Returns the time stamp of the start time
 * @return time stamp for the start time
 */
public long getStartTime()
{
	return m_sysStartTime;
}

/**
 * Returns the time stamp of the end time
 * @return time stamp for the end time
 */
public long getEndTime()
{
	return m_sysEndTime;
}

/**
 * Sets input and output parameter of a ProsplProperties object
 * @param inProps input ProsplProperties object
 * @param outProps output ProsplProperties object
 */
public void setRequest(ProsplProperties inProps, ProsplProperties outProps)
{
	// Both maps are replaced, not merged: a non-null argument's entries are copied in after
	// clearing, and null just clears.
	if (inProps != null)
	{
		m_inProps.addElements(inProps);
	}
	else
	{
		m_inProps.removeAllElements();
	}

	if (outProps != null)
	{
		m_outProps.addElements(outProps);
	}
	else
	{
		m_outProps.removeAllElements();
	}
}

/**
 * Sets input parameter of a ProsplProperties object
 * @param inProps input ProsplProperties object
 */
public void setRequest(ProsplProperties inProps)
{
	setRequest(inProps, null);
}

/**
 * Sets output parameter of a ProsplProperties object
 * @param errorCode error code
 * @param errorText error text
 * @param resultList result list object
 */
public void setResponse(int errorCode, String errorText, ProsplProperties resultList)
{
	// Code and text are always overwritten. Result entries are merged into the output map, and a
	// null list leaves the map as it was.
	m_errorCode		= errorCode;
	m_errorText		= errorText;
	if (resultList != null)
	{
		m_outProps.putAll(resultList);
	}
}

/**
 * Produces a timestamp for start time and end time of the processing
 * @param startTime start time
 * @param endTime end time
 */
public void setTimeStamp(long startTime, long endTime)
{
	// ProExxClient passes System.currentTimeMillis values, so endTime minus startTime is the call
	// duration in milliseconds.
	m_sysStartTime	= startTime;
	m_sysEndTime	= endTime;
}

/** Class name */
private String								m_className			= null;
/** Server name */
private String								m_serverName		= null;
/** Service name */
private String								m_serviceName		= null;
/** Error code */
private int									m_errorCode			= 0;
/** Error text */
private String								m_errorText			= null;
/** Input ProsplProperties object */
private ProsplProperties					m_inProps			= new ProsplProperties();
/** Output ProsplProperties object */
private ProsplProperties					m_outProps			= new ProsplProperties();
/** Time stamp of the start time */
private long								m_sysStartTime		= 0;
/** Time stamp of the end time */
private long								m_sysEndTime		= 0;

}
