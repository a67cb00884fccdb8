/*
 * Stand-in for the host mediation SDK's ADError: no registry serves the host SDK. The reasons of a
 * failed open.
 */
package com.vimedia.ad.common;

public class ADError {

    public final String code;
    public final String msg;
    public final String platformCode;
    public final String platformMsg;

    public ADError(String code, String msg, String platformCode, String platformMsg) {
        this.code = code;
        this.msg = msg;
        this.platformCode = platformCode;
        this.platformMsg = platformMsg;
    }
}
