package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quadelia.zys.business.model.ResponseResult;
import com.quadelia.zys.business.model.config.*;
import com.quadelia.zys.business.model.order.*;
import com.quadelia.zys.business.model.product.*;
import com.quadelia.zys.business.model.upload.ResponseUpload;
import com.quadelia.zys.business.model.user.*;
import com.quadelia.zys.support.util.DateTimeGsonAdapter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.joda.time.DateTime;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.util.*;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Working replacement of the app's server (http://service.example/ThreePigEducation/...), for
 * tests and runs only: an HttpServer on 127.0.0.1 and a free port, reached through the JVM's
 * http.proxyHost and http.proxyPort, so the app's services stay as they are. State is kept in
 * memory and seeded from stub-data.json at each start; replies are the app's own models.
 * Result codes: 0 success, 1002 bad request, 1003 not one's own, 1004 not found, 1005 no known
 * user, 1009 not bought, 1010 too few beans, 1011 price changed, 1012 nothing to buy, 1013 order
 * not paid. Beans and membership come only from a paid order, and only confirmPayment pays one.
 */
public class StubServer {

    private static final String ROOT = "/ThreePigEducation/";
    private static final String BASE = "http://service.example" + ROOT;
    /** paycurrency of content orders: beans; the exchange products are paid in fen (1). */
    private static final int BEANS = 2;
    private static final Comparator<Question> NEWEST_QUESTION =
            Comparator.comparing((Question x) -> x.datacreatetime).thenComparing(x -> x.id).reversed();
    private static final Comparator<Comment> NEWEST_COMMENT =
            Comparator.comparing((Comment x) -> x.datacreatedate).thenComparing(x -> x.commentid).reversed();

    private static StubServer running;
    private static byte[] picture;

    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(DateTime.class, new DateTimeGsonAdapter())
            .disableHtmlEscaping()
            .create();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<Long, Content> contents = new LinkedHashMap<>();
    private final Map<Long, Question> questions = new LinkedHashMap<>();
    private final Map<Long, Comment> comments = new LinkedHashMap<>();
    private final Map<Long, Order> orders = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private Data data;
    private long nextId = 1000;
    private HttpServer http;
    private volatile ResponseCreateExchangeOrder lastOrder;

