// Stand-in for the outside inc.chaos library, which no registry serves: only what this project calls.
package inc.chaos.res;

/** Formats the message of a lookUp in a locale. */
public interface MsgProvider {

   String formatMessage(String locale, MsgLookUp lookUp);
}
