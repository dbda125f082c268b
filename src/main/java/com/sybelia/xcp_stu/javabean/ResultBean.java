package com.sybelia.xcp_stu.javabean;

import java.io.Serializable;

/**
 * Reply envelope of the school server: response ("ok" or not), error, message, and data as JSON text.
 * Every field starts as "" so a bean made on a failed request can be read.
 */
public class ResultBean implements Serializable {
    private String response = "";
    private String error = "";
    private String data = "";
    private String message = "";

    /**
     * ResultBeanObject fills this with optString, so a missing key leaves "" here rather than
     * null.
     */
    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    /**
     * Objects and arrays arrive as their JSON text, so callers parse this again. A JSON null or
     * missing data gives "".
     */
    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
