package com.talsanex.common;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

public class CommUtil {

	/**
	 * 取请求中指定名字的cookie值，没有则返回null
	 */
	public static String getCookieByName(HttpServletRequest request, String name) {
		Cookie[] cookies = request.getCookies();
		if (cookies != null) {
			for (Cookie cookie : cookies) {
				if (cookie.getName().equals(name)) {
					return cookie.getValue();
				}
			}
		}
		return null;
	}
}
