/*
 * Stand-in for the old portal's sign-in client, which no registry serves; the portal is not rebuilt:
 * a token is good where UserInfoBean.forToken finds it in sso-tokens.txt.
 */
package com.congxing.sso;

import java.io.IOException;

public class SSOClient {

	private UserInfo userInfo;

	public boolean volidate(String ltpaToken) throws IOException {
		UserInfoBean bean = UserInfoBean.forToken(ltpaToken);
		userInfo = bean != null ? new UserInfo(bean) : null;
		return bean != null;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public static class UserInfo {

		private UserInfoBean userInfoBean;

		UserInfo(UserInfoBean userInfoBean) {
			this.userInfoBean = userInfoBean;
		}

		public UserInfoBean getUserInfoBean() {
			return userInfoBean;
		}
	}
}
