/*
 * Holds one parsed inspiration-detail response: an int code, a message, and a Data payload. The
 * payload nests the publishing user, a project with its images, items and theme values, and a list
 * of products. Every class is a holder of public fields with setters and getters; some getters
 * turn null into "" or a -1 sentinel, others return the field unchanged. Each level is a
 * non-static inner class, so an inner object can only be created through an instance of its
 * enclosing class. Every class overrides toString with the same reflection loop over its public
 * fields, so printing the root renders the whole tree recursively.
 */
package com.valberix.app.bean;

import com.valberix.app.utils.ValueUtils;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 灵感详细
 * 灵感实体类
 */
public class InspireDetailData {
    /**
     * A primitive int, so an instance whose code was never assigned holds 0 rather than null, and
     * getCode returns it unchanged.
     */
    public int code;
    /**
     * getMsg returns this field as is, so callers receive null when no message was set.
     */
    public String msg;
    /**
     * Null until assigned; toString then prints "data=null" instead of descending into the
     * payload.
     */
    public Data data;

    public void setCode(int code) {
        this.code = code;
    }
    public int getCode() {
        return code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
    public String getMsg() {
        return msg;
    }

    /**
     * Non-static inner class: creating one needs an existing InspireDetailData, as in outer.new
     * Data(). It has no accessors, so its three fields are read and written directly.
     */
    public class Data {

        //发布者用户信息
        public User user;

        //发布文项目
        public Project project;

        /**
         * Entries of the inner ProductList type. When this list is null, toString prints
         * "productList=null"; otherwise each entry is rendered by its own toString inside the list
         * brackets.
         */
        public List<ProductList> productList;

        /**
         * The publisher's details. Unlike Project, all four getters pass their field through
         * ValueUtils instead of returning it directly.
         */
        public class User {

            /**
             * Held as a Double, so a whole-number id prints with a fraction in toString, for
             * example 12.0.
             */
            public Double id;

            public void setId(Double id) {
                this.id = id;
            }
            public Double getId() {
                // Goes through ValueUtils.DoubleNotNull rather than returning the raw field, as
                // Project.getId does.
                return ValueUtils.DoubleNotNull(id);
            }

            public String icon;

            public void setIcon(String icon) {
                this.icon = icon;
            }
            public String getIcon() {
                // String getters in User share this pattern, each passing its field through
                // ValueUtils.StringNotNull.
                return ValueUtils.StringNotNull(icon);
            }

            public String nickName;

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }
            public String getNickName() {
                return ValueUtils.StringNotNull(nickName);
            }

            public String userType;

            public void setUserType(String userType) {
                this.userType = userType;
            }

            public String getUserType() {
                return ValueUtils.StringNotNull(userType);
            }

            /**
             * Reads every field listed by getFields(), which returns only public fields, so the
             * enclosing-instance reference of this inner class is never printed. Each pair ends
             * with "\n," and the substring drops just the final comma. With id 3.0, icon "a",
             * nickName "b", userType "c" the result is
             * User[id=3.0\n,icon=a\n,nickName=b\n,userType=c\n]. getSimpleName gives "User"
             * without the outer class names. The pair order follows getFields, whose order the JDK
             * does not specify.
             */
            @Override
            public String toString() {
                String data = "";
                Field[] fields = getClass().getFields();
                for (Field field : getClass().getFields()) {
                    try {
                        // Concatenation calls toString on object values, and a null value prints
                        // as "null". A field whose read throws is dropped from the output without
                        // any message.
                        data += field.getName() + "=" + field.get(this) + "\n,";
                    } catch (Exception e) {
                    }
                }
                return getClass().getSimpleName()+"[" + (fields.length == 0 ? data : data.substring(0, data.length() - 1)) +"]";
            }
        }

        /**
         * Most getters here return the raw field; only getIntro, getImgUrl and getName replace
         * null with "". It also owns the themeJson, images and items lists, each of which may be
         * null.
         */
        public class Project {

            /**
             * Kept as the raw string; nothing in this class parses or checks the time format, and
             * the same holds for updateTime and checkTime.
             */
            public String createTime;

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }
            public String getCreateTime() {
                return createTime;
            }

            public String updateTime;

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }
            public String getUpdateTime() {
                return updateTime;
            }

