/*
 * Holds a product search response as a tree of beans with public fields. ProductData carries a
 * code, a message and a Data payload. Data holds the product list, a Result with query, filter,
 * facet and paging details, and a next-rows value. Every nested type is a non-static inner class,
 * so each instance is bound to an instance of the type that encloses it. Accessors are plain field
 * reads and writes, and a few of them replace null with an empty string or a default. Each type
 * prints itself with the same reflection-based toString, so printing ProductData descends through
 * the whole tree.
 */
package com.valberix.app.bean;

import com.valberix.app.utils.ValueUtils;

import java.lang.reflect.Field;
import java.util.List;

/**
 * The top-level envelope. code, data and msg are public, so they can be read or assigned without
 * the accessors, and data has no accessor at all.
 */
public class ProductData {
    public int code;
    /**
     * The payload of the response. It stays null until it is assigned, and toString then prints
     * data=null.
     */
    public Data data;
    public String msg;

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
     * Builds ClassName[name=value\n,name=value\n] from getFields(). That call returns only public
     * fields, inherited public ones included, so the synthetic reference to an enclosing instance
     * is left out. Each value goes through string concatenation, which calls its own toString, so
     * nested beans and lists print recursively and null values print as null. The reflection API
     * promises no fixed order for the fields.
     */
    @Override
    public String toString() {
        String datas = "";
        // Only fields.length is used from this array, to pick the trimming branch below; the loop
        // fetches the fields again.
        Field[] fields = this.getClass().getFields();
        for (Field field : this.getClass().getFields()) {
            try {
                // Each entry ends with a newline and then a comma, so each comma starts the next
                // line. For example, code 200 and msg ok build code=200\n,data=null\n,msg=ok\n,
                // before the last character is trimmed.
                datas += field.getName() + "=" + field.get(this) + "\n" + ",";
            } catch (Exception e) {
                // A field whose value cannot be read is skipped, and the rest of the string is
                // still built.
                continue;
            }
        }
        // The substring drops only the final comma and keeps the last newline. With no public
        // fields the empty string is used as it is.
        return this.getClass().getSimpleName() + "[" + (fields.length ==0 ? datas : datas.substring(0, datas.length()-1)) + "]";
    }

    /**
     * Because this is an inner class and not static, creating one with new needs an enclosing
     * ProductData, as in productData.new Data(). The same holds for every type nested below it.
     */
    public class Data {

        /**
         * There is no accessor for this field, so callers read it directly and get null when no
         * list was assigned.
         */
        public List<Product> productList;
        public Result result;
        /**
         * Stored as a String. setNextRows stores its argument unchanged, null included.
         */
        public String nextRows;

        public void setNextRows(String nextRows) {
            this.nextRows = nextRows;
        }

        /**
         * Unlike the setter, this returns nextRows passed through ValueUtils.StringNotNull rather
         * than the raw field.
         */
        public String getNextRows() {
            return ValueUtils.StringNotNull(nextRows);
        }

        /**
         * Uses the same reflection scheme as ProductData.toString. productList prints through the
         * List's own toString, which calls Product.toString on each element.
         */
        @Override
        public String toString() {
            String data = "";
            Field[] fields = this.getClass().getFields();
            for (Field field : this.getClass().getFields()) {
                try {
                    data += field.getName() + "=" + field.get(this) + "\n" + ",";
                } catch (Exception e) {
                    continue;
                }
            }
            return this.getClass().getSimpleName() + "[" + (fields.length ==0 ? data : data.substring(0, data.length()-1)) + "]";
        }

        /**
         * One product entry. Only getId, getName, getImgShapeType and getImageUrl turn null into
         * an empty string. The other String getters return the field as stored, null included.
         */
        public class Product {

            public String id; // 商品id
            public String name; // 商品名称
            public String brandId; // 商品所属品牌Id
            public String brandName; // 商品所属品牌名称
            public String brandEName; // 商品所属品牌英文名
            public Double price; // 商品价格
            public String createTime; // 生成时间
            public String imgShapeType; // 图片形状
            /**
             * Starts as an empty string, but setImageUrl(null) stores null, so read it through
             * getImageUrl when a non-null value is needed.
             */
            public String imageUrl = ""; // 默认商品图片

