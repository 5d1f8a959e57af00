/*
 * Exposes SecurityAspect checks over REST: which named requests the caller may access, and whether
 * one request call with a given parameter is allowed. checkCallPara rebuilds that parameter from
 * the encoded request body before asking the aspect. It uses the class named by the fqn query
 * parameter. The class is abstract, so a concrete subclass is needed to deploy it.
 */
package chain.gate.rest;

import chain.error.ChainError;
import chain.mod.SecurityAspect;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import javax.ws.rs.BadRequestException;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;

/**
 * REST accesses to {@link SecurityAspect}'s methods.
 */
@Produces({ "application/json", "application/xml", "text/xml" })
@Consumes({ "application/json", "application/xml", "text/xml" })
public abstract class SecurityAspectRest extends RestAspect<SecurityAspect> {

	protected SecurityAspectRest() {
		this(SecurityAspect.class);
	}

	protected SecurityAspectRest(Class<SecurityAspect> aspectType) {
		super(aspectType);
	}

   @GET
   @Path("access.json")
   @Produces(MediaType.APPLICATION_JSON)
   @ApiOperation(value = "mapRequestAccess")
   public Map<String, Boolean> mapRequestAccess(@QueryParam("req") List<String> requestNames) throws ChainError {
      // Repeated "req" query parameters are collected into requestNames and passed to the aspect
      // as they arrive.
      return getAspect().mapRequestAccess(requestNames);
   }

   @GET
   @Path("check.json")
   @Produces(MediaType.APPLICATION_JSON)
   @ApiOperation(value = "checkCall")
   public boolean checkCall(@QueryParam("req") @ApiParam(required = true) String name, @QueryParam("para") String para) throws ChainError {
      return getAspect().checkCall(name, para);
   }

   @POST
   @Path("check/{req}")
   @ApiOperation(value = "checkCallPara", notes = "\n" + "``{\"userId\": 4}``")
   public boolean checkCallPara(@PathParam("req") @ApiParam(required = true, example = "loadUser") String name, @QueryParam("fqn") @ApiParam(example = "chain.modules.main.para.UserFilter") String fqn, @ApiParam(required = true) String encPara) throws ChainError {
      Serializable para;
      // Only class names starting with "chain." are accepted. Anything else fails with 400 Bad
      // Request before any class is loaded.
      if (fqn != null && !fqn.startsWith("chain."))
         throw new BadRequestException(fqn);
      try {
         // Without fqn the parameter is null and encPara is ignored. With fqn, the body is decoded
         // by readFilter into that class, and an unknown class name ends as a RuntimeException.
         para = fqn == null ? null : readFilter(encPara, (Class<Serializable>) Class.forName(fqn));
      } catch (ClassNotFoundException e) {
         throw new RuntimeException(e);
      }
      return getAspect().checkCall(name, para);
   }

}
