/*
 * Holds one recharge plan as four strings: amount, validity, talk time and description. It is
 * Serializable so a list of plans can travel in a fragment's argument Bundle, and when a plan is
 * tapped its amount is parsed as a whole number of rupees.
 */
package com.norvaza.Recharge;

import java.io.Serializable;

@SuppressWarnings("serial")
public class Plans implements Serializable {
    private String AMOUNT;
    private String VALIDITY;
    private String TALKTIME;
    private String DESCRIPTION;

    public String getAMOUNT() {
        return AMOUNT;
    }

    public void setAMOUNT(String aMOUNT) {
        AMOUNT = aMOUNT;
    }

    public String getVALIDITY() {
        return VALIDITY;
    }

    public void setVALIDITY(String vALIDITY) {
        VALIDITY = vALIDITY;
    }

    public String getTALKTIME() {
        return TALKTIME;
    }

    public void setTALKTIME(String tALKTIME) {
        TALKTIME = tALKTIME;
    }

    public String getDESCRIPTION() {
        return DESCRIPTION;
    }

    public void setDESCRIPTION(String dESCRIPTION) {
        DESCRIPTION = dESCRIPTION;
    }

}
