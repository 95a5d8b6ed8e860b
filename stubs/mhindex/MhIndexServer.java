// Replaces the app's server script mh-index.php, which can't be had here: a small HTTP server that
// keeps the members of a plain data file in memory and answers the app's requests by their "tag".
package mhindex;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Members come from a tab-separated file whose first row names the fields (id, pass, name, sex,
 * edu, city, address and the profile fields of the "information" reply). Every member's photo and
 * kundli are the placeholder images photo.png and kundli.png beside this class, served by the
 * server itself. Everything else it is told is kept in memory.
 */
public class MhIndexServer {

    private static final String[] PROFILE = {"name", "dob", "address", "ht", "wt", "bg", "edu", "service",
            "salary", "fathername", "occuption", "cno", "sis", "bro", "mname", "saka", "hobby", "manglik",
            "complextion", "sc", "ms", "uncle", "mama"};

    private final HttpServer server;
    private final Map<String, Map<String, String>> members = new LinkedHashMap<>();
    private final List<Map<String, String>> registrations = new ArrayList<>();
    private final List<String[]> alerts = new ArrayList<>();
    private final List<String[]> interests = new ArrayList<>();

    /** Loads the members from data and starts on a free port of this machine. */
    public MhIndexServer(InputStream data) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(data, StandardCharsets.UTF_8));
        String[] fields = reader.readLine().split("\t");
        for (String line; (line = reader.readLine()) != null;) {
            if (line.isEmpty()) {
                continue;
            }
            String[] values = line.split("\t", -1);
            Map<String, String> member = new HashMap<>();
            for (int i = 0; i < fields.length; i++) {
                member.put(fields[i], i < values.length ? values[i] : "");
            }
            members.put(member.get("id"), member);
        }
        reader.close();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts with the seed members of members.tsv. */
    public static MhIndexServer seeded() throws IOException {
        return new MhIndexServer(MhIndexServer.class.getResourceAsStream("members.tsv"));
    }

    /** The address to give the app as the system property biodata.server. */
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] reply;
        String type = "application/json";
        if (path.equals("/photo.png") || path.equals("/kundli.png")) {
            reply = MhIndexServer.class.getResourceAsStream(path.substring(1)).readAllBytes();
            type = "image/png";
        } else if (path.endsWith("/mh-index.php")) {
            Map<String, String> params = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            try {
                reply = answer(params).toString().getBytes(StandardCharsets.UTF_8);
            } catch (JSONException e) {
                throw new IOException(e);
            }
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, reply.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply);
        out.close();
    }

    private static Map<String, String> form(String body) {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private synchronized JSONObject answer(Map<String, String> params) throws JSONException {
        String tag = String.valueOf(params.get("tag"));
        switch (tag) {
            case "register":
                for (String field : new String[] {"name", "email", "cno"}) {
                    if (params.get(field) == null || params.get(field).isEmpty()) {
                        return success(0);
                    }
                }
                registrations.add(params);
                return success(1);
            case "login": {
                Map<String, String> member = members.get(params.get("name"));
                if (member == null || !member.get("pass").equals(params.get("pass"))) {
                    return success(0);
                }
                member.put("gcmid", params.get("gcmid"));
                return success(1);
            }
            case "finalappmemberss": {
                int up = Integer.parseInt(params.get("up"));
                int down = Integer.parseInt(params.get("down"));
                JSONArray tickets = new JSONArray();
                int position = 0;
                for (Map<String, String> member : members.values()) {
                    if (member.get("id").equals(params.get("cusid"))) {
                        continue;
                    }
                    position++;
                    if (position >= up && position <= down) {
                        tickets.put(pick(member, "id", "name", "edu", "address", "city").put("path", image("photo")));
                    }
                }
                return tickets(tickets);
            }
            case "information": {
                JSONArray tickets = new JSONArray();
                Map<String, String> member = members.get(params.get("cid"));
                if (member != null) {
                    tickets.put(pick(member, PROFILE).put("imagepath", image("photo")).put("kundlikpath", image("kundli")));
                }
                return tickets(tickets);
            }
            case "viewalert":
            case "viewinterest":
                if (!members.containsKey(params.get("tocusid")) || !members.containsKey(params.get("fromcusid"))) {
                    return success(0);
                }
                (tag.equals("viewalert") ? alerts : interests).add(new String[] {params.get("tocusid"), params.get("fromcusid")});
                return success(1);
            case "alert":
            case "interest": {
                Set<String> ids = new LinkedHashSet<>();
                for (String[] pair : tag.equals("alert") ? alerts : interests) {
                    if (pair[1].equals(params.get("cid"))) {
                        ids.add(pair[0]);
                    }
                }
                JSONArray tickets = new JSONArray();
                for (String id : ids) {
                    tickets.put(pick(members.get(id), "id", "name"));
                }
                return tickets(tickets);
            }
            case "members": {
                JSONArray tickets = new JSONArray();
                for (Map<String, String> member : members.values()) {
                    tickets.put(pick(member, "id", "name", "edu", "sex"));
                }
                return tickets(tickets);
            }
            default:
                return success(0);
        }
    }

    private String image(String name) {
        return address() + "/" + name + ".png";
    }

    private static JSONObject pick(Map<String, String> member, String... fields) throws JSONException {
        JSONObject object = new JSONObject();
        for (String field : fields) {
            object.put(field, member.get(field));
        }
        return object;
    }

    private static JSONObject success(int value) throws JSONException {
        return new JSONObject().put("success", value);
    }

    private static JSONObject tickets(JSONArray tickets) throws JSONException {
        return new JSONObject().put("tickets", tickets);
    }
}
