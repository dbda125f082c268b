/*
 * Holds one county's name, city code and id.
 */
package com.sybelia.xcp_stu.set.Javabean.register;

import java.io.Serializable;

/**
 * A county.
 */
public class AreaNoteBean implements Serializable {
    private String name = "";
    /**
     * CityNodeBean has a field of the same name, city_code.
     */
    private String city_code = "";
    private String id = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCity_code() {
        return city_code;
    }

    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }

    public void setId(String id) {
        this.id = id;
    }
}
