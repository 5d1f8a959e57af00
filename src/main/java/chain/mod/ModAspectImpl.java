/*
 * Reflects over the aspect interfaces handed to setAspects, where each public interface method
 * counts as one request; ping only times a sleep. setAspects must run before any finder, since
 * each one walks that list and a null list throws NullPointerException. findRequestNames merges
 * the names of all aspects into one sorted list, while getModuleReg prints them per aspect in list
 * order.
 */
package chain.mod;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

/** The module over its registered aspect interfaces; a request is an aspect method. */
public class ModAspectImpl implements ModAspect {

   private List<Class<?>> aspects;

   public void setAspects(List<Class<?>> aspects) {
      this.aspects = aspects;
   }

   @Override
   public long ping(long millis) {
      long start = System.nanoTime();
      try {
         // A negative millis makes sleep throw IllegalArgumentException "timeout value is
         // negative", which passes to the caller unchanged.
         Thread.sleep(millis);
      } catch (InterruptedException e) {
         throw new IllegalStateException(e);
      }
      // Returns the measured time, not millis, so a ping of 120 reports at least 120 and often a
      // little more.
      return (System.nanoTime() - start) / 1000000;
   }

   @Override
   public List<String> findRequestNames() {
      SortedSet<String> names = new TreeSet<>();
      for (Class<?> aspect : aspects) {
         names.addAll(requestNames(aspect));
      }
      return new ArrayList<>(names);
   }

   @Override
   public List<String> findAspectNames() {
      List<String> names = new ArrayList<>();
      for (Class<?> aspect : aspects) {
         names.add(aspect.getSimpleName());
      }
      return names;
   }

   @Override
   public String getModuleReg() {
      StringBuilder reg = new StringBuilder();
      for (Class<?> aspect : aspects) {
         reg.append(aspect.getName()).append(": ").append(String.join(", ", requestNames(aspect))).append('\n');
      }
      return reg.toString();
   }

   private static SortedSet<String> requestNames(Class<?> aspect) {
      SortedSet<String> names = new TreeSet<>();
      // For an interface getMethods yields its own and inherited public methods but not Object's,
      // so ModAspect gives exactly four names; overloads collapse into one name.
      for (Method method : aspect.getMethods()) {
         names.add(method.getName());
      }
      return names;
   }
}
