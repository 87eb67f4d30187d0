package com.nornerel.jfwyapp.responsebean;

/**
 * @function 设备注册返回bean
 * Only the terminal id in data is readable.
 */
public class DeviceRegistResponse {
    private String resultCode;
    private String resultDesc;
    private String requestId;
    private TerminalInfo data;

    /**
     * Null when the response has no data object. Check it before reading the terminal id.
     */
    public TerminalInfo getData() {
        return data;
    }

    /**
     * The terminal id that later account calls send as H-TERMINAL-ID.
     */
    public static class TerminalInfo {
        private String terminalId;

        public String getTerminalId() {
            return terminalId;
        }
    }
}
