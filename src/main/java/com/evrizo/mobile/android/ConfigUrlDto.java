/*
 * Holds a ticket, a server address and a device-bound ticker value, and compares them field by
 * field; the MobileConfig constructor fills only the first two.
 */
package com.evrizo.mobile.android;

import android.text.TextUtils;

public class ConfigUrlDto {
    private String ticket;
    private String serverAddress;
    private String tickerBoundToDevice;

    public String getServerAddress() {
        return serverAddress;
    }

    public void setServerAddress(String url) {
        this.serverAddress = url;
    }

    public String getTickerBoundToDevice() {
        return tickerBoundToDevice;
    }

    public void setTickerBoundToDevice(String tickerBoundToDevice) {
        this.tickerBoundToDevice = tickerBoundToDevice;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public ConfigUrlDto() {
    }

    /**
     * A null config leaves all fields null; missing keys give empty strings, while
     * tickerBoundToDevice stays null either way.
     */
    public ConfigUrlDto(MobileConfig config) {
        if (config != null) {
            this.ticket = config.getString(MobileConfig.Keys.Ticket, "");
            this.serverAddress = config.getString(MobileConfig.Keys.ServerAddress, "");
        }
    }

    /**
     * True only when all three fields are null or empty.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(ticket) && TextUtils.isEmpty(tickerBoundToDevice) && TextUtils.isEmpty(serverAddress);
    }

    /**
     * Uses TextUtils.equals, so null matches null but not "": a DTO built from an empty config and
     * a default-constructed one are both empty yet unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof ConfigUrlDto) {
            ConfigUrlDto other = (ConfigUrlDto) o;
            if (!TextUtils.equals(ticket, other.getTicket()))
                return false;
            if (!TextUtils.equals(serverAddress, other.getServerAddress()))
                return false;
            if (!TextUtils.equals(tickerBoundToDevice, other.getTickerBoundToDevice()))
                return false;
        } else {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ConfigURLDTO{" +
                "ticket='" + ticket + '\'' +
                ", serverAddress='" + serverAddress + '\'' +
                ", tickerBoundToDevice='" + tickerBoundToDevice + '\'' +
                '}';
    }
}
