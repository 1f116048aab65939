/*
 * One handler answers both paths, holding the lock while it matches a code or token, and issued
 * tokens stay in the map for the stub's whole run.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Plain stand-in of WeChat's open API (https://api.weixin.qq.com), the sign-in service that the
 * app asks after WeChat's reply, for tests and runs only. StubServer serves it beside the server
 * replacement and points the app's setting weixin.host at it. /sns/oauth2/access_token answers a
 * new access_token and the openid for the code of one of the accounts in stub-data.json
 * ("wechat"); /sns/userinfo answers that account's openid, nickname, sex (1 male, 2 female) and
 * headimgurl for a token it issued. Anything else gets HTTP 400 with WeChat's errcode and errmsg.
 */
class WeChatOpenApi {

    /** One WeChat user: the code that WeChat's reply carries for it, and its profile. */
    static class Account {
        String code, openid, nickname, headimgurl;
        int sex;
    }

    private final Gson gson = new Gson();
    private final List<Account> accounts;
    private final Map<String, Account> tokens = new HashMap<>();

    WeChatOpenApi(List<Account> accounts) {
        this.accounts = accounts;
    }

    void handle(HttpExchange exchange) throws IOException {
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        JsonObject reply = null;
        synchronized (this) {
            if (exchange.getRequestURI().getPath().equals("/sns/oauth2/access_token")) {
                // Unlike WeChat, this stub ignores appid and secret, accepts the same code any
                // number of times, and leaves refresh_token and scope out of its reply.
                Account a = accounts.stream().filter(x -> x.code.equals(q.get("code"))).findFirst().orElse(null);
                if (a != null && "authorization_code".equals(q.get("grant_type"))) {
                    String token = UUID.randomUUID().toString().replace("-", "");
                    tokens.put(token, a);
                    reply = new JsonObject();
                    reply.addProperty("access_token", token);
                    reply.addProperty("expires_in", 7200);
                    reply.addProperty("openid", a.openid);
                }
            } else if (exchange.getRequestURI().getPath().equals("/sns/userinfo")) {
                Account a = tokens.get(q.get("access_token"));
                if (a != null && a.openid.equals(q.get("openid"))) {
                    reply = gson.toJsonTree(a).getAsJsonObject();
                    reply.remove("code");
                }
            }
        }
        int status = reply == null ? 400 : 200;
        if (reply == null) {
            reply = new JsonObject();
            reply.addProperty("errcode", 40029);
            reply.addProperty("errmsg", "invalid code or access_token");
        }
        byte[] out = gson.toJson(reply).getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return q;
    }
}
