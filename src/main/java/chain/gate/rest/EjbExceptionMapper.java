/*
 * Turns an EJBException into a 500 response that describes its cause when it has one. If a message
 * lookup can be extracted from the exception, the response text is replaced by that lookup. The
 * lookup is formatted in English through the optional injected MsgProvider, or by its toString
 * when none is present. The original text is then kept as the developer message.
 */
package chain.gate.rest;

import inc.chaos.res.MsgLookUp;
import inc.chaos.res.MsgProvider;
import inc.chaos.web.rest.ErrorMessage;
import inc.chaos.web.rest.ExceptionMapperBase;

import javax.ejb.EJBException;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

@Provider
public class EjbExceptionMapper extends ExceptionMapperBase implements ExceptionMapper<EJBException> {

	private static final Logger log = LoggerFactory.getLogger(EjbExceptionMapper.class);

	@Autowired(required = false)
	private MsgProvider msgSource;

	public EjbExceptionMapper() {
	}

	@Override
	public Response toResponse(EJBException exception) {
		String msgTxt = "";
		// Unwraps one level, so the body describes the underlying failure rather than the EJB
		// wrapper.
		Throwable error = exception.getCause() != null ? exception.getCause() : exception;
		log.info("\n##############################\n {} \n##############################\n", error
				.getClass().getSimpleName());
		ErrorMessage msg = createResponseMessage(error);
		log.debug("Created msg {}", msg.getStatus());

		MsgLookUp msgLookUp = extractMsgLookUp(exception);
		log.debug("Found lookUp {}", msgLookUp);
		if (msgLookUp != null) {
			msg.setLookUp(msgLookUp);
			msg.setStack(null);
			// The original text is copied here before the formatted lookup text overwrites the
			// message below; the order matters.
			msg.setDeveloperMessage(msg.getMessage());
			if (getMsgSource() != null) {
				msgTxt = getMsgSource().formatMessage("en", msgLookUp);
			} else {
				msgTxt = msgLookUp.toString();
			}
			msg.setMessage(msgTxt);
		}
		Response resp = buildResponse(msg, Status.INTERNAL_SERVER_ERROR);
		log.trace("Response {}", resp);
		return resp;
	}

	public MsgProvider getMsgSource() {
		return msgSource;
	}

	public void setMsgSource(MsgProvider msgSource) {
		this.msgSource = msgSource;
	}
}
