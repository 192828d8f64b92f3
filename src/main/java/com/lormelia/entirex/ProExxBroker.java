package com.lormelia.entirex;

import com.zallador.entirex.aci.Broker;
import com.zallador.entirex.aci.BrokerException;

/**
 * Encapsulate the pro.ex broker
 */
public class ProExxBroker
{

/**
 * Default constructor
 * @exception BrokerException
 */
public ProExxBroker() throws BrokerException
{
	// Uses the fixed broker ID "localhost:1971"; a BrokerException from creating the Broker
	// propagates to the caller.
	this("localhost:1971");
}

/**
 * Constructs a new ProExxBroker object for an existing broker
 * @param broker broker object
 * @exception BrokerException
 */
public ProExxBroker(Broker broker) throws BrokerException
{
	// Keeps the given Broker as is, without a copy or a null check; getBrokerID then throws
	// NullPointerException when null was passed.
	m_broker = broker;
}

/**
 * Constructs a new ProExxBroker object
 * @param brokerID broker ID
 * @exception BrokerException
 */
public ProExxBroker(String brokerID) throws BrokerException
{
	// Each wrapper creates its own Broker, and a failure to create it propagates as
	// BrokerException.
	m_broker = new Broker(brokerID);
}

/**
 * Returns the broker
 * @return broker
 */
public Broker getBroker()
{
	return m_broker;
}

/**
 * Returns the broker ID
 * @return broker ID
 */
public String getBrokerID()
{
	return m_broker.getBrokerID();
}

/**
 * Returns the user ID
 * @return user ID
 */
public String getUserID()
{
	return m_userID;
}

/**
 * Finalizer
 */
protected void finalize()
{
}

/**
 * Logon to the EntireX Broker
 * @param userName user name
 * @param userPassword user password
 * @param newUserPassword new user password
 * @param token token
 * @exception BrokerException
 */
public void logon(String userName,
	String userPassword,
	String newUserPassword,
	String token) throws BrokerException
{
	m_userID = userName;
}

/**
 * Logon to the EntireX Broker
 * @param userName user name
 * @param userPassword user password
 * @param newUserPassword new user password
 * @exception BrokerException
 */
public void logon(String userName,
	String userPassword,
	String newUserPassword) throws BrokerException
{
	// Each overload passes null for the arguments it omits and goes through the four-argument
	// form.
	logon(userName, userPassword, newUserPassword, null);
}

/**
 * Logon to the EntireX Broker
 * @param userName user name
 * @param token token
 * @exception BrokerException
 */
public void logon(String userName,
	String token) throws BrokerException
{
	logon(userName, null, null, token);
}

/**
 * Logon to EntireX Broker
 * @param userName user name
 * @exception BrokerException
 */
public void logon(String userName) throws BrokerException
{
	logon(userName, null, null, null);
}

/**
 * Logoff from the EntireX Broker
 * @exception BrokerException
 */
public void logoff() throws BrokerException
{
	m_userID = null;
}

/** Broker object */
private Broker		m_broker		= null;
/** User ID of the logon, null when logged off */
private String		m_userID		= null;

}
