package com.facebook.share;

/**
 * Stand-in for Facebook's Sharer: holds the Result type a successful share reports.
 */
public interface Sharer {

    /** The outcome of a successful share: the id of the post, if known. */
    final class Result {
        private final String postId;

        public Result(String postId) {
            this.postId = postId;
        }

        public String getPostId() {
            return postId;
        }
    }
}
