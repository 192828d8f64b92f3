package com.zallador.entirex.aci;

import java.net.UnknownHostException;

/**
 * An Exception that is thrown when the Broker host cannot be resolved.
 */
public class BrokerException extends Exception {

    private UnknownHostException e;

    public BrokerException (UnknownHostException e) {
        this.e = e;
    }

    /**
     * No message or cause reaches super, so getMessage() returns null and only toString() shows
     * the wrapped text.
     */
    public String toString() {
        return e.toString();
    }
}
