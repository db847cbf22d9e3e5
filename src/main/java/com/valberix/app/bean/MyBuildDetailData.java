/*
 * Holds a parsed response as a tree of plain objects: a root with a status code, a message and a
 * Data payload, which in turn carries a list of products, one project (with its images, items and
 * theme entries) and one user. Every field is public; most scalar fields also have a getter and
 * setter, and some getters swap null for "" or -1 while the rest hand back the raw value. All
 * nested types are non-static inner classes, so each instance is tied to an instance of the type
 * that encloses it. All types except Project override toString with the same reflective dump of
 * public fields, so printing the root walks the whole tree through the nested toString calls.
 */
package com.valberix.app.bean;

import com.valberix.app.utils.ValueUtils;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Root of the tree; code and msg have accessors, while data is read and written only through the
 * public field.
 */
public class MyBuildDetailData{

    /**
     * Stored exactly as given; nothing in this class checks or interprets it.
     */
    public int code;
    public void setCode(int code){
        this.code = code;
    }
    public int getCode(){
        return this.code;
    }
    /**
     * No getter or setter exists for this field, so callers reach the payload as response.data,
     * and it stays null until something assigns it.
     */
    public Data data;
    public String msg;
    public void setMsg(String msg){
        this.msg = msg;
    }
    public String getMsg(){
        return this.msg;
    }
    /**
     * Non-static inner class: creating one by hand needs an enclosing root, as in root.new Data(),
     * and the instance keeps a hidden reference to that root.
     */
    public class Data{

        /**
         * None of these three fields has accessors, and none is defaulted, so each is null until
         * assigned.
         */
        public List<ProductList> productList;
        public Project project;
        public User user;
        /**
         * One entry of productList; its getters default price, image_url and name, while id, pid,
         * site_name and ptype come back raw and may be null.
         */
        public class ProductList{

            public String id;
            public void setId(String id){
                this.id = id;
            }
            public String getId(){
                return this.id;
            }
            /**
             * Kept boxed so that an absent price (null) stays distinct from a price of zero.
             */
            public Double price;
            public void setPrice(Double price){
                this.price = price;
            }
            public Double getPrice(){
                // The ternary mixes int and Double, so it evaluates as double and is boxed again:
                // a null price gives -1.0, while 12.5 gives 12.5, so callers must read any
                // negative value as "no price".
                return price==null?-1:price;
            }
            public String image_url;
            public void setImage_url(String image_url){
                this.image_url = image_url;
            }
            public String getImage_url(){
                // Never returns null: a missing URL comes back as "", so callers that need to tell
                // absent from blank must read the field directly.
                return image_url==null?"":image_url;
            }
            public String name;
            public void setName(String name){
                this.name = name;
            }
            public String getName(){
                return name==null?"":name;
            }
            /**
             * Unlike id, which is a String, pid is numeric and is not defaulted, so it may come
             * back null.
             */
            public Double pid;
            public void setPid(Double pid){
                this.pid = pid;
            }
            public Double getPid(){
                return this.pid;
            }
            public String site_name;
            public void setSite_name(String site_name){
                this.site_name = site_name;
            }
            public String getSite_name(){
                return this.site_name;
            }
            public String ptype;
            public void setPtype(String ptype){
                this.ptype = ptype;
            }
            public String getPtype(){
                return this.ptype;
            }
            /**
             * Builds "SimpleName[f1=v1\n,f2=v2\n]" from every public field through reflection,
             * reading fields directly rather than through the getters, so a null name prints as
             * "null" and not as the "" that getName returns.
             */
            @Override
            public String toString() {
                String str="";
                // This first array is used only for its length, which decides below whether the
                // trailing character may be trimmed.
                Field[] fields = getClass().getFields();
                // getFields lists public fields, inherited ones included, in an order reflection
                // does not specify; the hidden reference to the enclosing Data is not public, so
                // it is never printed.
                for(Field field:getClass().getFields()){
                    try {
                        // Each entry ends with a newline and a comma; concatenation prints null as
                        // "null", and an object value is printed through its own toString.
                        str+=field.getName()+"="+field.get(this)+"\n,";
                    } catch (Exception e) {
                        // A field whose read throws is left out of the output, and the loop goes
                        // on with the rest.
                        continue;
                    }
                }
                // The substring removes only the final comma, so the text closes with "\n]"; with
                // id "7" and price 2.5, the output holds "id=7\n,price=2.5\n," before the trim.
                // With no fields the string is empty, and the guard prevents substring(0, -1),
                // which would throw StringIndexOutOfBoundsException.
                return getClass().getSimpleName()+"["+(fields.length==0?str:str.substring(0, str.length()-1))+"]";
            }
        }
        /**
         * Project does not override toString, so inside a dump of Data it appears as Object's
         * default form, the binary class name followed by @ and a hash code, and its own fields
         * are not expanded.
         */
        public class Project{

