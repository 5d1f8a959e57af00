/*
 * Answers from the servlet request bound to the current thread: a caller may call a request when
 * it holds the role of that name, and para is never consulted. mapRequestAccess repeats checkCall
 * per name, and guard puts the same check in front of every method of an aspect through a dynamic
 * proxy. All of these need a bound Spring request, since RequestContextHolder throws
 * IllegalStateException when there is none.
 */
package chain.mod;

import chain.error.AuthorizationError;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.security.Principal;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/** Checks calls against the roles of the current caller: a role is the name of a request that it may call. */
public class SecurityAspectImpl implements SecurityAspect {

   @Override
   public Map<String, Boolean> mapRequestAccess(List<String> requestNames) {
      // Keeps the caller's order; a duplicate name keeps its first position and gets the same
      // answer again.
      Map<String, Boolean> access = new LinkedHashMap<>();
      for (String name : requestNames) {
         access.put(name, checkCall(name, null));
      }
      return access;
   }

   @Override
   public boolean checkCall(String requestName, Serializable para) {
      return request().isUserInRole(requestName);
   }

   /** Wraps an aspect so that each call is checked with checkCall(method name, first argument). */
   public <A> A guard(Class<A> aspectType, A aspect) {
      return aspectType.cast(Proxy.newProxyInstance(aspectType.getClassLoader(), new Class<?>[] { aspectType },
            (proxy, method, args) -> {
               // A method without arguments gets args null; only the first argument is passed on,
               // and one that is not Serializable fails the cast with ClassCastException.
               Serializable para = args == null ? null : (Serializable) args[0];
               if (!checkCall(method.getName(), para)) {
                  Principal principal = request().getUserPrincipal();
                  // A caller who is not logged in has no principal, so the error carries a null
                  // name.
                  throw new AuthorizationError(method.getName(), principal == null ? null : principal.getName());
               }
               try {
                  return method.invoke(aspect, args);
               } catch (InvocationTargetException e) {
                  // Rethrowing the cause lets the aspect's own exception reach the caller instead
                  // of the reflection wrapper.
                  throw e.getCause();
               }
            }));
   }

   private static HttpServletRequest request() {
      return ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest();
   }
}
