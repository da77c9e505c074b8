/*
 * Holds a report's title and body, filled through the nested builder, whose setters return the
 * builder for chaining and whose build() copies both values into a new ReportInfo.
 */
package app.crash.report;

import app.text.crypto.StringDecryptor;

/**
 * 上报信息实体
 */

public class ReportInfo {


    /**
     * 标题
     */
    public String title;
    /**
     * 内容
     */
    public String body;

    public ReportInfo(ReportInfoBuilder builder) {
        // Both values are copied at construction, so later setter calls on the builder do not
        // change this instance.
        this.title = ReportInfoBuilder.getTitle(builder);
        this.body = ReportInfoBuilder.getBody(builder);
    }

    public String getBody() {
        return body;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        // Joins labels from StringDecryptor with the raw fields; a null field shows as the text
        // null.
        return StringDecryptor.decryptString(new byte[]{}, 201) + title + '\'' +
                StringDecryptor.decryptString(new byte[]{}, 109) + body + '\'' +
                '}';
    }

    public static class ReportInfoBuilder {
        /**
         * 标题
         */
        public String title;
        /**
         * 内容
         */
        public String body;

        public ReportInfoBuilder() {
        }

        /**
         * These static accessors are what the ReportInfo constructor reads; passing a null builder
         * throws.
         */
        public static String getTitle(ReportInfoBuilder reportInfoBuilder) {
            return reportInfoBuilder.title;
        }

        public static String getBody(ReportInfoBuilder reportInfoBuilder) {
            return reportInfoBuilder.body;
        }

        public ReportInfoBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ReportInfoBuilder setBody(String body) {
            this.body = body;
            return this;
        }

        /**
         * Each call makes a new ReportInfo, so one builder can produce several reports.
         */
        public ReportInfo build() {
            return new ReportInfo(this);
        }

    }
}
