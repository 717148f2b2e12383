/*
 * Marker event with no data, used only as a signal.
 */
package com.jalridex.popradio.event;

public class ChannelRadioEvent {

        public ChannelRadioEvent() {

        }
}
