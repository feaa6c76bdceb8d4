/*
 * Checks that JSONParser reads a service reply as UTF-8 by serving one from a local JDK HttpServer
 * and parsing its non-ASCII name.
 */
package com.json.parsedata;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JSONParserTest {

    /** A reply in UTF-8, as a service sends a customer name with accents, line breaks between keys. */
    @Test
    public void replyIsReadAsUtf8() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from the server's address
        // when the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "{\n\t\"CustomerName\": \"Société Générale Logística\"\n}".getBytes(StandardCharsets.UTF_8);
            // The length sent is the byte count, not the character count, because each accented
            // letter takes two bytes in UTF-8.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).get();
            // A GET with no parameters; the whole reply is parsed into one JSONObject.
            JSONObject reply = new JSONParser(activity).makeHttpRequest(activity,
                    "http://localhost:" + server.getAddress().getPort() + "/customers", "GET", null);
            assertEquals("Société Générale Logística", reply.getString("CustomerName"));
        } finally {
            // Stopping the server in finally frees the port even when the assertion fails; stop(0)
            // does not wait for open exchanges.
            server.stop(0);
        }
    }
}
