package com.belravel.common.android.model;

/**
 * The sign-in workflows a web login goes through.
 */
public enum WorkflowType {
    /**
     * The only value, so a switch over this type has a single case.
     */
    GIGYA
}
