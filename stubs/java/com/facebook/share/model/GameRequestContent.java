// Stand-in for the Facebook SDK's GameRequestContent and its builder.
package com.facebook.share.model;

import java.util.List;

/**
 * Holds only title, message and recipients in public fields rather than behind getters; build
 * checks nothing.
 */
public class GameRequestContent {
    public final String title;
    public final String message;
    public final List<String> recipients;

    private GameRequestContent(Builder builder) {
        title = builder.title;
        message = builder.message;
        recipients = builder.recipients;
    }

    public static class Builder {
        private String title;
        private String message;
        private List<String> recipients;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setRecipients(List<String> recipients) {
            this.recipients = recipients;
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(this);
        }
    }
}
