/*
 * Serializable order model that the pay screen fills from the buy endpoints and passes around.
 * Gson maps JSON keys to fields; the desc key maps to GoodBean.title. Some getters convert stored
 * values rather than returning them raw: seconds become milliseconds, hundredths become whole
 * units, and an address without an id is reported as null.
 */
package com.veldevia.lib.pay.ui.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.veldevia.lib.base.bean.address.AddressBean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单
 */

public class MyOrderBean implements Serializable {
	private String id;
	int order_status; //订单状态
	private double total_money; //总金额
	long expire_ts; //订单过期的时间戳 单位s
	private boolean need_delivery; //订单是否需要邮寄
	private AddressBean address_detail; //收货地址信息
	private List<GoodBean> items; //商品详情
	
	public String getId() {
		return id;
	}
	
	public void setId( String id ) {
		this.id = id;
	}
	
	public int getOrder_status() {
		return order_status;
	}
	
	public boolean isNeed_delivery() {
		return need_delivery;
	}

	public long getExpire_ts() {
		// Converts the stored seconds to milliseconds so the value can be compared with
		// Date.getTime(); for example, 1,000 becomes 1,000,000.
		return expire_ts*1000l;
	}

	public AddressBean getAddress_detail() {
    	// An address object whose id is empty counts as no address, so callers only need a null
    	// check to know whether an address is set.
    	if(null == address_detail || TextUtils.isEmpty(address_detail.getId())) {
			return null;
		}
        return address_detail;
    }
	
	public void setAddress_detail( AddressBean address_detail ) {
		this.address_detail = address_detail;
	}
	
	public List<GoodBean> getItems() {
		return items;
	}
	
	public static class GoodBean implements Serializable {
		@SerializedName(value = "desc")
		String title; //商品名称
		int num; //数量
		
		double sum_money;
		
		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public int getNum() {
			return num;
		}
		
		public void setNum( int num ) {
			this.num = num;
		}
		
		public double getSum_money() {
			// Divides the stored amount by 100, so a stored 1999 is returned as 19.99.
			return sum_money / 100.0d;
		}

	}
}