            public String createTime;
            public void setCreateTime(String createTime){
                this.createTime = createTime;
            }
            public String getCreateTime(){
                return this.createTime;
            }
            /**
             * Its setter and getter sit below updateTime; field order in the source has no effect
             * on access.
             */
            public Double userId;
            public String updateTime;
            public void setUpdateTime(String updateTime){
                this.updateTime = updateTime;
            }
            public String getUpdateTime(){
                return this.updateTime;
            }
            public void setUserId(Double userId){
                this.userId = userId;
            }
            public Double getUserId(){
                return this.userId;
            }
            public Double targetId;
            public void setTargetId(Double targetId){
                this.targetId = targetId;
            }
            public Double getTargetId(){
                return this.targetId;
            }
            public String checkTime;
            public void setCheckTime(String checkTime){
                this.checkTime = checkTime;
            }
            public String getCheckTime(){
                return this.checkTime;
            }
            /**
             * A primitive, so it reads false whenever the value was never set; an explicit false
             * cannot be told apart from a missing one.
             */
            public boolean deleted;
            public void setDeleted(boolean deleted){
                this.deleted = deleted;
            }
            public boolean getDeleted(){
                return this.deleted;
            }
            public String themeType;
            public void setThemeType(String themeType){
                this.themeType = themeType;
            }
            public String getThemeType(){
                return this.themeType;
            }
            /**
             * This list, like images and items below, has no accessor, and it holds ThemeJson
             * objects.
             */
            public List<ThemeJson> themeJson;
            public String intro;
            public void setIntro(String intro){
                this.intro = intro;
            }
            public String getIntro(){
                // Defaulted to "", like getImgUrl and getName; the status and time getters in this
                // class are not defaulted.
                return intro==null?"":intro;
            }
            /**
             * A boxed id, so null remains possible, unlike the String id used by ProductList.
             */
            public Double id;
            public void setId(Double id){
                this.id = id;
            }
            public Double getId(){
                return this.id;
            }
            public String imgUrl;
            public void setImgUrl(String imgUrl){
                this.imgUrl = imgUrl;
            }
            public String getImgUrl(){
                return imgUrl==null?"":imgUrl;
            }
            public String auditStatus;
            public void setAuditStatus(String auditStatus){
                this.auditStatus = auditStatus;
            }
            public String getAuditStatus(){
                return this.auditStatus;
            }
            public String checkStatus;
            public void setCheckStatus(String checkStatus){
                this.checkStatus = checkStatus;
            }
            public String getCheckStatus(){
                return this.checkStatus;
            }
            public String name;
            public void setName(String name){
                this.name = name;
            }
            public String getName(){
                return name==null?"":name;
            }
            public String targetType;
            public void setTargetType(String targetType){
                this.targetType = targetType;
            }
            public String getTargetType(){
                return this.targetType;
            }
            /**
             * Two separate lists: images holds Images, and items holds Item, which must not be
             * confused with the Items type nested inside TargetJson.
             */
            public List<Images> images;
            public List<Item> items;
            /**
             * One image of a project; none of its getters default anything.
             */
            public class Images{

