/*
 * Serializable para carrying one user id, which is null when not given.
 */
package chain.modules.main.para;

import java.io.Serializable;

/** A request's para that names a user. */
public class UserFilter implements Serializable {

   public Long userId;
}
