package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorritia.core.helper.AESHelper;
import com.lorritia.core.helper.MD5Helper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import standin.server.StandInServer;

/**
 * Starts the stand-in server in-process and talks to it the way the app's interceptors do:
 * SignatureInterceptor's sign, EncryptionInterceptor's {key, enc} body, DecryptionInterceptor's
 * unwrapping of the answer.
 */
public class StandInServerTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        Path dir = Files.createTempDirectory("dzg-standin-test");
        server = new StandInServer(0, Paths.get("stubs/standin/server/data.json"),
                dir.resolve("keys.properties"), dir.resolve("state.json"));
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void signedRequestIsAnsweredAndWrongSignatureIsRefused() throws Exception {
        // splash set-up: a signed GET under /dzg-rest-normal/, answered encrypted
        JsonObject env = call("GET", "dzg-rest-normal/common/env?imei=test-device", null, false);
        assertEquals(1000, env.get("ResultCode").getAsInt());
        assertEquals(0, env.getAsJsonObject("Data").get("env").getAsInt());

        // a signed, encrypted POST
        String body = "{\"phoneNo\":\"13800000001\"}";
        JsonObject logout = call("POST", "dzg-rest-normal/store/sLoginOut", body, false);
        assertEquals(1000, logout.get("ResultCode").getAsInt());

        // the same request with a wrong signature gets the error envelope the app shows
        JsonObject refused = call("POST", "dzg-rest-normal/store/sLoginOut", body, true);
        assertEquals(1002, refused.get("ResultCode").getAsInt());
        assertTrue(refused.get("Message").getAsString().contains("签名校验失败"));
        assertFalse(refused.has("Data") && refused.get("Data").isJsonObject());
    }

    @Test
    public void anEndpointWithoutHandlerAnswersAnErrorThatNamesIt() throws Exception {
        for (JsonObject answer : new JsonObject[]{call("POST", "dzg-rest-normal/no/such/save", "{\"a\":\"1\"}", false),
                call("GET", "dzg-rest-normal/no/such/list?a=1", null, false)}) {
            assertEquals(1404, answer.get("ResultCode").getAsInt());
            assertTrue(answer.get("Message").getAsString(), answer.get("Message").getAsString().contains("no/such/"));
        }
    }

    /** Sends a request signed like SignatureInterceptor; POST bodies go encrypted. */
    private JsonObject call(String method, String pathAndQuery, String json, boolean wrongSign) throws Exception {
        String ts = String.valueOf(System.currentTimeMillis());
        String nonce = "n0nce123";
        String sign;
        if ("GET".equals(method)) {
            // sorted params with ts and noncestr, then the key secret
            String query = pathAndQuery.substring(pathAndQuery.indexOf('?') + 1);
            java.util.TreeMap<String, String> params = new java.util.TreeMap<>();
            params.put("ts", ts);
            params.put("noncestr", nonce);
            for (String pair : query.split("&")) {
                params.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
            StringBuilder sb = new StringBuilder();
            params.forEach((k, v) -> sb.append(k).append('=').append(v).append('&'));
            sb.append("keysecret=YOUR_KEY_SECRET");
            sign = MD5Helper.calculate(sb.toString());
        } else {
            sign = MD5Helper.calculate("noncestr=" + nonce + "&param=" + MD5Helper.calculate(json)
                    + "&ts=" + ts + "&keysecret=YOUR_KEY_SECRET");
        }
        if (wrongSign) sign = MD5Helper.calculate(sign);

        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + pathAndQuery).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Authorization", "sign=" + sign + "|appkey=YOUR_APP_KEY|origin=1|v=1|token=|model=test|vname=1.0|ts="
                + ts + "|noncestr=" + nonce);
        connection.setRequestProperty("token", "");
        if (json != null) {
            String aesKey = "0123456789abcdef";
            JsonObject envelope = new JsonObject();
            envelope.addProperty("key", StandInServer.Crypto.rsaEncrypt(aesKey,
                    StandInServer.Crypto.publicKey(server.rsaPub())));
            envelope.addProperty("enc", AESHelper.encrypt(json, aesKey));
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(envelope.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        assertEquals(200, connection.getResponseCode());
        String text;
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            text = bytes.toString(StandardCharsets.UTF_8);
        }
        // DecryptionInterceptor: the AES key is RSA-encrypted for the public key's holder
        JsonObject answer = JsonParser.parseString(text).getAsJsonObject();
        assertTrue("answers under /dzg-rest-*/ come encrypted", answer.has("enc"));
        String key = StandInServer.Crypto.rsaDecrypt(answer.get("key").getAsString(),
                StandInServer.Crypto.publicKey(server.rsaPub()));
        return JsonParser.parseString(AESHelper.decrypt(answer.get("enc").getAsString(), key)).getAsJsonObject();
    }
}