                public Double id;
                public void setId(Double id){
                    this.id = id;
                }
                public Double getId(){
                    return this.id;
                }
                public String imageUrl;
                public void setImageUrl(String imageUrl){
                    this.imageUrl = imageUrl;
                }
                public String getImageUrl(){
                    return this.imageUrl;
                }
                /**
                 * Primitive, so it defaults to false like Project.deleted.
                 */
                public boolean deleted;
                public void setDeleted(boolean deleted){
                    this.deleted = deleted;
                }
                public boolean getDeleted(){
                    return this.deleted;
                }
                /**
                 * Same reflective dump; with id 3.0, imageUrl "a.png" and deleted false it gives
                 * "Images[id=3.0\n,imageUrl=a.png\n,deleted=false\n]", though the field order may
                 * vary.
                 */
                @Override
                public String toString() {
                    String str="";
                    Field[] fields = getClass().getFields();
                    for(Field field:getClass().getFields()){
                        try {
                            str+=field.getName()+"="+field.get(this)+"\n,";
                        } catch (Exception e) {
                            continue;
                        }
                    }
                    return getClass().getSimpleName()+"["+(fields.length==0?str:str.substring(0, str.length()-1))+"]";
                }
            }
            /**
             * One entry of Project.items; apart from its own id, intro and target fields it
             * carries one nested TargetJson object.
             */
            public class Item{

                public Double id;
                public void setId(Double id){
                    this.id = id;
                }
                public Double getId(){
                    return this.id;
                }
                /**
                 * Has no accessor; it is read directly, and it is printed through
                 * TargetJson.toString when this Item is dumped.
                 */
                public TargetJson targetJson;
                public Double targetId;
                public void setTargetId(Double targetId){
                    this.targetId = targetId;
                }
                public Double getTargetId(){
                    return this.targetId;
                }
                public String intro;
                public void setIntro(String intro){
                    this.intro = intro;
                }
                public String getIntro(){
                    return this.intro;
                }
                public String targetType;
                public void setTargetType(String targetType){
                    this.targetType = targetType;
                }
                public String getTargetType(){
                    return this.targetType;
                }
                /**
                 * When targetJson is set, its whole bracketed dump, with its own "\n," separators,
                 * sits inline as the value of the targetJson entry.
                 */
                @Override
                public String toString() {
                    String str="";
                    Field[] fields = getClass().getFields();
                    for(Field field:getClass().getFields()){
                        try {
                            str+=field.getName()+"="+field.get(this)+"\n,";
                        } catch (Exception e) {
                            continue;
                        }
                    }
                    return getClass().getSimpleName()+"["+(fields.length==0?str:str.substring(0, str.length()-1))+"]";
                }
                /**
                 * Inner class of Item, so a new instance needs an enclosing Item, as in item.new
                 * TargetJson().
                 */
                public class TargetJson{

