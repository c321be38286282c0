/*
 * Parses a product search response. After the EcomBaseRsp constructor handles the raw JSON string,
 * this constructor reads total and the products array from the inherited dataSource and turns each
 * array entry into a Product. The caller passes in a request id, which is stored on the response
 * and also set on every parsed Product, so each item can be traced back to its request on its own.
 * The products list is always created, so it is empty rather than null when the array is missing
 * or empty.
 */
package com.bytedance.sdk.dp.core.api.rsp;

import com.bytedance.sdk.dp.utils.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品搜索接口返回结果
 */
public class ProductSearchRsp extends EcomBaseRsp<ProductSearchRsp> {

    /**
     * Read on its own from the total key; it is not computed from the size of products.
     */
    private int total;

    private List<Product> products;

    /**
     * Comes from the constructor argument, not from the JSON.
     */
    private String reqId;

    /**
     * reqId is stored before parsing starts, so it is set even if the product loop stops early.
     */
    public ProductSearchRsp(String jsonStr, String reqId) {
        super(jsonStr);

        this.reqId = reqId;
        total = JSON.getInt(dataSource, "total");

        final JSONArray productsJsonArray = JSON.getJsonArray(dataSource, "products");
        // Allocated before the null check, so getProducts returns an empty list, not null, when
        // products is absent or has length 0.
        products = new ArrayList<>();
        if (productsJsonArray != null && productsJsonArray.length() > 0) {
            // One try wraps the whole loop, so an exception at any entry ends parsing there and
            // the entries added before it stay. For a three-entry array whose entry 1 is not a
            // JSON object, getJSONObject(1) throws JSONException and products holds only entry 0.
            try {
                for (int i = 0; i < productsJsonArray.length(); i++) {
                    final JSONObject productJsonObject = productsJsonArray.getJSONObject(i);
                    final Product product = new Product();
                    // Each field is copied by key with the JSON helper that matches its Java type.
                    // Long keys such as product_id, price and coupon_price use getLong, and int
                    // keys such as sales, cos_ratio and cos_fee use getInt.
                    product.setProductId(JSON.getLong(productJsonObject, "product_id"));
                    product.setTitle(JSON.getString(productJsonObject, "title"));
                    product.setIsKolProduct(JSON.getBoolean(productJsonObject, "is_kol_product"));
                    product.setPrice(JSON.getLong(productJsonObject, "price"));
                    product.setInStock(JSON.getBoolean(productJsonObject, "in_stock"));
                    product.setFirstCid(JSON.getLong(productJsonObject, "first_cid"));
                    product.setSecondCid(JSON.getLong(productJsonObject, "second_cid"));
                    product.setThirdCid(JSON.getLong(productJsonObject, "third_cid"));
                    product.setSales(JSON.getInt(productJsonObject, "sales"));
                    product.setCover(JSON.getString(productJsonObject, "cover"));
                    product.setDetailUrl(JSON.getString(productJsonObject, "detail_url"));
                    product.setShopId(JSON.getLong(productJsonObject, "shop_id"));
                    product.setShopName(JSON.getString(productJsonObject, "shop_name"));
                    product.setCouponPrice(JSON.getLong(productJsonObject, "coupon_price"));
                    product.setCosRatio(JSON.getInt(productJsonObject, "cos_ratio"));
                    product.setCosFee(JSON.getInt(productJsonObject, "cos_fee"));
                    product.setExt(JSON.getString(productJsonObject, "ext"));
                    // The same reqId is set on every Product; it comes from the constructor
                    // argument, not from the entry.
                    product.setReqId(reqId);
                    products.add(product);
                }
            } catch (Exception e) {

            }
        }
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public String getReqId() {
        return reqId;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    /**
     * Flat value holder for one search result entry. It does no parsing or validation, and every
     * field defaults to 0, false or null until its setter runs.
     */
    public static class Product {
        // 商品id
        private long productId;

        // 商品标题
        private String title;

        /**
         * Filled from the is_kol_product key; its getter is named isIsKolProduct.
         */
        private boolean isKolProduct;

        /**
         * Stored as a long read from the price key; no unit conversion happens here.
         */
        private long price;

        // 一级类目id
        private long firstCid;

        // 二级类目id
        private long secondCid;

        // 三级类目id
        private long thirdCid;

        // 是否有库存
        private boolean inStock;

        private int sales;

        // 商品封面
        private String cover;

        // 商品详情页链接
        private String detailUrl;

        // 店铺id
        private long shopId;

        // 店铺名称
        private String shopName;

        /**
         * Long read from coupon_price and kept apart from price; no arithmetic links the two.
         */
        private long couponPrice;

        /**
         * cosRatio and cosFee are ints taken as-is from cos_ratio and cos_fee.
         */
        private int cosRatio;

        private int cosFee;

        /**
         * Raw string from the ext key; it is not parsed further.
         */
        private String ext;

        /**
         * Set from the enclosing response's request id, not from the entry's JSON.
         */
        private String reqId;

        public long getProductId() {
            return productId;
        }

        public void setProductId(long productId) {
            this.productId = productId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isIsKolProduct() {
            return isKolProduct;
        }

        public void setIsKolProduct(boolean isKolProduct) {
            this.isKolProduct = isKolProduct;
        }

        public long getPrice() {
            return price;
        }

        public void setPrice(long price) {
            this.price = price;
        }

        public long getFirstCid() {
            return firstCid;
        }

        public void setFirstCid(long firstCid) {
            this.firstCid = firstCid;
        }

        public long getSecondCid() {
            return secondCid;
        }

        public void setSecondCid(long secondCid) {
            this.secondCid = secondCid;
        }

        public long getThirdCid() {
            return thirdCid;
        }

        public void setThirdCid(long thirdCid) {
            this.thirdCid = thirdCid;
        }

        public boolean isInStock() {
            return inStock;
        }

        public void setInStock(boolean inStock) {
            this.inStock = inStock;
        }

        public int getSales() {
            return sales;
        }

        public void setSales(int sales) {
            this.sales = sales;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getDetailUrl() {
            return detailUrl;
        }

        public void setDetailUrl(String detailUrl) {
            this.detailUrl = detailUrl;
        }

        public long getShopId() {
            return shopId;
        }

        public void setShopId(long shopId) {
            this.shopId = shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public long getCouponPrice() {
            return couponPrice;
        }

        public void setCouponPrice(long couponPrice) {
            this.couponPrice = couponPrice;
        }

        public int getCosRatio() {
            return cosRatio;
        }

        public void setCosRatio(int cosRatio) {
            this.cosRatio = cosRatio;
        }

        public int getCosFee() {
            return cosFee;
        }

        public void setCosFee(int cosFee) {
            this.cosFee = cosFee;
        }

        public String getExt() {
            return ext;
        }

        public void setExt(String ext) {
            this.ext = ext;
        }

        public String getReqId() {
            return reqId;
        }

        public void setReqId(String reqId) {
            this.reqId = reqId;
        }
    }
}
