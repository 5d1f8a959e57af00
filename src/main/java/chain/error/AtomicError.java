/*
 * Checked error that keeps the name of the principal it concerns next to its message, set once and
 * never changed; AuthorizationError and LoginError reuse it.
 */
package chain.error;

/** An error raised for the principal of a call; its name is null when nobody is logged in. */
public class AtomicError extends ChainError {

   private final String principalName;

   public AtomicError(String message, String principalName) {
      super(message);
      this.principalName = principalName;
   }

   public String getPrincipalName() {
      return principalName;
   }
}
