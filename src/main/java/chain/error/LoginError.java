/*
 * Passes message and principal name straight to AtomicError and adds no state.
 */
package chain.error;

/** The principal could not log in. */
public class LoginError extends AtomicError {

   public LoginError(String message, String principalName) {
      super(message, principalName);
   }
}
