/*
 * Parses a product link response from a JSON string. The EcomBaseRsp constructor runs first, then
 * this constructor reads the password, the nested QR code object and the deeplink out of the
 * inherited dataSource. The QR code is copied into a DyQrCode holder, so callers read its url,
 * width and height through that holder. The setters let callers replace any field afterwards.
 */
package com.bytedance.sdk.dp.core.api.rsp;

import com.bytedance.sdk.dp.utils.JSON;

import org.json.JSONObject;

/**
 * 商品转链接口返回结果
 */
public class ProductLinkRsp extends EcomBaseRsp<ProductLinkRsp> {

    /*
        {
            "dy_password": "",
            "dy_qr_code": {
                "url": "", // 二维码url
                "width": 600, // 宽度
                "height": 600 // 高度
            },
            "dy_deeplink": "" // deeplink链接
        }
    */

    private String dyPassword;

    private DyQrCode dyQrCode;

    private String dyDeeplink;

    /**
     * The nested DyQrCode is built unconditionally, so getDyQrCode returns non-null after
     * construction. If the JSON width is 600, getDyQrCode().getWidth() returns 600 through
     * JSON.getInt.
     */
    public ProductLinkRsp(String jsonStr) {
        super(jsonStr);

        dyPassword = JSON.getString(dataSource, "dy_password");

        final JSONObject dyQrCodeJsonObj = JSON.getJsonObject(dataSource, "dy_qr_code");
        final DyQrCode dyQrCod = new DyQrCode();
        dyQrCod.setUrl(JSON.getString(dyQrCodeJsonObj, "url"));
        dyQrCod.setWidth(JSON.getInt(dyQrCodeJsonObj, "width"));
        dyQrCod.setHeight(JSON.getInt(dyQrCodeJsonObj, "height"));
        dyQrCode = dyQrCod;

        dyDeeplink = JSON.getString(dataSource, "dy_deeplink");
    }

    public String getDyPassword() {
        return dyPassword;
    }

    public void setDyPassword(String dyPassword) {
        this.dyPassword = dyPassword;
    }

    public DyQrCode getDyQrCode() {
        return dyQrCode;
    }

    public void setDyQrCode(DyQrCode dyQrCode) {
        this.dyQrCode = dyQrCode;
    }

    public String getDyDeeplink() {
        return dyDeeplink;
    }

    public void setDyDeeplink(String dyDeeplink) {
        this.dyDeeplink = dyDeeplink;
    }

    /**
     * Plain holder for the dy_qr_code object; width and height default to 0 and url to null until
     * set.
     */
    public static class DyQrCode {
        private String url;
        private int width;
        private int height;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }
}
