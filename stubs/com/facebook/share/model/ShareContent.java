package com.facebook.share.model;

import android.net.Uri;

/**
 * Stand-in for Facebook's ShareContent: the base of what ShareDialog shares, here just a
 * content URL, set through a Builder.
 */
public abstract class ShareContent {

    private final Uri contentUrl;

    protected ShareContent(Builder<?, ?> builder) {
        this.contentUrl = builder.contentUrl;
    }

    public Uri getContentUrl() {
        return contentUrl;
    }

    /** Builds content of type P; E is the concrete builder, so setters chain. */
    public abstract static class Builder<P extends ShareContent, E extends Builder<P, E>> {
        private Uri contentUrl;

        @SuppressWarnings("unchecked")
        public E setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return (E) this;
        }

        public abstract P build();
    }
}
