// Stand-in for the Facebook SDK's ShareLinkContent and its builder.
package com.facebook.c.b;

import android.net.Uri;

public class g {
    public final Uri contentUrl;
    public final String contentTitle;
    public final String contentDescription;
    public final Uri imageUrl;

    private g(a_2 builder) {
        contentUrl = builder.contentUrl;
        contentTitle = builder.contentTitle;
        contentDescription = builder.contentDescription;
        imageUrl = builder.imageUrl;
    }

    public static class a_2 {
        private Uri contentUrl;
        private String contentTitle;
        private String contentDescription;
        private Uri imageUrl;

        public a_2 a(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public a_2 e(String contentTitle) {
            this.contentTitle = contentTitle;
            return this;
        }

        public a_2 d(String contentDescription) {
            this.contentDescription = contentDescription;
            return this;
        }

        public a_2 b(Uri imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public g a() {
            return new g(this);
        }
    }
}
