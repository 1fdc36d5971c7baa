/*
 * Collects what a web sign-in returns: the user id with its signature and timestamp when it
 * worked, or an error otherwise, each filled in through a setter after construction.
 */
package com.belravel.common.android.model;

/**
 * The outcome of a web sign-in: the signed user id, or an error.
 */
public class WebSSOAuthObject {
    /**
     * The only field fixed at construction; the rest stay null until set.
     */
    private final WorkflowType workflowType;
    private String uid;
    private String uidSignature;
    private String signatureTimestamp;
    private String error;

    public WebSSOAuthObject(WorkflowType workflowType) {
        this.workflowType = workflowType;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUidSignature(String uidSignature) {
        this.uidSignature = uidSignature;
    }

    public void setSignatureTimestamp(String signatureTimestamp) {
        this.signatureTimestamp = signatureTimestamp;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
