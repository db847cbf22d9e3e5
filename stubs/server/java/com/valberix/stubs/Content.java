/*
 * Indexes the data file's entry arrays by id into insertion-ordered maps when constructed, then
 * builds JSON answers from them: home, inspire and mybuild lists and details, news, products, and
 * a user's published, liked, followed and message lists. Lists are paged through Page, which turns
 * the page and pageSize parameters into a from/to slice clamped to the total, and listAnswer marks
 * an empty slice with code 0. Like counts come from scanning every user's likes for a "Kind:id"
 * key, the same key form that entry resolves back to an entry. Bad parameters or unknown ids throw
 * Bad, except in productList, which catches it and still returns an empty data object.
 */
package com.valberix.stubs;

import static com.valberix.stubs.ApiServer.arr;
import static com.valberix.stubs.ApiServer.epoch;
import static com.valberix.stubs.ApiServer.nz;
import static com.valberix.stubs.ApiServer.obj;
import static com.valberix.stubs.ApiServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valberix.stubs.ApiServer.Bad;
import com.valberix.stubs.ApiServer.User;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's content answers (home, inspire, mybuild, news, products, a user's lists), built
 * from the data file and the users' state.
 */
class Content {

	final Map<String, JsonObject> mybuild = new LinkedHashMap<>();
	final Map<String, JsonObject> inspire = new LinkedHashMap<>();
	final Map<String, JsonObject> news = new LinkedHashMap<>();
	final Map<String, JsonObject> products = new LinkedHashMap<>();
	final Map<String, JsonObject> brands = new LinkedHashMap<>();
	final Map<String, JsonObject> categories = new LinkedHashMap<>();
	final List<JsonObject> styles = new ArrayList<>();
	final List<JsonObject> home = new ArrayList<>();
	private final Map<Long, User> users;

	Content(JsonObject data, Map<Long, User> users) {
		this.users = users;
		index(data, "mybuild", mybuild);
		index(data, "inspire", inspire);
		index(data, "news", news);
		index(data, "products", products);
		index(data, "brands", brands);
		index(data, "categories", categories);
		for (JsonElement e : arr(data, "styles"))
			styles.add(e.getAsJsonObject());
		for (JsonElement e : arr(data, "home"))
			home.add(e.getAsJsonObject());
	}

	private static void index(JsonObject data, String key, Map<String, JsonObject> into) {
		for (JsonElement e : arr(data, key))
			into.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
	}

	/** page and pageSize of a list request; page 1 is the first */
	static final class Page {
		final int page, size, total, from, to;

		Page(Req r, int defaultSize, int total) {
			page = intParam(r, "page", 1);
			size = intParam(r, "pageSize", defaultSize);
			if (page < 1 || size < 1)
				throw new Bad(-1, "分页参数不正确");
			this.total = total;
			from = (int) Math.min((long) (page - 1) * size, total);
			to = Math.min(from + size, total);
		}

		boolean empty() {
			return from >= to;
		}

		int totalPage() {
			return (total + size - 1) / size;
		}

		JsonObject pager() {
			return obj("needPaging", total > size, "totalRows", total, "hasPrev", page > 1, "page", page,
					"hasNext", page < totalPage(), "startRow", from, "pageSize", size, "totalPage", totalPage());
		}

		JsonObject query(String condition) {
			return obj("sort", "createTime desc", "condition", condition, "page", page, "matchCat", false,
					"startRow", from, "pageSize", size, "highlight", false, "fields", "");
		}
	}

	static int intParam(Req r, String name, int def) {
		if (!r.has(name))
			return def;
		try {
			return Integer.parseInt(r.get(name));
		} catch (NumberFormatException e) {
			throw new Bad(-1, "参数 " + name + " 不是数字: " + r.get(name));
		}
	}

	/** code 1 with the list, or code 0 when the page holds nothing */
	private static JsonObject listAnswer(Page p, String key, JsonElement value) {
		return obj("code", p.empty() ? 0 : 1, "msg", p.empty() ? "没有更多了" : "ok", key, value);
	}

	// ---------------------------------------------------------------- home

