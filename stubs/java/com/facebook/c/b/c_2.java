// Stand-in for the Facebook SDK's GameRequestContent and its builder.
package com.facebook.c.b;

import java.util.List;

public class c_2 {
    public final String title;
    public final String message;
    public final List<String> recipients;

    private c_2(b_2 builder) {
        title = builder.title;
        message = builder.message;
        recipients = builder.recipients;
    }

    public static class b_2 {
        private String title;
        private String message;
        private List<String> recipients;

        public b_2 b(String title) {
            this.title = title;
            return this;
        }

        public b_2 a(String message) {
            this.message = message;
            return this;
        }

        public b_2 a(List<String> recipients) {
            this.recipients = recipients;
            return this;
        }

        public c_2 a() {
            return new c_2(this);
        }
    }
}
