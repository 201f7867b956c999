package com.mivirio.wert.controllers.services;

/**
 * Classe com atributos necessarios para padronizar as respostas de servico http do wert
 */

public class HTTPResponse {
    //Request sem autorizacao
    public static final int BAD_REQUEST = 400;
    public static final int UNAUTHORIZED = 401;
    public static final int FORBIDDEN = 403;
    public static final int TIMEOUT = 408;
    public static final int NOT_FOUND = 404;
    public static final int NOT_ALLOWED = 405;

    //Internal server error
    public static final int INTERNAL_SERVER_ERROR = 500;
    public static final int NOT_IMPLEMENTED = 501;
    public static final int GATEWAY_TIMEOUT = 504;
    public static final int BAD_GATWAY = 502;
    public static final int SERV_UNAVAILABLE = 503;
    public static final int INSUFFICIENT_STORAGE = 507;
    public static final int NET_AUTH_REQUIRED = 511;
    public static final int HTTP_VERSION_NOT_SUPPORTED = 505;

    public static final int RESPONSE_OK = 300;

    private int statusCode;
    private boolean isSuccess;
    private String responseMessage;

    /**
     * isSuccess is stored as given and is not derived from statusCode, so the two can disagree.
     */
    public HTTPResponse(int statusCode, boolean isSuccess, String responseMessage) {
        this.statusCode = statusCode;
        this.isSuccess = isSuccess;
        this.responseMessage = responseMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    /**
     * Because the message is mutable, an instance handed to a callback may have its message
     * replaced after creation.
     */
    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }
}
