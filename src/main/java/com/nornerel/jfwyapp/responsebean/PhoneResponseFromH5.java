/*
 * Holds one phone string, with a getter and no setter.
 */
package com.nornerel.jfwyapp.responsebean;

public class PhoneResponseFromH5 {

    private String phone;

    public String getPhone() {
        return phone;
    }
}
