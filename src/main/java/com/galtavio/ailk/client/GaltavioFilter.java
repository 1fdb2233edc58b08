/*
 * A servlet filter that checks every request against single sign-on and stores the signed-in user
 * in the session. A request goes straight through if its URI contains any configured excluded
 * fragment, or if the session already holds a user id. Other requests are checked against one of
 * two portals, chosen by the "source" parameter. On success it stores the user's id, name and
 * department as session parameters and the email's local part as GALTAVIO_USERCODE, then runs the
 * configured SessionLoadHandler and continues the chain. init must run first, since it builds the
 * exclusion list and the handler.
 */
package com.galtavio.ailk.client;

import com.galtavio.ailk.client.inner.SessionLoadHandler;
import com.chinaunicom.portal.SSOUserInfoDataResult;
import com.congxing.sso.SSOClient;
import com.congxing.util.HttpRequest;
import com.congxing.util.WebserviceUrl;
import com.ssocloud.versso.VerificateSSO;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
*
* BISSO门户单点登录客户端过滤器
*
*/
public class GaltavioFilter implements Filter {

	
	/**
	 * Filled by init from the comma-separated "obviablePath" init parameter; it stays null when
	 * that parameter is absent, and then nothing is excluded.
	 */
	private String[] obviablePath;  //不被过滤的路径
	
	private static final Log logger = LogFactory.getLog(GaltavioFilter.class);
	
	private SessionLoadHandler sessionLoadHandler; //session 装载 业务接口
	
	/**
	 * 判断是否是不被过滤路径
	 */
	private boolean isObviable(String servletPath) {
		if(obviablePath == null) {
			return false;
		}
		for(int i = 0 ; i < obviablePath.length ; i ++) {
			// Plain substring test anywhere in the URI, so "/static" matches both
			// "/app/static/a.css" and "/app/x/static".
			if(servletPath.indexOf(obviablePath[i]) != -1) {
				return true;
			}
		}
		return false;
	}
	
