// Stand-in for the outside inc.chaos library, which no registry serves: only what this project calls.
package inc.chaos.web.rest;

import inc.chaos.res.MsgLookUp;

/** The JSON body of an error response. */
public class ErrorMessage {

   private int status;
   private String message;
   private String developerMessage;
   private String link;
   private String stack;
   private MsgLookUp lookUp;

   public int getStatus() {
      return status;
   }

   public void setStatus(int status) {
      this.status = status;
   }

   public String getMessage() {
      return message;
   }

   public void setMessage(String message) {
      this.message = message;
   }

   public String getDeveloperMessage() {
      return developerMessage;
   }

   public void setDeveloperMessage(String developerMessage) {
      this.developerMessage = developerMessage;
   }

   public String getLink() {
      return link;
   }

   public void setLink(String link) {
      this.link = link;
   }

   public String getStack() {
      return stack;
   }

   public void setStack(String stack) {
      this.stack = stack;
   }

   public MsgLookUp getLookUp() {
      return lookUp;
   }

   public void setLookUp(MsgLookUp lookUp) {
      this.lookUp = lookUp;
   }
}
