package com.bytedance.bytewebview.nativerender.component.video.base;

/** A player controller's media to play. */
public interface ITTVideoController {
    class PlayerEntity {
        private String videoUrl;
        private String videoId;
        private boolean autoPlay;
        private String poster;
        private String decryptToken;
        private long startPosition;

        public PlayerEntity setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
            return this;
        }

        public PlayerEntity setVideoId(String videoId) {
            this.videoId = videoId;
            return this;
        }

        public PlayerEntity setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        public PlayerEntity setPoster(String poster) {
            this.poster = poster;
            return this;
        }

        public PlayerEntity setDecryptToken(String decryptToken) {
            this.decryptToken = decryptToken;
            return this;
        }

        /** ms */
        public PlayerEntity setStartPosition(long startPosition) {
            this.startPosition = startPosition;
            return this;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getVideoId() {
            return videoId;
        }

        public boolean isAutoPlay() {
            return autoPlay;
        }

        public String getPoster() {
            return poster;
        }

        public String getDecryptToken() {
            return decryptToken;
        }

        public long getStartPosition() {
            return startPosition;
        }
    }
}
