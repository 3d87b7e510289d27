/*
 * Carries one delivery address between screens as a Serializable bean. Besides the address fields
 * it holds two values only the list uses, the showState mode and the choose flag, and
 * setAddressBean leaves both untouched.
 */
package com.veldevia.lib.base.bean.address;

import java.io.Serializable;

/**
 * A delivery address as the address API sends it. The show state and choose flag are local to the
 * address list.
 */
public class AddressBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized copies readable after fields are added.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The two modes set through setShowState; a new bean has no mode until one is set.
     */
    public enum ShowState {
        Manage, Choose
    }

    private String id;
    private String name;
    private String mobile;
    private String city;
    private String address;
    private boolean is_default;
    private ShowState showState;
    private boolean choose;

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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isIs_default() {
        return is_default;
    }

    public void setIs_default(boolean is_default) {
        this.is_default = is_default;
    }

    public ShowState getShowState() {
        return showState;
    }

    public void setShowState(ShowState showState) {
        this.showState = showState;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    /**
     * Takes over the address fields of an edited copy.
     */
    public void setAddressBean(AddressBean bean) {
        // Copies name, mobile, city, address and is_default but not id, showState or choose, so
        // this object keeps its identity and its list state.
        name = bean.name;
        mobile = bean.mobile;
        city = bean.city;
        address = bean.address;
        is_default = bean.is_default;
    }
}
