/*
 * Holds one city's id, name and city code.
 */
package com.sybelia.xcp_stu.set.Javabean.register;

import java.io.Serializable;

/**
 * A city.
 */
public class CityNodeBean implements Serializable {
    /**
     * All three fields default to "", so an unset city shows an empty name rather than null.
     */
    private String id = "";
    private String name = "";
    private String city_code = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }
}
