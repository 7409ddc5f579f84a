package de.talriren.sickencoders;

/**
 * Each display string doubles as the category key of MainActivity's maps, which
 * EncoderSectionAdapter turns into a localized header.
 */
public class Constants {
    public static final int SICK_PERMISSION_CAMERA = 37;
    public static final String ABS_ENC = "Absolute Encoders"; //Category 1
    public static final int ABS_ENC_CAT = 1;
    public static final String INC_ENC = "Incremental Encoders"; //Category 2
    public static final int INC_ENC_CAT = 2;
    public static final String WIR_ENC = "Wire Draw Encoders"; //Category 3
    public static final int WIR_ENC_CAT = 3;
    public static final String LIN_ENC = "Linear Encoders"; //Category 4
    public static final int LIN_ENC_CAT = 4;
    public static final String MEA_ENC = "Measuring Wheel Encoders"; //Category 5
    public static final int MEA_ENC_CAT = 5;
    public static final String SAF_ENC = "Safety Encoders"; //Category 6
    public static final int SAF_ENC_CAT = 6;
    public static final String TLT_SEN = "Tilt Sensors"; //Category 7
    public static final int TLT_SEN_CAT = 7;
    public static final String DTL_SEN = "Dynamic Tilt Sensors"; //Category 8
    public static final int DTL_SEN_CAT = 8;
}