            public String specName; // 规格名称
            public String catName;// 商品分类名称
            public String lineName;// 产品线名称
            public String catId;// 商品分类Id
            public String brandLogo;// 商品所属品牌Logo
            public String checkStatus;// 审核状态
            /**
             * A primitive, so it reads false when it was never set.
             */
            public boolean deleted;// 是否已删除

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getCreateTime() {
                return this.createTime;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public String getImageUrl() {
                return imageUrl == null ? "" : imageUrl;
            }

            public void setBrandEName(String brandEName) {
                this.brandEName = brandEName;
            }

            public String getBrandEName() {
                return brandEName;
            }

            public void setBrandId(String brandId) {
                this.brandId = brandId;
            }

            public String getBrandId() {
                return brandId;
            }

            public void setBrandName(String brandName) {
                this.brandName = brandName;
            }

            public String getBrandName() {
                return brandName;
            }

            public void setDeleted(boolean deleted) {
                this.deleted = deleted;
            }

            /**
             * Boolean accessors in these beans use the get prefix rather than is.
             */
            public boolean getDeleted() {
                return deleted;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getId() {
                // A null id and an empty id both come back as an empty string, so callers cannot
                // tell them apart.
                return id == null ? "" : id;
            }

            public void setImgShapeType(String imgShapeType) {
                this.imgShapeType = imgShapeType;
            }

            public String getImgShapeType() {
                return imgShapeType == null ? "" : imgShapeType;
            }

            public void setPrice(Double price) {
                this.price = price;
            }

            // -1 when no price is set
            public Double getPrice() {
                // A stored price of -1.0 reads the same as a missing one. For example,
                // setPrice(null) followed by getPrice() yields -1.0.
                return price == null ? Double.valueOf(-1.0) : price;
            }

            public void setCheckStatus(String checkStatus) {
                this.checkStatus = checkStatus;
            }

            public String getCheckStatus() {
                return checkStatus;
            }

            public void setSpecName(String specName) {
                this.specName = specName;
            }

            public String getSpecName() {
                return specName;
            }

            public void setCatName(String catName) {
                this.catName = catName;
            }

            public String getCatName() {
                return catName;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getName() {
                return name == null ? "" : name;
            }

            public void setLineName(String lineName) {
                this.lineName = lineName;
            }

            public String getLineName() {
                return lineName;
            }

            public void setCatId(String catId) {
                this.catId = catId;
            }

            public String getCatId() {
                return catId;
            }

            public void setBrandLogo(String brandLogo) {
                this.brandLogo = brandLogo;
            }

            public String getBrandLogo() {
                return brandLogo;
            }

            /**
             * Prints the sixteen public fields of a product. It reads the fields directly, not
             * through the getters, so an unset price prints as null and not as -1.0, and an unset
             * id prints as null and not as an empty string.
             */
            @Override
            public String toString() {
                String data = "";
                Field[] fields = this.getClass().getFields();
                for (Field field : this.getClass().getFields()) {
                    try {
                        data += field.getName() + "=" + field.get(this) + "\n" + ",";
                    } catch (Exception e) {
                        continue;
                    }
                }
                return this.getClass().getSimpleName() + "[" + (fields.length ==0 ? data : data.substring(0, data.length()-1)) + "]";
            }
        }

        /**
         * Search metadata that goes with the product list: the query, the selected filters, the
         * facet groups and the paging state.
         */
        public class Result {
            /**
             * A list of this same type, so a Result can contain further Results, and toString
             * descends into each of them.
             */
            public List<Result> result;
            public SearchQuery searchQuery;// 搜索条件
            public List<HasSelect> hasSelect;
            public List<FacetsList> facetsList;
            public String queryString;// 搜索词
            /**
             * Paging state. It is null when absent, so check it before reading its counters.
             */
            public Pager pager;
            public String catName;// 商品分类名称

            public void setQueryString(String queryString) {
                this.queryString = queryString;
            }

            public String getQueryString() {
                return queryString;
            }

            public void setCatName(String catName) {
                this.catName = catName;
            }

            public String getCatName() {
                return catName;
            }

            @Override
            public String toString() {
                String data = "";
                Field[] fields = this.getClass().getFields();
                for (Field field : this.getClass().getFields()) {
                    try {
                        data += field.getName() + "=" + field.get(this) + "\n" + ",";
                    } catch (Exception e) {
                        continue;
                    }
                }
                // Prints nested SearchQuery, Pager and the lists through their own toString, so
                // one call renders the whole result subtree.
                return this.getClass().getSimpleName() + "[" + (fields.length ==0? data : data.substring(0, data.length()-1)) + "]";
            }

            /**
             * Echoes the search parameters. The numeric fields are boxed Doubles, so an unset one
             * is null, and unboxing it to a primitive throws NullPointerException. A page of 2
             * prints as 2.0.
             */
            public class SearchQuery {
                public String sort;// 排序条件
                public String condition;// 筛选条件
                /**
                 * Primitive booleans such as this one and highlight read false when never set, so
                 * an unset flag cannot be told apart from an explicit false.
                 */
                public boolean matchCat;// 是否检查分类
                public boolean highlight;// 是否高亮
                public Double page;// 当前页
                public Double startRow;// 起始行数
                public Double pageSize;// 页面显示条目数

                public void setSort(String sort) {
                    this.sort = sort;
                }

                public String getSort() {
                    return sort;
                }

                public void setCondition(String condition) {
                    this.condition = condition;
                }

                public String getCondition() {
                    return condition;
                }

                public void setPage(Double page) {
                    this.page = page;
                }

                public Double getPage() {
                    return page;
                }

                public void setMatchCat(boolean matchCat) {
                    this.matchCat = matchCat;
                }

                public boolean getMatchCat() {
                    return matchCat;
                }

                public void setStartRow(Double startRow) {
                    this.startRow = startRow;
                }

                public Double getStartRow() {
                    return startRow;
                }

                public void setPageSize(Double pageSize) {
                    this.pageSize = pageSize;
                }

                public Double getPageSize() {
                    return pageSize;
                }

                public void setHighlight(boolean highlight) {
                    this.highlight = highlight;
                }

                public boolean getHighlight() {
                    return highlight;
                }

                @Override
                public String toString() {
                    String data = "";
                    Field[] fields = this.getClass().getFields();
                    for (Field field : this.getClass().getFields()) {
                        try {
                            data += field.getName() + "=" + field.get(this) + "\n" + ",";
                        } catch (Exception e) {
                            continue;
                        }
                    }
                    return this.getClass().getSimpleName() + "[" + (fields.length ==0 ? data : data.substring(0, data.length()-1)) + "]";
                }
            }

            /**
             * Declares no fields, so its toString always takes the empty branch and yields
             * HasSelect[]. The elements of the hasSelect list carry no readable data through this
             * type.
             */
            public class HasSelect {

                @Override
                public String toString() {
                    String data = "";
                    Field[] fields = this.getClass().getFields();
                    for (Field field : this.getClass().getFields()) {
                        try {
                            data += field.getName() + "=" + field.get(this) + "\n" + ",";
                        } catch (Exception e) {
                            continue;
                        }
                    }
                    return this.getClass().getSimpleName() + "[" + (fields.length ==0 ? data : data.substring(0, data.length()-1)) + "]";
                }
            }

            /**
             * One facet group: a field, a display name, a type and the items that can be selected
             * within it.
             */
            public class FacetsList {
                public String facetEx;
                public String field;
                public String name;
                /**
                 * A primitive boolean, so it reads false when never set. It is separate from the
                 * outer hasSelect list, whose elements are HasSelect beans.
                 */
                public boolean hasSelect;
                public String type;
                /**
                 * There is no accessor for this list, so callers read the field directly. In
                 * toString each element prints through FacetsItem.toString.
                 */
                public List<FacetsItem> facetsItems;

                public void setField(String field) {
                    this.field = field;
                }

                public String getField() {
                    return field;
                }

                public void setFacetEx(String facetEx) {
                    this.facetEx = facetEx;
                }

                public String getFacetEx() {
                    return facetEx;
                }

                public void setHasSelect(boolean hasSelect) {
                    this.hasSelect = hasSelect;
                }

                public boolean getHasSelect() {
                    return hasSelect;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getName() {
                    return name;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public String getType() {
                    return type;
                }

                @Override
                public String toString() {
                    String data = "";
                    Field[] fields = this.getClass().getFields();
                    for (Field field : this.getClass().getFields()) {
                        try {
                            data += field.getName() + "=" + field.get(this) + "\n" + ",";
                        } catch (Exception e) {
                            continue;
                        }
                    }
                    return this.getClass().getSimpleName() + "[" + (fields.length ==0 ? data : data.substring(0, data.length()-1)) + "]";
                }

                /**
                 * One selectable value within a facet group. getName and getImg substitute an
                 * empty string for null, while the other getters return the raw field.
                 */
                public class FacetsItem {
                    public String id;
                    /**
                     * A boxed Double, so a count of 15 prints as 15.0, and an unset count is null
                     * rather than zero.
                     */
                    public Double count;
                    public String facetEx;
                    public boolean hasSelect;
                    public String name;
                    public String img;
                    public String fieldName;
                    /**
                     * Stored alongside id with no link between them; nothing here derives one from
                     * the other.
                     */
                    public String itemId;

                    public void setId(String id) {
                        this.id = id;
                    }

                    public String getId() {
                        return id;
                    }

                    public void setCount(Double count) {
                        this.count = count;
                    }

                    public Double getCount() {
                        return count;
                    }

                    public void setFacetEx(String facetEx) {
                        this.facetEx = facetEx;
                    }

                    public String getFacetEx() {
                        return facetEx;
                    }

                    public void setHasSelect(boolean hasSelect) {
                        this.hasSelect = hasSelect;
                    }

                    public boolean getHasSelect() {
                        return hasSelect;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }

                    public String getName() {
                        return name == null ? "" : name;
                    }

                    public void setImg(String img) {
                        this.img = img;
                    }

                    public String getImg() {
                        return img == null ? "" : img;
                    }

                    public void setFieldName(String fieldName) {
                        this.fieldName = fieldName;
                    }

                    public String getFieldName() {
                        return fieldName;
                    }

                    public void setItemId(String itemId) {
                        this.itemId = itemId;
                    }

                    public String getItemId() {
                        return itemId;
                    }

                    @Override
                    public String toString() {
                        String data = "";
                        Field[] fields = this.getClass().getFields();
                        for (Field field : this.getClass().getFields()) {
                            try {
                                data += field.getName() + "=" + field.get(this) + "\n" + ",";
                            } catch (Exception e) {
                                continue;
                            }
                        }
                        return this.getClass().getSimpleName() + "[" + (fields.length ==0 ? data : data.substring(0, data.length()-1)) + "]";
                    }
                }
            }

            /**
             * Paging counters as they were assigned. Nothing here derives one value from another,
             * so totalPage, hasNext and hasPrev are only as consistent as the values given to
             * them.
             */
            public class Pager {
                public boolean needPaging;
                /**
                 * Like the other counters it is a boxed Double, so a total of 42 reads back as
                 * 42.0 and may be null.
                 */
                public Double totalRows;
                public boolean hasPrev;
                public Double page;
                public boolean hasNext;
                public Double startRow;
                public Double pageSize;
                public Double totalPage;

                public void setNeedPaging(boolean needPaging) {
                    this.needPaging = needPaging;
                }

                public boolean getNeedPaging() {
                    return needPaging;
                }

                public void setTotalRows(Double totalRows) {
                    this.totalRows = totalRows;
                }

                public Double getTotalRows() {
                    return totalRows;
                }

                public void setHasPrev(boolean hasPrev) {
                    this.hasPrev = hasPrev;
                }

                public boolean getHasPrev() {
                    return hasPrev;
                }

                public void setPage(Double page) {
                    this.page = page;
                }

                public Double getPage() {
                    return page;
                }

                public void setHasNext(boolean hasNext) {
                    this.hasNext = hasNext;
                }

                public boolean getHasNext() {
                    return hasNext;
                }

                public void setStartRow(Double startRow) {
                    this.startRow = startRow;
                }

                public Double getStartRow() {
                    return startRow;
                }

                public void setPageSize(Double pageSize) {
                    this.pageSize = pageSize;
                }

                public Double getPageSize() {
                    return pageSize;
                }

                public void setTotalPage(Double totalPage) {
                    this.totalPage = totalPage;
                }

                public Double getTotalPage() {
                    return totalPage;
                }

                /**
                 * With nothing set, this prints the eight fields as needPaging=false,
                 * hasPrev=false and hasNext=false for the primitives and null for each Double, in
                 * the order getFields returns them.
                 */
                @Override
                public String toString() {
                    String data = "";
                    Field[] fields = this.getClass().getFields();
                    for (Field field : this.getClass().getFields()) {
                        try {
                            data += field.getName() + "=" + field.get(this) + "\n" + ",";
                        } catch (Exception e) {
                            continue;
                        }
                    }
                    return this.getClass().getSimpleName() + "[" + (fields.length ==0 ? data : data.substring(0, data.length()-1)) + "]";
                }
            }
        }
    }

}
