/*
 * Stand-in for the outside utility com.congxing.util.HttpRequest, which no registry serves:
 * "session"-scoped values are kept in the request's HTTP session under their names.
 */
package com.congxing.util;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class HttpRequest {

	private HttpServletRequest request;

	public HttpRequest(HttpServletRequest request) {
		this.request = request;
	}

	public void Add_Parameter(String scope, String name, Object value) {
		if("session".equals(scope)) {
			request.getSession().setAttribute(name, value);
		}
	}

	/**
	 * session. 开头的值从 session 中取，没有 session 或没有该值则为 null
	 */
	public Object Get_Unique_Parameter(String name, boolean flag) {
		HttpSession session = request.getSession(false);
		if(session == null || !name.startsWith("session.")) {
			return null;
		}
		return session.getAttribute(name);
	}
}
