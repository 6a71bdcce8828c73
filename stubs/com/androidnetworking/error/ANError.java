// Stand-in for Fast Android Networking's error, ANError: getErrorDetail() gives the error detail.
package com.androidnetworking.error;

public class ANError extends Exception {

    private final String detail;

    public ANError(String detail, Throwable cause) {
        super(detail, cause);
        this.detail = detail;
    }

    public String getErrorDetail() {
        return detail;
    }
}
