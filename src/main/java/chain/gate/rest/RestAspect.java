/*
 * Base for REST resources that delegate to one aspect bean of type A. The aspect is either passed
 * to a constructor or the setter, or fetched by type from the web application context on first use
 * and then cached. readFilter turns an encoded request string into a filter object through a
 * Jackson ObjectMapper. Spring may replace that mapper, and subclasses may choose one per filter
 * class.
 */
package chain.gate.rest;

import java.io.IOError;
import java.io.IOException;

import javax.ws.rs.Consumes;
import javax.ws.rs.Produces;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.ObjectReader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Base class for JAX-RS Aspects.
 */
@Produces({ "application/json", "application/xml", "text/xml" })
@Consumes({ "application/json", "application/xml", "text/xml" })
public abstract class RestAspect<A> extends RestGate {

	private static final Logger log = LoggerFactory.getLogger(RestAspect.class);

	private final Class<A> aspectType;
	private A aspect;

	@Autowired(required = false)
	private ObjectMapper mapper = new ObjectMapper();
	// Created in every constructor, so it is never null unless the setter clears it.
	private EjbExceptionMapper ejbErrorMapper;

	protected RestAspect(A aspect, Class<A> aspectType) {
		this(aspectType);
		this.aspect = aspect;
	}

	protected RestAspect(Class<A> aspectType) {
		this.aspectType = aspectType;
		ejbErrorMapper = new EjbExceptionMapper();
	}

   /**
    * Looks up the aspect bean by its type if none is set yet.
    * 
    * @return the aspect
    */
	protected A getAspect() {
		// lookup depends on the injected servletContext, so the first call must come during
		// request handling, not from a constructor.
		if (aspect == null)
			aspect = lookup(aspectType);
		return aspect;
	}

	public void setAspect(A aspect) {
		this.aspect = aspect;
	}

   protected <F> F readFilter(String encFilter, Class<F> filterClass) {
      if (encFilter != null) {
         try {
            return getObjectReader(filterClass).readValue(encFilter);
         } catch (IOException e) {
            log.error(e.getClass().getSimpleName() + " : " + e, e);
            // The IOException is rethrown as an unchecked IOError, so endpoint methods need no
            // throws clause.
            throw new IOError(e);
         }
      }
      // A null encFilter yields a fresh default filter, so filterClass must be instantiable
      // without arguments.
      return BeanUtils.instantiate(filterClass);
   }

   protected ObjectReader getObjectReader(Class filterClass) {
      return getObjectMapper(filterClass).reader(filterClass);
   }

   protected ObjectMapper getObjectMapper(Class filterClass) {
      return mapper;
   }

	public EjbExceptionMapper getEjbErrorMapper() {
		return ejbErrorMapper;
	}

	public void setEjbErrorMapper(EjbExceptionMapper ejbErrorMapper) {
		this.ejbErrorMapper = ejbErrorMapper;
	}
}
