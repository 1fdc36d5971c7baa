/*
 * Holds one process-wide error channel: code posts an ErrorResponse through handlerError, and
 * observers read the LiveData it exposes. Because handlerError is a var, the default
 * LiveData-backed implementation can be replaced by any other ErrorResponseInterface.
 */
package com.dranotix.tickets.common

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

object HandlerErrorResponse {
    var handlerError: ErrorResponseInterface = HandlerErrorResponseImpResponse()

    private class HandlerErrorResponseImpResponse : ErrorResponseInterface {

        private val errorResponse = MutableLiveData<ErrorResponse>()

        override fun getErrorResponse(): LiveData<ErrorResponse> = errorResponse

        override fun sendErrorResponse(errorResponse: ErrorResponse) {
            // postValue can be called from any thread, but if several values are posted before the
            // main thread runs, observers see only the last one.
            this.errorResponse.postValue(errorResponse)
        }
    }


    interface ErrorResponseInterface {
        /** @exclude  */
        fun sendErrorResponse(error: ErrorResponse)
        /** @exclude  */
        fun getErrorResponse(): LiveData<ErrorResponse>

    }

}
