// Stand-in for the app's backend: one endpoint (see Backend).
package backend;

/** Computes the reply to one request; registered with {@link Backend#route}. */
public interface Endpoint {
	Reply handle(Request request) throws Exception;
}
