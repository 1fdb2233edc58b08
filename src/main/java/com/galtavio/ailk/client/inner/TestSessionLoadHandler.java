/*
 * A sample SessionLoadHandler that counts a session as loaded exactly when GALTAVIO_USERCODE is
 * set, and whose loadSession only reads that code (an empty string if it is absent) without
 * storing anything.
 */
package com.galtavio.ailk.client.inner;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class TestSessionLoadHandler implements SessionLoadHandler {

	public boolean isSessionLoaded(HttpServletRequest request,HttpServletResponse response) {
		HttpSession session = request.getSession();
		if(session.getAttribute("GALTAVIO_USERCODE") != null) {
			return true;
		}
		return false;
	}

	public void loadSession(HttpServletRequest request,HttpServletResponse response) throws Exception {
		HttpSession session = request.getSession();
		String userCode = session.getAttribute("GALTAVIO_USERCODE")!=null?session.getAttribute("GALTAVIO_USERCODE").toString():"";
		
		
	}

}