                    public String spaces;
                    public void setSpaces(String spaces){
                        this.spaces = spaces;
                    }
                    public String getSpaces(){
                        return this.spaces;
                    }
                    public String color_ids;
                    public void setColor_ids(String color_ids){
                        this.color_ids = color_ids;
                    }
                    public String getColor_ids(){
                        return this.color_ids;
                    }
                    /**
                     * The lists tag_json, style_json, theme_json, items, space_json and colors
                     * have no accessors and are null until assigned.
                     */
                    public List<Tag_json> tag_json;
                    public String styles;
                    public void setStyles(String styles){
                        this.styles = styles;
                    }
                    public String getStyles(){
                        return this.styles;
                    }
                    public String themes;
                    public void setThemes(String themes){
                        this.themes = themes;
                    }
                    public String getThemes(){
                        return this.themes;
                    }
                    public String intro;
                    public void setIntro(String intro){
                        this.intro = intro;
                    }
                    public String getIntro(){
                        // intro, image_url and name are the only getters in this class that swap
                        // null for ""; the rest return what was stored.
                        return intro==null?"":intro;
                    }
                    public List<Style_json> style_json;
                    public String nick_name;
                    public void setNick_name(String nick_name){
                        this.nick_name = nick_name;
                    }
                    public String getNick_name(){
                        return this.nick_name;
                    }
                    public Double id;
                    public void setId(Double id){
                        this.id = id;
                    }
                    public Double getId(){
                        return this.id;
                    }
                    public List<Theme_json> theme_json;
                    public String user_icon;
                    public void setUser_icon(String user_icon){
                        this.user_icon = user_icon;
                    }
                    public String getUser_icon(){
                        return this.user_icon;
                    }
                    public String image_url;
                    public void setImage_url(String image_url){
                        this.image_url = image_url;
                    }
                    public String getImage_url(){
                        return image_url==null?"":image_url;
                    }
                    /**
                     * Primitive boolean, so it is false when the value was never set.
                     */
                    public boolean templated;
                    public void setTemplated(boolean templated){
                        this.templated = templated;
                    }
                    public boolean getTemplated(){
                        return this.templated;
                    }
                    public String name;
                    public void setName(String name){
                        this.name = name;
                    }
                    public String getName(){
                        return name==null?"":name;
                    }
                    /**
                     * min_x, max_x, min_y and max_y are stored independently; nothing checks that
                     * a minimum is at most its maximum, or that any of them is present.
                     */
                    public Double min_x;
                    public void setMin_x(Double min_x){
                        this.min_x = min_x;
                    }
                    public Double getMin_x(){
                        return this.min_x;
                    }
                    public String create_time;
                    public void setCreate_time(String create_time){
                        this.create_time = create_time;
                    }
                    public String getCreate_time(){
                        return this.create_time;
                    }
                    /**
                     * A list of the nested Items type, which is separate from the Item type that
                     * encloses this class.
                     */
                    public List<Items> items;
                    public Double max_y;
                    public void setMax_y(Double max_y){
                        this.max_y = max_y;
                    }
                    public Double getMax_y(){
                        return this.max_y;
                    }
                    public Double max_x;
                    public void setMax_x(Double max_x){
                        this.max_x = max_x;
                    }
                    public Double getMax_x(){
                        return this.max_x;
                    }
                    public List<Space_json> space_json;
                    public List<Colors> colors;
                    /**
                     * Boxed count that stays null when absent; nothing here gives it a default.
                     */
                    public Double like_num;
                    public void setLike_num(Double like_num){
                        this.like_num = like_num;
                    }
                    public Double getLike_num(){
                        return this.like_num;
                    }
                    public Double user_id;
                    public void setUser_id(Double user_id){
                        this.user_id = user_id;
                    }
                    public Double getUser_id(){
                        return this.user_id;
                    }
                    public Double min_y;
                    public void setMin_y(Double min_y){
                        this.min_y = min_y;
                    }
                    public Double getMin_y(){
                        return this.min_y;
                    }
                    /**
                     * The dump includes the six lists, and each list prints as "[...]" with every
                     * element through its own toString, so the output can run to many lines.
                     */
                    @Override
                    public String toString() {
                        String str="";
                        Field[] fields = getClass().getFields();
                        for(Field field:getClass().getFields()){
                            try {
                                str+=field.getName()+"="+field.get(this)+"\n,";
                            } catch (Exception e) {
                                continue;
                            }
                        }
                        return getClass().getSimpleName()+"["+(fields.length==0?str:str.substring(0, str.length()-1))+"]";
                    }
                    /**
                     * One element of TargetJson.items; its placement numbers x, y, w, h and z and
                     * its opacity are stored as given, with no range or consistency checks.
                     */
                    public class Items{

