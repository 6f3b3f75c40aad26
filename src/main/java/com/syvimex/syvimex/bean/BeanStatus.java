package com.syvimex.syvimex.bean;

/**
 * The status and message every server reply carries. The other replies extend it.
 */
public class BeanStatus {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