            public Double targetId;

            public void setTargetId(Double targetId) {
                this.targetId = targetId;
            }
            public Double getTargetId() {
                return targetId;
            }

            public String checkTime;

            public void setCheckTime(String checkTime) {
                this.checkTime = checkTime;
            }
            public String getCheckTime() {
                return checkTime;
            }

            /**
             * Primitive boolean, so it reads false unless set; the nested Images class has its own
             * deleted flag with the same default.
             */
            public boolean deleted;

            public void setDeleted(boolean deleted) {
                this.deleted = deleted;
            }
            public boolean getDeleted() {
                return deleted;
            }

            public String intro;

            public void setIntro(String intro) {
                this.intro = intro;
            }
            public String getIntro() {
                // Returns "" for a missing intro. By contrast getAuditStatus, getCheckStatus,
                // getTargetType and getThemeType hand back null when unset.
                return intro == null ? "" : intro;
            }

            public Double id;

            public void setId(Double id) {
                this.id = id;
            }
            public Double getId() {
                return id;
            }

            public String imgUrl;

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }
            public String getImgUrl() {
                // Same null-to-empty rule as getIntro, so callers can use the result without a
                // null check.
                return imgUrl == null ?  "" :  imgUrl;
            }

            public String auditStatus;

            public void setAuditStatus(String auditStatus) {
                this.auditStatus = auditStatus;
            }
            public String getAuditStatus() {
                return auditStatus;
            }

            public String checkStatus;

            public void setCheckStatus(String checkStatus) {
                this.checkStatus = checkStatus;
            }
            public String getCheckStatus() {
                return checkStatus;
            }

            public Double userId;

            public void setUserId(Double userId) {
                this.userId = userId;
            }
            public Double getUserId() {
                return userId;
            }

            public String name;

            public void setName(String name) {
                this.name = name;
            }
            public String getName() {
                return name == null ? "" : name;
            }

            public String targetType;

            public void setTargetType(String targetType) {
                this.targetType = targetType;
            }
            public String getTargetType() {
                return targetType;
            }

            public String themeType;

            public void setThemeType(String themeType) {
                this.themeType = themeType;
            }
            public String getThemeType() {
                return themeType;
            }

            /**
             * Uses ThemeJson, declared near the end of Project. It is a separate type from
             * TargetJson.Theme_json, though both carry a valId and a value.
             */
            public List<ThemeJson> themeJson;

            /**
             * No accessors; read and written directly. A null list prints as "images=null" in
             * toString.
             */
            public List<Images> images;

            /**
             * Each Item wraps a TargetJson, so the item list is where the deepest nesting of this
             * bean starts.
             */
            public List<Item> items;

            /**
             * Inner class of Project; creating one needs a Project instance, as in project.new
             * Images().
             */
            public class Images {

                public Double id;

                public void setId(Double id) {
                    this.id = id;
                }
                public Double getId() {
                    return id;
                }

                public String imageUrl;

                public void setImageUrl(String imageUrl) {
                    this.imageUrl = imageUrl;
                }
                public String getImageUrl() {
                    return imageUrl;
                }

                public boolean deleted;

                public void setDeleted(boolean deleted) {
                    this.deleted = deleted;
                }
                public boolean getDeleted() {
                    return deleted;
                }

                /**
                 * Same reflection loop as the other classes. With id 5.0, imageUrl "u" and deleted
                 * false it yields Images[id=5.0\n,imageUrl=u\n,deleted=false\n].
                 */
                @Override
                public String toString() {
                    String data = "";
                    Field[] fields = getClass().getFields();
                    for (Field field : getClass().getFields()) {
                        try {
                            data += field.getName() + "=" + field.get(this) + "\n,";
                        } catch (Exception e) {
                        }
                    }
                    return getClass().getSimpleName()+"[" + (fields.length == 0 ? data : data.substring(0, data.length() - 1)) +"]";
                }
            }

            /**
             * An entry of Project.items holding its own id, targetId, intro and targetType plus a
             * nested TargetJson; every getter here returns its field unchanged, null included.
             */
            public class Item {

                public Double id;

                public void setId(Double id) {
                    this.id = id;
                }
                public Double getId() {
                    return id;
                }

                public Double targetId;

                public void setTargetId(Double targetId) {
                    this.targetId = targetId;
                }
                public Double getTargetId() {
                    return targetId;
                }

                public String intro;

                public void setIntro(String intro) {
                    this.intro = intro;
                }
                public String getIntro() {
                    return intro;
                }

                public String targetType;

                public void setTargetType(String targetType) {
                    this.targetType = targetType;
                }
                public String getTargetType() {
                    return targetType;
                }

                /**
                 * Rendered through TargetJson.toString when the Item is printed; creating one
                 * needs an Item instance, as in item.new TargetJson().
                 */
                public TargetJson targetJson;

                /**
                 * Uses snake_case field names, unlike the camelCase used in Project and User. Only
                 * getName and getIntro map null to "", getImage_url goes through ValueUtils, and
                 * every other getter returns the raw field.
                 */
                public class TargetJson {

                    /**
                     * Like the other numeric fields in this class, a boxed Double that stays null
                     * when unset.
                     */
                    public Double id;

                    public void setId(Double id) {
                        this.id = id;
                    }

                    public Double getId() {
                        return id;
                    }

                    public String name;

                    public void setName(String name) {
                        this.name = name;
                    }

                    public String getName() {
                        return name == null ? "" : name;
                    }

                    public String spaces;

                    public void setSpaces(String spaces) {
                        this.spaces = spaces;
                    }

                    public String getSpaces() {
                        return spaces;
                    }

                    /**
                     * Separate from Project.checkStatus; the two are not linked anywhere in this
                     * class.
                     */
                    public String check_status;

                    public void setCheck_status(String check_status) {
                        this.check_status = check_status;
                    }

                    public String getCheck_status() {
                        return check_status;
                    }

                    /**
                     * width and height are boxed Doubles returned raw, so code doing arithmetic on
                     * them must handle null first.
                     */
                    public Double width;

                    public void setWidth(Double width) {
                        this.width = width;
                    }

                    public Double getWidth() {
                        return width;
                    }

                    public String styles;

                    public void setStyles(String styles) {
                        this.styles = styles;
                    }

                    public String getStyles() {
                        return styles;
                    }

                    public String themes;

                    public void setThemes(String themes) {
                        this.themes = themes;
                    }

                    public String getThemes() {
                        return themes;
                    }

                    /**
                     * Primitive boolean, false unless set; the same holds for ad_flag.
                     */
                    public boolean inspire_flag;

                    public void setInspire_flag(boolean inspire_flag) {
                        this.inspire_flag = inspire_flag;
                    }

                    public boolean getInspire_flag() {
                        return inspire_flag;
                    }

                    public String intro;

                    public void setIntro(String intro) {
                        this.intro = intro;
                    }

                    public String getIntro() {
                        return intro == null ? "" : intro;
                    }

                    public String nick_name;

                    public void setNick_name(String nick_name) {
                        this.nick_name = nick_name;
                    }

                    public String getNick_name() {
                        return nick_name;
                    }

                    /**
                     * Numeric counts such as group_num and like_num are Doubles, so 7 prints as
                     * 7.0 in toString.
                     */
                    public Double group_num;

                    public void setGroup_num(Double group_num) {
                        this.group_num = group_num;
                    }

                    public Double getGroup_num() {
                        return group_num;
                    }

                    public Double height;

                    public void setHeight(Double height) {
                        this.height = height;
                    }

                    public Double getHeight() {
                        return height;
                    }

                    public String user_icon;

                    public void setUser_icon(String user_icon) {
                        this.user_icon = user_icon;
                    }

                    public String getUser_icon() {
                        return user_icon;
                    }

                    public String image_url;

                    public void setImage_url(String image_url) {
                        this.image_url = image_url;
                    }

                    public String getImage_url() {
                        // The only String getter in TargetJson routed through ValueUtils;
                        // getSpaces, getStyles, getThemes and the others return null when unset.
                        return ValueUtils.StringNotNull(image_url);
                    }

                    public Double color_id;

                    public void setColor_id(Double color_id) {
                        this.color_id = color_id;
                    }

                    public Double getColor_id() {
                        return color_id;
                    }

                    public String create_time;

                    public void setCreate_time(String create_time) {
                        this.create_time = create_time;
                    }

                    public String getCreate_time() {
                        return create_time;
                    }

                    public boolean ad_flag;

                    public void setAd_flag(boolean ad_flag) {
                        this.ad_flag = ad_flag;
                    }

                    public boolean getAd_flag() {
                        return ad_flag;
                    }

                    public Double like_num;

                    public void setLike_num(Double like_num) {
                        this.like_num = like_num;
                    }

                    public Double getLike_num() {
                        return like_num;
                    }

                    public Double user_id;

                    public void setUser_id(Double user_id) {
                        this.user_id = user_id;
                    }

                    public Double getUser_id() {
                        return user_id;
                    }

                    /**
                     * A single nested object, unlike the five list fields below; it has no
                     * accessor and prints via Color.toString.
                     */
                    public Color color;

                    /**
                     * Entries are LabelJson, whose getters never return null for strings or
                     * positions.
                     */
                    public List<LabelJson> labelJson;

                    public List<Space_json> space_json;

                    public List<Style_json> style_json;

                    public List<Tag_json> tag_json;

                    /**
                     * Holds Theme_json entries, a type distinct from Project's ThemeJson list even
                     * though both carry valId and value.
                     */
                    public List<Theme_json> theme_json;

                    /**
                     * Object fields are rendered recursively: color prints as Color[...] and each
                     * list uses the List's own toString, which for the usual implementations wraps
                     * elements in brackets separated by ", ". A space_json with one entry of valId
                     * 1.0 and value "x" prints as space_json=[Space_json[valId=1.0\n,value=x\n]].
                     */
                    @Override
                    public String toString() {
                        String data = "";
                        Field[] fields = getClass().getFields();
                        for (Field field : getClass().getFields()) {
                            try {
                                data += field.getName() + "=" + field.get(this) + "\n,";
                            } catch (Exception e) {
                            }
                        }
                        return getClass().getSimpleName() + "[" + (fields.length == 0 ? data : data.substring(0, data.length() - 1)) + "]";
                    }

                    /**
                     * Holds only a name, returned raw by getName, so a missing name comes back as
                     * null.
                     */
                    public class Color {

                        public String name;

                        public void setName(String name) {
                            this.name = name;
                        }

                        public String getName() {
                            return name;
                        }

                        @Override
                        public String toString() {
                            String data = "";
                            Field[] fields = getClass().getFields();
                            for (Field field : getClass().getFields()) {
                                try {
                                    data += field.getName() + "=" + field.get(this) + "\n,";
                                } catch (Exception e) {
                                }
                            }
                            return getClass().getSimpleName() + "[" + (fields.length == 0 ? data : data.substring(0, data.length() - 1)) + "]";
                        }
                    }

                    /**
                     * pname and linkUrl have getters but no setters, so they can only be filled by
                     * writing the public fields. None of the getters return null: strings default
                     * to "" and positions to -1.0.
                     */
                    public class LabelJson {

                        public String pname;

                        public String getPname() {
                            // Routes through ValueUtils.StringNotNull, while the other string
                            // getters here use an inline null check.
                            return ValueUtils.StringNotNull(pname);
                        }

                        public Double perLeft;

                        public void setPerLeft(Double perLeft) {
                            this.perLeft = perLeft;
                        }

                        public Double getPerLeft() {
                            // Returns -1.0 when the field is null. Double.valueOf keeps both
                            // branches boxed, so perLeft is never unboxed. A stored value of
                            // exactly -1.0 reads the same as a missing one.
                            return perLeft == null ? Double.valueOf(-1.0) : perLeft;
                        }

                        public Double perTop;

                        public void setPerTop(Double perTop) {
                            this.perTop = perTop;
                        }

                        public Double getPerTop() {
                            // Same -1.0 default as getPerLeft, applied to the vertical position.
                            return perTop == null ? Double.valueOf(-1.0) : perTop;
                        }

                        public String labelType;

                        public void setLabelType(String labelType) {
                            this.labelType = labelType;
                        }

                        public String getLabelType() {
                            return labelType == null ? "" : labelType;
                        }

                        public String linkUrl;

                        public String getLinkUrl() {
                            // Same inline null check as getLabelType and getPid, so a missing link
                            // reads as "".
                            return linkUrl == null ? "" : linkUrl;
                        }

                        public String pid;

                        public void setPid(String pid) {
                            this.pid = pid;
                        }

                        public String getPid() {
                            // pid is a String here, whereas ProductList.pid is a Double; the two
                            // types are not interchangeable.
                            return pid == null ? "" : pid;
                        }

                        @Override
                        public String toString() {
                            String data = "";
                            Field[] fields = getClass().getFields();
                            for (Field field : getClass().getFields()) {
                                try {
                                    data += field.getName() + "=" + field.get(this) + "\n,";
                                } catch (Exception e) {
                                }
                            }
                            return getClass().getSimpleName() + "[" + (fields.length == 0 ? data : data.substring(0, data.length() - 1)) + "]";
                        }
                    }

                    /**
                     * A valId and value pair with raw getters; Style_json, Theme_json and
                     * Project's ThemeJson have the same shape but are separate types.
                     */
                    public class Space_json {

                        public Double valId;

                        public void setValId(Double valId) {
                            this.valId = valId;
                        }

                        public Double getValId() {
                            return valId;
                        }

                        public String value;

                        public void setValue(String value) {
                            this.value = value;
                        }

                        public String getValue() {
                            return value;
                        }

                        @Override
                        public String toString() {
                            String data = "";
                            Field[] fields = getClass().getFields();
                            for (Field field : getClass().getFields()) {
                                try {
                                    data += field.getName() + "=" + field.get(this) + "\n,";
                                } catch (Exception e) {
                                }
                            }
                            return getClass().getSimpleName() + "[" + (fields.length == 0 ? data : data.substring(0, data.length() - 1)) + "]";
                        }
                    }

                    /**
                     * Same structure as Space_json; getValId and getValue return null when unset.
                     */
                    public class Style_json {

                        public Double valId;

                        public void setValId(Double valId) {
                            this.valId = valId;
                        }

                        public Double getValId() {
                            return valId;
                        }

                        public String value;

                        public void setValue(String value) {
                            this.value = value;
                        }

                        public String getValue() {
                            return value;
                        }

                        @Override
                        public String toString() {
                            String data = "";
                            Field[] fields = getClass().getFields();
                            for (Field field : getClass().getFields()) {
                                try {
                                    data += field.getName() + "=" + field.get(this) + "\n,";
                                } catch (Exception e) {
                                }
                            }
                            return getClass().getSimpleName() + "[" + (fields.length == 0 ? data : data.substring(0, data.length() - 1)) + "]";
                        }
                    }

                    /**
                     * Declares no fields or accessors, so an instance carries no values of its
                     * own.
                     */
                    public class Tag_json {

                        @Override
                        public String toString() {
                            String data = "";
                            Field[] fields = getClass().getFields();
                            for (Field field : getClass().getFields()) {
                                try {
                                    data += field.getName() + "=" + field.get(this) + "\n,";
                                } catch (Exception e) {
                                }
                            }
                            // Tag_json declares no public fields, so data stays empty. The length
                            // check then keeps substring(0, -1) from throwing, and the result is
                            // always "Tag_json[]".
                            return getClass().getSimpleName() + "[" + (fields.length == 0 ? data : data.substring(0, data.length() - 1)) + "]";
                        }
                    }

                    /**
                     * Same structure as Space_json and Style_json, used only by
                     * TargetJson.theme_json.
                     */
                    public class Theme_json {

                        public Double valId;

                        public void setValId(Double valId) {
                            this.valId = valId;
                        }

                        public Double getValId() {
                            return valId;
                        }

                        public String value;

                        public void setValue(String value) {
                            this.value = value;
                        }

                        public String getValue() {
                            return value;
                        }

                        @Override
                        public String toString() {
                            String data = "";
                            Field[] fields = getClass().getFields();
                            for (Field field : getClass().getFields()) {
                                try {
                                    data += field.getName() + "=" + field.get(this) + "\n,";
                                } catch (Exception e) {
                                }
                            }
                            return getClass().getSimpleName() + "[" + (fields.length == 0 ? data : data.substring(0, data.length() - 1)) + "]";
                        }
                    }
                }

                /**
                 * Item's own fields print first in getFields order, and targetJson expands into
                 * the full nested TargetJson[...] text, including its color and lists.
                 */
                @Override
                public String toString() {
                    String data = "";
                    Field[] fields = getClass().getFields();
                    for (Field field : getClass().getFields()) {
                        try {
                            data += field.getName() + "=" + field.get(this) + "\n,";
                        } catch (Exception e) {
                        }
                    }
                    return getClass().getSimpleName() + "[" + (fields.length == 0 ? data : data.substring(0, data.length() - 1)) + "]";
                }
            }

            /**
             * Produces the largest nested string in Project: each list prints its entries through
             * their own toString, so one Project with two images yields images=[Images[...],
             * Images[...]] among its pairs.
             */
            @Override
            public String toString() {
                String data = "";
                Field[] fields = getClass().getFields();
                for (Field field : getClass().getFields()) {
                    try {
                        data += field.getName() + "=" + field.get(this) + "\n,";
                    } catch (Exception e) {
                    }
                }
                return getClass().getSimpleName() + "[" + (fields.length == 0 ? data : data.substring(0, data.length() - 1)) + "]";
            }

            /**
             * The element type of Project.themeJson: a valId and value pair whose getters return
             * the raw fields.
             */
            public class ThemeJson {

                public Double valId;

                public void setValId(Double valId) {
                    this.valId = valId;
                }
                public Double getValId() {
                    return valId;
                }

                public String value;

                public void setValue(String value) {
                    this.value = value;
                }

                public String getValue() {
                    return value;
                }

                /**
                 * Same loop; with valId 2.0 and value "v" it yields
                 * ThemeJson[valId=2.0\n,value=v\n].
                 */
                @Override
                public String toString() {
                    String data = "";
                    Field[] fields = getClass().getFields();
                    for (Field field : getClass().getFields()) {
                        try {
                            data += field.getName() + "=" + field.get(this) + "\n,";
                        } catch (Exception e) {
                        }
                    }
                    return getClass().getSimpleName() + "[" + (fields.length == 0 ? data : data.substring(0, data.length() - 1)) + "]";
                }
            }
        }

        /**
         * One entry of Data.productList. Its id is a String, while ids elsewhere are Doubles.
         * Getters for id, price, image_url, name and site_name never return null; the rest return
         * raw fields.
         */
        public class ProductList {

            public String id;

            public void setId(String id) {
                this.id = id;
            }
            public String getId() {
                // Returns "" for a missing id, so callers comparing ids get an empty string rather
                // than null.
                return id == null ? ""  : id;
            }

            public Double per_left;

            public void setPer_left(Double per_left) {
                this.per_left = per_left;
            }
            public Double getPer_left() {
                return per_left;
            }

            public String label_type;

            public void setLabel_type(String label_type) {
                this.label_type = label_type;
            }
            public String getLabel_type() {
                return label_type;
            }

            public Double price;

            public void setPrice(Double price) {
                this.price = price;
            }
            public Double getPrice() {
                // The int -1 and the Double are promoted to double, so the result is unboxed and
                // then reboxed. A null price yields -1.0, and a price of 9.5 yields 9.5. The
                // unboxing only happens in the non-null branch, so this getter never throws on a
                // missing price.
                return price == null ? -1 : price;
            }

            public String image_url;

            public void setImage_url(String image_url) {
                this.image_url = image_url;
            }
            public String getImage_url() {
                // ProductList does its own inline null check, while TargetJson's getter of the
                // same name uses ValueUtils.
                return image_url == null ? "" : image_url;
            }

            public String name;

            public void setName(String name) {
                this.name = name;
            }
            public String getName() {
                return name == null ? "" : name;
            }

            public Double per_top;

            public void setPer_top(Double per_top) {
                this.per_top = per_top;
            }
            /**
             * Returns null when unset, unlike LabelJson.getPerTop, which substitutes -1.0.
             */
            public Double getPer_top() {
                return per_top;
            }

            public Double pid;

            public void setPid(Double pid) {
                this.pid = pid;
            }
            public Double getPid() {
                return pid;
            }

            public String site_name;

            public void setSite_name(String site_name) {
                this.site_name = site_name;
            }

            public String getSite_name() {
                // Same null-to-empty rule as getName, so a product without a site name reads as
                // "".
                return site_name == null ? "" : site_name;
            }

            public Double labelId;

            public void setLabelId(Double labelId) {
                this.labelId = labelId;
            }
            public Double getLabelId() {
                return labelId;
            }

            /**
             * With only name "n" and price 9.5 set, the pairs read id=null, price=9.5, name=n and
             * so on, because toString reads the fields directly and bypasses the getter defaults.
             */
            @Override
            public String toString() {
                String data = "";
                Field[] fields = getClass().getFields();
                for (Field field : getClass().getFields()) {
                    try {
                        data += field.getName() + "=" + field.get(this) + "\n,";
                    } catch (Exception e) {
                    }
                }
                return getClass().getSimpleName()+"[" + (fields.length == 0 ? data : data.substring(0, data.length() - 1)) +"]";
            }
        }

        /**
         * Renders the payload as nested text, for example
         * Data[user=User[...]\n,project=Project[...]\n,productList=[...]\n], with each part
         * produced by that class's own toString.
         */
        @Override
        public String toString() {
            String data = "";
            Field[] fields = getClass().getFields();
            for (Field field : getClass().getFields()) {
                try {
                    data += field.getName() + "=" + field.get(this) + "\n,";
                } catch (Exception e) {
                }
            }
            return getClass().getSimpleName()+"[" + (fields.length == 0 ? data : data.substring(0, data.length() - 1)) +"]";
        }
    }


    /**
     * Fields are printed raw, not through the getters. With code 0, msg "ok" and data null the
     * result is InspireDetailData[code=0\n,msg=ok\n,data=null\n], the final comma having been
     * trimmed.
     */
    @Override
    public String toString() {
        String datas = "";
        // fields holds the same fields the loop walks. It is used only to decide whether there is
        // a trailing separator to trim.
        Field[] fields = getClass().getFields();
        for (Field field : getClass().getFields()) {
            try {
                // The int code is boxed by field.get and prints without a fraction, unlike the
                // Double fields in the nested classes.
                datas += field.getName() + "=" + field.get(this) + "\n,";
            } catch (Exception e) {
            }
        }
        return getClass().getSimpleName() + "[" + (fields.length == 0 ? datas : datas.substring(0, datas.length() - 1)) + "]";
    }
}
