/*
 * Checked base of the chain errors: extending Exception makes every caller catch or declare it.
 */
package chain.error;

/** Root of the checked errors that aspects declare. */
public class ChainError extends Exception {

   public ChainError(String message) {
      super(message);
   }
}
