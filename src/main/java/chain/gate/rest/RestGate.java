/*
 * Root of the REST resources. It fetches Spring beans from the web application context tied to the
 * injected ServletContext and normalises raw string parameters.
 */
package chain.gate.rest;

import javax.servlet.ServletContext;
import javax.ws.rs.core.Context;

import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public abstract class RestGate {

	@Context
	protected ServletContext servletContext;

	protected <C> C lookup(Class<C> cls) {
		ApplicationContext ctx = WebApplicationContextUtils
				.getWebApplicationContext(servletContext);
		return ctx.getBean(cls);
	}

	protected <C> C lookup(String name, Class<C> cls) {
		ApplicationContext ctx = WebApplicationContextUtils
				.getWebApplicationContext(servletContext);
		return ctx.getBean(name, cls);
	}

	protected ServletContext getServletContext() {
		return servletContext;
	}

	protected Long getLong(String value) {
		return getLong(value, null);
	}

	/**
	 * Blank input counts as missing. For example, "  42 " gives 42 and "   " gives defaultValue,
	 * while non-numeric text throws NumberFormatException.
	 */
	protected Long getLong(String value, Long defaultValue) {
		value = getString(value, null);
		if (value == null)
			return defaultValue;
		return Long.parseLong(value);
	}

	protected String getString(String value) {
		return getString(value, null);
	}

	/**
	 * Returns the trimmed value, so callers never see surrounding whitespace, and empty-after-trim
	 * becomes defaultValue.
	 */
	protected String getString(String value, String defaultValue) {
		if (value != null) {
			value = value.trim();
			if (value.length() == 0)
				return defaultValue;
			else
				return value;
		} else {
			return defaultValue;
		}
	}
}