	public void doFilter(ServletRequest servletRequest,
			ServletResponse servletResponse, FilterChain filterChain)
			throws IOException, ServletException {
		logger.info("-----------------------------进入com.galtavio.ailk.client.GaltavioFilter----------------------------------------");
	
		HttpServletRequest request = (HttpServletRequest)servletRequest;
        HttpServletResponse response = (HttpServletResponse) servletResponse;
        String uriPath = request.getRequestURI();

        logger.info("--------------------------当前请求--------------------：" + uriPath);
        
        if(isObviable(uriPath)) {
			filterChain.doFilter(servletRequest, servletResponse);
			return;
        }
        String path = request.getScheme() +"://" + request.getServerName()+":"+request.getServerPort()+request.getContextPath();

        boolean verification = false;
        
        HttpRequest httpRequest = new HttpRequest(request);
		
		String userId = (String) httpRequest.Get_Unique_Parameter("session.userId", false);
		String userCode ="";
		String userMail ="";
		// A non-empty session.userId means an earlier request already signed in, so all SSO work
		// is skipped.
		if(userId != null && userId.length()!=0){// session存在
			logger.info("-----------------------------用户已登录------------------------------------");
			filterChain.doFilter(servletRequest, servletResponse);
		}else{
			
			String source = request.getParameter("source");
			logger.info("--------------------------source::"+source);
			if(!"cloud".equals(source)){ //老门户 登录
				logger.info("--------------------------进入老门户分支----------------");
				boolean runFlag = false;
		    	String ltpaToken  = null;
		    	String cookieStr = request.getHeader("cookie");
		    	
		    	// The first cookie segment containing "LtpaToken" wins; a missing header gives no
		    	// segments, so no token is found.
		    	String cookies[] = cookieStr != null ? cookieStr.split(";") : new String[0];
		    	String tokenStr ="";
		    	for(int i = 0;i<cookies.length;i++){
		    		if(cookies[i].indexOf("LtpaToken") != -1){
		    			tokenStr = cookies[i];
		    			break;
		    		}
		    	}
		    	
		    	if(tokenStr!=null && !"".equals(tokenStr)){
		    		// Splitting with limit 2 keeps any '=' inside the value, e.g. "
		    		// LtpaToken=ab=c" yields "ab=c".
		    		ltpaToken = tokenStr.split("=", 2)[1];
		    	}
		    	logger.info("--------------------------LtpaToken ="+(ltpaToken != null ? "******" : null));
				// Validation runs only when a token was found; otherwise runFlag stays false and
				// the request is redirected.
				if(ltpaToken!=null){
					SSOClient sso = new SSOClient();
					runFlag = sso.volidate(ltpaToken);
				
					if(runFlag){//如果验证通过   获取用户信息
						userId = sso.getUserInfo().getUserInfoBean().getUsrId();
						httpRequest.Add_Parameter("session", "session.userId", userId);
						httpRequest.Add_Parameter("session", "session.userName", sso.getUserInfo().getUserInfoBean().getUsrNam());
						httpRequest.Add_Parameter("session", "session.departmentId", sso.getUserInfo().getUserInfoBean().getBusiOrgId());
						
						userMail = sso.getUserInfo().getUserInfoBean().getEmail();
						if(userMail != null && !userMail.equals("") && userMail.contains("@")){
							userCode = userMail.substring(0, userMail.indexOf("@")).trim();
						}
					}
				}
				
				if(!runFlag){ //未登录
					logger.warn("-----------------------登录来源老门户，登录过程出错-----");
					response.sendRedirect(path+(new WebserviceUrl()).getProperties("login_error"));
				}
				
			}else{//云门户 登录
				// The cloud branch takes its token from the "token" request parameter rather than
				// from a cookie.
				String token = request.getParameter("token");
				
				VerificateSSO ssoCloud = new VerificateSSO(token);
				SSOUserInfoDataResult dataResult = ssoCloud.getDataResult();
				
				verification = dataResult.isVerification(); 
				logger.info("--------------------------verification=="+verification);
				
				if(verification){//认证通过，获取用户信息
					httpRequest.Add_Parameter("session", "session.userId", dataResult.getUserInfo().getUsrId());
					httpRequest.Add_Parameter("session", "session.userName", dataResult.getUserInfo().getUsrNam());
					httpRequest.Add_Parameter("session", "session.departmentId", dataResult.getUserInfo().getBusiOrgId());
					
					userMail = dataResult.getUserInfo().getEmail();
					logger.info("--------------------------userMail="+userMail);
					
					if(userMail != null && !userMail.equals("") && userMail.contains("@")){
						userCode = userMail.substring(0, userMail.indexOf("@")).trim();
					}
				}else{//认证不通过
					logger.warn("-----------------------登录来源云门户，登录过程出错-----");
					response.sendRedirect(path+(new WebserviceUrl()).getProperties("login_error"));
				}
			}
			
			logger.info("--------------------------userCode----------------"+userCode);
			// userCode is still empty after a failed check or an email without '@'; then the chain
			// is not continued and the request ends here.
			if("".equals(userCode)){//userCode为空
				logger.error("------------------与经分单点登录出错:未取到邮箱前缀------------------"); 
			}else{
				logger.info("--------------------------封装用户session----------------");
				try {
					HttpSession session = request.getSession();
					// Set before loadSession because handlers read the user code from this
					// attribute.
					session.setAttribute("GALTAVIO_USERCODE", userCode);
					sessionLoadHandler.loadSession(request, response);
					filterChain.doFilter(servletRequest, servletResponse);
				} catch(Exception e) {
					logger.error("将用户信息存入session中出错! " + e.getMessage());
					e.printStackTrace();
					// The chain call is inside the try, so failures both in session loading and
					// downstream are wrapped as ServletException.
					throw new ServletException(e);
				}		
			}
		}
	}

	public void init(FilterConfig filterConfig) throws ServletException {
		String exclude = filterConfig.getInitParameter("obviablePath");
		if(exclude != null) {
			obviablePath = exclude.split(",");
		}	
		
		try {
			String sessionLoadHandlerStr = (new WebserviceUrl()).getProperties("sessionLoadHandler");
			if(sessionLoadHandlerStr != null && sessionLoadHandlerStr.length() > 0) {
				// The class named by the "sessionLoadHandler" property is built through its no-arg
				// constructor; if this fails, the error is only logged and the handler stays null.
				sessionLoadHandler = (SessionLoadHandler)Class.forName(sessionLoadHandlerStr).newInstance();
			}
		} catch (Exception e) {
			logger.error("SessionLoadHandler接口实现有问题! ");
			e.printStackTrace();
		}
	}

	public void destroy() {
		sessionLoadHandler = null;
	}
	
}