	JsonObject home(Req r) {
		Page p = new Page(r, 5, home.size());
		JsonArray data = new JsonArray();
		for (JsonObject h : home.subList(p.from, p.to)) {
			String type = str(h, "type"), id = str(h, "target");
			JsonObject target = "MybuildProject".equals(type) ? mybuild.get(id) : "InspireProject".equals(type) ? inspire.get(id)
					: "Article".equals(type) ? news.get(id) : "Product".equals(type) ? products.get(id) : null;
			if (type.isEmpty()) { // a notice with no target: its own name and picture
				data.add(obj("id", h.get("id").getAsLong(), "name", str(h, "name"), "imgUrl", str(h, "img"), "tags", arr(h, "tags")));
				continue;
			}
			if (target == null)
				continue;
			String name = "Article".equals(type) ? str(target, "title") : title(target);
			JsonArray images = "Article".equals(type) ? strings(str(target, "img")) : "Product".equals(type) ? arr(target, "images") : itemImages(target);
			data.add(obj("id", h.get("id").getAsLong(), "name", name, "targetType", type, "targetId", id, "imgUrl", cover(target),
					"images", images, "tags", arr(h, "tags")));
		}
		return listAnswer(p, "data", data);
	}

	// ---------------------------------------------------------------- inspire, mybuild

