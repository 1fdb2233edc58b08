/*
 * Stand-in for the cloud portal's token check, which no registry serves; the portal is not rebuilt:
 * a token is good where UserInfoBean.forToken finds it in sso-tokens.txt.
 */
package com.ssocloud.versso;

import com.chinaunicom.portal.SSOUserInfoDataResult;
import com.congxing.sso.UserInfoBean;

import java.io.IOException;

public class VerificateSSO {

	private SSOUserInfoDataResult dataResult;

	public VerificateSSO(String token) throws IOException {
		dataResult = new SSOUserInfoDataResult(UserInfoBean.forToken(token));
	}

	public SSOUserInfoDataResult getDataResult() {
		return dataResult;
	}
}
