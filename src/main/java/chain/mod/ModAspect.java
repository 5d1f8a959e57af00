/*
 * Contract for asking the module about itself: a timed ping, its request and aspect names, and a
 * text registry of both.
 */
package chain.mod;

import chain.error.ChainError;

import java.util.List;

/** The module: its registered aspects and their requests. */
public interface ModAspect {

   long ping(long millis);

   List<String> findRequestNames() throws ChainError;

   List<String> findAspectNames() throws ChainError;

   String getModuleReg();
}