                        public String ec_imgurl;
                        public void setEc_imgurl(String ec_imgurl){
                            this.ec_imgurl = ec_imgurl;
                        }
                        public String getEc_imgurl(){
                            return this.ec_imgurl;
                        }
                        public Double bkgd;
                        public void setBkgd(Double bkgd){
                            this.bkgd = bkgd;
                        }
                        public Double getBkgd(){
                            return this.bkgd;
                        }
                        public Double thing_id;
                        public void setThing_id(Double thing_id){
                            this.thing_id = thing_id;
                        }
                        public Double getThing_id(){
                            return this.thing_id;
                        }
                        public String product_name;
                        public void setProduct_name(String product_name){
                            this.product_name = product_name;
                        }
                        public String getProduct_name(){
                            return this.product_name;
                        }
                        public String state;
                        public void setState(String state){
                            this.state = state;
                        }
                        public String getState(){
                            return this.state;
                        }
                        public String promo_url;
                        public void setPromo_url(String promo_url){
                            this.promo_url = promo_url;
                        }
                        public String getPromo_url(){
                            return this.promo_url;
                        }
                        public Double z;
                        public void setZ(Double z){
                            this.z = z;
                        }
                        public Double getZ(){
                            return this.z;
                        }
                        public String masking_policy;
                        public void setMasking_policy(String masking_policy){
                            this.masking_policy = masking_policy;
                        }
                        public String getMasking_policy(){
                            return this.masking_policy;
                        }
                        public Double ec_product_id;
                        public void setEc_product_id(Double ec_product_id){
                            this.ec_product_id = ec_product_id;
                        }
                        public Double getEc_product_id(){
                            return this.ec_product_id;
                        }
                        public Double w;
                        public void setW(Double w){
                            this.w = w;
                        }
                        public Double getW(){
                            return this.w;
                        }
                        public String site_name;
                        public void setSite_name(String site_name){
                            this.site_name = site_name;
                        }
                        public String getSite_name(){
                            return this.site_name;
                        }
                        public String type;
                        public void setType(String type){
                            this.type = type;
                        }
                        public String getType(){
                            return this.type;
                        }
                        public Double y;
                        public void setY(Double y){
                            this.y = y;
                        }
                        public Double getY(){
                            return this.y;
                        }
                        public Double h;
                        public void setH(Double h){
                            this.h = h;
                        }
                        public Double getH(){
                            return this.h;
                        }
                        public String imgurl;
                        public void setImgurl(String imgurl){
                            this.imgurl = imgurl;
                        }
                        public String getImgurl(){
                            return this.imgurl;
                        }
                        public String epid;
                        public void setEpid(String epid){
                            this.epid = epid;
                        }
                        public String getEpid(){
                            return this.epid;
                        }
                        /**
                         * A list of Double with no accessor; in a dump it prints in the list's own
                         * form, such as "[1.0, 0.0]".
                         */
                        public List<Double> transform;
                        public Double x;
                        public void setX(Double x){
                            this.x = x;
                        }
                        public Double getX(){
                            return this.x;
                        }
                        /**
                         * Nothing here limits the value to a range; whatever is stored is
                         * returned.
                         */
                        public Double opacity;
                        public void setOpacity(Double opacity){
                            this.opacity = opacity;
                        }
                        public Double getOpacity(){
                            return this.opacity;
                        }
                        public Double price;
                        /**
                         * The field is a boxed Double but the setter takes a primitive, so a value
                         * passed in is boxed and this setter can never store null.
                         */
                        public void setPrice(double price){
                            this.price = price;
                        }
                        public double getPrice(){
                            // Returns a primitive by unboxing the field, so calling it while price
                            // is still null throws NullPointerException; the field itself can be
                            // read null-safe.
                            return this.price;
                        }
                        public Double id;
                        public void setId(Double id){
                            this.id = id;
                        }
                        public Double getId(){
                            return this.id;
                        }
                        /**
                         * Field dump of one Items element; transform and all boxed numbers print
                         * as "null" when absent.
                         */
                        @Override
                        public String toString() {
                            String str="";
                            Field[] fields = getClass().getFields();
                            for(Field field:getClass().getFields()){
                                try {
                                    str+=field.getName()+"="+field.get(this)+"\n,";
                                } catch (Exception e) {
                                    continue;
                                }
                            }
                            return getClass().getSimpleName()+"["+(fields.length==0?str:str.substring(0, str.length()-1))+"]";
                        }
                    }
                    /**
                     * A value/valId pair; Theme_json, Style_json and Tag_json have the same shape
                     * and the same dump.
                     */
                    public class Space_json{

