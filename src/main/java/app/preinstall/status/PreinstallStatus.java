/*
 * Pairs each preinstall outcome with a numeric code and a readable message. Codes are grouped:
 * 10001 for the network, 2000x for local context and download checks, and 3000x to 3001x for
 * server and JSON problems. SUCCESS uses 200, matching HTTP OK, and UNKNOWN_ERROR uses -1, which
 * PreinstallFetcher returns when a request fails without a retryable code.
 */
package app.preinstall.status;

public enum PreinstallStatus {

    SUCCESS(200, "success"),
    NETWORK_UNAVAILABLE(10001, "network unavailable"),
    CONTEXT_IS_NULL(20001, "context is null"),
    DOWNLOAD_FILE_INFO_INVALID(20002, "download file info is invalid"),
    DOWNLOAD_FILE_LENGTH_NOT_EQUALS_SERVER(20003, "downloaded file length is not equals server"),
    SERVER_ERROR(30001, "server error"),
    URL_IS_NULL(30002, "url is null"),
    JSON_EMPTY(30003, "preinstall json is empty"),
    JSON_DATA_EMPTY(30004, "preinstall json data is empty"),
    JSON_HEAD_EMPTY(30005, "preinstall json head is empty"),
    JSON_HEAD_TIME_EMPTY(30006, "preinstall json head timestamp is empty"),
    JSON_DECRYPT_FAIL(30007, "preinstall json decrypt fail"),
    JSON_URL_EMPTY(30008, "preinstall json url is empty"),
    JSON_MD5_EMPTY(30009, "preinstall json md5 is empty"),
    JSON_PARSER_FAIL(30010, "preinstall json parser fail"),
    JSON_FILE_ID_EMPTY(30011, "preinstall json file id empty"),
    SERVER_DOWNLOAD_FILE_LENGTH_ZERO(30012, "server download file length is zero"),
    SERVER_FILE_MD5_ILLEGAL(30013, "server file md5 value is illegal"),
    JSON_URL_ILLEGAL(30014, "preinstall json url is illegal"),
    UNKNOWN_ERROR(-1, "unknown error");
    /**
     * Every constant has a distinct code, so a code identifies exactly one status.
     */
    private final int code;
    private final String message;

    PreinstallStatus(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