	/** inspire.do / mybuild.do act=list: page, pageSize, facetEx ("themes:ID", "all") */
	JsonObject projectList(Req r, boolean isInspire) {
		Map<String, JsonObject> all = isInspire ? inspire : mybuild;
		String facetEx = nz(r.get("facetEx"));
		int theme = themeFilter(facetEx);
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject e : all.values())
			if (theme == 0 || hasTheme(e, theme))
				list.add(e);
		Page p = new Page(r, 5, list.size());
		JsonArray result = new JsonArray();
		for (JsonObject e : list.subList(p.from, p.to)) {
			User u = users.get(e.get("user").getAsLong());
			result.add(obj("id", str(e, "id"), "project", arr(e, "items").size() > 1, "likeNum", likeNum(kind(isInspire), str(e, "id")),
					"imageUrl", cover(e), "liked", false, "name", title(e), "userId", String.valueOf(u.id), "userIcon", u.icon,
					"userName", u.nickName, "deleted", false, "intro", intro(e), "userType", u.userType(), "themeJson", themeJson(e)));
		}
		JsonArray facetItems = new JsonArray();
		facetItems.add(obj("id", "0", "count", all.size(), "facetEx", "all", "hasSelect", theme == 0, "name", "全部", "img", "style_all.png",
				"fieldName", "themes", "itemId", "0"));
		for (JsonObject s : styles) {
			int id = s.get("id").getAsInt();
			int count = 0;
			for (JsonObject e : all.values())
				if (hasTheme(e, id))
					count++;
			facetItems.add(obj("id", String.valueOf(id), "count", count, "facetEx", "themes:" + id, "hasSelect", theme == id,
					"name", str(s, "name"), "img", str(s, "img"), "fieldName", "themes", "itemId", String.valueOf(id)));
		}
		JsonArray facets = new JsonArray();
		facets.add(obj("field", "themes", "facetEx", facetEx, "hasSelect", theme != 0, "name", "风格", "type", "Style", "facetsItems", facetItems));
		JsonArray hasSelect = new JsonArray();
		if (theme != 0)
			hasSelect.add(obj("field", "themes", "facetEx", facetEx, "name", styleName(theme)));
		JsonObject data = obj("queryString", facetEx, "catName", isInspire ? "灵感" : "我搭", "pager", p.pager(), "result", result,
				"facetsList", facets, "searchQuery", p.query(facetEx), "hasSelect", hasSelect);
		return listAnswer(p, "data", data);
	}

	private int themeFilter(String facetEx) {
		if (facetEx.isEmpty() || "all".equals(facetEx))
			return 0;
		if (facetEx.startsWith("themes:"))
			for (JsonObject s : styles)
				if (facetEx.substring(7).equals(str(s, "id")))
					return s.get("id").getAsInt();
		throw new Bad(-1, "没有这个筛选条件: " + facetEx);
	}

	JsonObject mybuildDetail(String id) {
		JsonObject e = id == null ? null : mybuild.get(id);
		if (e == null)
			throw new Bad(-1, "我搭不存在: " + id);
		User u = users.get(e.get("user").getAsLong());
		JsonArray items = new JsonArray();
		int k = 0;
		for (JsonElement el : arr(e, "items")) {
			JsonObject it = el.getAsJsonObject();
			k++;
			JsonObject target = obj("id", Long.parseLong(str(e, "id")) * 10 + k, "name", str(it, "name"), "intro", str(it, "intro"),
					"image_url", str(it, "img"), "nick_name", u.nickName, "user_icon", u.icon, "user_id", u.id,
					"like_num", likeNum("Mybuild", str(e, "id")), "create_time", str(e, "created"), "templated", false,
					"themes", themeNames(e), "theme_json", themeJson(e));
			items.add(obj("id", k, "targetId", Long.parseLong(str(e, "id")) * 10 + k, "intro", str(it, "intro"), "targetType", "Scheme", "targetJson", target));
		}
		JsonObject project = project(e, "Mybuild", u, items);
		JsonArray productList = new JsonArray();
		for (JsonElement pid : arr(e, "products")) {
			JsonObject pr = products.get(pid.getAsString());
			// as on inspire: a shop's product carries that shop's name and item id, the others open in the app
			boolean shop = !str(pr, "shop").isEmpty();
			productList.add(obj("id", shop ? str(pr, "shopId") : str(pr, "id"), "price", pr.get("price").getAsDouble(), "image_url", str(pr, "img"),
					"name", str(pr, "name"), "pid", Long.parseLong(str(pr, "id")), "site_name", shop ? str(pr, "shop") : "Product",
					"ptype", str(categories.get(str(pr, "cat")), "name")));
		}
		JsonObject data = obj("project", project, "productList", productList, "user", author(u));
		return obj("code", 1, "msg", "ok", "data", data);
	}

	JsonObject inspireDetail(String id) {
		JsonObject e = id == null ? null : inspire.get(id);
		if (e == null)
			throw new Bad(-1, "灵感不存在: " + id);
		User u = users.get(e.get("user").getAsLong());
		JsonArray items = new JsonArray();
		JsonArray productList = new JsonArray();
		Map<String, JsonObject> labelOf = new LinkedHashMap<>();
		int k = 0, labelId = 0;
		for (JsonElement el : arr(e, "items")) {
			JsonObject it = el.getAsJsonObject();
			k++;
			JsonArray labels = new JsonArray();
			for (JsonElement le : arr(it, "labels")) {
				JsonObject l = le.getAsJsonObject();
				labelId++;
				JsonObject pr = products.get(str(l, "pid"));
				String pname = l.has("name") ? str(l, "name") : pr == null ? "" : str(pr, "name");
				labels.add(obj("pname", pname, "perLeft", l.get("left").getAsDouble(), "perTop", l.get("top").getAsDouble(),
						"labelType", str(l, "type"), "linkUrl", str(l, "link"), "pid", str(l, "pid")));
				if (pr != null)
					labelOf.put(str(pr, "id"), obj("left", l.get("left").getAsDouble(), "top", l.get("top").getAsDouble(), "type", str(l, "type"), "id", labelId));
			}
			JsonObject target = obj("id", Long.parseLong(str(e, "id")) * 10 + k, "name", str(it, "name"), "intro", str(it, "intro"),
					"image_url", str(it, "img"), "width", it.get("w").getAsDouble(), "height", it.get("h").getAsDouble(),
					"nick_name", u.nickName, "user_icon", u.icon, "user_id", u.id, "like_num", likeNum("Inspire", str(e, "id")),
					"create_time", str(e, "created"), "check_status", "1", "inspire_flag", true, "ad_flag", false, "group_num", k,
					"themes", themeNames(e), "theme_json", themeJson(e), "style_json", themeJson(e),
					"labelJson", labels);
			items.add(obj("id", k, "targetId", Long.parseLong(str(e, "id")) * 10 + k, "intro", str(it, "intro"), "targetType", "Image", "targetJson", target));
		}
		for (JsonElement pid : arr(e, "products")) {
			JsonObject pr = products.get(pid.getAsString());
			JsonObject l = labelOf.get(str(pr, "id"));
			// a product sold in a shop carries that shop's name and item id; the others open in the app
			boolean shop = !str(pr, "shop").isEmpty();
			productList.add(obj("id", shop ? str(pr, "shopId") : str(pr, "id"), "price", pr.get("price").getAsDouble(), "image_url", str(pr, "img"),
					"name", str(pr, "name"), "pid", Long.parseLong(str(pr, "id")), "site_name", shop ? str(pr, "shop") : "Product",
					"per_left", l == null ? null : l.get("left"),
					"per_top", l == null ? null : l.get("top"), "label_type", l == null ? "Product" : str(l, "type"), "labelId", l == null ? null : l.get("id")));
		}
		JsonObject data = obj("project", project(e, "Inspire", u, items), "productList", productList, "user", author(u));
		return obj("code", 1, "msg", "ok", "data", data);
	}

	private JsonObject project(JsonObject e, String type, User u, JsonArray items) {
		JsonArray images = new JsonArray();
		int k = 0;
		for (JsonElement img : itemImages(e))
			images.add(obj("id", ++k, "imageUrl", img.getAsString(), "deleted", false));
		return obj("id", Long.parseLong(str(e, "id")), "targetId", Long.parseLong(str(e, "id")), "name", str(e, "name"), "intro", str(e, "intro"),
				"imgUrl", str(e, "img").isEmpty() ? cover(e) : str(e, "img"), "userId", u.id, "createTime", str(e, "created"), "updateTime", str(e, "created"),
				"checkTime", str(e, "created"), "deleted", false, "auditStatus", "Pass", "checkStatus", "1", "targetType", type, "themeType", "Style",
				"themeJson", themeJson(e), "images", images, "items", items);
	}

	private static JsonObject author(User u) {
		return obj("id", u.id, "icon", u.icon, "nickName", u.nickName, "userType", u.userType());
	}

	// ---------------------------------------------------------------- news

	JsonObject newsList(Req r) {
		List<JsonObject> list = new ArrayList<>(news.values());
		Page p = new Page(r, 5, list.size());
		JsonArray contents = new JsonArray();
		for (JsonObject n : list.subList(p.from, p.to))
			contents.add(obj("id", str(n, "id"), "title", str(n, "title"), "channelName", str(n, "channel"), "titleImg", strings(str(n, "img"))));
		return listAnswer(p, "contents", contents);
	}

	/** zixun.do with id (and width: the picture in the body gets that width) */
	JsonObject newsDetail(Req r) {
		JsonObject n = news.get(r.get("id"));
		if (n == null)
			throw new Bad(-1, "资讯不存在: " + r.get("id"));
		int width = intParam(r, "width", 0);
		StringBuilder txt = new StringBuilder();
		for (JsonElement para : arr(n, "txt"))
			txt.append("<p>").append(para.getAsString()).append("</p>");
		txt.append("<p><img src=\"http://www.buildapp.example/pic/middle/").append(str(n, "img")).append("\"")
				.append(width > 0 ? " width=\"" + width + "\"" : " style=\"max-width:100%\"").append("/></p>");
		JsonObject result = obj("title", str(n, "title"), "description", str(n, "desc"), "titleImg", str(n, "img"), "channel", str(n, "channel"),
				"txt", txt.toString(), "icon", str(n, "icon"), "author", str(n, "author"));
		return obj("code", 1, "msg", "ok", "result", result);
	}

	// ---------------------------------------------------------------- products

	/**
	 * product/listWaterfall.do: catId or facetEx "catId:ID", groupNum (page size), nextRows (offset
	 * cursor). Even a failure carries data (ProductActivity reads data.result before the code).
	 */
	JsonObject productList(Req r) {
		try {
			return waterfall(r);
		} catch (Bad b) {
			return obj("code", b.code, "msg", b.getMessage(), "data", obj("productList", new JsonArray(), "nextRows", ""));
		}
	}

	private JsonObject waterfall(Req r) {
		String catId = r.has("catId") ? r.get("catId") : r.has("facetEx") && r.get("facetEx").startsWith("catId:") ? r.get("facetEx").substring(6) : null;
		if (catId != null && !categories.containsKey(catId))
			throw new Bad(-1, "分类不存在: " + catId);
		int group = intParam(r, "groupNum", 6);
		int offset = intParam(r, "nextRows", 0);
		if (group < 1 || offset < 0)
			throw new Bad(-1, "分页参数不正确");
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject p : products.values())
			if (catId == null || catId.equals(str(p, "cat")))
				list.add(p);
		int from = Math.min(offset, list.size()), to = Math.min(from + group, list.size());
		JsonArray productList = new JsonArray();
		for (JsonObject p : list.subList(from, to)) {
			JsonObject b = brands.get(str(p, "brand"));
			productList.add(obj("id", str(p, "id"), "name", str(p, "name"), "brandId", str(b, "id"), "brandName", str(b, "name"),
					"brandEName", str(b, "eName"), "price", p.get("price").getAsDouble(), "createTime", str(p, "created"),
					"imgShapeType", str(p, "shape"), "imageUrl", str(p, "img"), "specName", arr(p, "spec").size() > 0 ? arr(p, "spec").get(0).getAsString() : "",
					"catName", str(categories.get(str(p, "cat")), "name"), "lineName", str(p, "line"), "catId", str(p, "cat"),
					"brandLogo", str(b, "logo"), "checkStatus", "1", "deleted", false));
		}
		JsonArray catItems = new JsonArray();
		for (JsonObject c : categories.values()) {
			int count = 0;
			for (JsonObject p : products.values())
				if (str(c, "id").equals(str(p, "cat")))
					count++;
			catItems.add(obj("id", str(c, "id"), "count", count, "facetEx", "catId:" + str(c, "id"), "hasSelect", str(c, "id").equals(catId),
					"name", str(c, "name"), "img", str(c, "img"), "fieldName", "catId", "itemId", str(c, "id")));
		}
		JsonArray facets = new JsonArray();
		facets.add(obj("field", "catId", "facetEx", catId == null ? "" : "catId:" + catId, "hasSelect", catId != null, "name", "分类", "type", "Category",
				"facetsItems", catItems));
		int total = list.size(), totalPage = (total + group - 1) / group, page = from / group + 1;
		JsonObject pager = obj("needPaging", total > group, "totalRows", total, "hasPrev", from > 0, "page", page, "hasNext", to < total,
				"startRow", from, "pageSize", group, "totalPage", totalPage);
		JsonArray hasSelect = new JsonArray();
		if (catId != null)
			hasSelect.add(obj("field", "catId", "facetEx", "catId:" + catId, "name", str(categories.get(catId), "name")));
		JsonObject result = obj("result", new JsonArray(), "searchQuery", obj("sort", "createTime desc", "condition", catId == null ? "" : "catId:" + catId,
				"matchCat", catId != null, "highlight", false, "page", page, "startRow", from, "pageSize", group),
				"hasSelect", hasSelect, "facetsList", facets, "queryString", "", "pager", pager,
				"catName", catId == null ? "全部" : str(categories.get(catId), "name"));
		boolean empty = from >= to;
		JsonObject data = obj("productList", productList, "result", result, "nextRows", empty ? "" : String.valueOf(to));
		return obj("code", empty ? 0 : 1, "msg", empty ? "没有更多了" : "ok", "data", data);
	}

	JsonObject productDetail(String id) {
		JsonObject p = id == null ? null : products.get(id);
		if (p == null)
			throw new Bad(-1, "商品不存在: " + id);
		JsonObject b = brands.get(str(p, "brand"));
		JsonArray specValues = new JsonArray();
		for (JsonElement s : arr(p, "spec"))
			specValues.add(obj("value", s.getAsString()));
		JsonArray spec = new JsonArray();
		spec.add(obj("values", specValues));
		JsonArray attrs = new JsonArray();
		for (JsonElement a : arr(p, "attrs"))
			attrs.add(a.getAsJsonObject().deepCopy());
		JsonObject product = obj("id", str(p, "id"), "name", str(p, "name"), "price", p.get("price").getAsDouble(), "description", str(p, "desc"),
				"brand_name", str(b, "name"), "brand_intro", str(b, "intro"), "brand_logo", str(b, "logo"), "product_line_name", str(p, "line"),
				"item_code", str(p, "code"), "spec_val_json", spec, "attr_json", attrs);
		JsonArray sucai = new JsonArray();
		for (JsonElement img : arr(p, "images"))
			sucai.add(obj("imgUrl", img.getAsString()));
		JsonArray specImages = new JsonArray();
		specImages.add(obj("imgUrl", str(p, "specImg")));
		JsonArray ptList = new JsonArray();
		for (JsonElement t : arr(p, "textures"))
			ptList.add(obj("textureName", str(t.getAsJsonObject(), "name"), "textureImg", str(t.getAsJsonObject(), "img")));
		JsonArray textureGroups = new JsonArray();
		textureGroups.add(obj("ptList", ptList));
		JsonObject data = obj("product", product, "sucaiImages", sucai, "specImages", specImages, "textureGroups", textureGroups);
		return obj("code", 1, "msg", "ok", "data", data);
	}

	// ---------------------------------------------------------------- a user's lists

	/** mypublish.do: the user's (uid) mybuild and inspire entries, newest first */
	JsonObject publishList(Req r) {
		Long uid = ApiServer.parseLong(r.get("uid"));
		User u = uid == null ? null : users.get(uid);
		if (u == null)
			throw new Bad(-1, "用户不存在: " + r.get("uid"));
		List<String> keys = new ArrayList<>();
		for (JsonObject e : mybuild.values())
			if (e.get("user").getAsLong() == u.id)
				keys.add("Mybuild:" + str(e, "id"));
		for (JsonObject e : inspire.values())
			if (e.get("user").getAsLong() == u.id)
				keys.add("Inspire:" + str(e, "id"));
		keys.sort(Comparator.comparingLong((String key) -> epoch(str(entry(key), "created"))).reversed());
		Page p = new Page(r, 5, keys.size());
		JsonArray list = new JsonArray();
		for (String key : keys.subList(p.from, p.to)) {
			JsonObject e = entry(key);
			String kind = key.substring(0, key.indexOf(':'));
			list.add(obj("id", str(e, "id"), "user_name", u.nickName, "user_icon", u.icon, "check_status", "1", "image_url", cover(e),
					"user_type", u.userType(), "name", title(e), "publish_type", kind, "like_num", likeNum(kind, str(e, "id")),
					"themes", themeNames(e), "user_id", String.valueOf(u.id)));
		}
		return listAnswer(p, "data", obj("myPublishList", list, "pager", p.pager()));
	}

	JsonObject likeList(User u, Req r) {
		List<String> keys = new ArrayList<>();
		for (String key : u.likes)
			if (entry(key) != null)
				keys.add(key);
		Page p = new Page(r, 5, keys.size());
		JsonArray list = new JsonArray();
		for (String key : keys.subList(p.from, p.to)) {
			JsonObject e = entry(key);
			String kind = key.substring(0, key.indexOf(':'));
			JsonObject item = obj("id", u.id + "-" + key, "name", title(e), "image_url", cover(e), "check_status", "1", "mylike_type", kind,
					"ptype", kind, "target_id", str(e, "id"));
			if ("Product".equals(kind)) {
				item.addProperty("brand_logo", str(brands.get(str(e, "brand")), "logo"));
			} else {
				User a = users.get(e.get("user").getAsLong());
				item.addProperty("user_name", a.nickName);
				item.addProperty("user_icon", a.icon);
				item.addProperty("user_id", String.valueOf(a.id));
				item.addProperty("user_type", a.userType());
				item.addProperty("themes", themeNames(e));
			}
			list.add(item);
		}
		return listAnswer(p, "data", obj("mylikeList", list, "pager", p.pager()));
	}

	JsonObject followList(User u, Req r) {
		List<User> list = new ArrayList<>();
		for (long id : u.follows)
			if (users.containsKey(id))
				list.add(users.get(id));
		Page p = new Page(r, 5, list.size());
		JsonArray items = new JsonArray();
		for (User t : list.subList(p.from, p.to))
			items.add(obj("id", u.id + "-" + t.id, "image_url", t.icon, "user_type", t.userType(), "name", t.nickName,
					"following_type", "User", "target_id", String.valueOf(t.id)));
		return listAnswer(p, "data", obj("myFollowList", items, "pager", p.pager()));
	}

	/** the user's messages, newest first; an empty first page is code 1 with an empty list */
	JsonObject msgList(User u, Req r) {
		List<JsonObject> list = new ArrayList<>(u.messages);
		list.sort(Comparator.comparingLong((JsonObject m) -> epoch(str(m, "time"))).reversed());
		Page p = new Page(r, 5, list.size());
		JsonArray items = new JsonArray();
		for (JsonObject m : list.subList(p.from, p.to)) {
			User from = users.get(m.get("from").getAsLong());
			JsonObject target = entry(str(m, "target"));
			items.add(obj("nickName", from == null ? "" : from.nickName, "dynType", str(m, "type"), "targetName", target == null ? "" : title(target),
					"text", str(m, "text"), "userIcon", from == null ? "" : from.icon, "createTime", obj("time", epoch(str(m, "time")))));
		}
		boolean none = p.empty() && !(p.page == 1 && list.isEmpty());
		return obj("code", none ? 0 : 1, "msg", none ? "没有更多了" : "ok", "data", obj("myInfoList", items, "pager", p.pager()));
	}

	// ---------------------------------------------------------------- helpers

	/** an entry by "Kind:id" (Mybuild, Inspire, Product) */
	private JsonObject entry(String key) {
		int i = key.indexOf(':');
		if (i < 0)
			return null;
		String kind = key.substring(0, i), id = key.substring(i + 1);
		return "Mybuild".equals(kind) ? mybuild.get(id) : "Inspire".equals(kind) ? inspire.get(id) : "Product".equals(kind) ? products.get(id) : null;
	}

	private static String kind(boolean isInspire) {
		return isInspire ? "Inspire" : "Mybuild";
	}

	/** how many users like the entry */
	private int likeNum(String kind, String id) {
		int n = 0;
		for (User u : users.values())
			if (u.likes.contains(kind + ":" + id))
				n++;
		return n;
	}

	/** an entry's name: its own, else its first item's (a one-picture inspire has no name of its own) */
	private static String title(JsonObject e) {
		if (!str(e, "name").isEmpty() || arr(e, "items").size() == 0)
			return str(e, "name");
		return str(arr(e, "items").get(0).getAsJsonObject(), "name");
	}

	private static String intro(JsonObject e) {
		if (!str(e, "intro").isEmpty() || arr(e, "items").size() == 0)
			return str(e, "intro");
		return str(arr(e, "items").get(0).getAsJsonObject(), "intro");
	}

	private static String cover(JsonObject e) {
		if (!str(e, "img").isEmpty() || arr(e, "items").size() == 0)
			return str(e, "img");
		return str(arr(e, "items").get(0).getAsJsonObject(), "img");
	}

	private static JsonArray itemImages(JsonObject e) {
		JsonArray images = new JsonArray();
		for (JsonElement it : arr(e, "items"))
			images.add(str(it.getAsJsonObject(), "img"));
		return images;
	}

	private static boolean hasTheme(JsonObject e, int theme) {
		for (JsonElement t : arr(e, "themes"))
			if (t.getAsInt() == theme)
				return true;
		return false;
	}

	private String styleName(int id) {
		for (JsonObject s : styles)
			if (s.get("id").getAsInt() == id)
				return str(s, "name");
		return "";
	}

	private JsonArray themeJson(JsonObject e) {
		JsonArray a = new JsonArray();
		for (JsonElement t : arr(e, "themes"))
			a.add(obj("valId", t.getAsInt(), "value", styleName(t.getAsInt())));
		return a;
	}

	private String themeNames(JsonObject e) {
		List<String> names = new ArrayList<>();
		for (JsonElement t : arr(e, "themes"))
			names.add(styleName(t.getAsInt()));
		return String.join(",", names);
	}

	private static JsonArray strings(String... values) {
		JsonArray a = new JsonArray();
		for (String v : values)
			a.add(v);
		return a;
	}

	/** the extension of an uploaded file's name, "jpg" when it has none */
	static String extension(String fileName) {
		if (fileName == null || fileName.lastIndexOf('.') < 0)
			return "jpg";
		String ext = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase();
		return ext.matches("[a-z0-9]{1,5}") ? ext : "jpg";
	}
}
