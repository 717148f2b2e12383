/*
 * Carries the station string for a channel program change.
 */
package com.jalridex.popradio.event;

public class ChannelProgramEvent {
    public String station;

    public ChannelProgramEvent(String station) {
        this.station = station;
    }
}