                        public String value;
                        public void setValue(String value){
                            this.value = value;
                        }
                        public String getValue(){
                            return this.value;
                        }
                        public Double valId;
                        public void setValId(Double valId){
                            this.valId = valId;
                        }
                        public Double getValId(){
                            return this.valId;
                        }
                        /**
                         * With value "loft" and valId 2.0 the result is
                         * "Space_json[value=loft\n,valId=2.0\n]", field order aside.
                         */
                        @Override
                        public String toString() {
                            String str="";
                            Field[] fields = getClass().getFields();
                            for(Field field:getClass().getFields()){
                                try {
                                    str+=field.getName()+"="+field.get(this)+"\n,";
                                } catch (Exception e) {
                                    continue;
                                }
                            }
                            return getClass().getSimpleName()+"["+(fields.length==0?str:str.substring(0, str.length()-1))+"]";
                        }
                    }
                    /**
                     * Pair held in TargetJson.theme_json; it is separate from the ThemeJson type
                     * that belongs to Project.
                     */
                    public class Theme_json{

                        public String value;
                        public void setValue(String value){
                            this.value = value;
                        }
                        public String getValue(){
                            return this.value;
                        }
                        public Double valId;
                        public void setValId(Double valId){
                            this.valId = valId;
                        }
                        public Double getValId(){
                            return this.valId;
                        }
                        /**
                         * Same reflective dump as the other pair types, reading fields directly.
                         */
                        @Override
                        public String toString() {
                            String str="";
                            Field[] fields = getClass().getFields();
                            for(Field field:getClass().getFields()){
                                try {
                                    str+=field.getName()+"="+field.get(this)+"\n,";
                                } catch (Exception e) {
                                    continue;
                                }
                            }
                            return getClass().getSimpleName()+"["+(fields.length==0?str:str.substring(0, str.length()-1))+"]";
                        }
                    }
                    /**
                     * Pair held in TargetJson.style_json.
                     */
                    public class Style_json{

                        public String value;
                        public void setValue(String value){
                            this.value = value;
                        }
                        public String getValue(){
                            return this.value;
                        }
                        public Double valId;
                        public void setValId(Double valId){
                            this.valId = valId;
                        }
                        public Double getValId(){
                            return this.valId;
                        }
                        /**
                         * Prints null value or valId as "null", since it reads the fields and not
                         * the getters.
                         */
                        @Override
                        public String toString() {
                            String str="";
                            Field[] fields = getClass().getFields();
                            for(Field field:getClass().getFields()){
                                try {
                                    str+=field.getName()+"="+field.get(this)+"\n,";
                                } catch (Exception e) {
                                    continue;
                                }
                            }
                            return getClass().getSimpleName()+"["+(fields.length==0?str:str.substring(0, str.length()-1))+"]";
                        }
                    }
                    /**
                     * Holds only a name, so its dump has one entry.
                     */
                    public class Colors{

                        public String name;
                        public void setName(String name){
                            this.name = name;
                        }
                        public String getName(){
                            return this.name;
                        }
                        /**
                         * With name "red" the output is "Colors[name=red\n]": the lone entry keeps
                         * its newline, and only the final comma is trimmed.
                         */
                        @Override
                        public String toString() {
                            String str="";
                            Field[] fields = getClass().getFields();
                            for(Field field:getClass().getFields()){
                                try {
                                    str+=field.getName()+"="+field.get(this)+"\n,";
                                } catch (Exception e) {
                                    continue;
                                }
                            }
                            return getClass().getSimpleName()+"["+(fields.length==0?str:str.substring(0, str.length()-1))+"]";
                        }
                    }
                    /**
                     * Pair held in TargetJson.tag_json.
                     */
                    public class Tag_json{

                        public String value;
                        public void setValue(String value){
                            this.value = value;
                        }
                        public String getValue(){
                            return this.value;
                        }
                        public Double valId;
                        public void setValId(Double valId){
                            this.valId = valId;
                        }
                        public Double getValId(){
                            return this.valId;
                        }
                        /**
                         * Same dump; each Tag_json in a list prints in turn inside the list's
                         * brackets.
                         */
                        @Override
                        public String toString() {
                            String str="";
                            Field[] fields = getClass().getFields();
                            for(Field field:getClass().getFields()){
                                try {
                                    str+=field.getName()+"="+field.get(this)+"\n,";
                                } catch (Exception e) {
                                    continue;
                                }
                            }
                            return getClass().getSimpleName()+"["+(fields.length==0?str:str.substring(0, str.length()-1))+"]";
                        }
                    }
                }
            }
            /**
             * Element type of Project.themeJson; its fields match those of Theme_json, but the two
             * types are distinct and not interchangeable.
             */
            public class ThemeJson{

