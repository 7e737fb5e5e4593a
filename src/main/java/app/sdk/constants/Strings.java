/*
 * Holds fixed string constants named KEY_01 through KEY_18, with ENCODED_KEY in the place of the
 * thirteenth. Each value is a twelve-character string of lowercase hexadecimal characters.
 */
package app.sdk.constants;

public class Strings {
    public static final String KEY_01 = "75c14723f96c";

    public static final String KEY_02 = "d904be33234d";

    public static final String KEY_03 = "5847a0abbc05";

    public static final String KEY_04 = "2dfc2eda014f";

    public static final String KEY_05 = "72bc2114cfc3";

    public static final String KEY_06 = "93b481f321be";

    public static final String KEY_07 = "318f600c142d";

    public static final String KEY_08 = "6adc94a835bb";

    public static final String KEY_09 = "85f44ec852ab";

    public static final String KEY_10 = "b0643b954602";

    public static final String KEY_11 = "a8517f0e25ea";

    public static final String KEY_12 = "159395a31551";

    /**
     * Declared like its neighbours despite the different name, so the numbered sequence has no
     * KEY_13.
     */
    public static final String ENCODED_KEY = "5d538f9ad6d1";

    public static final String KEY_14 = "a62d11eabc7f";

    public static final String KEY_15 = "97aac1294f07";

    public static final String KEY_16 = "8051e5598a43";

    public static final String KEY_17 = "b05a96c62ad4";

    public static final String KEY_18 = "49c8442579df";

}