    /**
     * Starts a fresh server (seed data only) and points the JVM's HTTP proxy at it, and the app's
     * setting weixin.host at the stand-in of WeChat's open API that it serves too.
     * @return its port
     */
    public static synchronized int start() throws IOException {
        stop();
        StubServer server = new StubServer();
        server.load();
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.http.createContext("/", server::handle);
        server.http.createContext("/sns/", new WeChatOpenApi(server.data.wechat)::handle);
        server.http.start();
        running = server;
        int port = server.http.getAddress().getPort();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("weixin.host", "http://127.0.0.1:" + port);
        return port;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running = null;
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            System.clearProperty("weixin.host");
        }
    }

    /**
     * The payment provider's notice that an order is paid: credits its beans or makes its user a
     * member. False when there is no such unpaid order.
     */
    public static synchronized boolean confirmPayment(long orderid) {
        return running != null && running.pay(orderid);
    }

    /** The reply to the last exchange order (what the app hands to WeChat or Alipay); for tests. */
    public static synchronized ResponseCreateExchangeOrder lastOrder() {
        return running == null ? null : running.lastOrder;
    }

    public static void main(String[] args) throws IOException {
        System.out.println("StubServer listening on 127.0.0.1:" + start());
    }

    private void load() throws IOException {
        InputStream seed = StubServer.class.getResourceAsStream("/stub-data.json");
        try (Reader in = new InputStreamReader(seed, UTF_8)) {
            data = gson.fromJson(in, Data.class);
        }
        for (User u : data.users) {
            users.put(u.userid, u);
        }
        List<Content> all = new ArrayList<>(data.contents);
        for (int i = 0; i < data.series.count; i++) {
            Content c = gson.fromJson(gson.toJson(data.series.template), Content.class);
            c.id += i;
            c.title = String.format(c.title, i + 1);
            c.imagetextclass = data.series.classes[i % data.series.classes.length];
            c.updatetime = c.updatetime.minusDays(i);
            all.add(c);
        }
        all.sort(Comparator.comparing((Content c) -> c.updatetime).reversed());
        for (Content c : all) {
            if (c.homeimg == null) {
                c.homeimg = String.format(data.homeimg, c.id);
            }
            contents.put(c.id, c);
        }
        for (Question x : data.questions) {
            questions.put(x.id, x);
            for (int i = 1; i <= x.morecomments; i++) {
                Comment c = new Comment();
                c.commentid = ++nextId;
                c.questionid = x.id;
                c.userid = data.users.get(i % data.users.size()).userid;
                c.content = String.format(data.commenttext, i);
                c.datacreatedate = x.datacreatetime.plusMinutes(i);
                comments.put(c.commentid, c);
            }
        }
        for (Comment c : data.comments) {
            comments.put(c.commentid, c);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        String type = "application/json; charset=utf-8";
        byte[] out = null;
        synchronized (this) {
            if (path.startsWith(ROOT + "upload/")) {
                out = file(path.substring(ROOT.length() + 7));
                type = "image/jpeg";
            } else if (path.startsWith(ROOT + "page/")) {
                String page = data.pages.get(path.substring(ROOT.length() + 5));
                out = page == null ? null : page.getBytes(UTF_8);
                type = "text/html; charset=utf-8";
            } else if (path.startsWith(ROOT)) {
                Object reply;
                try {
                    reply = path.equals(ROOT + "UploadImg.ashx") ? upload(exchange, body)
                            : route(path.substring(ROOT.length()), body);
                } catch (RuntimeException e) {
                    Fail f = e instanceof Fail ? (Fail) e : new Fail(1002, "请求有误");
                    JsonObject error = new JsonObject();
                    error.addProperty("code", f.code);
                    error.addProperty("msg", f.getMessage());
                    error.addProperty("message", f.getMessage());
                    reply = error;
                }
                out = reply == null ? null : gson.toJson(reply).getBytes(UTF_8);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
        if (out != null) {
            exchange.getResponseBody().write(out);
        }
        exchange.close();
    }

    /** Answers one JSON request; null for a path the app's services don't have. */
    private Object route(String op, byte[] body) {
        final JsonObject q = new JsonParser().parse(new String(body, UTF_8)).getAsJsonObject();
        final User me = users.get(str(q, "userid"));
        switch (op) {
            case "product/ImageTextList": {
                int type = (int) num(q, "imagetextclass");
                ResponseContentList r = new ResponseContentList();
                r.imagetexts = page(contents.values().stream()
                        .filter(c -> type == -1 || c.imagetextclass == type), q, c -> content(c, me));
                return r;
            }
            case "product/ImageTextDetail": {
                ResponseContentDetail r = new ResponseContentDetail();
                r.imagetext = content(readable(found(contents.get(num(q, "id"))), me), me);
                return r;
            }
            case "product/QuestionGetListByImgTxtId": {
                Content c = readable(found(contents.get(num(q, "imgtextid"))), me);
                ResponseQuestionList r = new ResponseQuestionList();
                r.questions = page(questions.values().stream().filter(x -> x.imgtextid == c.id)
                        .sorted(NEWEST_QUESTION), q, x -> question(x, me));
                return r;
            }
            case "product/QuestionDetail": {
                ResponseQuestionDetail r = new ResponseQuestionDetail();
                r.question = question(found(questions.get(num(q, "id"))), me);
                return r;
            }
            case "product/CommetGetListByQId": {
                Question x = found(questions.get(num(q, "questionid")));
                ResponseCommentList r = new ResponseCommentList();
                r.comments = page(comments.values().stream().filter(c -> c.questionid == x.id)
                        .sorted(NEWEST_COMMENT), q, c -> post(c, CommentEntity.class));
                return r;
            }
            case "product/ImageTextMyList": {
                int type = (int) num(q, "imgtexttp");
                if (type != 1 && type != 2) {
                    throw new Fail(1002, "列表类型有误");
                }
                ResponseMyContentList r = new ResponseMyContentList();
                r.imagetexts = page((type == 1 ? need(me).favorites : need(me).bought).stream(), q,
                        id -> content(contents.get(id), me));
                return r;
            }
            case "product/QuestionMyList": {
                int type = (int) num(q, "qtype");
                String id = need(me).userid;
                if (type < 1 || type > 3) {
                    throw new Fail(1002, "列表类型有误");
                }
                Predicate<Question> mine = type == 1 ? x -> x.userid.equals(id)
                        : type == 2 ? x -> x.agree.contains(id)
                        : x -> comments.values().stream()
                                .anyMatch(c -> c.questionid == x.id && c.userid.equals(id));
                ResponseMyQuestionList r = new ResponseMyQuestionList();
                r.questions = page(questions.values().stream().filter(mine).sorted(NEWEST_QUESTION), q,
                        x -> question(x, me));
                return r;
            }
            case "product/ImageTextCollect": {
                Content c = found(contents.get(num(q, "imgtextid")));
                if (!need(me).favorites.remove(c.id)) {
                    me.favorites.add(0, c.id);
                }
                return new ResponseResult();
            }
            case "product/QuestionAgree":
                toggle(found(questions.get(num(q, "questionid"))).agree, need(me).userid);
                return new ResponseResult();
            case "product/CommetAgree": {
                Comment c = found(comments.get(num(q, "commentid")));
                toggle(c.agree, need(me).userid);
                ResponseCommentLike r = new ResponseCommentLike();
                r.agreecount = c.agree.size();
                return r;
            }
            case "product/CommetDelete": {
                Comment c = found(comments.get(num(q, "commentid")));
                own(me, c);
                comments.remove(c.commentid);
                return new ResponseResult();
            }
            case "product/QuestionDelete": {
                Question x = found(questions.get(num(q, "id")));
                own(me, x);
                questions.remove(x.id);
                comments.values().removeIf(c -> c.questionid == x.id);
                return new ResponseResult();
            }
            case "product/QuestionAdd": {
                need(me);
                Content c = readable(found(contents.get(num(q, "imgtextid"))), me);
                if (c.iscanquestion != 1) {
                    throw new Fail(1002, "该内容不能提问");
                }
                Question x = new Question();
                x.id = ++nextId;
                x.imgtextid = c.id;
                x.userid = me.userid;
                x.questioncontent = text(str(q, "questioncontent"));
                String[] images = gson.fromJson(q.get("questionimg"), String[].class);
                if (images != null && images.length > 9) {
                    throw new Fail(1002, "最多9张图片");
                }
                for (int i = 0; images != null && i < images.length; i++) {
                    x.questionimgs.add(images[i]);
                }
                x.datacreatetime = DateTime.now();
                questions.put(x.id, x);
                return new ResponseResult();
            }
            case "product/CommetAdd": {
                need(me);
                Comment c = new Comment();
                c.questionid = found(questions.get(num(q, "questionid"))).id;
                c.commentid = ++nextId;
                c.userid = me.userid;
                c.content = text(str(q, "content"));
                c.datacreatedate = DateTime.now();
                comments.put(c.commentid, c);
                return new ResponseResult();
            }
            case "user/Login": {
                int type = (int) num(q, "logintype");
                String id = str(q, "loginid");
                if (id.isEmpty()) {
                    throw new Fail(1002, "登录信息有误");
                }
                User u = users.values().stream().filter(x -> x.logintype == type && id.equals(x.loginid))
                        .findFirst().orElse(null);
                if (u == null) {
                    u = new User();
                    u.userid = "u" + (++nextId);
                    u.logintype = type;
                    u.loginid = id;
                    u.nickname = str(q, "nickname");
                    u.headimg = str(q, "headimg");
                    u.sex = (int) num(q, "sex");
                    users.put(u.userid, u);
                }
                return userInfo(u);
            }
            case "user/Center":
                return userInfo(need(me));
            case "user/ChangePersonInfo": {
                need(me);
                int type = (int) num(q, "infotype");
                String value = str(q, type == RequestChangeUserInfo.INFO_TYPE_NAME ? "nickname" : "headimg")
                        .trim();
                if (type == RequestChangeUserInfo.INFO_TYPE_NAME
                        && value.length() >= 2 && value.length() <= 10) {
                    me.nickname = value;
                } else if (type == RequestChangeUserInfo.INFO_TYPE_HEAD && !value.isEmpty()) {
                    me.headimg = value;
                } else {
                    throw new Fail(1002,
                            type == RequestChangeUserInfo.INFO_TYPE_NAME ? "昵称须为2-10个字" : "修改内容有误");
                }
                ResponseChangeUserInfo r = new ResponseChangeUserInfo();
                r.message = "修改成功";
                return r;
            }
            case "order/ImgTextBuyAmount": {
                need(me);
                Content c = found(contents.get(num(q, "imgtextid")));
                int type = (int) num(q, "buytype");
                if (type != 1 && type != 2) {
                    throw new Fail(1002, "购买类型有误");
                }
                List<Content> items = (type == 1 ? Stream.of(c) : c.related.stream().map(contents::get))
                        .filter(x -> x.ispay == 1 && !bought(me, x)).collect(Collectors.toList());
                if (items.isEmpty()) {
                    throw new Fail(1012, "没有需要购买的内容");
                }
                ResponseContentAmount r = new ResponseContentAmount();
                r.bimgtexts = items.stream().map(x -> child(x.id)).collect(Collectors.toList());
                r.paytotalamount = items.stream().mapToInt(x -> x.price).sum();
                r.paycurrency = BEANS;
                r.personhasyiamount = me.yimoney;
                r.iscanbuy = me.yimoney >= r.paytotalamount ? 1 : 0;
                return r;
            }
            case "order/ImgTextCreate": {
                need(me);
                ChildContent[] items = gson.fromJson(q.get("bimgtexts"), ChildContent[].class);
                if (items == null || items.length == 0) {
                    throw new Fail(1012, "没有需要购买的内容");
                }
                List<Content> list = new ArrayList<>();
                for (ChildContent item : items) {
                    Content c = found(contents.get(item.id));
                    if (c.ispay != 1 || bought(me, c) || list.contains(c)) {
                        throw new Fail(1012, "《" + c.title + "》无需购买");
                    }
                    list.add(c);
                }
                int total = list.stream().mapToInt(x -> x.price).sum();
                if (num(q, "paytotalamount") != total || num(q, "paycurrency") != BEANS) {
                    throw new Fail(1011, "价格已变化，请重新购买");
                }
                if (me.yimoney < total) {
                    throw new Fail(1010, "神秘豆不足");
                }
                me.yimoney -= total;
                for (Content c : list) {
                    me.bought.add(0, c.id);
                }
                return new ResponseCreateContentOrder();
            }
            case "order/VipOrYiBiCreate":
                return createOrder(need(me), q);
            case "order/GetVipAndYiBiList": {
                String id = need(me).userid;
                ResponseRecordList r = new ResponseRecordList();
                r.orders = page(orders.values().stream().filter(o -> o.paid && o.userid.equals(id))
                        .sorted(Comparator.comparing((Order o) -> o.orderid).reversed()), q, o -> {
                    OrderEntity e = new OrderEntity();
                    e.orderid = o.orderid;
                    e.showtext = o.product.showtext;
                    e.payamount = o.product.payamount;
                    e.createtime = o.createtime;
                    return e;
                });
                return r;
            }
            case "order/WeChatPayQuery": {
                String id = need(me).userid;
                String prepayid = str(q, "prepayid");
                Order o = found(orders.values().stream().filter(x -> prepayid.equals(x.prepayid)
                        && x.userid.equals(id)).findFirst().orElse(null));
                if (!o.paid) {
                    throw new Fail(1013, "订单未支付");
                }
                return new ResponseResult();
            }
            case "config/BuyProduct": {
                ResponseProduct r = new ResponseProduct();
                r.buyproducts = data.buyproducts;
                return r;
            }
            case "config/UpdateVersion":
                return new ResponseUpdateVersion();
            default:
                return null;
        }
    }

    /** An unpaid order for one of the products, with what the chosen provider needs to pay it. */
    private ResponseCreateExchangeOrder createOrder(User me, JsonObject q) {
        int paytype = (int) num(q, "paytype");
        if (paytype != 1 && paytype != 2) {
            throw new Fail(1002, "不支持的支付方式");
        }
        Order o = new Order();
        o.product = found(data.buyproducts.stream().filter(p -> p.ordertype == num(q, "ordertype")
                && p.yimoneycount == num(q, "yimoneycount") && p.payamount == num(q, "payamount")
                && p.paycurrency == num(q, "paycurrency")).findFirst().orElse(null));
        o.orderid = ++nextId;
        o.userid = me.userid;
        o.createtime = DateTime.now();
        orders.put(o.orderid, o);
        ResponseCreateExchangeOrder r = new ResponseCreateExchangeOrder();
        r.orderid = o.orderid;
        r.payamount = o.product.payamount;
        if (paytype == 1) {
            o.prepayid = "wx" + o.orderid;
            r.wechatpay = new ResponseCreateExchangeOrder.WeiXinEntity();
            r.wechatpay.partnerId = "stubpartner";
            r.wechatpay.prepayId = o.prepayid;
            r.wechatpay.packageValue = "Sign=WXPay";
            r.wechatpay.nonceStr = UUID.randomUUID().toString().replace("-", "");
            r.wechatpay.timeStamp = String.valueOf(o.createtime.getMillis() / 1000);
            String signed = r.wechatpay.partnerId + o.prepayid + r.wechatpay.nonceStr + r.wechatpay.timeStamp;
            // A name-based UUID of four fields, not a WeChat Pay signature, which is computed over
            // the sorted key=value fields, appid included, and the merchant key.
            r.wechatpay.sign = UUID.nameUUIDFromBytes(signed.getBytes(UTF_8)).toString().replace("-", "")
                    .toUpperCase();
        } else {
            r.alipay = new ResponseCreateExchangeOrder.AlipayEntity();
            r.alipay.notify = BASE + "order/AlipayNotify";
        }
        lastOrder = r;
        return r;
    }

    private synchronized boolean pay(long orderid) {
        Order o = orders.get(orderid);
        if (o == null || o.paid) {
            return false;
        }
        o.paid = true;
        User u = users.get(o.userid);
        if (o.product.ordertype == 1) {
            u.yimoney += o.product.yimoneycount;
        } else {
            u.isvip = 1;
            u.vipdatetime = DateTime.now().plusYears(1);
        }
        return true;
    }

    /** Multipart parts "domain" and "upfile"; the file is kept and served at imgaddress. */
    private ResponseUpload upload(HttpExchange exchange, byte[] body) {
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String boundary = type.replaceAll(".*boundary=\"?([^\";]+).*", "$1");
        String domain = "";
        byte[] file = null;
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String value = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            if (part.substring(0, head).contains("name=\"domain\"")) {
                domain = value.replaceAll("[^A-Za-z0-9]", "");
            } else if (part.substring(0, head).contains("name=\"upfile\"")) {
                file = value.getBytes(ISO_8859_1);
            }
        }
        if (file == null || file.length == 0) {
            throw new Fail(1002, "没有上传的文件");
        }
        String name = (domain.isEmpty() ? "img" : domain) + "/" + (++nextId) + ".jpg";
        files.put(name, file);
        ResponseUpload r = new ResponseUpload();
        r.imgaddress = BASE + "upload/" + name;
        return r;
    }

    /** An uploaded file, its thumbnail (the same bytes), or a plain picture for the seed images. */
    private byte[] file(String name) {
        byte[] bytes = files.get(name.replace("_thumb.jpg", ".jpg"));
        return bytes == null && name.startsWith("seed/") && name.endsWith(".jpg") ? picture() : bytes;
    }

    // Not synchronized on the class: stop() holds that lock while it waits for the handler here.
    private static byte[] picture() {
        if (picture == null) {
            BufferedImage image = new BufferedImage(90, 50, BufferedImage.TYPE_INT_RGB);
            for (int i = 0; i < 90 * 50; i++) {
                image.setRGB(i % 90, i / 90, 0xF2C89B - (i / 90) * 0x010101);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, "jpg", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            picture = out.toByteArray();
        }
        return picture;
    }

    /** A content as the user sees it: a paid one not bought yet comes without its body. */
    private ContentEntity content(Content c, User me) {
        ContentEntity e = gson.fromJson(gson.toJsonTree(c), ContentEntity.class);
        e.hasbuy = bought(me, c) ? 1 : 0;
        e.hascollect = me != null && me.favorites.contains(c.id) ? 1 : 0;
        if (e.needPay()) {
            e.content = e.linkaddress = e.voiceaddress = null;
        }
        e.relateimagetexts = new ArrayList<>();
        for (long id : c.related) {
            Content related = contents.get(id);
            RelativeContentEntity lesson =
                    gson.fromJson(gson.toJsonTree(related), RelativeContentEntity.class);
            lesson.hasbuy = bought(me, related) ? 1 : 0;
            e.relateimagetexts.add(lesson);
        }
        return e;
    }

    private QuestionEntity question(Question x, User me) {
        QuestionEntity e = post(x, QuestionEntity.class);
        e.commentcount = (int) comments.values().stream().filter(c -> c.questionid == x.id).count();
        e.hasagree = me != null && x.agree.contains(me.userid) ? 1 : 0;
        return e;
    }

    /** A question or comment with its author's name, head and membership and its like count. */
    private <T> T post(Post p, Class<T> type) {
        JsonObject o = gson.toJsonTree(p).getAsJsonObject();
        User author = users.get(p.userid);
        o.addProperty("nickname", author.nickname);
        o.addProperty("headimg", author.headimg);
        o.addProperty("isvip", author.isvip);
        o.addProperty("agreecount", p.agree.size());
        return gson.fromJson(o, type);
    }

    private ResponseUserInfo userInfo(User u) {
        ResponseUserInfo r = gson.fromJson(gson.toJsonTree(u), ResponseUserInfo.class);
        r.iscancomment = 1;
        r.iscanquestion = 1;
        r.agreecount = Stream.<Post>concat(questions.values().stream(), comments.values().stream())
                .filter(p -> p.userid.equals(u.userid)).mapToInt(p -> p.agree.size()).sum();
        r.commentcount = (int) comments.values().stream().filter(c -> c.userid.equals(u.userid)).count();
        return r;
    }

    private Content readable(Content c, User me) {
        if (c.ispay == 1 && !bought(me, c)) {
            throw new Fail(1009, "请先购买");
        }
        return c;
    }

    private static boolean bought(User me, Content c) {
        return me != null && me.bought.contains(c.id);
    }

    private static User need(User me) {
        if (me == null) {
            throw new Fail(1005, "请先登录");
        }
        return me;
    }

    private static void own(User me, Post p) {
        if (!need(me).userid.equals(p.userid)) {
            throw new Fail(1003, "只能删除自己发表的内容");
        }
    }

    private static <T> T found(T t) {
        if (t == null) {
            throw new Fail(1004, "不存在或已删除");
        }
        return t;
    }

    private static String text(String s) {
        if (s.trim().isEmpty() || s.length() > 140) {
            throw new Fail(1002, "内容须为1-140个字");
        }
        return s;
    }

    private static void toggle(Set<String> set, String userid) {
        if (!set.remove(userid)) {
            set.add(userid);
        }
    }

    private static ChildContent child(long id) {
        ChildContent c = new ChildContent();
        c.id = id;
        return c;
    }

    /** Page pageno (from 1) of pagesize items, each turned into its reply by f. */
    private static <T, R> List<R> page(Stream<T> all, JsonObject q, Function<T, R> f) {
        int size = (int) num(q, "pagesize");
        size = size > 0 ? size : 20;
        long skip = Math.max(0, num(q, "pageno") - 1) * size;
        return all.skip(skip).limit(size).map(f).collect(Collectors.toList());
    }

    private static String str(JsonObject q, String key) {
        JsonElement e = q.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static long num(JsonObject q, String key) {
        JsonElement e = q.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsBigDecimal().longValue();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** stub-data.json */
    static class Data {
        List<User> users;
        List<Content> contents;
        Series series;
        List<Question> questions;
        List<Comment> comments;
        List<ProductEntity> buyproducts;
        List<WeChatOpenApi.Account> wechat;
        Map<String, String> pages;
        String homeimg, commenttext;
    }

    /** count contents made from template: ids from its id, a day apart, classes in turn. */
    static class Series {
        int count;
        int[] classes;
        Content template;
    }

    static class User {
        String userid, nickname, headimg, loginid;
        int sex, logintype, yimoney, isvip;
        DateTime vipdatetime;
        List<Long> favorites = new ArrayList<>(), bought = new ArrayList<>();
    }

    static class Content {
        long id;
        int imagetextclass, isupdating, ispay, price, iscanquestion;
        String title, homeimg, linkaddress, content, voicetitle, voiceaddress;
        DateTime updatetime;
        List<Long> related = new ArrayList<>();
    }

    static class Post {
        String userid;
        Set<String> agree = new HashSet<>();
    }

    static class Question extends Post {
        long id, imgtextid;
        String questioncontent;
        List<String> questionimgs = new ArrayList<>();
        DateTime datacreatetime;
        int morecomments;
    }

    static class Comment extends Post {
        long commentid, questionid;
        String content;
        DateTime datacreatedate;
    }

    static class Order {
        long orderid;
        String userid, prepayid;
        ProductEntity product;
        DateTime createtime;
        boolean paid;
    }
}
