package com.sybelia.xcp_stu.javabean;

/**
 * Gson reply of /getui/bind_device/.
 */
public class BindDeviceBean {
    /**
     * There is no setter; Gson fills response by reflection. If the reply lacks it, the value
     * stays "".
     */
    private String response = "";

    public String getResponse() {
        return response;
    }
}
