/*
 * Starts Jetty on a free port with the web app in src/main/webapp and drives its REST paths over
 * HTTP, checking status codes and bodies. Every test goes through call, which logs in with Basic
 * auth using the user name as password, sends an optional JSON body and asserts the status before
 * it reads the text. The expected answers follow from roles named after requests: admin may call
 * getModuleReg, guest may call ping but not getModuleReg, and a caller without login holds no
 * role.
 */
package chain.gate.rest;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Base64;
import java.util.Scanner;

import javax.ejb.EJBException;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Calls the jobs of the web app over HTTP as admin, guest and nobody (null). */
public class RestGateTest {

   private static Server server;
   private static String base;

   @BeforeClass
   public static void start() throws Exception {
      // Port 0 asks for any free port, read back from the first connector once the server runs.
      server = new Server(0);
      WebAppContext app = new WebAppContext("src/main/webapp", "/");
      // Parent-first loading makes the web app use the classes of the test classpath.
      app.setParentLoaderPriority(true);
      server.setHandler(app);
      server.start();
      base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/";
   }

   @AfterClass
   public static void stop() throws Exception {
      server.stop();
   }

   /**
    * Returns the whole body as text; a body that is empty throws NoSuchElementException from next.
    */
   private static String call(String user, String path, String body, int status) throws IOException {
      HttpURLConnection con = (HttpURLConnection) new URL(base + path).openConnection();
      if (user != null) {
         String login = user + ":" + user;
         con.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(login.getBytes(UTF_8)));
      }
      if (body != null) {
         // Setting doOutput turns the default GET into a POST.
         con.setDoOutput(true);
         con.setRequestProperty("Content-Type", "application/json");
         con.getOutputStream().write(body.getBytes(UTF_8));
      }
      assertEquals(status, con.getResponseCode());
      // Error codes must be read through getErrorStream, because getInputStream throws for a
      // status of 400 or more.
      InputStream in = status < 400 ? con.getInputStream() : con.getErrorStream();
      // The delimiter \A only matches at the start of input, so one next reads the whole stream.
      return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
   }

   @Test
   public void ping() throws IOException {
      // ping returns the measured sleep, so it is at least the millis sent in the body.
      assertTrue(Long.parseLong(call("admin", "mod/ping.json", "120", 200)) >= 120);
      assertTrue(Long.parseLong(call("guest", "mod/ping.text", "30", 200)) >= 30);
   }

   @Test
   public void requestNames() throws IOException {
      // Sorted union of the method names of both aspects, each name once.
      assertEquals("[\"checkCall\",\"findAspectNames\",\"findRequestNames\",\"getModuleReg\",\"mapRequestAccess\",\"ping\"]",
            call("admin", "mod/requests", null, 200));
   }

   @Test
   public void aspectNames() throws IOException {
      assertEquals("[\"ModAspect\",\"SecurityAspect\"]", call("admin", "mod/aspects", null, 200));
   }

   @Test
   public void moduleReg() throws IOException {
      // One line per aspect in registration order, with its method names sorted.
      assertEquals("chain.mod.ModAspect: findAspectNames, findRequestNames, getModuleReg, ping\n"
            + "chain.mod.SecurityAspect: checkCall, mapRequestAccess\n", call("admin", "mod/reg.txt", null, 200));
   }

   @Test
   public void accessMap() throws IOException {
      String path = "security/access.json?req=ping&req=getModuleReg";
      // guest holds only the ping role; without login every entry is false, and the call still
      // succeeds with 200 instead of 401.
      assertEquals("{\"ping\":true,\"getModuleReg\":false}", call("guest", path, null, 200));
      assertEquals("{\"ping\":false,\"getModuleReg\":false}", call(null, path, null, 200));
   }

   @Test
   public void checkCall() throws IOException {
      // para plays no part in the answer, so only the role decides.
      assertEquals("true", call("admin", "security/check.json?req=getModuleReg&para=x", null, 200));
      assertEquals("false", call("guest", "security/check.json?req=getModuleReg", null, 200));
   }

   @Test
   public void checkCallPara() throws IOException {
      String para = "{\"userId\": 4}";
      // The same JSON is accepted as a UserFilter but refused with 400 when read as a HashMap.
      assertEquals("true", call("guest", "security/check/ping?fqn=chain.modules.main.para.UserFilter", para, 200));
      call("guest", "security/check/ping?fqn=java.util.HashMap", para, 400);
   }

   @Test
   public void errors() throws IOException {
      String authError = "chain.error.AuthorizationError\"";
      // Callers without login get 401 and logged-in callers without the role get 403; the error
      // class name shows in developerMessage or in link, depending on the path.
      assertTrue(call(null, "mod/requests", null, 401).contains("\"developerMessage\":\"" + authError));
      assertTrue(call("guest", "mod/requests", null, 403).contains("\"developerMessage\":\"" + authError));
      assertTrue(call(null, "mod/ping.json", "1", 401).contains("\"link\":\"" + authError));
      // A sleep of -1 fails inside ping, so its message reaches the body with status 500.
      assertTrue(call("guest", "mod/ping.json", "-1", 500).contains("\"message\":\"timeout value is negative\""));
      // An EJBException without a cause must still map to 500.
      assertEquals(500, new EjbExceptionMapper().toResponse(new EJBException("no cause")).getStatus());
   }
}
