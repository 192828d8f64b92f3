package com.lormelia.entirex;

import com.lormelia.pie.core.ApiResponse;
import com.lormelia.pie.core.PieException;
import com.lormelia.util.ProsplProperties;
import com.zallador.entirex.aci.Broker;
import com.zallador.entirex.aci.BrokerException;

import java.io.IOException;
import java.net.ConnectException;

/**
 * Client definition
 */
public class ProExxClient
{

/**
 * Constructs a new ProExxClient object
 * @param broker broker object
 */
public ProExxClient(Broker broker)
{
	this.broker = broker;
}

/**
 * Constructs a new ProExxClient object for a broker ID
 * @param brokerID broker ID
 * @exception BrokerException
 */
public ProExxClient(String brokerID) throws BrokerException
{
	// Each broker ID gets its own new Broker, and a BrokerException from creating it propagates.
	this(new Broker(brokerID));
}

/**
 * Executes a ProExxCommand
 * @param pxp ProExxCommand object of the PAIS command
 * @param timeout timeout (not used)
 * @return true the command was successful processed, false otherwise
 */
public boolean execute(ProExxCommand pxp, String timeout)
{
	// The start time is taken before the call, so the recorded span covers the whole execute call.
	long startTime = System.currentTimeMillis();

	try
	{
		ApiResponse response = null;

		try
		{
			response = broker.getSocketClient().execute(pxp.getServiceName(), pxp.getRequestProperties());
		}
		finally
		{
			// This runs in finally, so the timestamps are set even when the call throws and a
			// catch below records the error.
			long endTime = System.currentTimeMillis();
			pxp.setTimeStamp(startTime, endTime);
		}

		// Response parameters are copied into a new ProsplProperties, and setResponse merges them
		// into the command's output map, keeping keys already there.
		ProsplProperties props = new ProsplProperties();
		props.putAll(response.getResponseParams());

		pxp.setResponse(response.getErrorCode(), response.getErrorMessage(), props);

		// Success means PROSPLCOMMAND_SUCCESS; any other code still records the response but
		// returns false.
		return response.getErrorCode() == ProExxCommand.PROSPLCOMMAND_SUCCESS;
	}
	catch (ConnectException e)
	{
		// ConnectException must be caught before IOException, its superclass, or this clause would
		// be unreachable and not compile. A null result list leaves the output properties as they
		// were.
		pxp.setResponse(pxp.PROSPLCOMMAND_IO_ERROR, new StringBuffer().append("Could not connect to ").append(broker.getBrokerID()).toString(), null);
	}
	catch (IOException e)
	{
		pxp.setResponse(pxp.PROSPLCOMMAND_IO_ERROR, e.toString(), null);
	}
	catch (PieException e)
	{
		pxp.setResponse(pxp.PROSPLCOMMAND_ERROR, e.toString(), null);
	}

	return false;
}

/**
 * Executes a ProExxCommand
 * @param pap ProExxCommand object of the PAIS command
 * @return true the command was successful processed, false otherwise
 */
public boolean execute(ProExxCommand pap)
{
	return execute(pap, null);
}

/**
 * Executes a PAIS command
 * @param className class name
 * @param serverName server name
 * @param serviceName service name
 * @param inProps input ProsplProperties
 * @param timeout timeout (not used)
 * @param outProps output ProsplProperties
 * @return executed ProExxCommand object
 */
public ProExxCommand execute(String className, String serverName, String serviceName, ProsplProperties inProps, String timeout, ProsplProperties outProps)
{
	try
	{
		// Null names make the constructor throw NullPointerException and empty names
		// IllegalArgumentException; either is printed and rethrown below.
		ProExxCommand exxCommand = new ProExxCommand(className, serverName, serviceName);
		if (exxCommand == null)
		{
			throw new OutOfMemoryError();
		}

		exxCommand.setRequest(inProps, outProps);
		// The boolean result is dropped, so callers read the outcome from the returned command's
		// error code.
		execute(exxCommand, timeout);

		return exxCommand;
	}
	catch (RuntimeException re)
	{
		re.printStackTrace();
		throw re;
	}
}

/**
 * Executes a PAIS command
 * @param className class name
 * @param serverName server name
 * @param serviceName service name
 * @param inProps input ProsplProperties
 * @param timeout timeout (not used)
 * @return executed ProExxCommand object
 */
public ProExxCommand execute(String className, String serverName, String serviceName, ProsplProperties inProps, String timeout)
{
	return execute(className, serverName, serviceName, inProps, timeout, null);
}

/**
 * Executes a PAIS command
 * @param className class name
 * @param serverName server name
 * @param serviceName service name
 * @param inProps input ProsplProperties
 * @param outProps output ProsplProperties
 * @return executed ProExxCommand object
 */
public ProExxCommand execute(String className, String serverName, String serviceName, ProsplProperties inProps, ProsplProperties outProps)
{
	return execute(className, serverName, serviceName, inProps, null, outProps);
}

/**
 * Executes a PAIS command
 * @param className class name
 * @param serverName server name
 * @param serviceName service name
 * @param inProps input ProsplProperties
 * @return executed ProExxCommand object
 */
public ProExxCommand execute(String className, String serverName, String serviceName, ProsplProperties inProps)
{
	return execute(className, serverName, serviceName, inProps, null, null);
}

/** Broker */
private Broker	broker;

}
