package com.zallador.entirex.aci;

import com.lormelia.pie.PIESocketClient;

import java.net.UnknownHostException;

/**
 * A class representing an EntireX Broker.
 */
public class Broker {
    private PIESocketClient socketClient;
    private String brokerId;

    /**
     * Creates a Broker object using the specified broker ID string.
     * @param id Broker ID string, either a host or host:port
     * @throws BrokerException if the host cannot be resolved
     */
    public Broker(String id) throws BrokerException {
        brokerId = id;
        try {
            // Splits at the first colon, so "host:1971" gives host "host" and port 1971. A
            // non-numeric port throws NumberFormatException, which is not wrapped in
            // BrokerException.
            int idxColon = id.indexOf(':');
            if (idxColon < 0) {
                // With no colon, the whole ID is the host and the port is left to this
                // constructor.
                socketClient = new PIESocketClient(id);
            } else {
                socketClient = new PIESocketClient( id.substring(0, idxColon),
                        Integer.parseInt(id.substring(idxColon+1)));
            }
        }
        catch (UnknownHostException e) {
            throw new BrokerException(e);
        }
    }

    public String getBrokerID() {
        return brokerId;
    }

    public PIESocketClient getSocketClient() {
        return socketClient;
    }
}
