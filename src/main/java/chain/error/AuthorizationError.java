/*
 * Builds its message from both names; a null principal reads "null may not call ping" for the
 * request ping.
 */
package chain.error;

/** The principal may not call the request. */
public class AuthorizationError extends AtomicError {

   public AuthorizationError(String requestName, String principalName) {
      super(principalName + " may not call " + requestName, principalName);
   }
}
