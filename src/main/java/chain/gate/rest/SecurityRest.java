package chain.gate.rest;

import javax.ws.rs.Path;

/** REST resource of the {@link chain.mod.SecurityAspect}. */
@Path("security")
public class SecurityRest extends SecurityAspectRest {
}
