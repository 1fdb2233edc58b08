/*
 * Tests a servlet filter that signs users in from an LtpaToken cookie or, when source is cloud,
 * from a token parameter, filling session attributes and forwarding; otherwise it redirects to the
 * configured error path. Each test sends mock requests through the filter() helpers, which rebuild
 * the chain and response per call, then checks the forwarded request, redirect URL and session
 * through the assert helpers.
 */
package com.galtavio.ailk.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import javax.servlet.http.HttpSession;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class GaltavioFilterTest {

	/**
	 * JUnit creates a new test instance for each test method, so each test gets a fresh filter
	 * that init configures.
	 */
	private GaltavioFilter filter = new GaltavioFilter();

	private MockFilterChain chain;

	private MockHttpServletResponse response;

	@Before
	public void init() throws Exception {
		MockFilterConfig config = new MockFilterConfig();
		// The configured path is both the redirect target and a path the filter passes without
		// sign-in, as the first test checks.
		config.addInitParameter("obviablePath", "/login_error.html");
		filter.init(config);
	}

	private MockHttpServletRequest filter(String cookie, String source, String token) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/index.html");
		if(cookie != null) {
			request.addHeader("Cookie", cookie);
		}
		request.setParameter("source", source);
		request.setParameter("token", token);
		return filter(request);
	}

	private MockHttpServletRequest filter(MockHttpServletRequest request) throws Exception {
		// A new chain and response per call let a test call filter several times and assert only
		// the latest outcome; chain.getRequest() stays null unless the filter forwarded.
		chain = new MockFilterChain();
		response = new MockHttpServletResponse();
		filter.doFilter(request, response, chain);
		return request;
	}

	private void assertSignedIn(MockHttpServletRequest request, String userId, String userName, String departmentId, String userCode) {
		assertNotNull(chain.getRequest());
		HttpSession session = request.getSession();
		assertEquals(userId, session.getAttribute("session.userId"));
		assertEquals(userName, session.getAttribute("session.userName"));
		assertEquals(departmentId, session.getAttribute("session.departmentId"));
		assertEquals(userCode, session.getAttribute("GALTAVIO_USERCODE"));
	}

	private void assertRedirectedToLoginError() {
		assertNull(chain.getRequest());
		// The expected URL joins the mock request's default scheme http, host localhost and port
		// 80 with the configured path.
		assertEquals("http://localhost:80/login_error.html", response.getRedirectedUrl());
	}

	@Test
	public void excludedPathPassesWithoutSignIn() throws Exception {
		filter(new MockHttpServletRequest("GET", "/login_error.html"));
		assertNotNull(chain.getRequest());
	}

	@Test
	public void signedInSessionPassesUntouched() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/index.html");
		request.getSession().setAttribute("session.userId", "u1001");
		filter(request);
		assertNotNull(chain.getRequest());
		assertNull(response.getRedirectedUrl());
		// When session.userId is already set, the request is forwarded and no user code is
		// written.
		assertNull(request.getSession().getAttribute("GALTAVIO_USERCODE"));
	}

	@Test
	public void ltpaTokenSignsInAndFillsSession() throws Exception {
		assertSignedIn(filter("JSESSIONID=abc; LtpaToken=tok-zhangsan-01==", null, null), "u1001", "Zhang San", "D10", "zhangsan");
	}

	@Test
	public void missingOrUnlistedLtpaTokenRedirectsToLoginError() throws Exception {
		filter(null, null, null);
		assertRedirectedToLoginError();
		filter("LtpaToken=tok-unknown", null, null);
		assertRedirectedToLoginError();
		// An empty cookie value must redirect just as a missing cookie does.
		filter("LtpaToken=", null, null);
		assertRedirectedToLoginError();
	}

	@Test
	public void userWithoutMailPrefixIsNotLetThrough() throws Exception {
		filter("LtpaToken=tok-wangwu-03", null, null);
		// This token leaves the request neither forwarded nor redirected.
		assertNull(chain.getRequest());
		assertNull(response.getRedirectedUrl());
	}

	@Test
	public void cloudTokenSignsInAndBadOneRedirects() throws Exception {
		assertSignedIn(filter(null, "cloud", "tok-lisi-02"), "u1002", "Li Si", "D20", "lisi");
		// A valid LtpaToken cookie does not rescue an unlisted cloud token: with source cloud, the
		// token parameter decides.
		filter("LtpaToken=tok-zhangsan-01==", "cloud", "tok-unknown");
		assertRedirectedToLoginError();
		filter(null, "cloud", null);
		assertRedirectedToLoginError();
	}
}
