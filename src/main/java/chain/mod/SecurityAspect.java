/*
 * Contract for access checks by request name: one request with an optional para, or a whole list
 * of requests at once.
 */
package chain.mod;

import chain.error.ChainError;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/** Which requests the current caller may call. */
public interface SecurityAspect {

   Map<String, Boolean> mapRequestAccess(List<String> requestNames) throws ChainError;

   boolean checkCall(String requestName, Serializable para) throws ChainError;
}
