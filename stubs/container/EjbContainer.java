// Stand-in for the EJB container that hosts the aspects (a host, not rebuilt here).
package container;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

import javax.ejb.EJBException;

/** Deploys a bean for its interface: a RuntimeException of the bean reaches the caller wrapped in EJBException. */
public final class EjbContainer {

   public static <A> A deploy(Class<A> aspectType, A bean) {
      return aspectType.cast(Proxy.newProxyInstance(aspectType.getClassLoader(), new Class<?>[] { aspectType },
            (proxy, method, args) -> {
               try {
                  return method.invoke(bean, args);
               } catch (InvocationTargetException e) {
                  // Real EJB containers pass a RuntimeException marked @ApplicationException
                  // through unwrapped; this stub always wraps it.
                  if (e.getCause() instanceof RuntimeException) {
                     throw new EJBException((Exception) e.getCause());
                  }
                  throw e.getCause();
               }
            }));
   }
}
