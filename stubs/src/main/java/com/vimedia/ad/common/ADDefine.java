/*
 * Stand-in for the host mediation SDK's ADDefine: no registry serves the host SDK.
 */
package com.vimedia.ad.common;

public class ADDefine {

    public enum ADResult {
        SUCCESS, FAIL
    }
}
