// Stand-in for the app's backend, which can't be had here: the data and the rules of every
// endpoint, over an in-memory store seeded from seed.json. BackendServer puts it on HTTP.
package backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.Function;
import java.util.stream.Collectors;

final class Store {
    static final String OK = "9200", BAD = "9400", LOGIN = "9410", ERROR = "9500";
    static final String WHOLE_HOUSE = "zhengfangzhuangxiu";
    static final String UNLIMITED = "不限";
    private static final DateTimeFormatter LIST_DATE = DateTimeFormatter.ofPattern("yyyy年MM月dd日");

    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;
        ApiError(String code, String msg) { super(msg, null, false, false); this.code = code; }
    }

    /** A success answer with its own msg (the default msg is 成功). */
    record Reply(String msg, Object data) {}

    /** One request: parameters from query string and body, and the authToken (header first). */
    record Req(Map<String, String> params, String token) {
        String opt(String name) { String v = params.get(name); return v == null ? "" : v.trim(); }
        String need(String name) {
            String v = opt(name);
            if (v.isEmpty()) throw bad("缺少参数" + name);
            return v;
        }
    }

    static ApiError bad(String msg) { return new ApiError(BAD, msg); }

    // ---- seed model (field names as in seed.json) ----
    static final class Seed {
        String version;
        List<Account> accounts;
        List<Province> regions;
        Map<String, List<Dict>> dicts;
        List<Worker> workers;
        List<Demand> demands;
        List<Album> albums;
        List<Picture> pictures;
        List<Article> articles;
    }
    static final class Account {
        String userName, password, companyName, contactPerson, phone, address, provinceCode, cityCode, areaCode, picture;
    }
    static final class Province { String id, name; List<City> cities; }
    static final class City { String id, name; Map<String, String> areas; }
    static final class Dict { String dictName, dictCode; }
    static final class Worker {
        String userId, name, sex, phone, cityName, idCard, workYear, qualityRemarkValue, serviceRemarkValue;
        List<String> trades;
    }
    static final class Demand {
        String id, owner, flowStatus, name, linkman, phone;
        String decorateProvinceCode, decorateCityCode, decorateAreaCode;
        String decorateProvinceName, decorateCityName, decorateAreaName, decorateDetailAddress;
        String decorateTime, createTime; // epoch milliseconds
        Integer decorateInDays, createdDaysAgo; // seed only
        String workerTypeCode, workerTypeName, workerCount, decorateCount, unit, cost, lng, lat, remark;
        String isCutPay, cutPayment, qualityRemark, serviceRemark, feedbackRemark;
        List<String> friends, pictures; // worker ids, image names
        boolean cancelled;
    }
    static final class Album { String id, coverName, fengge, huxing, mianji; int photos; }
    static final class Picture { String id, coverName, fengge, kongjian, jubu; }
    static final class Article { String id, tagCode, title, createTime; List<String> body; }

    private final Gson gson = new Gson();
    private final String seedJson;
    private final String base;
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();

    private String version;
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final List<Province> provinces = new ArrayList<>();
    private final Map<String, Province> provinceById = new HashMap<>();
    private final Map<String, City> cityById = new HashMap<>();
    private final Map<String, List<Dict>> dicts = new LinkedHashMap<>();
    private final Map<String, Worker> workers = new LinkedHashMap<>();
    private final Map<String, Demand> demands = new LinkedHashMap<>();
    private final List<Album> albums = new ArrayList<>();
    private final List<Picture> pictures = new ArrayList<>();
    private final List<Article> articles = new ArrayList<>();
    private final Set<String> images = new HashSet<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final List<Map<String, String>> feedbacks = new ArrayList<>();

    Store(String seedJson, String base) {
        this.seedJson = seedJson;
        this.base = base;
        String u = "/1/user/";
        route(u + "login", r -> {
            String t = login(r.need("userName"), r.need("password"));
            if (t == null) throw bad("用户名或密码错误");
            return Map.of("authToken", t);
        });
        route(u + "autoLogin", r -> {
            if (!tokens.containsKey(r.token())) throw new ApiError(LOGIN, "登录已失效，请重新登录");
            return Map.of("authToken", r.token());
        });
        route(u + "logout", r -> { user(r); tokens.remove(r.token()); return null; });
        route(u + "updateUserPassWord", this::changePassword);
        route(u + "checkVersion", r -> obj("isExistVersion", compareVersions(version, r.need("version")) > 0 ? "1" : "0",
                "downloadUrl", base + "/files/update/worker.apk"));
        route(u + "savaFeedbackService", r -> {
            Account a = user(r);
            feedbacks.add(new LinkedHashMap<>(Map.of("content", r.need("content"), "phone", r.opt("phone"), "userName", a.userName)));
            return null;
        });
        route(u + "checkIn", this::checkIn);
        route(u + "province_list", r -> provinces.stream().map(p -> obj("id", p.id, "name", p.name)).toList());
        route(u + "city_list", r -> province(r.need("id")).cities.stream().map(c -> obj("id", c.id, "name", c.name)).toList());
        route(u + "area_list", r -> city(r.need("id")).areas.entrySet().stream().map(e -> obj("id", e.getKey(), "name", e.getValue())).toList());
        route(u + "findDict", r -> dict(r.need("pCode")).stream().map(d -> obj("dictName", d.dictName, "dictCode", d.dictCode)).toList());
        route(u + "findUserById", r -> {
            Account a = user(r);
            return obj("userName", a.userName, "companyName", a.companyName, "picture", image(a.picture), "address", a.address,
                    "contactPerson", a.contactPerson, "phone", a.phone);
        });
        route(u + "updateUserById", r -> {
            Account a = user(r);
            String person = r.opt("contactPerson"), phone = r.opt("phone");
            if (person.isEmpty() && phone.isEmpty()) throw bad("没有要修改的内容");
            if (!person.isEmpty()) a.contactPerson = person;
            if (!phone.isEmpty()) a.phone = phone;
            return new LinkedHashMap<>();
        });
        route(u + "aboutConstruction", r -> demandList(r, "0", "1", "2", "3"));
        route(u + "underConstruction", r -> demandList(r, "4", "5"));
        route(u + "completeConstruction", r -> demandList(r, "6"));
        route(u + "findDemandById", this::demandDetail);
        route(u + "savaDemand", this::saveDemand);
        route(u + "notGrabCancel", r -> { inState(demand(r), "0").cancelled = true; return null; });
        route(u + "grabCancel", r -> { inState(demand(r), "1", "2").cancelled = true; return null; });
        route(u + "updateDemand", r -> {
            Demand d = inState(demand(r), "0", "1", "2");
            String count = number(r, "decorateCount", false), unit = unit(r.need("unit")), cost = number(r, "cost", true);
            d.decorateCount = count; d.unit = unit; d.cost = cost;
            return null;
        });
        route(u + "doPayment", r -> {
            Demand d = demand(r);
            if (!r.opt("flowStatus").isEmpty() && !"3".equals(r.opt("flowStatus"))) throw bad("状态参数错误");
            inState(d, "2").flowStatus = "3";
            return null;
        });
        route(u + "demandGetPhone", r -> {
            Demand d = demand(r);
            if (d.friends.isEmpty()) throw bad("还没有工人接单");
            return workers.get(d.friends.get(0)).phone;
        });
        route(u + "passVerification", this::passVerification);
        route(u + "demandFeedback", r -> {
            Demand d = demand(r);
            String quality = rating(r, "qualityRemark"), service = rating(r, "serviceRemark");
            inState(d, "4", "5", "6");
            d.qualityRemark = quality; d.serviceRemark = service; d.feedbackRemark = r.opt("feedbackRemark");
            return null;
        });
        route(u + "findAllWorker", r -> workerList(w -> true));
        route(u + "findWorkerByCode", r -> {
            String code = r.need("code");
            if (dictName("gongzhong", code).isEmpty()) throw bad("工种不存在");
            return workerList(w -> w.trades.contains(code));
        });
        route(u + "findWorkerByName", r -> workerList(w -> w.name.contains(r.opt("name"))));
        route(u + "findOneWorker", r -> {
            Worker w = workers.get(r.need("userId"));
            if (w == null) throw bad("工人不存在");
            return obj("userId", w.userId, "picture", image("worker-" + w.userId), "name", w.name, "sex", w.sex, "phone", w.phone,
                    "cityName", w.cityName, "idCard", w.idCard, "workerTypeNames", tradeNames(w), "workYear", w.workYear,
                    "qualityRemarkValue", w.qualityRemarkValue, "serviceRemarkValue", w.serviceRemarkValue);
        });
        route("/1/photoCover/list", r -> rows(r, albums.stream()
                .filter(a -> matches(r, "fenggeName", a.fengge) && matches(r, "huxingName", a.huxing) && matches(r, "mianjiName", a.mianji))
                .map(a -> obj("id", a.id, "coverName", a.coverName, "photoAddress", image("album-" + a.id + "-1"))).toList()));
        route("/1/photo/list", r -> {
            Album a = albums.stream().filter(x -> x.id.equals(r.need("id"))).findFirst().orElseThrow(() -> bad("相册不存在"));
            List<Object> rows = new ArrayList<>();
            for (int i = 1; i <= a.photos; i++)
                rows.add(obj("coverName", a.coverName + " " + i + "/" + a.photos, "photoAddress", image("album-" + a.id + "-" + i)));
            return obj("rows", rows);
        });
        route("/1/photoChild/list", r -> rows(r, pictures.stream()
                .filter(p -> matches(r, "fenggeName", p.fengge) && matches(r, "kongjianName", p.kongjian) && matches(r, "jubuName", p.jubu))
                .map(p -> obj("id", p.id, "coverName", p.coverName, "photoAddress", image("pic-" + p.id))).toList()));
        route("/1/article/list", r -> {
            String tag = r.need("tagCode");
            if (!Set.of("0", "1", "2").contains(tag)) throw bad("tagCode只能是0、1、2");
            List<Object> page = page(r, articles.stream().filter(a -> a.tagCode.equals(tag))
                    .sorted(Comparator.comparing((Article a) -> a.createTime).reversed())
                    .map(a -> obj("id", a.id, "title", a.title, "createTime", a.createTime)).toList());
            return page.isEmpty() ? new Reply("没有更多数据", page) : page;
        });
        route("/1/article/bodyText", r -> {
            Article a = article(r.need("id"));
            if (a == null) throw bad("文章不存在");
            return obj("title", a.title, "articleAddress", base + "/files/article/" + a.id + ".html");
        });
        reset();
    }

    private void route(String path, Function<Req, Object> handler) { routes.put(path, handler); }

    /** The endpoint at path (null if none); it returns data or a Reply, or throws ApiError for 9400/9410. */
    Function<Req, Object> endpoint(String path) { return routes.get(path); }

    // ---- state ----
    void reset() {
        Seed s = gson.fromJson(seedJson, Seed.class);
        version = s.version;
        accounts.clear(); provinces.clear(); provinceById.clear(); cityById.clear();
        dicts.clear(); workers.clear(); demands.clear(); albums.clear(); pictures.clear(); articles.clear();
        images.clear(); tokens.clear(); feedbacks.clear();
        for (Account a : s.accounts) { accounts.put(a.userName, a); images.add(a.picture); }
        for (Province p : s.regions) {
            provinces.add(p);
            provinceById.put(p.id, p);
            for (City c : p.cities) cityById.put(c.id, c);
        }
        dicts.putAll(s.dicts);
        for (Worker w : s.workers) { workers.put(w.userId, w); images.add("worker-" + w.userId); }
        for (Demand d : s.demands) {
            d.decorateTime = String.valueOf(dayStart(d.decorateInDays == null ? 0 : d.decorateInDays));
            d.createTime = String.valueOf(System.currentTimeMillis() - (d.createdDaysAgo == null ? 0 : d.createdDaysAgo) * 86_400_000L);
            d.decorateInDays = d.createdDaysAgo = null;
            fill(d);
            images.addAll(d.pictures);
            demands.put(d.id, d);
        }
        for (Album a : s.albums) {
            albums.add(a);
            for (int i = 1; i <= a.photos; i++) images.add("album-" + a.id + "-" + i);
        }
        for (Picture p : s.pictures) { pictures.add(p); images.add("pic-" + p.id); }
        articles.addAll(s.articles);
    }

    void setVersion(String v) { version = v; }
    String version() { return version; }
    boolean hasImage(String name) { return images.contains(name); }

    String login(String userName, String password) {
        Account a = accounts.get(userName);
        if (a == null || !a.password.equals(password)) return null;
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, a.userName);
        return token;
    }

    Map<String, Object> demandCopy(String id) {
        Demand d = demands.get(id);
        return d == null ? null : gson.fromJson(gson.toJson(d), new TypeToken<LinkedHashMap<String, Object>>() {}.getType());
    }

    Map<String, String> accountCopy(String userName) {
        Account a = accounts.get(userName);
        return a == null ? null : gson.fromJson(gson.toJson(a), new TypeToken<LinkedHashMap<String, String>>() {}.getType());
    }

    List<Map<String, String>> feedbackCopy() {
        return feedbacks.stream().map(f -> (Map<String, String>) new LinkedHashMap<>(f)).collect(Collectors.toList());
    }

    String articleHtml(String id) {
        Article a = article(id);
        if (a == null) return null;
        StringBuilder b = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>")
                .append(html(a.title)).append("</title></head>\n<body>\n<h1>").append(html(a.title)).append("</h1>\n<p><small>")
                .append(html(a.createTime)).append("</small></p>\n");
        for (String p : a.body) b.append("<p>").append(html(p)).append("</p>\n");
        return b.append("</body></html>\n").toString();
    }

    // ---- endpoints with more to do ----
    private Object changePassword(Req r) {
        Account a = user(r);
        String old = r.need("oldPassword"), pw = r.need("password");
        if (!a.password.equals(old)) throw bad("原密码错误");
        a.password = pw;
        return null;
    }

    private Object checkIn(Req r) {
        Account a = new Account();
        a.companyName = r.need("companyName");
        a.contactPerson = r.need("contactPerson");
        a.phone = r.need("phone");
        a.provinceCode = r.need("provinceCode");
        a.cityCode = r.need("cityCode");
        a.areaCode = r.need("AreaCode");
        String address = r.need("address");
        String[] names = regionNames(a.provinceCode, a.cityCode, a.areaCode);
        if (accounts.containsKey(a.phone)) throw bad("该手机号已经入驻");
        a.userName = a.phone;
        a.password = "123456";
        a.address = names[0] + names[1] + names[2] + address;
        a.picture = "company";
        accounts.put(a.userName, a);
        return a.userName;
    }

    private Object saveDemand(Req r) {
        Account a = user(r);
        Demand d = new Demand();
        d.name = r.need("name");
        d.linkman = r.need("linkman");
        d.phone = r.need("phone");
        d.decorateProvinceCode = r.need("decorateProvinceCode");
        d.decorateCityCode = r.need("decorateCityCode");
        d.decorateAreaCode = r.need("decorateAreaCode");
        d.decorateDetailAddress = r.need("decorateDetailAddress");
        try {
            long time = Long.parseLong(r.need("timeDecorate"));
            if (time <= 0) throw new NumberFormatException();
            d.decorateTime = String.valueOf(time);
        } catch (NumberFormatException e) {
            throw bad("施工时间格式错误");
        }
        d.workerTypeCode = r.need("workerTypeCode");
        try {
            if (Integer.parseInt(r.need("workerCount")) < 1) throw new NumberFormatException();
        } catch (NumberFormatException e) {
            throw bad("工人数量必须是正整数");
        }
        d.workerCount = r.opt("workerCount");
        d.decorateCount = number(r, "decorateCount", false);
        d.unit = unit(r.need("unit"));
        d.cost = number(r, "cost", true);
        d.lng = r.opt("lng");
        d.lat = r.opt("lat");
        d.remark = r.opt("remark");
        d.owner = a.userName;
        d.flowStatus = "0";
        d.createTime = String.valueOf(System.currentTimeMillis());
        d.friends = new ArrayList<>();
        d.pictures = new ArrayList<>();
        fill(d);
        d.id = String.valueOf(demands.keySet().stream().mapToLong(Long::parseLong).max().orElse(1000) + 1);
        demands.put(d.id, d);
        return d.id;
    }

    private Object passVerification(Req r) {
        Demand d = demand(r);
        String status = r.need("flowStatus");
        if (!status.equals("6") && !status.equals("4")) throw bad("flowStatus只能是6（验收通过）或4（返工）");
        String isCutPay = r.opt("isCutPay").isEmpty() || status.equals("4") ? "0" : r.opt("isCutPay"); // no deduction on rework
        if (!isCutPay.equals("0") && !isCutPay.equals("1")) throw bad("isCutPay只能是0或1");
        String cut = isCutPay.equals("1") ? number(r, "cutPayment", true) : "0";
        inState(d, "5");
        d.flowStatus = status;
        d.isCutPay = isCutPay;
        d.cutPayment = cut;
        return null;
    }

    private List<Object> demandList(Req r, String... states) {
        Account a = user(r);
        Set<String> wanted = Set.of(states);
        return demands.values().stream()
                .filter(d -> d.owner.equals(a.userName) && !d.cancelled && wanted.contains(d.flowStatus))
                .sorted(Comparator.comparing((Demand d) -> Long.parseLong(d.createTime)).thenComparing(d -> Long.parseLong(d.id)).reversed())
                .map(d -> {
                    Map<String, Object> m = demandFields(d);
                    m.put("decorateTime", Instant.ofEpochMilli(Long.parseLong(d.decorateTime)).atZone(ZoneId.systemDefault()).format(LIST_DATE));
                    return (Object) m;
                }).toList();
    }

    private Object demandDetail(Req r) {
        Demand d = demand(r);
        Map<String, Object> m = demandFields(d);
        m.putAll(obj("linkman", d.linkman, "phone", d.phone, "lng", d.lng, "lat", d.lat, "isCutPay", d.isCutPay,
                "cutPayment", d.cutPayment, "pictures", d.pictures.stream().map(this::image).toList(),
                "qualityRemark", d.qualityRemark, "serviceRemark", d.serviceRemark, "feedbackRemark", d.feedbackRemark));
        List<Object> friends = d.friends.stream().map(id -> (Object) obj("userId", id, "name", workers.get(id).name)).toList();
        return obj("demand", m, "friends", friends);
    }

    private Map<String, Object> demandFields(Demand d) {
        return obj("id", d.id, "name", d.name, "decorateTime", d.decorateTime, "flowStatus", d.flowStatus, "workerCount", d.workerCount,
                "workerTypeName", d.workerTypeName, "unit", d.unit, "decorateCount", d.decorateCount, "cost", d.cost,
                "decorateProvinceName", d.decorateProvinceName, "decorateCityName", d.decorateCityName,
                "decorateAreaName", d.decorateAreaName, "decorateDetailAddress", d.decorateDetailAddress, "remark", d.remark,
                "friend", d.friends.stream().map(id -> workers.get(id).name).collect(Collectors.joining(" ")));
    }

    /** Looks up the names of a demand's region and trade; defaults the fields a new demand has empty. */
    private void fill(Demand d) {
        String[] names = regionNames(d.decorateProvinceCode, d.decorateCityCode, d.decorateAreaCode);
        d.decorateProvinceName = names[0];
        d.decorateCityName = names[1];
        d.decorateAreaName = names[2];
        if (WHOLE_HOUSE.equals(d.workerTypeCode)) d.workerTypeName = "";
        else d.workerTypeName = dictName("gongzhong", d.workerTypeCode).orElseThrow(() -> bad("工种不存在"));
        if (d.remark == null) d.remark = "";
        if (d.lng == null) d.lng = "";
        if (d.lat == null) d.lat = "";
        if (d.isCutPay == null) d.isCutPay = "0";
        if (d.cutPayment == null) d.cutPayment = "0";
        if (d.qualityRemark == null) d.qualityRemark = "";
        if (d.serviceRemark == null) d.serviceRemark = "";
        if (d.feedbackRemark == null) d.feedbackRemark = "";
    }

    // ---- helpers ----
    private static ApiError loginNeeded() { return new ApiError(LOGIN, "请先登录"); }

    private Account user(Req r) {
        String userName = r.token().isEmpty() ? null : tokens.get(r.token());
        Account a = userName == null ? null : accounts.get(userName);
        if (a == null) throw loginNeeded();
        return a;
    }

    /** The logged-in account's (not cancelled) demand named by the id parameter. */
    private Demand demand(Req r) {
        Account a = user(r);
        Demand d = demands.get(r.need("id"));
        if (d == null || d.cancelled || !d.owner.equals(a.userName)) throw bad("需求不存在");
        return d;
    }

    private static Demand inState(Demand d, String... states) {
        if (!Arrays.asList(states).contains(d.flowStatus)) throw bad("当前状态（" + d.flowStatus + "）不能进行此操作");
        return d;
    }

    private Province province(String id) {
        Province p = provinceById.get(id);
        if (p == null) throw bad("省份不存在");
        return p;
    }

    private City city(String id) {
        City c = cityById.get(id);
        if (c == null) throw bad("城市不存在");
        return c;
    }

    private String[] regionNames(String provinceCode, String cityCode, String areaCode) {
        Province p = province(provinceCode);
        City c = city(cityCode);
        if (!p.cities.contains(c) || !c.areas.containsKey(areaCode)) throw bad("省市区不匹配");
        return new String[] {p.name, c.name, c.areas.get(areaCode)};
    }

    private List<Dict> dict(String pCode) {
        List<Dict> list = dicts.get(pCode);
        if (list == null) throw bad("字典不存在：" + pCode);
        return list;
    }

    /** The name of the entry with this code in dictionary pCode, if there is such an entry. */
    private Optional<String> dictName(String pCode, String code) {
        return dict(pCode).stream().filter(d -> d.dictCode.equals(code)).map(d -> d.dictName).findFirst();
    }

    private String unit(String code) {
        if (dictName("gcldw", code).isEmpty()) throw bad("工程量单位错误");
        return code;
    }

    /** A positive number (or, when zeroAllowed, a non-negative one) from the named parameter. */
    private static String number(Req r, String name, boolean zeroAllowed) {
        String v = r.need(name);
        try {
            double x = Double.parseDouble(v);
            if (Double.isFinite(x) && (x > 0 || zeroAllowed && x == 0)) return v;
        } catch (NumberFormatException ignored) { }
        throw bad(name + "必须是" + (zeroAllowed ? "非负数" : "正数"));
    }

    private static String rating(Req r, String name) {
        String v = r.need(name);
        try {
            double x = Double.parseDouble(v);
            if (x >= 0 && x <= 10) return v;
        } catch (NumberFormatException ignored) { }
        throw bad(name + "必须是0到10之间的数");
    }

    private List<Object> workerList(java.util.function.Predicate<Worker> filter) {
        return workers.values().stream().filter(filter).map(w -> (Object) obj("userId", w.userId, "name", w.name,
                "picture", image("worker-" + w.userId), "workerTypeNames", tradeNames(w))).toList();
    }

    private String tradeNames(Worker w) {
        return w.trades.stream().map(code -> dictName("gongzhong", code).orElse(code)).collect(Collectors.joining(" "));
    }

    private static boolean matches(Req r, String filter, String value) {
        String f = r.opt(filter);
        return f.isEmpty() || f.equals(UNLIMITED) || f.equals(value);
    }

    private static List<Object> page(Req r, List<?> all) {
        int page, size;
        try {
            page = r.opt("currentPage").isEmpty() ? 1 : Integer.parseInt(r.opt("currentPage"));
            size = r.opt("numPerPage").isEmpty() ? 10 : Integer.parseInt(r.opt("numPerPage"));
        } catch (NumberFormatException e) {
            throw bad("分页参数错误");
        }
        if (page < 1 || size < 1) throw bad("分页参数错误");
        long from = (long) (page - 1) * size;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + size)));
    }

    private static Object rows(Req r, List<?> all) {
        List<Object> rows = page(r, all);
        return rows.isEmpty() ? new Reply("没有更多数据", null) : obj("rows", rows);
    }

    private Article article(String id) {
        return articles.stream().filter(a -> a.id.equals(id)).findFirst().orElse(null);
    }

    private String image(String name) { return base + "/files/img/" + name + ".png"; }

    private static long dayStart(int daysFromToday) {
        return LocalDate.now().plusDays(daysFromToday).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** Compares dotted version numbers ("1.10" > "1.9"); non-digits in a part are ignored. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Long.compare(part(x, i), part(y, i));
            if (c != 0) return c;
        }
        return 0;
    }

    private static long part(String[] parts, int i) {
        if (i >= parts.length) return 0;
        String digits = parts[i].replaceAll("\\D.*$", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits.length() > 18 ? digits.substring(0, 18) : digits);
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
