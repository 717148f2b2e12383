package com.jalridex.popradio.ORM;

import com.orm.SugarRecord;

/**
 * One slot of the schedule kept by the data sync. Sugar names the columns of begin_time and end_time
 * BEGINTIME and ENDTIME, which the schedule queries use; DJidxs is a comma-separated list of DJ idx.
 */
public class ProgramItem_ORM extends SugarRecord {

    public String idx;
    public String pidx;
    public String DJidxs;
    public String begin_time;
    public String end_time;
    public String station;

    public ProgramItem_ORM() {
    }

    public ProgramItem_ORM(String idx, String pidx, String DJidxs, String begin_time, String end_time, String station) {
        this.idx = idx;
        this.pidx = pidx;
        this.DJidxs = DJidxs;
        this.begin_time = begin_time;
        this.end_time = end_time;
        this.station = station;
    }
}
