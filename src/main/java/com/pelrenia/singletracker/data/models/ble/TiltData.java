/*
 * Decodes one raw sensor packet into read-only fields by fixed byte offsets, set once through
 * create. A packet shorter than 11 bytes throws ArrayIndexOutOfBoundsException, and byte 1 is
 * never read.
 */
package com.pelrenia.singletracker.data.models.ble;

public class TiltData {

    private int package_no;

    private int xyz_sum;

    private int xyz_var;

    private int rpm;

    private int x;

    private int y;

    private int z;

    private long timeStamp;
    private long phoneTimeStamp;

    public static TiltData create(byte[] packet) {
        return new TiltData(packet);
    }

    private TiltData(byte[] data) {
        this.package_no = data[0] & 0xFF;
        // Reads a little-endian unsigned 16-bit value: the high byte is masked to 0xFF00 and the
        // low byte to 0xFF, so bytes 2=0x34 and 3=0x12 give 0x1234 = 4660, which is never
        // negative.
        this.xyz_sum = (data[3] << 8) & 0xFF00 | data[2] & 0xFF;
        this.xyz_var = (data[5] << 8) & 0xFF00 | data[4] & 0xFF;
        this.rpm = (data[7] << 8) & 0xFF00 | data[6] & 0xFF;
        // The axes are left unmasked, so they stay signed bytes from -128 to 127.
        this.x = data[8];
        this.y = data[9];
        this.z = data[10];
        this.phoneTimeStamp = System.currentTimeMillis();
    }

    public int getPackage_no() {
        return package_no;
    }

    public int getXyz_sum() {
        return xyz_sum;
    }

    public int getXyz_var() {
        return xyz_var;
    }

    public int getRpm() {
        return rpm;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public double getTimeStamp() {
        return timeStamp;
    }

    public long getPhoneTimeStamp() {
        return phoneTimeStamp;
    }
}
