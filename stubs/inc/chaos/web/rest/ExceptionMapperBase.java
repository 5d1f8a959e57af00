// Stand-in for the outside inc.chaos library, which no registry serves: only what this project calls.
package inc.chaos.web.rest;

import inc.chaos.res.MsgLookUp;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.UndeclaredThrowableException;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;

/** Base of the exception mappers: turns an error into an ErrorMessage and that into a JSON response. */
public abstract class ExceptionMapperBase {

   protected ErrorMessage createResponseMessage(Throwable ex) {
      ErrorMessage msg = new ErrorMessage();
      msg.setStatus(Status.INTERNAL_SERVER_ERROR.getStatusCode());
      setMessage(ex, msg);
      StringWriter stack = new StringWriter();
      ex.printStackTrace(new PrintWriter(stack));
      msg.setStack(stack.toString());
      return msg;
   }

   protected void setMessage(Throwable ex, ErrorMessage msg) {
      msg.setMessage(ex.getMessage());
   }

   protected Response buildResponse(ErrorMessage msg, Status status) {
      return Response.status(status).entity(msg).type(MediaType.APPLICATION_JSON).build();
   }

   protected Response buildResponse(ErrorMessage msg, int status) {
      return buildResponse(msg, Status.fromStatusCode(status));
   }

   protected Throwable unwrap(Throwable ex) {
      while (ex instanceof InvocationTargetException || ex instanceof UndeclaredThrowableException) {
         ex = ex.getCause();
      }
      return ex;
   }

   protected MsgLookUp extractMsgLookUp(Throwable ex) {
      for (; ex != null; ex = ex.getCause()) {
         if (ex instanceof MsgLookUp) {
            return (MsgLookUp) ex;
         }
      }
      return null;
   }
}