                public String value;
                public void setValue(String value){
                    this.value = value;
                }
                public String getValue(){
                    return this.value;
                }
                public Double valId;
                public void setValId(Double valId){
                    this.valId = valId;
                }
                public Double getValId(){
                    return this.valId;
                }
                /**
                 * Output names this type by its simple name, so "ThemeJson[" and "Theme_json["
                 * tell the two apart in a dump.
                 */
                @Override
                public String toString() {
                    String str="";
                    Field[] fields = getClass().getFields();
                    for(Field field:getClass().getFields()){
                        try {
                            str+=field.getName()+"="+field.get(this)+"\n,";
                        } catch (Exception e) {
                            continue;
                        }
                    }
                    return getClass().getSimpleName()+"["+(fields.length==0?str:str.substring(0, str.length()-1))+"]";
                }
            }
        }
        /**
         * The author of the project; its getters route null handling through ValueUtils, except
         * getIcon, which returns "" itself.
         */
        public class User{

            public String icon;
            public void setIcon(String icon){
                this.icon = icon;
            }
            public String getIcon(){
                // Both operands refer to the same field; a null icon gives "", and any other value
                // is returned unchanged.
                return this.icon==null?"":icon;
            }
            public String nickName;
            public void setNickName(String nickName){
                this.nickName = nickName;
            }
            public String getNickName(){
                // What comes back for a null nickName is decided by ValueUtils.StringNotNull, not
                // here.
                return ValueUtils.StringNotNull(this.nickName);
            }
            public String userType;
            public void setUserType(String userType){
                this.userType = userType;
            }
            /**
             * It may sit above the field it reads because Java fields are in scope throughout the
             * class body; null handling comes from ValueUtils.DoubleNotNull.
             */
            public Double getId(){
                return ValueUtils.DoubleNotNull(this.id);
            }
            public Double id;
            public void setId(Double id){
                this.id = id;
            }
            public String getUserType(){
                return ValueUtils.StringNotNull(this.userType);
            }
            /**
             * The dump reads raw fields, so the ValueUtils defaults applied by the getters never
             * show in it.
             */
            @Override
            public String toString() {
                String str="";
                Field[] fields = getClass().getFields();
                for(Field field:getClass().getFields()){
                    try {
                        str+=field.getName()+"="+field.get(this)+"\n,";
                    } catch (Exception e) {
                        continue;
                    }
                }
                return getClass().getSimpleName()+"["+(fields.length==0?str:str.substring(0, str.length()-1))+"]";
            }
        }
        /**
         * Prints productList through List.toString (each ProductList with its own dump), project
         * in Object's default form, and user with its field dump.
         */
        @Override
        public String toString() {
            String str="";
            Field[] fields = getClass().getFields();
            for(Field field:getClass().getFields()){
                try {
                    str+=field.getName()+"="+field.get(this)+"\n,";
                } catch (Exception e) {
                    continue;
                }
            }
            return getClass().getSimpleName()+"["+(fields.length==0?str:str.substring(0, str.length()-1))+"]";
        }
    }
    /**
     * The dump of the root holds code, data and msg; data expands through Data.toString, so a
     * single call renders the whole tree, with "\n," between entries at every level.
     */
    @Override
    public String toString() {
        // Plain String concatenation in a loop; the cost grows with the number of fields and the
        // length of the nested dumps.
        String str="";
        Field[] fields = getClass().getFields();
        for(Field field:getClass().getFields()){
            try {
                str+=field.getName()+"="+field.get(this)+"\n,";
            } catch (Exception e) {
                continue;
            }
        }
        // If data is null, its entry reads "data=null" and nothing below it is printed.
        return getClass().getSimpleName()+"["+(fields.length==0?str:str.substring(0, str.length()-1))+"]";
    }
}
