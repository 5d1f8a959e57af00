/*
 * Exposes the ModAspect bean under the "mod" path. Each endpoint delegates directly to the aspect,
 * which RestAspect resolves lazily from the Spring context. The two ping endpoints differ only in
 * response media type and share ping, so a subclass can change both by overriding that one method.
 */
package chain.gate.rest;

import chain.error.ChainError;
import chain.mod.ModAspect;

import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

@Path("mod")
public class ModAspectRest extends RestAspect<ModAspect> {

   public ModAspectRest() {
      this(ModAspect.class);
   }

   protected ModAspectRest(Class<ModAspect> aspectType) {
      super(aspectType);
   }

   /**
    * The POST body is bound to millis, and the aspect's answer for it is returned unchanged.
    */
   @Path("ping.json")
   @POST
   @Produces(MediaType.APPLICATION_JSON)
   @ApiOperation(value = "ping")
   public long pingJson(long millis) {
      return ping(millis);
   }

   @Path("ping.text")
   @POST
   @Produces(MediaType.TEXT_PLAIN)
   @ApiOperation(value = "ping")
   public long pingText(long millis) {
      return ping(millis);
   }

   /**
    * The single point both ping variants go through.
    */
   protected long ping(long millis) {
      return getAspect().ping(millis);
   }

   /**
    * A ChainError raised by the aspect propagates unchanged to the caller.
    */
   @Path("requests")
   @GET
   @ApiOperation(value = "findRequestNames")
   public List<String> findRequestNames() throws ChainError {
      return getAspect().findRequestNames();
   }

   @Path("aspects")
   @GET
   @ApiOperation(value = "findAspectNames")
   public List<String> findAspectNames() throws ChainError {
      return getAspect().findAspectNames();
   }

   @Path("reg.txt")
   @GET
   @Produces(MediaType.TEXT_PLAIN)
   @ApiOperation(value = "getModuleReg")
	public String getModuleReg() {
		return getAspect().getModuleReg();
	}
}
