/*
 * Part of the stand-in for the app's backend (see BackendServer): the pictures that its data names.
 */
package stubs.backend;

import java.io.IOException;

/**
 * static?name=banner/home_card.png: a picture of stubs/data/static (a plain placeholder, one solid
 * colour each); a name it doesn't hold is 404. The data files name them as
 * "{backend}static?name=...", which BackendServer writes as its own "/api/" URL.
 */
final class StaticEndpoints {
    static void register(final BackendServer server) {
        server.register("static", new BackendServer.Endpoint() {
            @Override
            public Object handle(Request request) throws Exception {
                String name = request.form("name");
                if (name != null && name.matches("\\w[\\w/]*\\.png")) {
                    try {
                        return new Request.Raw(200, "image/png", server.data().bytes("static/" + name));
                    } catch (IOException missing) {
                        // not held: 404 below
                    }
                }
                return new Request.Raw(404, "text/plain", new byte[0]);
            }
        });
    }
}
