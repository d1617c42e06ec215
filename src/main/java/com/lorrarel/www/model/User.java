/*
 * Serializable record of the logged-in account, its company and its administrator contacts, all
 * held as strings with no setters, so an instance never changes after construction.
 */
package com.lorrarel.www.model;

import java.io.Serializable;

/**
 * 登录用户
 */
public class User implements Serializable {

	private static final long serialVersionUID = 1L;
	private String uid, userName, trueName, mid, comName, userLevel, mobileNumber, expireDate,
			adminName, adminPhone, adminMobile;

	/**
	 * All eleven arguments are strings taken by position, so callers must pass them in exactly
	 * this order; a swapped pair still compiles and silently lands in the wrong field. expireDate
	 * is kept as given, not parsed.
	 */
	public User(String uid, String userName, String trueName, String mid, String comName,
			String userLevel, String mobileNumber, String expireDate, String adminName,
			String adminPhone, String adminMobile) {
		this.uid = uid;
		this.userName = userName;
		this.trueName = trueName;
		this.mid = mid;
		this.comName = comName;
		this.userLevel = userLevel;
		this.mobileNumber = mobileNumber;
		this.expireDate = expireDate;
		this.adminName = adminName;
		this.adminPhone = adminPhone;
		this.adminMobile = adminMobile;
	}

	public String getMid() {
		return mid;
	}

	public String getUserName() {
		return userName;
	}

	public String getComName() {
		return comName;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public String getExpireDate() {
		return expireDate;
	}

	public String getAdminName() {
		return adminName;
	}

	public String getAdminPhone() {
		return adminPhone;
	}

	public String getAdminMobile() {
		return adminMobile;
	}
}
