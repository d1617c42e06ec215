/*
 * Serializable bean holding a user name, psd and phone, with plain getters and setters; the fixed
 * serialVersionUID keeps stored instances readable while the fields stay compatible.
 */
package com.lorrarel.www.model;

import java.io.Serializable;

/**
 * 记住的登录信息
 */
public class LoginInfoEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	private String userName, psd, phone;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPsd() {
		return psd;
	}

	public void setPsd(String psd) {
		this.psd = psd;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
