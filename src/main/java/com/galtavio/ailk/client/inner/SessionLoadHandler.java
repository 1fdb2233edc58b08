package com.galtavio.ailk.client.inner;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
* sessionLoadHandler 是客户端与BISSO服务端的接口，所有客户端需要从Bisso服务端获得的信息需
* 要由客户端自己实现此接口。
*
*/
public interface SessionLoadHandler {

	/**
	 * 判断用户是否已经装载session，用户需要根据内部具体业务做具体实现，如果没有装载，则返回false，否则返回true，请注意，
	 * 如果对于某个业务，需要判断具体的角色，可以在判断是否已经装载session的时候，一并将角色信息判断。这是客户端需要实现的方法
	 * 之一。
	 */
	public boolean isSessionLoaded(HttpServletRequest request, HttpServletResponse response);
	
	/**
	 * 由bisso登录客户端负责调用，用来对session装载客户端业务逻辑实现。bisso客户端将负责在session中设置BISSO_USERCODE的值，
	 * 具体实现业务的开发人员可以利用这个userCode 来进行session的装填。这是客户端需要实现的方法之二。
	 */
	public void loadSession(HttpServletRequest request, HttpServletResponse response) throws Exception;
	
}
