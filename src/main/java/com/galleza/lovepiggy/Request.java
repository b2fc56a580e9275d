/*
 * Event request with nine fields on top of BaseRequest, filled through a self-typed Builder.
 * toParams writes each field under a short fixed key into a new createDropDownListView. It then
 * adds the inherited common parameters last.
 */
package com.galleza.lovepiggy;

public class Request extends BaseRequest {

    private String title;
    private String deviceId;
    private String eventName;
    private String pageViewId;
    private String pageName;
    private String sessionId;
    private String message;
    private String eventContent;
    private int brand;

    /**
     * Copies every builder field after super(builder). pageViewIdOf and messageOf return the same
     * fields that a direct read would.
     */
    protected Request(Builder<?> builder) {
        super(builder);
        this.title = builder.title;
        this.deviceId = builder.deviceId;
        this.eventName = builder.eventName;
        this.pageViewId = builder.pageViewIdOf(builder);
        this.pageName = builder.pageName;
        this.sessionId = builder.sessionId;
        this.message = builder.messageOf(builder);
        this.eventContent = builder.eventContent;
        this.brand = builder.brand;
    }

    /**
     * Returns a raw ConcreteBuilder typed as Builder<?>, so chained setters yield the wildcard
     * type but build stays reachable.
     */
    public static Builder<?> builder() {
        return new ConcreteBuilder();
    }

    /**
     * Unset string fields go in as null; brand is 0 unless set.
     */
    public createDropDownListView toParams() {
        createDropDownListView params = new createDropDownListView();
        params.GiftWishUploadImageAdapter("en", eventName);
        params.GiftWishUploadImageAdapter("ti", title);
        params.GiftWishUploadImageAdapter("di", deviceId);
        params.GiftWishUploadImageAdapter("pv", pageViewId);
        params.GiftWishUploadImageAdapter("pn", pageName);
        params.GiftWishUploadImageAdapter("si", sessionId);
        params.GiftWishUploadImageAdapter("ms", message);
        params.GiftWishUploadImageAdapter("ect", eventContent);
        params.GiftWishUploadImageAdapter("br", brand);
        return addCommonParams(params);
    }

    /**
     * Each setter stores its value and returns self(), so a chain like title("a").brand(2) keeps
     * the concrete type. build can be called repeatedly, and each call gives a new Request from
     * the current values.
     */
    public static abstract class Builder<T extends Builder<T>> extends BaseBuilder<T> {

        private String title;
        private String deviceId;
        private String eventName;
        private String pageViewId;
        private String pageName;
        private String sessionId;
        private String message;
        private String eventContent;
        /**
         * brand starts at 0 explicitly; the string fields start as null.
         */
        private int brand = 0;

        public T title(String title) {
            this.title = title;
            return self();
        }

        public T brand(int brand) {
            this.brand = brand;
            return self();
        }

        public T deviceId(String deviceId) {
            this.deviceId = deviceId;
            return self();
        }

        public T eventName(String eventName) {
            this.eventName = eventName;
            return self();
        }

        public T pageViewId(String pageViewId) {
            this.pageViewId = pageViewId;
            return self();
        }

        public T pageName(String pageName) {
            this.pageName = pageName;
            return self();
        }

        public T sessionId(String sessionId) {
            this.sessionId = sessionId;
            return self();
        }

        public T message(String message) {
            this.message = message;
            return self();
        }

        public T eventContent(String eventContent) {
            this.eventContent = eventContent;
            return self();
        }

        public Request build() {
            return new Request(this);
        }

        /**
         * Static accessors that return the given builder's own fields.
         */
        static String pageViewIdOf(Request.Builder builder) {
            return builder.pageViewId;
        }

        static String messageOf(Request.Builder builder) {
            return builder.message;
        }
    }

    /**
     * Only builder() creates instances, because the constructor is private. self returns this
     * through asConcrete, which meets the raw Builder's self-typing.
     */
    static class ConcreteBuilder extends Builder {
        private ConcreteBuilder() {}

        @Override
        protected BaseBuilder self() {
            return asConcrete();
        }

        protected ConcreteBuilder asConcrete() {
            return this;
        }
    }
}
