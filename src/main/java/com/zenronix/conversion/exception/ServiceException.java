/*
 * Unchecked exception that carries a message code alongside its message; the three-argument
 * constructor also stores the message as the only args entry, while the two-argument one leaves
 * args null.
 */
package com.zenronix.conversion.exception;

public class ServiceException extends RuntimeException {
    private String msgCode;

    private String[] args;

    public String getMsgCode() {
        return msgCode;
    }

    public String[] getArgs() {
        return args;
    }

    public String getMsgInfo() {
        return this.getMessage();
    }

    public ServiceException(String msgId, String message) {
        super(message);
        this.msgCode = msgId;
    }

    public ServiceException(String msgId, String message, Throwable cause) {
        super(message, cause);
        this.args = new String[]{message};
        this.msgCode = msgId;
    }
}
