/*
 * Serializable record of a logged-in user, its GUID and its login time; getOutOfDate decides
 * whether the record has expired.
 */
package com.lorrarel.www.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 登录后保存的用户信息，超过有效期需重新登录
 */
public class PermanentSavedObject implements Serializable {

	private static final long serialVersionUID = 1L;
	private User user;
	private String GUID;
	private Date loginDate;
	private boolean outOfDate;

	public PermanentSavedObject(User user, String GUID, Date loginDate, boolean outOfDate) {
		this.user = user;
		this.GUID = GUID;
		this.loginDate = loginDate;
		this.outOfDate = outOfDate;
	}

	public User getUser() {
		return user;
	}

	public String getGUID() {
		return GUID;
	}

	public boolean getOutOfDate() {
		// Expired when flagged, or when more than Constant.VALIDTIME milliseconds have passed
		// since loginDate; loginDate must be non-null unless the flag is set, since a set flag
		// short-circuits the date check.
		return outOfDate || new Date().getTime() - loginDate.getTime() > Constant.VALIDTIME;
	}
}
