/*
 * Turns an AuthorizationError thrown by a REST call into an HTTP response whose body is an
 * ErrorMessage. toResponse builds the message through the overridden createResponseMessage, which
 * starts from the base class message, picks the status, sets the text and drops the stack. It then
 * stores the exception's class name as the developer message and uses the chosen status for the
 * response.
 */
package chain.gate.rest;

import chain.error.AtomicError;
import chain.error.AuthorizationError;

import inc.chaos.web.rest.ErrorMessage;
import inc.chaos.web.rest.ExceptionMapperBase;

import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;
import javax.ws.rs.ext.ExceptionMapper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AuthErrorMapper extends ExceptionMapperBase implements ExceptionMapper<AuthorizationError> {

   private static final Logger log = LoggerFactory.getLogger(AuthErrorMapper.class);

   @Override
   public Response toResponse(AuthorizationError exception) {
      log.debug("toResponse message {}", exception.getMessage());
      ErrorMessage msg = createResponseMessage(exception);
      msg.setDeveloperMessage(exception.getClass().getName());
      return Response.status(msg.getStatus()).entity(msg).build();
   }

   @Override
   protected ErrorMessage createResponseMessage(Throwable ex) {
      ErrorMessage msg = super.createResponseMessage(ex);
      setHttpStatus(ex, msg);
      setMessage(ex, msg);
      // stack of mapper is not interesting
      msg.setStack(null);

      return msg;
   }

   /**
    * The status defaults to 403 Forbidden. Only an AtomicError without a principal name, such as a
    * call made before login, is switched to 401 Unauthorized.
    */
   protected void setHttpStatus(Throwable ex, ErrorMessage msg) {
      msg.setStatus(Status.FORBIDDEN.getStatusCode());
      if (ex instanceof AtomicError) {
         AtomicError err = (AtomicError) ex;
         if (err.getPrincipalName() == null) {
            msg.setStatus(Status.UNAUTHORIZED.getStatusCode());
         }
      }
   }
}
