// Stand-in for the outside inc.chaos library, which no registry serves: only what this project calls.
package inc.chaos.res;

/** The key of a message that a MsgProvider formats. */
public interface MsgLookUp {
}
