package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the operator's server (not the real one): answers the app's POSTs to
 * /android/redbutton/NAME.php on 127.0.0.1 from the subscribers in stubs/subscribers.json, and keeps
 * what the app changes (option state, push tokens, login codes) in memory.
 * Run alone: `mvn -q test-compile exec:exec@server` (port 8080, or -Dstub.port).
 */
public final class StubServer {

    private final HttpServer http;
    private final JSONObject data;
    private final SecureRandom random = new SecureRandom();
    /** Scripts asked for, in order, so a caller can see what the app sent. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    private StubServer(int port, JSONObject data) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/android/redbutton/", this::handle);
        http.start();
    }

    /** Starts a server on the port (0: a free one) with the subscribers file's data. */
    public static StubServer start(int port) throws IOException, JSONException {
        Path file = Path.of(System.getProperty("stub.data", "stubs/subscribers.json"));
        return new StubServer(port, new JSONObject(Files.readString(file)));
    }

    /** The base URL that App.requestJson takes as its "redbutton.server" setting. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The contract with this id, as the server holds it now. */
    public JSONObject contract(int id) throws JSONException {
        JSONArray contracts = data.getJSONArray("contracts");
        for (int i = 0; i < contracts.length(); i++) {
            if (contracts.getJSONObject(i).getInt("id") == id) return contracts.getJSONObject(i);
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String script = path.substring(path.lastIndexOf('/') + 1).replace(".php", "");
        requests.add(script);
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        String answer, type = "application/json; charset=utf-8";
        try {
            synchronized (this) {
                answer = answer(script, form).toString();
            }
        } catch (Notice notice) {
            answer = notice.getMessage();
            type = "text/html; charset=utf-8";
        } catch (JSONException | IllegalArgumentException e) {
            answer = "{\"result\":\"error\",\"message\":" + JSONObject.quote(e.getMessage()) + "}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject answer(String script, Map<String, String> form) throws JSONException, Notice {
        JSONObject ok = new JSONObject().put("result", "ok");
        switch (script) {
            case "getCode": {
                JSONObject phone = phone(field(form, "phone"));
                String code = String.format("%04d", random.nextInt(10000));
                phone.put("code", code);
                return ok.put("code", code).put("phone", phone.getString("phone")).put("hash", phone.getString("hash"));
            }
            case "getContracts": {
                JSONObject phone = phone(field(form, "phone"));
                if (!phone.getString("hash").equals(field(form, "phone_hash"))) throw new IllegalArgumentException("Неверный ключ телефона");
                JSONArray ids = phone.getJSONArray("contracts"), rows = new JSONArray();
                for (int i = 0; i < ids.length(); i++) {
                    JSONObject c = contract(ids.getInt(i));
                    JSONObject row = new JSONObject();
                    for (String key : new String[]{"id", "hash", "title", "city", "state", "zone"}) row.put(key, c.get(key));
                    rows.put(row);
                }
                return ok.put("contracts", rows);
            }
            case "setToken":
                contract(form).put("token", field(form, "token"));
                return ok;
            case "getOption": {
                JSONObject c = notice(contract(form));
                return ok.put("option", c.getBoolean("option")).put("balance", c.getDouble("balance"));
            }
            case "setOption": {
                JSONObject c = notice(contract(form));
                String state = field(form, "state");
                if (!state.equals("0") && !state.equals("1")) throw new IllegalArgumentException("Неверное состояние: " + state);
                // Asking for the state that the option already has is refused with that state.
                if (c.getBoolean("option") == state.equals("1")) {
                    return new JSONObject().put("result", "error").put("message", "Опция уже в этом состоянии").put("option", c.getBoolean("option"));
                }
                c.put("option", state.equals("1"));
                return ok.put("option", c.getBoolean("option"));
            }
            case "getBalance":
                return ok.put("balance", notice(contract(form)).getDouble("balance"));
            case "remindPassword": {
                JSONObject c = contract(form);
                c.put("reminders", c.optInt("reminders") + 1);
                return ok;
            }
            case "getDetails":
                return ok.put("details", contract(form).getJSONArray("details"));
            case "getPayments":
                return ok.put("payments", contract(form).getJSONArray("payments"));
            default:
                throw new IllegalArgumentException("Неизвестный запрос: " + script);
        }
    }

    private static String field(Map<String, String> form, String name) {
        String value = form.get(name);
        if (value == null) throw new IllegalArgumentException("Нет поля " + name);
        return value;
    }

    /** The subscriber with this phone, written in any way: digits only, a leading 8 read as 7. */
    private JSONObject phone(String typed) throws JSONException {
        String digits = typed.replaceAll("\\D", "");
        if (digits.length() == 11 && digits.startsWith("8")) digits = "7" + digits.substring(1);
        JSONArray phones = data.getJSONArray("phones");
        for (int i = 0; i < phones.length(); i++) {
            if (phones.getJSONObject(i).getString("phone").equals(digits)) return phones.getJSONObject(i);
        }
        throw new IllegalArgumentException("Номер не найден");
    }

    /** The contract named by the form's id, if its hash matches. */
    private JSONObject contract(Map<String, String> form) throws JSONException {
        JSONObject c;
        try {
            c = contract(Integer.parseInt(field(form, "id")));
        } catch (NumberFormatException e) {
            c = null;
        }
        if (c == null || !c.getString("hash").equals(field(form, "hash"))) throw new IllegalArgumentException("Договор не найден");
        return c;
    }

    /** A contract with a notice page gets that page instead of an answer, as a suspended one does. */
    private static JSONObject notice(JSONObject contract) throws Notice {
        if (contract.has("notice")) throw new Notice(contract.optString("notice"));
        return contract;
    }

    private static final class Notice extends Exception {
        Notice(String page) {
            super(page);
        }
    }

    public static void main(String[] args) throws Exception {
        StubServer server = start(Integer.getInteger("stub.port", 8080));
        System.out.println("Stub server at " + server.url() + "; the app takes it with -Dredbutton.server=" + server.url());
    }
}
