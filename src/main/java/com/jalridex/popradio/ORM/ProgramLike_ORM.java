package com.jalridex.popradio.ORM;

import com.orm.SugarRecord;

/**
 * A programme the user likes, by programme idx.
 */
public class ProgramLike_ORM extends SugarRecord {

    public String pidx;

    public ProgramLike_ORM() {
    }

    public ProgramLike_ORM(String pidx) {
        this.pidx = pidx;
    }

    /**
     * Deletes every like row of the programme pidx.
     */
    public static void deleteProgramLike(String pidx) {
        deleteAll(ProgramLike_ORM.class, "pidx = ?", pidx);
    }
}
