/*
 * Empty serializable type with no fields or behavior of its own.
 */
package com.veldevia.lib.pay.ui.address.list.bean;

import java.io.Serializable;

public class AddressHeaderBean implements Serializable {
}
