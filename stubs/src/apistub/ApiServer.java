// Stand-in for the app's HTTPS API server: JDK HttpsServer on 127.0.0.1 with the self-signed certificate in
// stub.p12 (for 127.0.0.1 and localhost), in-memory state seeded from seed.json.
package apistub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class ApiServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Type STRING_MAP = new TypeToken<Map<String, String>>() {}.getType();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final List<String> CARD_FIELDS = List.of("userName", "companyName", "postName", "phone", "wxName",
            "email", "details", "imgUrl", "background", "surface");
    private static final SecureRandom RND = new SecureRandom();

    private record Msg(String msg, Object data) {}
    private record Bytes(String type, byte[] bytes) {}

    private static class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
        Fail(String msg) { this(400, msg); }
    }

    private final HttpsServer http;
    private final Map<String, String> codes = new ConcurrentHashMap<>();       // phone -> last SMS code
    private final Map<String, String> users = new HashMap<>();                // uuid -> phone
    private final Map<String, Map<String, String>> cards = new LinkedHashMap<>(); // card id -> fields + owner "uuid"
    private final Map<String, String> notices = new LinkedHashMap<>();        // viewer + " " + card id -> time
    private final Set<String> likes = new HashSet<>();                        // viewer + " " + card id
    private final Set<String> collects = new LinkedHashSet<>();               // uuid + " p|s " + item id
    private final List<byte[]> images = new ArrayList<>();
    private final Map<String, List<Map<String, String>>> orders = new HashMap<>(); // uuid -> orders, newest first
    private final Map<String, JsonObject> pictures = new LinkedHashMap<>(), stories = new LinkedHashMap<>();
    private final JsonArray types, goods;
    private int nextCard = 1, nextOrder = 1;

    private ApiServer(int port) throws IOException {
        JsonObject seed = GSON.fromJson(new InputStreamReader(ApiServer.class.getResourceAsStream("/apistub/seed.json"), UTF_8), JsonObject.class);
        types = seed.getAsJsonArray("pictureTypes");
        goods = seed.getAsJsonArray("goods");
        for (JsonElement e : seed.getAsJsonArray("pictures")) pictures.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("stories")) stories.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
        http = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setHttpsConfigurator(new HttpsConfigurator(tls()));
        http.createContext("/", this::handle);
        http.start();
    }

    /** TLS with the key in stub.p12; clients trust it through that same file as their trust store. */
    private static SSLContext tls() throws IOException {
        try {
            char[] password = "apistub".toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(ApiServer.class.getResourceAsStream("/apistub/stub.p12"), password);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, password);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            return tls;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    /** The last SMS code sent to this phone (what the SMS gateway stand-in printed). */
    public String lastCode(String phone) { return codes.get(phone); }

    public void stop() { http.stop(0); }

    public static void main(String[] args) {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API stand-in listening on https://127.0.0.1:" + server.port() + "/ (app host setting 127.0.0.1:" + server.port() + ")");
    }

    private void handle(HttpExchange ex) throws IOException {
        Object out;
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            String host = ex.getRequestHeaders().getFirst("Host");
            out = route(path, params(ex), "https://" + (host != null ? host : "127.0.0.1:" + port()));
            if (out instanceof Bytes b) {
                send(ex, b.type(), b.bytes());
                return;
            }
            Msg m = out instanceof Msg ? (Msg) out : new Msg("success", out);
            out = envelope(200, m.msg(), m.data());
        } catch (Fail f) {
            out = envelope(f.code, f.getMessage(), null);
        } catch (RuntimeException e) {
            out = envelope(500, "服务器错误: " + e, null);
        }
        send(ex, "application/json;charset=UTF-8", GSON.toJson(out).getBytes(UTF_8));
    }

    private Object route(String path, Map<String, String> p, String base) {
        String viewer = String.valueOf(p.get("uuid"));
        switch (path) {
            case "/api/center/appUser/sendSmsCode": {
                String phone = p.get("phone");
                if (phone == null || phone.isEmpty()) throw new Fail("手机号不能为空");
                String code = String.format("%06d", RND.nextInt(1_000_000));
                codes.put(phone, code);
                System.out.println("SMS to " + phone + ": " + code);
                return Map.of("phone", phone);
            }
            case "/api/center/appUser/userLogin": {
                String phone = p.get("phone");
                if (phone == null || codes.get(phone) == null || !codes.get(phone).equals(p.get("smsCode"))) throw new Fail("验证码错误");
                String uuid = users.entrySet().stream().filter(e -> e.getValue().equals(phone)).map(Map.Entry::getKey).findFirst().orElse(null);
                if (uuid == null) users.put(uuid = UUID.randomUUID().toString().replace("-", ""), phone);
                return user(uuid);
            }
            case "/api/center/appUser/userInfo":
                return user(viewer);
            case "/api/mingpian/visitingCard/uploadImg": {
                user(viewer);
                String data = p.getOrDefault("base64Imager", "");
                byte[] img;
                try {
                    img = Base64.getMimeDecoder().decode(data.substring(data.indexOf(',') + 1));
                    if (ImageIO.read(new ByteArrayInputStream(img)) == null) throw new IOException("not an image");
                } catch (IllegalArgumentException | IOException e) {
                    throw new Fail("图片上传失败");
                }
                images.add(img);
                return Map.of("img", base + "/img/" + (images.size() - 1));
            }
            case "/api/mingpian/visitingCard/appSaveOrUpdate": {
                user(viewer);
                Map<String, String> card;
                if (p.get("id") == null) {
                    card = new LinkedHashMap<>();
                    card.put("id", String.valueOf(nextCard++));
                    card.put("code", Long.toHexString(RND.nextLong()));
                    card.put("uuid", viewer);
                    cards.put(card.get("id"), card);
                } else if ((card = cards.get(p.get("id"))) == null || !viewer.equals(card.get("uuid"))) {
                    throw new Fail("名片不存在");
                }
                for (String f : CARD_FIELDS) card.put(f, p.get(f));
                return new Msg("保存成功", card(card, viewer));
            }
            case "/api/mingpian/visitingCard/appList":
                user(viewer);
                return cards.values().stream().filter(c -> viewer.equals(c.get("uuid"))).map(c -> card(c, viewer)).collect(Collectors.toList());
            case "/api/mingpian/visitingCard/detail":
                return card(cardById(p.get("id")), viewer);
            case "/api/mingpian/visitingCard/createQRImg": {
                String text = base + "/card/" + cardById(p.get("code")).get("id");
                try {
                    BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
                    BufferedImage img = new BufferedImage(300, 300, BufferedImage.TYPE_BYTE_BINARY);
                    for (int x = 0; x < 300; x++) for (int y = 0; y < 300; y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
                    return png(img);
                } catch (WriterException e) {
                    throw new IllegalStateException(e);
                }
            }
            case "/api/mingpian/notice/addNotice": {
                user(viewer);
                Map<String, String> card = cardByCode(p.get("code"));
                if (viewer.equals(card.get("uuid"))) throw new Fail("不能收藏自己的名片");
                notices.putIfAbsent(viewer + " " + card.get("id"), LocalDateTime.now().format(TIME));
                return new Msg("收藏成功", null);
            }
            case "/api/mingpian/notice/appRemove":
                user(viewer);
                notices.remove(viewer + " " + cardByCode(p.get("code")).get("id"));
                return new Msg("已取消收藏", null);
            case "/api/mingpian/notice/noticeList": {
                user(viewer);
                Map<String, String> collectors = new LinkedHashMap<>(); // collector uuid -> latest time
                notices.forEach((k, time) -> {
                    String[] vc = k.split(" ");
                    if (viewer.equals(cards.get(vc[1]).get("uuid"))) collectors.merge(vc[0], time, (a, b) -> a.compareTo(b) > 0 ? a : b);
                });
                List<Map<String, Object>> friends = new ArrayList<>();
                collectors.forEach((collector, time) -> {
                    Map<String, String> theirs = firstCard(collector);
                    if (theirs.isEmpty()) return;
                    Map<String, Object> f = new LinkedHashMap<>(theirs);
                    f.remove("uuid");
                    f.put("id", Integer.parseInt(theirs.get("id")));
                    f.put("noticeTime", time);
                    f.put("isNotice", notices.containsKey(viewer + " " + theirs.get("id")) ? 1 : 0);
                    friends.add(f);
                });
                return friends;
            }
            case "/api/mingpian/likes/appSaveOrDelete": {
                user(viewer);
                String key = viewer + " " + cardById(p.get("visitingCardId")).get("id");
                boolean liked = likes.add(key) || !likes.remove(key);
                return new Msg(liked ? "点赞成功" : "已取消点赞", Map.of("isLike", liked ? 1 : 0));
            }
            case "/api/bantang/picture/appPictureType":
                return types;
            case "/api/bantang/picture/appPictureList":
                return page(pictures.values().stream().filter(x -> x.get("type").getAsString().equals(p.get("type")))
                        .map(x -> picture(x, viewer, base)).collect(Collectors.toList()), p);
            case "/api/bantang/picture/viewPicDetail":
                return Map.of("pictureInfo", picture(item(pictures, p.get("pictureId")), viewer, base));
            case "/api/shengyb/creationStory/creationStoryList":
                return page(stories.values().stream().map(x -> story(x, viewer)).collect(Collectors.toList()), p);
            case "/api/shengyb/creationStory/creationStoryDetail":
                return Map.of("creationStory", story(item(stories, p.get("id")), viewer));
            case "/api/bantang/userOpeateLog/userOpreateLog": {
                user(viewer);
                boolean isPicture = p.get("pictureId") != null;
                JsonObject x = isPicture ? item(pictures, p.get("pictureId")) : item(stories, p.get("creationStoryId"));
                String key = viewer + (isPicture ? " p " : " s ") + x.get("id").getAsString();
                int delta = switch (String.valueOf(p.get("opreateType"))) {
                    case "ADD" -> collects.add(key) ? 1 : 0;
                    case "DELETE" -> collects.remove(key) ? -1 : 0;
                    default -> throw new Fail("未知操作: " + p.get("opreateType"));
                };
                x.addProperty("collectCount", x.get("collectCount").getAsInt() + delta);
                return new Msg("操作成功", Map.of("collectCount", x.get("collectCount").getAsInt()));
            }
            case "/api/bantang/userOpeateLog/userOpreateList":
                return page(collected(viewer, " p ", pictures, x -> picture(x, viewer, base)), p);
            case "/api/bantang/userOpeateLog/userCollectList":
                return page(collected(viewer, " s ", stories, x -> story(x, viewer)), p);
            case "/api/paydemo/goods/appGoodsList":
                return Map.of("rows", goods);
            case "/api/paydemo/userOrder/buyApplication": {
                user(viewer);
                JsonObject g = null;
                for (JsonElement e : goods) if (e.getAsJsonObject().get("goodsType").getAsString().equals(p.get("goodsType"))) g = e.getAsJsonObject();
                if (g == null) throw new Fail("套餐不存在");
                Map<String, String> order = new LinkedHashMap<>();
                order.put("orderNo", String.format("%d%04d", System.currentTimeMillis(), nextOrder++));
                for (String f : List.of("goodsName", "goodsType", "price")) order.put(f, g.get(f).getAsString());
                order.put("buyTime", LocalDateTime.now().format(TIME));
                order.put("payStatusName", "未支付");
                orders.computeIfAbsent(viewer, k -> new ArrayList<>()).add(0, order);
                String orderString = order.entrySet().stream().limit(4)
                        .map(e -> e.getKey() + "=" + URLEncoder.encode(e.getValue(), UTF_8)).collect(Collectors.joining("&"));
                return Map.of("orderNo", order.get("orderNo"), "orderString", orderString);
            }
            case "/api/paydemo/userOrder/userOrderList":
                user(viewer);
                return orders.getOrDefault(viewer, List.of());
            default:
                if (path.matches("/img/\\d+") && Integer.parseInt(path.substring(5)) < images.size()) {
                    byte[] b = images.get(Integer.parseInt(path.substring(5)));
                    String type = null;
                    try {
                        type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(b));
                    } catch (IOException ignored) {
                    }
                    return new Bytes(type != null ? type : "application/octet-stream", b);
                }
                if (path.startsWith("/pic/") && pictures.containsKey(path.substring(5))) {
                    BufferedImage img = new BufferedImage(360, 640, BufferedImage.TYPE_INT_RGB);
                    Arrays.fill(((DataBufferInt) img.getRaster().getDataBuffer()).getData(),
                            Color.HSBtoRGB(Integer.parseInt(path.substring(5)) * 0.618f, 0.45f, 0.85f));
                    return png(img);
                }
                throw new Fail(404, "接口不存在: " + path);
        }
    }

    private Map<String, Object> user(String uuid) {
        String phone = users.get(uuid);
        if (phone == null) throw new Fail("用户不存在，请先登录");
        Map<String, String> card = firstCard(uuid);
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("uuid", uuid);
        u.put("phone", phone);
        u.put("headPicUrl", card.get("imgUrl"));
        u.put("levelName", "普通用户");
        u.put("isSvip", false);
        for (String f : List.of("userName", "postName", "companyName", "imgUrl")) u.put(f, card.get(f));
        return u;
    }

    private Map<String, String> firstCard(String uuid) {
        return cards.values().stream().filter(c -> uuid.equals(c.get("uuid"))).findFirst().orElse(Map.of());
    }

    private Map<String, String> cardById(String id) {
        Map<String, String> card = cards.get(id);
        if (card == null) throw new Fail("名片不存在");
        return card;
    }

    private Map<String, String> cardByCode(String code) {
        return cardById(cards.values().stream().filter(c -> c.get("code").equals(code)).map(c -> c.get("id")).findFirst().orElse(null));
    }

    private Map<String, Object> card(Map<String, String> card, String viewer) {
        Map<String, Object> c = new LinkedHashMap<>(card);
        c.remove("uuid");
        c.put("isLike", likes.contains(viewer + " " + card.get("id")) ? 1 : 0);
        c.put("isNotice", notices.containsKey(viewer + " " + card.get("id")) ? 1 : 0);
        return c;
    }

    private static JsonObject item(Map<String, JsonObject> items, String id) {
        JsonObject x = id == null ? null : items.get(id);
        if (x == null) throw new Fail("内容不存在");
        return x;
    }

    private JsonObject picture(JsonObject pic, String viewer, String base) {
        JsonObject o = pic.deepCopy();
        String id = pic.get("id").getAsString();
        o.addProperty("pictureId", pic.get("id").getAsLong());
        o.addProperty("imgUrl", base + "/pic/" + id);
        o.addProperty("isCollect", collects.contains(viewer + " p " + id) ? 1 : 0);
        return o;
    }

    private JsonObject story(JsonObject story, String viewer) {
        JsonObject o = story.deepCopy();
        o.addProperty("creationStoryId", story.get("id").getAsLong());
        o.addProperty("isCollect", collects.contains(viewer + " s " + story.get("id").getAsString()) ? 1 : 0);
        return o;
    }

    private List<JsonObject> collected(String uuid, String kind, Map<String, JsonObject> items, Function<JsonObject, JsonObject> out) {
        user(uuid);
        return collects.stream().filter(k -> k.startsWith(uuid + kind)).map(k -> out.apply(items.get(k.substring((uuid + kind).length()))))
                .collect(Collectors.toList());
    }

    private static <T> List<T> page(List<T> all, Map<String, String> p) {
        int size = Integer.parseInt(p.getOrDefault("pageSize", "10")), from = (Integer.parseInt(p.getOrDefault("pageNum", "1")) - 1) * size;
        return from < 0 || from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + size));
    }

    private static Bytes png(BufferedImage img) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new Bytes("image/png", out.toByteArray());
    }

    private static Map<String, Object> envelope(int code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("data", data);
        return m;
    }

    /** Query string, plus a JSON body or multipart/form-data text parts. */
    private static Map<String, String> params(HttpExchange ex) {
        Map<String, String> p = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) for (String kv : query.split("&")) {
            String[] s = kv.split("=", 2);
            p.put(URLDecoder.decode(s[0], UTF_8), s.length > 1 ? URLDecoder.decode(s[1], UTF_8) : "");
        }
        byte[] body;
        try {
            body = ex.getRequestBody().readAllBytes();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/json") && body.length > 0) {
            p.putAll(GSON.<Map<String, String>>fromJson(new String(body, UTF_8), STRING_MAP));
        } else if (type.startsWith("multipart/form-data")) {
            String boundary = type.substring(type.indexOf("boundary=") + 9);
            for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
                int i = part.indexOf("\r\n\r\n");
                Matcher m = PART_NAME.matcher(part);
                if (i >= 0 && m.find() && m.start() < i) p.put(m.group(1), new String(part.substring(i + 4, part.length() - 2).getBytes(ISO_8859_1), UTF_8));
            }
        }
        return p;
    }

    private static void send(HttpExchange ex, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
