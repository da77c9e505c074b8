package com.vivo.ic.dm;

/**
 * Stand-in for the download manager's constants (com.vivo.ic.dm.Downloads): the columns a download is started and
 * stored with, and its status codes (HTTP-like: 1xx in progress, 2xx done, 4xx/5xx failed).
 */
public final class Downloads {

    private Downloads() {
    }

    public static final class Impl {

        public static final String COLUMN_URI = "uri";
        public static final String COLUMN_FILE_NAME_HINT = "hint";
        public static final String COLUMN_DESCRIPTION = "description";
        public static final String COLUMN_VISIBILITY = "visibility";

        public static final int STATUS_PENDING = 190;
        public static final int STATUS_RUNNING = 192;
        public static final int STATUS_PAUSED_BY_APP = 193;
        public static final int STATUS_SUCCESS = 200;
        public static final int STATUS_FILE_ERROR = 492;
        public static final int STATUS_HTTP_DATA_ERROR = 495;

        private Impl() {
        }

        public static boolean isStatusSuccess(int status) {
            return status >= 200 && status < 300;
        }

        public static boolean isStatusError(int status) {
            return status >= 400 && status < 600;
        }

        /** Paused by the app, or waiting to retry or for a network. */
        public static boolean isStatusPause(int status) {
            return status >= STATUS_PAUSED_BY_APP && status <= 196;
        }

        public static boolean isDownloading(int status) {
            return status == STATUS_RUNNING;
        }
    }
}
