/*
 * Stand-in for the old portal's user-info bean, which no registry serves; the cloud-portal stand-in shares it.
 * forToken stands for the portals' sign-in service: a token is good only where sso-tokens.txt on the
 * classpath lists it, one line a token: token,userId,userName,departmentId,email.
 */
package com.congxing.sso;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class UserInfoBean {

	private String[] fields;

	private UserInfoBean(String[] fields) {
		this.fields = fields;
	}

	/**
	 * token 对应的用户，token 为空或未列出则为 null
	 */
	public static UserInfoBean forToken(String token) throws IOException {
		if(token == null || token.length() == 0) {
			return null;
		}
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				UserInfoBean.class.getResourceAsStream("/sso-tokens.txt"), "UTF-8"))) {
			for(String line = in.readLine(); line != null; line = in.readLine()) {
				String[] fields = line.split(",", -1);
				if(fields.length == 5 && fields[0].equals(token)) {
					return new UserInfoBean(fields);
				}
			}
		}
		return null;
	}

	public String getUsrId() {
		return fields[1];
	}

	public String getUsrNam() {
		return fields[2];
	}

	public String getBusiOrgId() {
		return fields[3];
	}

	public String getEmail() {
		return fields[4];
	}
}
