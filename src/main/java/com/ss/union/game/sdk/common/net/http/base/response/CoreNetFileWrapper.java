package com.ss.union.game.sdk.common.net.http.base.response;

/**
 * 网络文件相关类型
 */
public class CoreNetFileWrapper {

    public static final class MediaType {
        private final String value;

        private MediaType(String value) {
            this.value = value;
        }

        public static MediaType parse(String value) {
            if (value == null || value.trim().isEmpty()) {
                return null;
            }
            return new MediaType(value.trim());
        }

        @Override
        public String toString() {
            return value;
        }
    }
}
