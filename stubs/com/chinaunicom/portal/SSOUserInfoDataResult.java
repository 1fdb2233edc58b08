/*
 * Stand-in for the cloud portal's sign-in result, which no registry serves: verified where it holds a user.
 */
package com.chinaunicom.portal;

import com.congxing.sso.UserInfoBean;

public class SSOUserInfoDataResult {

	private UserInfoBean userInfo;

	public SSOUserInfoDataResult(UserInfoBean userInfo) {
		this.userInfo = userInfo;
	}

	public boolean isVerification() {
		return userInfo != null;
	}

	public UserInfoBean getUserInfo() {
		return userInfo;
	}
}
