/*
 * Maps an UndeclaredThrowableException to an error response that describes the wrapped cause.
 * mapResponseMessage unwraps the cause, fills the message from it, records the cause's class name
 * as the link and chooses the status. mapException then builds the response. The overridden
 * buildResponse also writes the status into the message body.
 */
package chain.gate.rest;

import chain.error.AuthorizationError;
import chain.error.LoginError;

import inc.chaos.web.rest.ErrorMessage;
import inc.chaos.web.rest.ExceptionMapperBase;

import java.lang.reflect.UndeclaredThrowableException;

import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;
import javax.ws.rs.ext.ExceptionMapper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UndeclaredThrowableMapper extends ExceptionMapperBase implements ExceptionMapper<UndeclaredThrowableException> {

	private static final Logger log = LoggerFactory.getLogger(UndeclaredThrowableMapper.class);

	@Override
	public Response toResponse(UndeclaredThrowableException exception) {
		return mapException(exception);
	}

	public Response mapException(Throwable exception) {
		ErrorMessage msg = mapResponseMessage(exception);

		return buildResponse(msg, msg.getStatus());
	}

	public ErrorMessage mapResponseMessage(Throwable exception) {
		// If unwrap yields null, the outer exception itself is reported.
		Throwable err = exception.getCause() != null ? unwrap(exception.getCause()) : exception;
		if (err == null) {
			err = exception;
		}
		log.debug("Mapping unwrapped {}", err.getClass().getName());
		ErrorMessage msg = createResponseMessage(err);
		msg.setLink(err.getClass().getName());
		msg.setStatus(Status.INTERNAL_SERVER_ERROR.getStatusCode());
		// Authorization and login errors, including subclasses, give 401; every other cause keeps
		// 500.
		if(AuthorizationError.class.isAssignableFrom(err.getClass())
				|| LoginError.class.isAssignableFrom(err.getClass())) {
			msg.setStatus(Status.UNAUTHORIZED.getStatusCode());
		}
		return msg;
	}

	@Override
	protected Response buildResponse(ErrorMessage errorMessage, Status status) {
		errorMessage.setStatus(status.getStatusCode());
		return super.buildResponse(errorMessage, status);
	}

}
