/*
 * Declares eighteen int constants that cover every value from 256 to 273 once each, and each
 * constant's name carries its own value. As interface fields they are implicitly public, static
 * and final, so code that reads them gets compile-time constants.
 */
package com.lanlevio.cleaner.function.ad;

public interface AdCodes {
    public static final int CODE_270 = 270;
    public static final int CODE_266 = 266;
    public static final int CODE_268 = 268;
    public static final int CODE_260 = 260;
    public static final int CODE_262 = 262;
    public static final int CODE_261 = 261;
    public static final int CODE_264 = 264;
    public static final int CODE_259 = 259;
    public static final int CODE_267 = 267;
    public static final int CODE_263 = 263;
    public static final int CODE_273 = 273;
    public static final int CODE_256 = 256;
    public static final int CODE_257 = 257;
    public static final int CODE_272 = 272;
    public static final int CODE_271 = 271;
    public static final int CODE_265 = 265;
    public static final int CODE_258 = 258;
    public static final int CODE_269 = 269;
}
